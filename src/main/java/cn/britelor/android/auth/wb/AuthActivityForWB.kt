/*
 * Hosts the Weibo share step. AuthBuildForWB stores the step in action before starting this page,
 * and onCreate runs it with the page. Each activity result goes to callbackActivityResult, which,
 * unlike on the Huawei page, code in the module sets directly.
 */
package cn.britelor.android.auth.wb

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * 微博辅助页面：创建后以自身运行待分享的操作，页面结果交给 callbackActivityResult
 */
class AuthActivityForWB : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        action?.invoke(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackActivityResult?.invoke(requestCode, resultCode, data)
    }

    companion object {
        /** 待运行的操作 */
        internal var action: ((AuthActivityForWB) -> Unit)? = null

        internal var callbackActivityResult: ((Int, Int, Intent?) -> Unit)? = null
    }
}
