/*
 * Models the outcome of a payment or login authorization as a closed set of four cases (cancelled,
 * not installed, success and error), each carrying the `with` value and an optional `action`.
 * Success and Error add optional details, and Error's code falls back to -1 when none is given.
 */
package cn.britelor.android.auth

/**
 * 支付/登录等 授权结果
 */
sealed class AuthResult(
    open val with: String,
    open val action: String?
) {
    /**
     * 取消
     */
    data class Cancel(
        override val with: String,
        override val action: String?
    ) : AuthResult(with, action)

    /**
     * 未安装
     */
    data class Uninstalled(
        override val with: String,
        override val action: String?
    ) : AuthResult(with, action)

    /**
     * 结果 成功
     */
    data class Success(
        override val with: String,
        override val action: String?,
        val msg: String? = null,
        val data: String? = null,
        val any: Any? = null
    ) : AuthResult(with, action)

    /**
     * 结果 失败
     */
    data class Error(
        override val with: String,
        override val action: String?,
        val msg: String? = null,
        val exception: Throwable? = null,
        val code: Int = -1
    ) : AuthResult(with, action)

    /**
     * Being final, this replaces the data subclasses' generated toString; with "pay" and a null
     * action, Cancel prints "pay-null: Cancel", and Error shows "null" where no exception exists.
     */
    final override fun toString(): String {
        return when (this) {
            is Cancel -> "${with}-${action}: Cancel"
            is Uninstalled -> "${with}-${action}: Uninstalled"
            is Error -> "${with}-${action}: Error -> $code  $msg  ${exception?.stackTraceToString()}"
            is Success -> "${with}-${action}: Success -> $msg  $data  $any"
        }
    }
}
