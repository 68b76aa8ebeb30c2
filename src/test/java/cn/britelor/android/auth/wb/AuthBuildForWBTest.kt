/*
 * Checks shareLink through the Weibo helper page. share starts the call and opens the helper,
 * which starts the share. The given function then plays the Weibo page before the result is read.
 */
package cn.britelor.android.auth.wb

import android.app.Activity
import cn.britelor.android.auth.AuthResult
import cn.britelor.android.auth.Host
import cn.britelor.android.auth.Host.result
import com.sina.weibo.sdk.openapi.WBAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthBuildForWBTest {
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun share(url: String, page: (Activity) -> Unit): AuthResult {
        // Each share sets mAPI for this host activity before the call starts, since the field is
        // static.
        AuthBuildForWB.mAPI = WBAPIFactory.createWBAPI(host)
        val call = Host.call { AuthBuildForWB().shareLink(host, url, "title", "des", "text", ByteArray(0)) }
        page(Host.open(host, AuthActivityForWB::class.java))
        return call.result()
    }

    @Test
    fun shareLink() {
        assertEquals(AuthResult.Success("WB", "shareLink"), share("https://britelor.cn/a", Host::answer))
    }

    @Test
    fun cancelAndError() {
        // Backing out of the page ends as Cancel. An empty url is answered with a failure that the
        // Error reports as code, message and detail.
        assertEquals(AuthResult.Cancel("WB", "shareLink"), share("https://britelor.cn/a", Host::back))
        assertEquals(
            AuthResult.Error("WB", "shareLink", "code: 1; msg: share failed; detail: no link to share"),
            share("", Host::answer)
        )
    }
}
