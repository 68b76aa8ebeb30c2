// Stand-in for the Google Play Billing client (com.android.billingclient.api), a billing service: not the real
// client, which only talks to the Play Store app. It holds the purchases the account owns per product type,
// none unless a test's own call adds some, and answers a query from them once connected.
package com.android.billingclient.api

import android.content.Context

open class BillingClient {
    private var connected = false

    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, ""))
    }

    open fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        if (connected) {
            listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK, ""), owned[params.productType].orEmpty())
        } else {
            listener.onQueryPurchasesResponse(
                BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not connected"), emptyList()
            )
        }
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
    }

    class Builder internal constructor() {
        /**
         * The listener is ignored here, so it never hears of a purchase; the real client reports
         * purchase updates to it.
         */
        fun setListener(listener: PurchasesUpdatedListener) = this

        fun enablePendingPurchases() = this

        fun build() = BillingClient()
    }

    companion object {
        /** The purchases the account owns, by product type. */
        val owned = mutableMapOf<String, MutableList<Purchase>>()

        fun newBuilder(context: Context) = Builder()
    }
}

class BillingResult(val responseCode: Int, val debugMessage: String)

class Purchase(val originalJson: String)

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var productType = ""

        fun setProductType(productType: String) = apply { this.productType = productType }

        fun build() = QueryPurchasesParams(productType)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}
