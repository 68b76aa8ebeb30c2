package cn.britelor.android.auth

import android.app.Activity
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 各平台 AuthBuild 的结果出口：生成 AuthResult，交给本次操作的回调，并关闭传入的辅助页面
 */
abstract class AuthBuild(
    /** 平台 */
    private val with: String
) {
    /** 当前操作 */
    internal var action: String? = null

    /** 当前操作的结果回调 */
    internal var callback: ((AuthResult) -> Unit)? = null

    /**
     * Runs [start] as [action] and suspends until one of the result calls answers it.
     */
    internal suspend fun call(
        action: String,
        callback: (CancellableContinuation<AuthResult>) -> (AuthResult) -> Unit = ::resumer,
        start: () -> Unit
    ): AuthResult = suspendCancellableCoroutine {
        // action and callback are set before start runs, because start may answer at once and
        // result reads both. A second call on the same instance replaces them, and later results
        // go to the newer call.
        this.action = action
        this.callback = callback(it)
        start()
    }

    /**
     * data is kept as its toString() text. For example, a JSONArray becomes its JSON text.
     */
    internal fun resultSuccess(
        msg: String? = null,
        data: Any? = null,
        activity: Activity? = null,
        any: Any? = null
    ) = result(AuthResult.Success(with, action, msg, data?.toString(), any), activity)

    internal fun resultError(
        msg: String? = null,
        activity: Activity? = null,
        exception: Throwable? = null
    ) = result(AuthResult.Error(with, action, msg, exception), activity)

    internal fun resultCancel(activity: Activity? = null) = result(AuthResult.Cancel(with, action), activity)

    /**
     * The helper page is finished before the callback runs. With no callback, the result is only
     * returned.
     */
    private fun result(result: AuthResult, activity: Activity?): AuthResult {
        activity?.finish()
        callback?.invoke(result)
        return result
    }
}

/** The plain callback of a suspended call: resumes it with the result. */
internal fun resumer(coroutine: CancellableContinuation<AuthResult>): (AuthResult) -> Unit = { coroutine.resume(it) }
