/*
 * Handles a failed environment check from the in-app purchase client by turning the exception into
 * either a sign-in prompt or an error report through authBuild.resultError. When the account is
 * not signed in and the status can be resolved, it registers a PayCheckResultCallback and starts
 * the sign-in screen with request code 6666. The check then finishes in that callback instead of
 * here.
 */
package cn.britelor.android.auth.hw

import android.content.IntentSender

import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hms.iap.IapApiException
import com.huawei.hms.iap.entity.OrderStatusCode

/**
 * 支付登录失败回调
 */
class PayCheckFailureListener(
    private val activity: AuthActivityForHW,
    private val authBuild: AuthBuildForHW,
) : OnFailureListener {
    override fun onFailure(e: Exception?) {
        if (e is IapApiException) {
            if (e.status.statusCode == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                // 未登陆，调起登录页面
                if (e.status.hasResolution()) {
                    try {
                        // Registered before the resolution starts; its invoke accepts only request
                        // code 6666, the same code passed to startResolutionForResult just below.
                        AuthActivityForHW.setCallbackActivityResult(
                            PayCheckResultCallback(authBuild, activity),
                        )
                        e.status.startResolutionForResult(activity, 6666)
                    } catch (exp: IntentSender.SendIntentException) {
                        authBuild.resultError(
                            "未登陆，调起登录界面失败: ${exp.message}",
                            activity,
                            e,
                        )
                    }
                } else {
                    authBuild.resultError(
                        "未登陆，调起登录界面失败: ${e.message}",
                        activity,
                        e,
                    )
                }
            } else {
                // Unsupported account regions report the statusMessage, while every other status
                // code reports the errorString.
                if (e.status.statusCode == OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED) {
                    authBuild.resultError(
                        "暂未支持地区 code: ${e.status.statusCode}; msg: ${e.status.statusMessage}",
                        activity,
                        e,
                    )
                } else {
                    authBuild.resultError(
                        "code: ${e.status.statusCode}; msg: ${e.status.errorString}",
                        activity,
                        e,
                    )
                }
            }
        } else {
            // Exceptions that are not IapApiException, or a null exception, pass their message,
            // which may be null, straight through.
            authBuild.resultError(e?.message, activity, e)
        }
    }
}
