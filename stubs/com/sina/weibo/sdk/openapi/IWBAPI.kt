// Stand-in for the Weibo SDK's API (com.sina.weibo.sdk.openapi), a share and sign-in service that no registry
// here serves: not the real SDK. Its share page is started for result; the page checks that the message has
// a link to share and answers done, or an error when there is none. No answer is a share the user cancelled.
package com.sina.weibo.sdk.openapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.share.WbShareCallback

private const val LINK = "link"
private const val ERROR_CODE = "errorCode"
private const val ERROR_MESSAGE = "errorMessage"
private const val ERROR_DETAIL = "errorDetail"

interface IWBAPI {
    /**
     * clientOnly is ignored here; in the real SDK it limits sharing to the Weibo app.
     */
    fun shareMessage(activity: Activity, message: WeiboMultiMessage, clientOnly: Boolean) {
        activity.startActivityForResult(
            Intent(activity, WbSharePage::class.java).putExtra(LINK, message.mediaObject?.actionUrl), 10001
        )
    }

    fun doResultIntent(data: Intent?, callback: WbShareCallback) {
        when {
            data == null -> callback.onCancel()
            data.hasExtra(ERROR_CODE) -> callback.onError(
                UiError(data.getIntExtra(ERROR_CODE, 0), data.getStringExtra(ERROR_MESSAGE), data.getStringExtra(ERROR_DETAIL))
            )
            else -> callback.onComplete()
        }
    }
}

object WBAPIFactory {
    fun createWBAPI(context: Context): IWBAPI = object : IWBAPI {}
}

/** The share page: it answers at once. */
class WbSharePage : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val answer = Intent()
        if (intent.getStringExtra(LINK).isNullOrBlank()) {
            answer.putExtra(ERROR_CODE, 1).putExtra(ERROR_MESSAGE, "share failed").putExtra(ERROR_DETAIL, "no link to share")
        }
        setResult(RESULT_OK, answer)
        finish()
    }
}
