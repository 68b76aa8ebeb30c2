/*
 * Reports every completed consume as a success on af without checking the return code. The return
 * code and errMsg are only folded into the message text.
 */
package cn.britelor.android.auth.hw

import android.app.Activity

import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult

/**
 * 消耗数据成功回调
 */
class PayConsumeSuccessListener(
    private val authBuild: AuthBuildForHW, private val af: Activity?
) : OnSuccessListener<ConsumeOwnedPurchaseResult> {
    override fun onSuccess(consumeOwnedPurchaseResult: ConsumeOwnedPurchaseResult) {
        authBuild.resultSuccess(
            "code: ${consumeOwnedPurchaseResult.returnCode}; msg: ${consumeOwnedPurchaseResult.errMsg}",
            null,
            af
        )
    }
}
