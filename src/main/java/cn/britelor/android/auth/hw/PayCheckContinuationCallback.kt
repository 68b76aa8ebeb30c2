/*
 * Adapts a cancellable coroutine continuation to a plain (AuthResult) -> Unit callback: invoking
 * it resumes the suspended caller with the given result.
 */
package cn.britelor.android.auth.hw

import cn.britelor.android.auth.AuthResult

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

/**
 * 支付自定义协程回调
 */
class PayCheckContinuationCallback(
    private val coroutine: CancellableContinuation<AuthResult>,
) : (AuthResult) -> Unit {
    override fun invoke(result: AuthResult) {
        coroutine.resume(result)
    }
}
