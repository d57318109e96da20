// Part of the Google Play Billing stand-in (see BillingClient.kt): a purchase as the Play Store
// reports it, its fields read from its JSON (productId, purchaseToken, acknowledged, and
// purchaseState holding a PurchaseState value), with the store's signature of that JSON.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)
    val sku: String get() = json.optString("productId")
    val purchaseToken: String get() = json.optString("purchaseToken")
    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged")
    val purchaseState: Int get() = json.optInt("purchaseState", PurchaseState.PURCHASED)

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?)
}
