// Stand-in for Google Play Billing (billing 3.x shape: the served 4.0+ lacks Purchase.sku and the
// synchronous queryPurchases). No billing service is rebuilt: it answers for the Play Store app of
// this device (PlayStore.kt), whose catalog and purchases are empty unless a test's own call puts
// some there, so by default nothing is for sale and nothing is paid. Callbacks are posted to the
// main Looper, as the real client calls them.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    private val mainThread = Handler(Looper.getMainLooper())
    private val store = PlayStore.get()

    var isReady = false
        private set

    /**
     * Reports OK every time and never calls onBillingServiceDisconnected, since no service
     * connection is made.
     */
    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        mainThread.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        isReady = false
    }

    /** The Play Store app of this device supports subscriptions. */
    fun isFeatureSupported(feature: String) = BillingResult(BillingResponseCode.OK)

    /**
     * Ignores skuType and returns every purchase in the store; the library returns only purchases
     * of the asked type.
     */
    fun queryPurchases(skuType: String) =
        Purchase.PurchasesResult(BillingResult(BillingResponseCode.OK), store.purchases.toList())

    /** The asked products that the catalog holds, in the order of their ids; null when it holds none. */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val found = store.catalog.filter { it.sku in params.skusList }.sortedBy { it.sku }
        mainThread.post { listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), found.ifEmpty { null }) }
    }

    /**
     * Takes no payment: the flow ends as cancelled by the user, unless the Play Store holds a
     * purchase of that product (put there by a test).
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val bought = store.purchases.filter { it.sku == params.skuDetails.sku }
        mainThread.post {
            if (bought.isEmpty()) listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
            else listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), bought)
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val known = store.purchases.any { it.purchaseToken == params.purchaseToken }
        val result = BillingResult(if (known) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED)
        mainThread.post { listener.onAcknowledgePurchaseResponse(result) }
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun enablePendingPurchases() = this

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        /**
         * Builds even when no listener was set or pending purchases were never enabled; the
         * library's build throws in both cases.
         */
        fun build() = BillingClient(listener)
    }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val SUBS = "subs"
    }

    object FeatureType {
        const val SUBSCRIPTIONS = "subscriptions"
    }

    companion object {
        fun newBuilder(context: Context) = Builder()
    }
}
