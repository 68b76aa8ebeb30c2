/*
 * Reports a failed purchase query through authBuild.resultError, passing the optional activity and
 * the original exception along.
 */
package cn.britelor.android.auth.hw

import android.app.Activity
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hms.iap.IapApiException

internal class PurchaseHistoryQueryFailureListener(
    private val authBuild: AuthBuildForHW,
    private val activity: Activity?
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // IAP API errors put their status code before the message. Any other exception passes only
        // its message, which may be null.
        if (e is IapApiException) {
            authBuild.resultError(
                msg = "code: ${e.statusCode}; msg: ${e.message}",
                activity = activity,
                exception = e
            )
        } else {
            authBuild.resultError(
                msg = e.message,
                activity = activity,
                exception = e
            )
        }
    }
}
