/*
 * Checks purchaseQuery against BillingClient, whose companion owned map holds purchases per
 * product type and answers a query only once connected. One test takes the connect path. The other
 * sets mClient directly to reach the cancelled and not-connected answers.
 */
package cn.britelor.android.auth.google

import cn.britelor.android.auth.AuthResult
import cn.britelor.android.auth.GoogleProductType
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthBuildForGoogleTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun noClientNothingOwned() {
        // Both mClient and owned are companion state that persists from one test to the next in
        // the same JVM, so each test resets them.
        AuthBuildForGoogle.mClient = null
        BillingClient.owned.clear()
    }

    private fun query() = runBlocking { AuthBuildForGoogle().purchaseQuery(context, GoogleProductType.INAPP) }

    @Test
    fun purchaseQuery() {
        BillingClient.owned[BillingClient.ProductType.INAPP] =
            mutableListOf(Purchase("""{"orderId":"1"}"""), Purchase("""{"orderId":"2"}"""))
        // A SUBS purchase is added so the assertion shows that an INAPP query leaves it out.
        BillingClient.owned[BillingClient.ProductType.SUBS] = mutableListOf(Purchase("""{"orderId":"3"}"""))
        val result = query() as AuthResult.Success
        assertEquals("purchaseQuery", result.action)
        // The expected text is the INAPP purchases' original JSON, in the order they were added to
        // owned.
        assertEquals("""[{"orderId":"1"}, {"orderId":"2"}]""", result.any.toString())
    }

    @Test
    fun cancelAndOtherCodes() {
        // A client whose query answers USER_CANCELED must end as Cancel, not as Error.
        AuthBuildForGoogle.mClient = object : BillingClient() {
            override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
                listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.USER_CANCELED, ""), emptyList())
        }
        assertEquals(AuthResult.Cancel("Google", "purchaseQuery"), query())

        // A client that was built but never connected answers SERVICE_DISCONNECTED (-1) with
        // "Client is not connected". The result is an Error, and it shows a stored client is not
        // reconnected.
        AuthBuildForGoogle.mClient = BillingClient.newBuilder(context).setListener { _, _ -> }.build()
        assertEquals(
            AuthResult.Error("Google", "purchaseQuery", "code=-1  msg=Client is not connected"),
            query()
        )
    }
}
