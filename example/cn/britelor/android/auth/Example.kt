package cn.britelor.android.auth

import android.app.Activity
import cn.britelor.android.auth.Host.result
import cn.britelor.android.auth.google.AuthBuildForGoogle
import cn.britelor.android.auth.hw.AuthActivityForHW
import cn.britelor.android.auth.hw.AuthBuildForHW
import cn.britelor.android.auth.wb.AuthActivityForWB
import cn.britelor.android.auth.wb.AuthBuildForWB
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq
import com.sina.weibo.sdk.openapi.WBAPIFactory
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * What an app does with the library: one call a job, each AuthResult printed. Robolectric is the Android
 * host, and the stand-ins in stubs/ answer as they do for any caller. Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    /**
     * The activity every call starts from. setup() takes it through resume so it can start other
     * activities.
     */
    private val app = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun run() {
        Auth.hwPublicKey = "<the app's IAP public key>"
        Auth.logCallback = { println("log: $it") }
        AuthBuildForWB.mAPI = WBAPIFactory.createWBAPI(app)
        val hw = AuthBuildForHW()

        // Google's query opens no helper page, so it is awaited directly.
        println(runBlocking { AuthBuildForGoogle().purchaseQuery(app, GoogleProductType.INAPP) })
        // payCheck and both pay calls open AuthActivityForHW, so they run through helper, which
        // builds that page and answers the pages it opens.
        println(helper(AuthActivityForHW::class.java) { hw.payCheck(app) })
        println(helper(AuthActivityForHW::class.java) { hw.payPms(app, "gem", RYPriceType.Consumable, "sn-1") })
        val req = PurchaseIntentWithPriceReq().also {
            it.productId = "coins"
            it.amount = "6.00"
            it.currency = "CNY"
            it.developerPayload = "sn-2"
        }
        println(helper(AuthActivityForHW::class.java) { hw.payWithAmount(app, req, "<the app's IAP public key>", "sn-2") })
        // consume, productQuery and purchaseHistoryQuery work on app itself and open no helper
        // page.
        println(runBlocking { hw.consume(app, ConsumeOwnedPurchaseReq().also { it.purchaseToken = "token-1" }) })
        println(runBlocking { hw.productQuery(app, listOf("gem"), listOf("skin"), listOf("vip")) })
        println(runBlocking { hw.purchaseHistoryQuery(app, true, OwnedPurchasesReq()) })
        println(helper(AuthActivityForWB::class.java) {
            AuthBuildForWB().shareLink(app, "https://britelor.cn", "Britelor", "A link", "Look", ByteArray(0))
        })
    }

    /** A call through a helper activity: Android builds the helper, then each page it starts answers. */
    private fun <A : Activity> helper(type: Class<A>, block: suspend () -> AuthResult): AuthResult {
        // The call runs on an unconfined dispatcher, so it gets as far as its first suspension
        // before the helper is built.
        val call = Host.call(block)
        val helper = Host.open(app, type)
        // Each pass answers the next page the helper started for result. The loop stops once the
        // call has resumed.
        while (!call.isCompleted) Host.answer(helper)
        return call.result()
    }
}
