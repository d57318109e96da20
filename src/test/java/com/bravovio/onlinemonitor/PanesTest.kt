/*
 * Opens the add, detail and edit screens for entry 0 and checks that each navigation host shows
 * the expected home fragment with an empty text_home.
 */
package com.bravovio.onlinemonitor

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bravovio.onlinemonitor.ui.home.HomeFragment1
import com.bravovio.onlinemonitor.ui.home.HomeFragment2
import com.bravovio.onlinemonitor.ui.home.HomeFragment3
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 9: the add, detail and edit screens show their empty home panes. */
@RunWith(RobolectricTestRunner::class)
class PanesTest {
    @Test
    fun screensShowTheirEmptyPanes() {
        Host.device()
        val screens = listOf(
            Triple(MainActivity2::class.java, R.id.nav_host_fragment_activity_main2, HomeFragment1::class.java),
            Triple(MainActivity4::class.java, R.id.nav_host_fragment_activity_main3, HomeFragment2::class.java),
            Triple(MainActivity5::class.java, R.id.nav_host_fragment_activity_main4, HomeFragment3::class.java))
        for ((screen, host, pane) in screens) {
            // The list mixes classes, so each one is cast to an Activity class, and the result to
            // FragmentActivity for its support fragment manager.
            val activity = Robolectric.buildActivity(screen as Class<out Activity>, Intent().putExtra("numberpos", "0"))
                .setup().get() as FragmentActivity
            Host.idle()
            // The fragment in the host slot is the navigation host, and its child manager's
            // primary navigation fragment is the destination being shown.
            val shown = activity.supportFragmentManager.findFragmentById(host)!!.childFragmentManager.primaryNavigationFragment!!
            assertEquals(pane, shown.javaClass)
            assertEquals("", shown.requireView().findViewById<TextView>(R.id.text_home).text.toString())
        }
    }
}
