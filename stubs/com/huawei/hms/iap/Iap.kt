// Stand-in for Huawei's IAP SDK (com.huawei.hms.iap), a billing service that no registry here serves: not the
// real SDK. It answers from its own state: signed in or not, a product catalogue, owned purchases and their
// records. Its payment page answers cancelled, unpaid, unless a test's own call sets IapClient.pays; a purchase
// it makes carries no signature, since it holds no store key.
package com.huawei.hms.iap

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.huawei.hmf.tasks.Task
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.IsEnvReadyResult
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.ProductInfo
import com.huawei.hms.iap.entity.ProductInfoReq
import com.huawei.hms.iap.entity.ProductInfoResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.huawei.hms.iap.util.IapClientHelper
import org.json.JSONObject
import java.util.UUID

internal const val RETURN_CODE = "returnCode"
internal const val PURCHASE = "inAppPurchaseData"
internal const val SIGNATURE = "inAppDataSignature"

object Iap {
    fun getIapClient(activity: Activity) = IapClient(activity)
}

class IapClient internal constructor(private val activity: Activity) {
    fun isEnvReady() = task { IsEnvReadyResult(OrderStatusCode.ORDER_STATE_SUCCESS) }

    fun createPurchaseIntent(req: PurchaseIntentReq) = task {
        if (products.none { it.productId == req.productId && it.priceType == req.priceType }) {
            throw IapApiException(Status(OrderStatusCode.ORDER_STATE_FAILED, "no such product: ${req.productId}"))
        }
        payPage(JSONObject().put("productId", req.productId).put("priceType", req.priceType)
            .put("developerPayload", req.developerPayload))
    }

    fun createPurchaseIntentWithPrice(req: PurchaseIntentWithPriceReq) = task {
        payPage(JSONObject().put("productId", req.productId).put("priceType", req.priceType)
            .put("price", req.amount).put("currency", req.currency).put("developerPayload", req.developerPayload))
    }

    fun consumeOwnedPurchase(req: ConsumeOwnedPurchaseReq) = task {
        if (!owned.removeIf { InAppPurchaseData(it).purchaseToken == req.purchaseToken }) {
            throw IapApiException(Status(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED, "not owned: ${req.purchaseToken}"))
        }
        ConsumeOwnedPurchaseResult(OrderStatusCode.ORDER_STATE_SUCCESS, "consumed")
    }

    fun obtainOwnedPurchases(req: OwnedPurchasesReq) = task { purchases(owned, req) }

    fun obtainOwnedPurchaseRecord(req: OwnedPurchasesReq) = task { purchases(records, req) }

    fun obtainProductInfo(req: ProductInfoReq) = task {
        ProductInfoResult(OrderStatusCode.ORDER_STATE_SUCCESS, null,
            products.filter { it.priceType == req.priceType && it.productId in req.productIds })
    }

    /** No answer at all is a page the user backed out of. */
    fun parsePurchaseResultInfoFromIntent(data: Intent?) = PurchaseResultInfo(
        data?.let(IapClientHelper::parseRespCodeFromIntent) ?: OrderStatusCode.ORDER_STATE_CANCEL,
        data?.getStringExtra(PURCHASE),
        data?.getStringExtra(SIGNATURE),
    )

    private fun purchases(list: List<String>, req: OwnedPurchasesReq) =
        list.filter { JSONObject(it).getInt("priceType") == req.priceType }
            .let { found -> OwnedPurchasesResult(found, found.map { "" }) }

    private fun payPage(purchase: JSONObject) = PurchaseIntentResult(
        Status(OrderStatusCode.ORDER_STATE_SUCCESS, null, page().putExtra(PURCHASE, purchase.toString())))

    private fun page() = Intent(activity, IapPage::class.java)

    /** Every call but the pages' needs a signed-in account; else it fails with the login page to resolve it. */
    private fun <T> task(body: () -> T) = Task(runCatching {
        if (!signedIn) {
            throw IapApiException(Status(OrderStatusCode.ORDER_HWID_NOT_LOGIN, "not signed in", page()))
        }
        body()
    })

    companion object {
        /** Whether an account is signed in; the login page signs one in. */
        var signedIn = false

        /** Whether the payment page pays: only a test's own call sets it. */
        var pays = false

        /** The store's product catalogue. */
        val products = mutableListOf<ProductInfo>()

        /** Purchase data of what the account owns now. */
        val owned = mutableListOf<String>()

        /** Purchase data of every purchase made. */
        val records = mutableListOf<String>()
    }
}

class Status(val statusCode: Int, val statusMessage: String?, private val resolution: Intent? = null) {
    val errorString get() = statusMessage

    fun hasResolution() = resolution != null

    fun startResolutionForResult(activity: Activity, requestCode: Int) =
        activity.startActivityForResult(resolution, requestCode)

    override fun toString() = "Status{statusCode: $statusCode, statusMessage: $statusMessage}"
}

class IapApiException(val status: Status) : Exception(status.statusMessage) {
    val statusCode get() = status.statusCode
}

/** The login page (no purchase asked) and the payment page: each answers at once from the state above. */
class IapPage : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val purchase = intent.getStringExtra(PURCHASE)
        val answer = Intent()
        when {
            purchase == null -> {
                IapClient.signedIn = true
                answer.putExtra(RETURN_CODE, OrderStatusCode.ORDER_STATE_SUCCESS)
            }
            !IapClient.pays -> answer.putExtra(RETURN_CODE, OrderStatusCode.ORDER_STATE_CANCEL)
            else -> {
                val data = JSONObject(purchase).put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseState", 0).toString()
                IapClient.owned += data
                IapClient.records += data
                answer.putExtra(RETURN_CODE, OrderStatusCode.ORDER_STATE_SUCCESS).putExtra(PURCHASE, data)
                    .putExtra(SIGNATURE, "")
            }
        }
        setResult(RESULT_OK, answer)
        finish()
    }
}
