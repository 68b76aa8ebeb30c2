/*
 * Receives the environment check result and maps ORDER_STATE_SUCCESS to a success with null
 * fields, and any other return code to an error that carries that code.
 */
package cn.britelor.android.auth.hw

import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.iap.entity.IsEnvReadyResult
import com.huawei.hms.iap.entity.OrderStatusCode

/**
 * 支付登录成功回调
 */
class PayCheckSuccessListener(
    private val authBuild: AuthBuildForHW,
    private val activity: AuthActivityForHW,
) : OnSuccessListener<IsEnvReadyResult> {
    override fun onSuccess(result: IsEnvReadyResult) {
        // A completed task can still carry a non-success return code, so the code is checked here.
        if (result.returnCode == OrderStatusCode.ORDER_STATE_SUCCESS) {
            authBuild.resultSuccess(
                null,
                null,
                activity,
            )
        } else {
            authBuild.resultError(
                "code: ${result.returnCode}",
                activity,
            )
        }
    }
}
