/*
 * Shares a web link to Weibo from the given activity and reports the outcome through the builder.
 * Invoking the action first installs a static result handler on the activity class, then builds a
 * webpage message and sends it. When the activity later receives its result, the handler passes
 * the intent to the SDK, which calls success, cancel or error. The handler is set before sending
 * so that the returning result finds it.
 */
package cn.britelor.android.auth.wb

import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.share.WbShareCallback
import java.util.UUID

/**
 * Implements a function type, so an instance can be passed wherever an action taking the activity
 * is expected.
 */
internal class ShareLinkAction(
    private val url: String,
    private val title: String,
    private val des: String,
    private val text: String,
    private val thumb: ByteArray,
    private val authBuild: AuthBuildForWB
) : (AuthActivityForWB) -> Unit {
    override fun invoke(activity: AuthActivityForWB) {
        // The share result comes back through the activity's onActivityResult
        AuthActivityForWB.callbackActivityResult = { _, _, data ->
            AuthBuildForWB.mAPI?.doResultIntent(data, object : WbShareCallback {
                override fun onComplete() {
                    authBuild.resultSuccess(activity = activity)
                }

                override fun onCancel() {
                    authBuild.resultCancel(activity)
                }

                override fun onError(error: UiError?) {
                    // A null error still produces a message, with each of the three fields shown
                    // as "null".
                    authBuild.resultError(
                        "code: ${error?.errorCode}; msg: ${error?.errorMessage}; detail: ${error?.errorDetail}",
                        activity
                    )
                }
            })
        }

        val message = WeiboMultiMessage()
        val mediaObject = WebpageObject().apply {
            // A fresh random UUID gives every shared object its own identifier.
            identify = UUID.randomUUID().toString()
            actionUrl = url
            this.title = this@ShareLinkAction.title
            description = des
            defaultText = text
            thumbData = thumb
        }
        message.mediaObject = mediaObject
        // If mAPI is null, nothing is sent and the installed handler is never triggered.
        AuthBuildForWB.mAPI?.shareMessage(
            activity,
            message, false
        )
    }
}
