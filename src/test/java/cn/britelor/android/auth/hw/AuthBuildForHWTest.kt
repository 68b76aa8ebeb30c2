/*
 * Drives AuthBuildForHW under Robolectric against IapClient's companion state: the sign-in flag,
 * whether the payment page pays, the catalogue, owned purchases and records. Host.call runs each
 * call on an unconfined dispatcher until it waits on a page. Host.open then builds the helper,
 * whose onCreate starts the step, and Host.answer or Host.back plays the page that step opened.
 * Calls that need no helper page run directly under runBlocking.
 */
package cn.britelor.android.auth.hw

import android.app.Activity
import cn.britelor.android.auth.AuthResult
import cn.britelor.android.auth.Host
import cn.britelor.android.auth.Host.result
import cn.britelor.android.auth.RYPriceType
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.ProductInfo
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.security.KeyPairGenerator
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class AuthBuildForHWTest {
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val build = AuthBuildForHW()
    private val gem = """{"productId":"gem","priceType":0,"developerPayload":"sn1","purchaseToken":"t1"}"""

    @Before
    fun signedInAndUnpaid() {
        IapClient.signedIn = true
        IapClient.pays = false
        IapClient.products.clear()
        IapClient.owned.clear()
        IapClient.records.clear()
    }

    @Test
    fun payCheck() {
        val call = Host.call { build.payCheck(host) }
        // Opening the helper runs the environment check. Signed in, it succeeds at once, so the
        // call is already complete and the helper is finishing.
        val helper = Host.open(host, AuthActivityForHW::class.java)
        assertEquals(AuthResult.Success("HW", "payCheck"), call.result())
        assertTrue(helper.isFinishing)
    }

    @Test
    fun payCheckNotSignedInAsksTheLoginPage() {
        IapClient.signedIn = false
        val left = Host.call { build.payCheck(host) }
        // Backing out of the login page returns no data, which parses as cancel, and payCheck
        // reports it as the "支付登录失败" error.
        Host.back(Host.open(host, AuthActivityForHW::class.java))
        assertEquals(AuthResult.Error("HW", "payCheck", "支付登录失败"), left.result())

        val signedIn = Host.call { build.payCheck(host) }
        // Answering the login page signs the account in, so this second attempt succeeds.
        Host.answer(Host.open(host, AuthActivityForHW::class.java))
        assertEquals(AuthResult.Success("HW", "payCheck"), signedIn.result())
    }

    @Test
    fun payPmsUnpaidIsCancel() {
        // The catalogue holds gem at price type 0. With pays false the payment page answers
        // cancel, so the call ends as Cancel and nothing becomes owned.
        IapClient.products += ProductInfo("gem", 0)
        val call = Host.call { build.payPms(host, "gem", RYPriceType.Consumable, "sn1", "key") }
        Host.answer(Host.open(host, AuthActivityForHW::class.java))
        assertEquals(AuthResult.Cancel("HW", "payPms"), call.result())
        assertTrue(IapClient.owned.isEmpty())
    }

    /** Not signed in: login, the same request again, then a paid answer that no key verifies. */
    @Test
    fun payWithAmountLogsInThenRejectsAnUnverifiedPayment() {
        IapClient.signedIn = false
        IapClient.pays = true
        // A fresh key pair whose private half is never used, so no purchase signature can verify
        // against this public key.
        val publicKey = Base64.getEncoder().encodeToString(
            KeyPairGenerator.getInstance("RSA").generateKeyPair().public.encoded
        )
        val req = PurchaseIntentWithPriceReq().also {
            it.productId = "coins"
            it.amount = "6.00"
            it.currency = "CNY"
            it.developerPayload = "sn2"
        }
        val call = Host.call { build.payWithAmount(host, req, publicKey, "sn2") }
        val helper = Host.open(host, AuthActivityForHW::class.java)
        // The first answer plays the login page opened on ORDER_HWID_NOT_LOGIN with request 5555.
        // The second plays the payment page opened with 7777 after the same request is sent again.
        // That page pays, but its signature does not verify with this key.
        Host.answer(helper)
        Host.answer(helper)
        assertEquals(AuthResult.Error("HW", "payAmount", "验签失败"), call.result())
    }

    @Test
    fun consume() {
        // An owned purchase with token t1 lets consume remove it, and the expected message carries
        // the client's "consumed" text.
        IapClient.owned += gem
        val req = ConsumeOwnedPurchaseReq().also { it.purchaseToken = "t1" }
        val result = runBlocking { build.consume(host, req) }
        assertEquals(AuthResult.Success("HW", "consume", "code: 0; msg: consumed"), result)
        assertTrue(IapClient.owned.isEmpty())
    }

    @Test
    fun productQuery() {
        val products = listOf(
            ProductInfo("gem", 0),
            ProductInfo("skin", 1),
            ProductInfo("vip", 2),
        )
        // The extra product at price type 0 is not asked for, so the lookup's id filter leaves it
        // out of the result.
        IapClient.products += products + ProductInfo("other", 0)
        val result = runBlocking { build.productQuery(host, listOf("gem"), listOf("skin"), listOf("vip")) }
        assertEquals(AuthResult.Success("HW", "productQuery", any = products), result)

        // Once signed out, the first lookup fails and its exception message becomes the Error's
        // msg.
        IapClient.signedIn = false
        val failed = runBlocking { build.productQuery(host, listOf("gem"), listOf("skin"), listOf("vip")) }
        assertEquals("not signed in", (failed as AuthResult.Error).msg)
    }

    @Test
    fun purchaseHistoryQuery() {
        // History with record true reads records, while false reads owned purchases; only records
        // holds gem here.
        IapClient.records += gem
        val records = runBlocking { build.purchaseHistoryQuery(host, true, OwnedPurchasesReq()) }
        // data holds a JSON array of records, and orderSn carries gem's developerPayload sn1.
        val record = JSONArray((records as AuthResult.Success).data).getJSONObject(0)
        assertEquals("sn1", record.getString("orderSn"))
        assertEquals("t1", record.getString("purchaseToken"))

        val owned = runBlocking { build.purchaseHistoryQuery(host, false, OwnedPurchasesReq()) }
        // Nothing is owned, so the list is empty and data is "[]".
        assertEquals(AuthResult.Success("HW", "purchaseHistoryQuery", data = "[]"), owned)
    }
}
