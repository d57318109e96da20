// Part of the Google Play Billing stand-in (see BillingClient.kt): what the Play Store app of this
// device holds for the app, one store for each running Application. Both lists start empty; only a
// test's own call puts products or purchases in them.
package com.android.billingclient.api

import android.app.ActivityThread
import android.app.Application
import java.util.WeakHashMap

class PlayStore private constructor() {
    val catalog = ArrayList<SkuDetails>()
    val purchases = ArrayList<Purchase>()

    companion object {
        private val stores = WeakHashMap<Application, PlayStore>()

        fun get(): PlayStore = synchronized(stores) {
            stores.getOrPut(ActivityThread.currentApplication()) { PlayStore() }
        }
    }
}
