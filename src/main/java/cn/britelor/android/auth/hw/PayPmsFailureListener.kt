/*
 * Reports a failed purchase-intent request as an error on the activity. An IapApiException gives
 * its status text, and any other exception gives its full stack trace.
 */
package cn.britelor.android.auth.hw

import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hms.iap.IapApiException

/**
 * 拉起支付流程失败回调
 */
class PayPmsFailureListener(
    private val authBuild: AuthBuildForHW,
    private val activity: AuthActivityForHW,
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        if (e is IapApiException) {
            authBuild.resultError(e.status.toString(), activity, e)
        } else {
            authBuild.resultError(e.stackTraceToString(), activity, e)
        }
    }
}
