/*
 * Hosts the Huawei payment steps that need an activity. AuthBuildForHW stores a step in action
 * before starting this page, and onCreate runs it with the page. Each page result goes to the
 * callback registered last through setCallbackActivityResult. Both values live in the companion,
 * so a later flow replaces an earlier flow's step and callback.
 */
package cn.britelor.android.auth.hw

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * 华为辅助页面：创建后以自身运行所启动的操作，页面结果交给已登记的回调
 */
class AuthActivityForHW : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        action?.invoke(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on with its request code, for example 7777 after the payment page
        // or 5555 after the login page, both started in payAmount.
        callbackActivityResult?.invoke(requestCode, resultCode, data)
    }

    companion object {
        /** 待运行的操作 */
        internal var action: ((AuthActivityForHW) -> Unit)? = null

        private var callbackActivityResult: ((Int, Int, Intent?) -> Unit)? = null

        internal fun setCallbackActivityResult(callback: (Int, Int, Intent?) -> Unit) {
            callbackActivityResult = callback
        }
    }
}
