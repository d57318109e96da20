// Part of the Google Play Billing stand-in (see BillingClient.kt): a product of the catalog, its
// fields read from its JSON as the Play Store gives it.
package com.android.billingclient.api

import org.json.JSONObject

class SkuDetails(originalJson: String) {
    private val json = JSONObject(originalJson)
    val sku: String get() = json.optString("productId")
    val title: String get() = json.optString("title")
    val price: String get() = json.optString("price")
    val priceCurrencyCode: String get() = json.optString("price_currency_code")
    val priceAmountMicros: Long get() = json.optLong("price_amount_micros")
    val introductoryPriceAmountMicros: Long get() = json.optLong("introductoryPriceAmountMicros")
}
