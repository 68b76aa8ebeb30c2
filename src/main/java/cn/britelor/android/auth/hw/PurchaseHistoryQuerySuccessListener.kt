/*
 * Turns a successful owned-purchases result into a JSON array with one object per purchase, then
 * reports it through authBuild.resultSuccess. Each data string is parsed into InAppPurchaseData to
 * get the state, the payload (stored as orderSn), the token and subscription validity. The raw
 * string and its signature are kept next to these fields.
 */
package cn.britelor.android.auth.hw

import android.app.Activity
import cn.britelor.android.auth.Auth
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import org.json.JSONArray
import org.json.JSONObject

internal class PurchaseHistoryQuerySuccessListener(
    private val authBuild: AuthBuildForHW,
    private val activity: Activity?
) : OnSuccessListener<OwnedPurchasesResult> {
    override fun onSuccess(result: OwnedPurchasesResult) {
        val jsonArray = JSONArray().also { array ->
            result.inAppPurchaseDataList.forEachIndexed { i: Int, inAppPurchaseData: String? ->
                val inAppSignature = result.inAppSignature[i]

                try {
                    val inAppPurchaseDataBean = InAppPurchaseData(inAppPurchaseData)
                    val jo = JSONObject()

                    jo.put("purchaseState", inAppPurchaseDataBean.purchaseState)
                    jo.put("orderSn", inAppPurchaseDataBean.developerPayload)
                    jo.put("purchaseToken", inAppPurchaseDataBean.purchaseToken)
                    jo.put("inAppSignature", inAppSignature)
                    jo.put("inAppPurchaseData", inAppPurchaseData)
                    jo.put("isSubValid", inAppPurchaseDataBean.isSubValid)

                    array.put(jo)
                } catch (e: Exception) {
                    Auth.logCallback?.invoke("华为 purchaseHistoryQuery 序列化 json 异常: ${e.stackTraceToString()}")
                }
            }
        }

        authBuild.resultSuccess(activity = activity, data = jsonArray)
    }
}
