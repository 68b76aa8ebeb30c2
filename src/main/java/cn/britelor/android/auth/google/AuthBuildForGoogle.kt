/*
 * Queries the Google Play purchases of one product type, reusing a BillingClient kept in the
 * companion and shared by every instance. purchaseQuery suspends through AuthBuild.call with the
 * default resumer, and the PurchaseQuery it builds is handed this build. Without a stored client
 * it builds one and connects it, stores it only after an OK setup, and then queries. A failed
 * setup ends the call with an Error carrying the response code and debug message.
 */
package cn.britelor.android.auth.google

import android.content.Context
import cn.britelor.android.auth.AuthBuild
import cn.britelor.android.auth.AuthResult
import cn.britelor.android.auth.GoogleProductType
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/**
 * Google 支付
 */
class AuthBuildForGoogle : AuthBuild("Google") {
    /** 查询已购商品；没有共享的 client 时先创建并连接 */
    suspend fun purchaseQuery(context: Context, productType: GoogleProductType): AuthResult =
        call("purchaseQuery") {
            // Built before the client check so both the reuse path and the connect path run the
            // same query.
            val query = PurchaseQuery(productType, this)
            // A stored client is used as it is; the Google test's unconnected-client case shows
            // such a query ending as an Error with code -1.
            if (mClient != null) {
                query()
                return@call
            }
            val client = BillingClient.newBuilder(context).setListener { _, _ -> }.enablePendingPurchases().build()
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Only an OK setup publishes the client, so a failed connection leaves nothing
                    // for later calls to reuse.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        mClient = client
                        query()
                    } else {
                        // Example: code 3 with debug message x gives "code=3  msg=x", and the
                        // default resumer resumes the call with this Error.
                        resultError("code=${billingResult.responseCode}  msg=${billingResult.debugMessage}")
                    }
                }

                // Clearing the shared client makes the next purchaseQuery, from any instance,
                // build and connect a new one.
                override fun onBillingServiceDisconnected() {
                    mClient = null
                }
            })
        }

    companion object {
        /** 共享的 BillingClient */
        internal var mClient: BillingClient? = null
    }
}
