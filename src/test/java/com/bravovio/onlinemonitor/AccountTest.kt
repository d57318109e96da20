/*
 * Checks the account tab end to end in Robolectric. It seeds a stored account, opens MainActivity,
 * switches the bottom navigation to the notifications tab and reads the ID and status texts. It
 * then sets VersionType to 1 through 4 and checks that the status text follows each change.
 * Finally it clicks the fab and checks the feedback mail Intent.
 */
package com.bravovio.onlinemonitor

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.joda.time.DateTimeZone
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 7: the account tab shows the user's ID and account status and offers a feedback mail. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Test
    fun showsStatusOfEachVersionAndSendsFeedback() {
        Host.device()
        // UTC keeps the formatted start and end dates in the expected strings independent of the
        // machine's time zone.
        DateTimeZone.setDefault(DateTimeZone.UTC)
        Host.put("~/demoStartDate", 1_000_000_000_000L)
        // The demo span is 259,200,000 ms, that is 72 hours; the premium span below is
        // 2,592,000,000 ms, that is 30 days.
        Host.put("~/demoEndDate", 1_000_259_200_000L)
        Host.put("~/premiumStartDate", 1_100_000_000_000L)
        Host.put("~/premiumRenewalDate", 1_102_592_000_000L)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_notifications
        Host.idle()
        val id = "Your ID is ${Host.ID}"
        assertEquals(id, home.findViewById<TextView>(R.id.text_notifications).text.toString())
        val status = home.findViewById<TextView>(R.id.textView2)
        // No VersionType has been stored yet, and this is the text expected for that case.
        assertEquals("$id\nAccount Status:\nYour account doesn't have any right.", status.text.toString())

        val shown = mapOf(
            1 to "Your account is in trial period.\nStart Date: 09-09-01 01:46:40\nEnd Date: 12-09-01 01:46:40",
            2 to "Your account has premium.\nStart Date: 09-11-04 11:33:20\nEnd Date: 09-12-04 11:33:20",
            3 to "Your account trial is expired.\nPlease upgrade to premium.",
            4 to "Your account premium is expired. \nPlease renew it.")
        for ((version, text) in shown) {
            Host.put("~/VersionType", version)
            Host.idle()
            assertEquals("$id\nAccount Status:\n$text", status.text.toString())
        }

        home.findViewById<View>(R.id.fab).performClick()
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The deprecated one-argument getParcelableExtra is used, with its warning suppressed for
        // this statement only.
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("contact@feedback.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Dear Developers, \n I'm ${Host.ID}.", mail.getStringExtra(Intent.EXTRA_TEXT))
    }
}
