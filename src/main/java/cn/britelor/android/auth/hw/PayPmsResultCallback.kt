/*
 * Handles the payment screen's result for request code 4444 by passing the intent to
 * authBuild.payResult, and reports any other request code as an error.
 */
package cn.britelor.android.auth.hw

import android.content.Intent

import cn.britelor.android.auth.Auth

/**
 * 拉起支付流程结果回调
 */
class PayPmsResultCallback(
    private val publicKey: String?,
    private val authBuild: AuthBuildForHW,
    private val activity: AuthActivityForHW,
    private val developerPayload: String?,
) : (Int, Int, Intent?) -> Unit {
    override fun invoke(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 4444) {
            // Falls back to Auth.hwPublicKey, and then to an empty string when both are null.
            val pk = publicKey ?: Auth.hwPublicKey ?: ""
            authBuild.payResult(
                activity, data, pk, developerPayload,
            )
        } else {
            authBuild.resultError(
                "requestCode 异常：${requestCode}",
                activity,
            )
        }
    }
}
