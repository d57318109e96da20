/*
 * Checks the launcher, MainActivity3, built fresh in each test after Host.device sets the device's
 * state. A new user's record must gain its language, time zone, suspension flag, register time,
 * two mail rights and last login before MainActivity starts. A suspended user, or a device without
 * a network, gets a dialog instead.
 */
package com.bravovio.onlinemonitor

import android.net.ConnectivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 1: the launcher fills in the user's record and lets a user in unless suspended. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private fun launch(): MainActivity3 {
        val activity = Robolectric.buildActivity(MainActivity3::class.java).setup().get()
        Host.idle()
        return activity
    }

    @Test
    fun newUserGetsFieldsAndHome() {
        Host.device()
        val activity = launch()
        assertNotNull(Host.text("~/appLang"))
        assertNotNull(Host.read("~/timeZone").getValue(Int::class.java))
        assertEquals(0, Host.read("~/isUserSuspended").getValue(Int::class.java))
        assertNotNull(Host.read("~/registerTime").getValue(Long::class.java))
        assertEquals(2, Host.read("~/User_Export_Data/User_Right").getValue(Int::class.java))
        assertNotNull(Host.read("~/lastLoginTime").getValue(Long::class.java))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun suspendedUserIsBlocked() {
        Host.device()
        // A suspension flag of 1 must stop the launch before lastLoginTime is written or any
        // activity starts.
        Host.put("~/isUserSuspended", 1)
        val activity = launch()
        assertEquals("User Blocked", Host.dialogTitle())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(Host.read("~/lastLoginTime").getValue(Long::class.java))
    }

    @Test
    fun noConnectionIsSaid() {
        Host.device(connected = false)
        launch()
        assertEquals("Currently you have no internet connection", Host.dialogTitle())
    }

    @Test
    fun wifiOnlyDeviceGetsIn() {
        Host.device()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Removing the mobile network's info leaves Wi-Fi connected, which must be enough to get
        // in without a dialog.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null)
        val activity = launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun launchDoesNotHoldTheMainThread() {
        Host.device()
        // The first launch pays the one-time setup; only the second is timed, and with its idle it
        // must finish in under 3000 ms.
        launch()
        val start = System.nanoTime()
        launch()
        val millis = (System.nanoTime() - start) / 1_000_000
        assertTrue("$millis ms", millis < 3000)
    }
}
