/*
 * Checks the home screen, MainActivity, built from two seeded names. Its list must show the names
 * in index order, and each row's buttons, the add button and the bottom navigation must lead where
 * expected. Each nextStartedActivity call removes the intent it returns, so every check sees the
 * intent from the click just before it.
 */
package com.bravovio.onlinemonitor

import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 2: the home screen lists the watched numbers and leads to their screens. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Test
    fun listsNumbersAndOpensTheirScreens() {
        Host.device()
        Host.put("~/Numbers/0/Name", "Ann")
        Host.put("~/Numbers/1/Name", "Bob")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.idle()
        val list = home.findViewById<ListView>(R.id.listNumbers)
        assertEquals(listOf("Ann", "Bob"), (0 until list.adapter.count).map { list.adapter.getItem(it) })

        // Row 1 is built straight from the adapter, and its buttons must pass the row's index as
        // the string "1".
        val row = list.adapter.getView(1, null, list)
        assertEquals("Bob", row.findViewById<TextView>(R.id.itemListText2).text.toString())
        row.findViewById<Button>(R.id.itemButton).performClick()
        val details = shadowOf(home).nextStartedActivity
        assertEquals(MainActivity4::class.java.name, details.component!!.className)
        assertEquals("1", details.getStringExtra("numberpos"))
        row.findViewById<Button>(R.id.itemButton2).performClick()
        val edit = shadowOf(home).nextStartedActivity
        assertEquals(MainActivity5::class.java.name, edit.component!!.className)
        assertEquals("1", edit.getStringExtra("numberpos"))

        home.findViewById<Button>(R.id.btnAddNumber).performClick()
        assertEquals(MainActivity2::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // Selecting the dashboard tab must move the navigation controller to that destination once
        // the looper is idled.
        home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_dashboard
        Host.idle()
        assertEquals(R.id.navigation_dashboard,
            home.findNavController(R.id.nav_host_fragment_activity_main).currentDestination!!.id)
    }
}
