// Part of the Google Play Billing stand-in (see BillingClient.kt).
package com.android.billingclient.api

class BillingResult(val responseCode: Int, val debugMessage: String = "")
