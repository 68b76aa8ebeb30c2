package cn.britelor.android.auth

/**
 * 全局设置，由调用方设置
 */
object Auth {
    /** 华为 pms 验签公钥，支付时未传公钥则使用它 */
    var hwPublicKey: String? = null

    /** 日志回调 */
    var logCallback: ((String) -> Unit)? = null
}
