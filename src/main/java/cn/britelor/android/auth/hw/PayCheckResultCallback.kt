/*
 * Finishes the sign-in started for the environment check: it reports success with null fields only
 * when the request code is 6666, data is present and the parsed return code is
 * ORDER_STATE_SUCCESS.
 */
package cn.britelor.android.auth.hw

import android.content.Intent

import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.util.IapClientHelper

/**
 * 支付登录结果回调
 */
class PayCheckResultCallback(
    private val authBuild: AuthBuildForHW,
    private val activity: AuthActivityForHW,
) : (Int, Int, Intent?) -> Unit {
    override fun invoke(requestCode: Int, resultCode: Int, data: Intent?) {
        // All three conditions must hold; if any one fails, the same generic error is reported.
        if (requestCode == 6666 && data != null && IapClientHelper.parseRespCodeFromIntent(
                data,
            ) == OrderStatusCode.ORDER_STATE_SUCCESS
        ) {
            authBuild.resultSuccess(
                null,
                null,
                activity,
            )
        } else {
            authBuild.resultError(
                "支付登录失败",
                activity,
            )
        }
    }
}
