/*
 * Receives the purchase intent and, when its status can be resolved, registers a
 * PayPmsResultCallback holding the public key and payload. It then starts the payment screen with
 * request code 4444, the code that callback accepts. An unresolvable status, or any exception
 * while starting, ends in authBuild.resultError.
 */
package cn.britelor.android.auth.hw

import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.iap.entity.PurchaseIntentResult

/**
 * 拉起支付流程成功回调
 */
class PayPmsSuccessListener(
    private val activity: AuthActivityForHW,
    private val authBuild: AuthBuildForHW,
    private val publicKey: String?,
    private val developerPayload: String?,
) : OnSuccessListener<PurchaseIntentResult> {
    override fun onSuccess(result: PurchaseIntentResult) {
        val status = result.status
        if (status.hasResolution()) {
            // Registration and start share one try block, so an exception from either step is
            // reported with its message.
            try {
                AuthActivityForHW.setCallbackActivityResult(
                    PayPmsResultCallback(
                        publicKey,
                        authBuild,
                        activity,
                        developerPayload,
                    ),
                )
                // 拉起支付页面。
                status.startResolutionForResult(
                    activity,
                    4444,
                )
            } catch (exp: Exception) {
                authBuild.resultError(
                    "支付失败: ${exp.message}",
                    activity,
                    exp,
                )
            }
        } else {
            authBuild.resultError(result.status.toString(), activity)
        }
    }
}
