/*
 * Checks MainActivity's subscriptions tab against a store object filled per test. catalog() adds
 * nine subscription products, and a test may add purchases before open() selects the dashboard tab
 * and idles. The tests read the prices and states the tab writes into its text views and the
 * toasts its taps show. The last test calls Security.verifyPurchase directly with a freshly made
 * key pair.
 */
package com.bravovio.onlinemonitor

import android.content.Context
import android.widget.ListView
import android.widget.TextView
import com.android.billingclient.api.PlayStore
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.bravovio.onlinemonitor.ui.dashboard.DashboardFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64

/** Job 6: the subscriptions tab, its prices, purchases and their check. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {
    private val ids = listOf("weekly_one", "weekly_three", "weekly_five", "monthly_one", "monthly_three",
        "monthly_five", "quarterly_one", "quarterly_three", "quarterly_five")

    @Before
    fun device() = Host.device()

    /** The nine products, weekly_one priced in INR and the others in USD. */
    private fun catalog() {
        for (id in ids) {
            // Amounts are in micros: 80_000_000 is INR 80.0 and 2_990_000 is USD 2.99; every
            // product carries an introductory 990000, which shows as USD 0.99.
            val (currency, micros) = if (id == "weekly_one") "INR" to 80_000_000 else "USD" to 2_990_000
            PlayStore.get().catalog.add(SkuDetails("""{"productId":"$id","type":"subs","title":"$id plan",
                "price":"$currency","price_amount_micros":$micros,"price_currency_code":"$currency",
                "introductoryPriceAmountMicros":990000}"""))
        }
    }

    private fun open(): MainActivity {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_dashboard
        Host.idle()
        return home
    }

    /**
     * Puts the same mark after every character, matching how the tab writes a struck-out price.
     */
    private fun struck(text: String) = text.map { "$it\u0336" }.joinToString("")

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsPricesInBothForms() {
        catalog()
        val home = open()
        // Weekly offers speak of the first 4 weeks and monthly offers of the first month; without
        // a purchase no plan is shown as active.
        assertEquals("For first 4 weeks ${struck("INR 100.0")}  INR 80.0\n", home.text(R.id.itemListText2))
        assertEquals("For first 4 weeks ${struck("USD 2.99")}  USD 0.99\n", home.text(R.id.itemListText4))
        assertEquals("For first month ${struck("USD 2.99")}  USD 0.99\n", home.text(R.id.itemListText8))
        assertEquals("", home.text(R.id.subsText))
    }

    @Test
    fun threeColumnRowsReachTheLastOffer() {
        catalog()
        val home = open()
        val pane = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
            .childFragmentManager.primaryNavigationFragment as DashboardFragment
        val adapter = pane.buttonadapter!!
        // The last offer's row is built alone; its price must sit in itemListText4, and
        // itemListText6 must stay empty.
        val row = adapter.getView(adapter.count - 1, null, ListView(home))
        assertEquals(adapter.getItem(adapter.count - 1), row.findViewById<TextView>(R.id.itemListText4).text.toString())
        assertEquals("", row.findViewById<TextView>(R.id.itemListText6).text.toString())
    }

    @Test
    fun tappedOfferEndsUnpaid() {
        catalog()
        val home = open()
        // Tapping weekly_three's offer must show no toast and store no paid flag for it in MyPref.
        home.findViewById<TextView>(R.id.itemListText4).performClick()
        Host.idle()
        assertEquals(0, ShadowToast.shownToastCount())
        assertFalse(home.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("weekly_three", false))
    }

    @Test
    fun purchaseIsRefusedAndSubscribedOfferSaysSo() {
        catalog()
        // The app rejects this signature, so the purchase is refused with a toast, yet the tab
        // still reports weekly_one as active and refuses a second subscription.
        PlayStore.get().purchases.add(Purchase("""{"productId":"weekly_one","purchaseToken":"t1"}""", "c2lnbmVk"))
        val home = open()
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast())
        assertEquals("weekly_one plan is Active", home.text(R.id.subsText))
        // itemListText1 and itemListText2 both answer for weekly_one, as this toast and the one in
        // emptyCatalogShowsNoPrices show.
        home.findViewById<TextView>(R.id.itemListText1).performClick()
        Host.idle()
        assertEquals("weekly_one is Already Subscribed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyCatalogShowsNoPrices() {
        // With an empty catalog the price stays empty and a tap reports the product as not found.
        val home = open()
        assertEquals("", home.text(R.id.itemListText2))
        home.findViewById<TextView>(R.id.itemListText2).performClick()
        Host.idle()
        assertEquals("Subscribe Item weekly_one not Found", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun purchaseSignatureIsChecked() {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val data = """{"productId":"weekly_one","purchaseToken":"t1"}"""
        // The data is signed with SHA1withRSA, and the key and signature are Base64 encoded, the
        // form verifyPurchase takes.
        val signer = Signature.getInstance("SHA1withRSA").apply { initSign(keys.private); update(data.toByteArray()) }
        val signature = Base64.getEncoder().encodeToString(signer.sign())
        val key = Base64.getEncoder().encodeToString(keys.public.encoded)
        assertTrue(Security.verifyPurchase(key, data, signature))
        // A changed token or an empty signature must fail; a key string that is not an encoded
        // public key must raise IOException.
        assertFalse(Security.verifyPurchase(key, data.replace("t1", "t2"), signature))
        assertFalse(Security.verifyPurchase(key, data, ""))
        assertTrue(runCatching { Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", data, signature) }
            .exceptionOrNull() is IOException)
    }
}
