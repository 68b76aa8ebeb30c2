/*
 * Shares a link to Weibo through AuthActivityForWB, using the IWBAPI the app stores in mAPI
 * beforehand. shareLink suspends through call with the default resumer, and ShareLinkAction is
 * given this build and runs on the helper page. The tests show the call ending as Success, Cancel
 * or Error.
 */
package cn.britelor.android.auth.wb

import android.app.Activity
import android.content.Intent
import cn.britelor.android.auth.AuthBuild
import cn.britelor.android.auth.AuthResult
import com.sina.weibo.sdk.openapi.IWBAPI

/**
 * 微博分享
 */
class AuthBuildForWB : AuthBuild("WB") {
    /** 分享链接 */
    suspend fun shareLink(
        activity: Activity,
        url: String,
        title: String,
        des: String,
        text: String,
        thumb: ByteArray
    ): AuthResult = call("shareLink") {
        // Set before startActivity, since the page runs it from onCreate.
        AuthActivityForWB.action = ShareLinkAction(url, title, des, text, thumb, this)
        activity.startActivity(Intent(activity, AuthActivityForWB::class.java))
    }

    companion object {
        /** 应用的微博 API，由调用方设置 */
        var mAPI: IWBAPI? = null
    }
}
