/*
 * Reports a failed consume to authBuild as an error on af. An IapApiException gives its status
 * text, and any other exception gives its message, which may be null.
 */
package cn.britelor.android.auth.hw

import android.app.Activity

import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hms.iap.IapApiException

/**
 * 消耗数据失败回调
 */
class PayConsumeFailureListener(
    private val authBuild: AuthBuildForHW, private val af: Activity?
) : OnFailureListener {
    override fun onFailure(e: Exception?) {
        if (e is IapApiException) {
            authBuild.resultError(e.status.toString(), af, e)
        } else {
            authBuild.resultError(e?.message, af, e)
        }
    }
}
