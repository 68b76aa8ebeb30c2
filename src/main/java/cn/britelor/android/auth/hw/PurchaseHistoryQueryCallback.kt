/*
 * Resumes a suspended purchase query coroutine with whatever AuthResult it is invoked with, always
 * as a success.
 */
package cn.britelor.android.auth.hw

import cn.britelor.android.auth.AuthResult
import kotlinx.coroutines.CancellableContinuation

internal class PurchaseHistoryQueryCallback(
    private val coroutine: CancellableContinuation<AuthResult>
) : (AuthResult) -> Unit {
    override fun invoke(authResult: AuthResult) {
        coroutine.resumeWith(Result.success(authResult))
    }
}
