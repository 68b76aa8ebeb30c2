// Stand-in for Huawei's IAP SDK entities (com.huawei.hms.iap.entity), a billing service: not the real SDK.
package com.huawei.hms.iap.entity

import com.huawei.hms.iap.Status
import org.json.JSONObject

/**
 * Request types are filled by setting their mutable fields, and result types carry fixed codes,
 * messages and data; purchase data is read from JSON text.
 */
object OrderStatusCode {
    const val ORDER_STATE_FAILED = -1
    const val ORDER_STATE_SUCCESS = 0
    const val ORDER_STATE_CANCEL = 60000
    const val ORDER_HWID_NOT_LOGIN = 60050
    const val ORDER_PRODUCT_NOT_OWNED = 60052
    const val ORDER_ACCOUNT_AREA_NOT_SUPPORTED = 60054
}

class IsEnvReadyResult(val returnCode: Int)

class PurchaseIntentReq {
    var productId: String? = null
    var priceType = 0
    var developerPayload: String? = null
}

class PurchaseIntentWithPriceReq {
    var productId: String? = null
    var priceType = 0
    var amount: String? = null
    var currency: String? = null
    var developerPayload: String? = null
}

class PurchaseIntentResult(val status: Status)

class PurchaseResultInfo(val returnCode: Int, val inAppPurchaseData: String?, val inAppDataSignature: String?)

class ConsumeOwnedPurchaseReq {
    var purchaseToken: String? = null
}

class ConsumeOwnedPurchaseResult(val returnCode: Int, val errMsg: String?)

class OwnedPurchasesReq {
    var priceType = 0
}

class OwnedPurchasesResult(val inAppPurchaseDataList: List<String>, val inAppSignature: List<String>)

class ProductInfoReq {
    var priceType = 0
    var productIds: List<String> = emptyList()
}

data class ProductInfo(val productId: String, val priceType: Int)

class ProductInfoResult(val returnCode: Int, val errMsg: String?, val productInfoList: List<ProductInfo>)

/** Reads a purchase's data; fails on text that is not a JSON object. */
class InAppPurchaseData(json: String?) {
    private val data = JSONObject(json)
    val purchaseState = data.optInt("purchaseState")
    val developerPayload: String? = data.optString("developerPayload", null)
    val purchaseToken: String? = data.optString("purchaseToken", null)
    val isSubValid = data.optBoolean("subIsValid")
}
