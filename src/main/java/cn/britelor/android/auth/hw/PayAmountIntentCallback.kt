/*
 * Handles the activity result of a sign-in screen started with request code 5555 during an amount
 * payment, and on success calls authBuild.payAmount again with the same activity, request, public
 * key and payload this callback was built with. A null intent or a non-success return code ends in
 * authBuild.resultError instead.
 */
package cn.britelor.android.auth.hw

import android.app.Activity
import android.content.Intent

import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq
import com.huawei.hms.iap.util.IapClientHelper

/**
 * 支付登录结果回调，登录成功后重新发起支付
 */
class PayAmountIntentCallback(
    private val authBuild: AuthBuildForHW,
    private val activity: Activity,
    private val req: PurchaseIntentWithPriceReq,
    private val publicKey: String,
    private val developerPayload: String?,
) : (Int, Int, Intent?) -> Unit {
    override fun invoke(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only 5555 is accepted; a result with any other request code falls to the last branch and
        // is reported as an error.
        if (requestCode == 5555) {
            if (data != null) {
                val returnCode = IapClientHelper.parseRespCodeFromIntent(data)
                if (returnCode == OrderStatusCode.ORDER_STATE_SUCCESS) {
                    authBuild.payAmount(
                        activity,
                        req,
                        publicKey,
                        developerPayload,
                    )
                } else {
                    authBuild.resultError(
                        "code: ${returnCode}; msg: 调起登录界面失败",
                        activity,
                    )
                }
            } else {
                authBuild.resultError(
                    "支付登录失败，数据返回空",
                    activity,
                )
            }
        } else {
            authBuild.resultError("requestCode 异常：${requestCode}", activity)
        }
    }
}
