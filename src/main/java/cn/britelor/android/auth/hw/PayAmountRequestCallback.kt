/*
 * Routes the payment screen's activity result for request code 7777 to authBuild.payResult along
 * with the stored public key and developer payload; any other request code is reported as an
 * error.
 */
package cn.britelor.android.auth.hw

import android.app.Activity
import android.content.Intent

/**
 * 支付结果回调
 */
class PayAmountRequestCallback(
    private val authBuild: AuthBuildForHW,
    private val activity: Activity,
    private val publicKey: String,
    private val developerPayload: String?,
) : (Int, Int, Intent?) -> Unit {
    override fun invoke(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 7777) {
            authBuild.payResult(activity, data, publicKey, developerPayload)
        } else {
            authBuild.resultError("requestCode 异常：${requestCode}", activity)
        }
    }
}
