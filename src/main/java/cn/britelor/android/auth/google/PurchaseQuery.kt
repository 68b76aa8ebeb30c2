/*
 * Asks Play Billing for the purchases of one product type and sends the outcome to the given
 * AuthBuildForGoogle: a cancel, a success carrying each purchase's raw JSON, or an error. As a ()
 * -> Unit it does nothing until invoked, and it needs the shared static client to be set first,
 * because the !! throws otherwise.
 */
package cn.britelor.android.auth.google

import cn.britelor.android.auth.GoogleProductType

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryPurchasesParams

import org.json.JSONObject

/**
 * Queries the purchases of the given product type and reports them to [google].
 */
internal class PurchaseQuery(
    private val productType: GoogleProductType,
    private val google: AuthBuildForGoogle,
) : () -> Unit {
    override fun invoke() {
        AuthBuildForGoogle.mClient!!.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
            .setProductType(
                when (productType) {
                    GoogleProductType.INAPP -> BillingClient.ProductType.INAPP
                    GoogleProductType.SUBS -> BillingClient.ProductType.SUBS
                }
            )
            .build(), object : PurchasesResponseListener {
            override fun onQueryPurchasesResponse(
                billingResult: BillingResult,
                purchases: List<Purchase>,
            ) {
                // Any response code other than USER_CANCELED and OK is reported as an error.
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.USER_CANCELED -> {
                        google.resultCancel()
                    }
                    BillingClient.BillingResponseCode.OK -> {
                        // The first three arguments are null. When no purchases are found, the
                        // success result carries an empty list.
                        google.resultSuccess(
                            null,
                            null,
                            null,
                            purchases.map { JSONObject(it.originalJson) }
                        )
                    }
                    else -> {
                        // The error message keeps the numeric code and the debug message together.
                        google.resultError(
                            "code=${billingResult.responseCode}  msg=${billingResult.debugMessage}"
                        )
                    }
                }
            }
        })
    }
}
