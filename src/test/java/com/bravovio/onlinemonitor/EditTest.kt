/*
 * Checks the edit screen, MainActivity5, for the entry named by the numberpos extra. The fixture
 * writes three numbers under the user's record and again under the backend's per-device copy.
 * Saves, switch changes and deletes are expected to update both copies before the screen returns
 * to MainActivity.
 */
package com.bravovio.onlinemonitor

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 5: editing and deleting a watched number. */
@RunWith(RobolectricTestRunner::class)
class EditTest {
    @Before
    fun data() {
        Host.device()
        // The numbers are 447700900100, 447700900111 and 447700900122; only entry 2 has offline
        // notifications on, which the delete test follows when that entry moves.
        for ((i, name) in listOf("Ann", "Bob", "Cem").withIndex()) {
            Host.put("~/Numbers/$i/Name", name)
            Host.put("~/Numbers/$i/Number", "4477009001$i$i")
            Host.put("Backend/UserInfo_Numbers/${Host.ID}/Numbers/$i/Name", name)
            Host.put("Backend/UserInfo_Numbers/${Host.ID}/Numbers/$i/Number", "4477009001$i$i")
        }
        Host.put("~/Numbers/2/offline_notification", true)
    }

    private fun open(position: Int): MainActivity5 {
        val intent = Intent().putExtra("numberpos", "$position")
        val activity = Robolectric.buildActivity(MainActivity5::class.java, intent).setup().get()
        Host.idle()
        return activity
    }

    @Test
    fun showsAndSavesAnEdit() {
        val activity = open(1)
        val name = activity.findViewById<EditText>(R.id.NameText)
        val number = activity.findViewById<EditText>(R.id.NumberText)
        // With country gb the 44 prefix is dropped for display, so 447700900111 shows as
        // 7700900111, and a saved 7700900555 is stored as 447700900555.
        assertEquals("Bob", name.text.toString())
        assertEquals("770090011" + "1", number.text.toString())
        name.setText("Bea")
        number.setText("7700900555")
        activity.findViewById<Button>(R.id.btnedit).performClick()
        Host.idle()
        assertEquals("Bea", Host.text("~/Numbers/1/Name"))
        assertEquals("447700900555", Host.text("~/Numbers/1/Number"))
        assertEquals("447700900555", Host.text("Backend/UserInfo_Numbers/${Host.ID}/Numbers/1/Number"))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun switchesWriteTheirFlags() {
        val activity = open(1)
        // The offline switch (switch2) writes the entry's flag, a backend flag keyed by the full
        // number, and value1 in save1. The online switch (switch1) writes notification and value
        // in save.
        activity.findViewById<Switch>(R.id.switch2).isChecked = true
        Host.idle()
        assertEquals(true, Host.read("~/Numbers/1/offline_notification").getValue(Boolean::class.java))
        assertEquals(true, Host.read("Backend/Notification/${Host.ID}/447700900111/offline_notification").getValue(Boolean::class.java))
        assertTrue(activity.getSharedPreferences("save1", Context.MODE_PRIVATE).getBoolean("value1", false))
        val online = activity.findViewById<Switch>(R.id.switch1)
        online.isChecked = true
        Host.idle()
        assertEquals(true, Host.read("~/Numbers/1/notification").getValue(Boolean::class.java))
        online.isChecked = false
        Host.idle()
        assertEquals(false, Host.read("~/Numbers/1/notification").getValue(Boolean::class.java))
        assertFalse(activity.getSharedPreferences("save", Context.MODE_PRIVATE).getBoolean("value", true))
        // Another entry shows its own flags, not the last switch moved
        Host.put("~/Numbers/0/offline_notification", false)
        // save1 still holds true from above, so entry 0's switch must follow its own false flag
        // instead.
        assertFalse(open(0).findViewById<Switch>(R.id.switch2).isChecked)
    }

    @Test
    fun savingUnchangedKeepsANumberWithAnotherCodeLength() {
        // With country us the prefix is the single digit 1; an unchanged save must store the same
        // number, with no digits cut or added.
        Host.device(countryIso = "us")
        Host.put("~/Numbers/0/Number", "12025550147")
        val activity = open(0)
        assertEquals("2025550147", activity.findViewById<EditText>(R.id.NumberText).text.toString())
        activity.findViewById<Button>(R.id.btnedit).performClick()
        Host.idle()
        assertEquals("12025550147", Host.text("~/Numbers/0/Number"))
    }

    @Test
    fun deleteMovesLastEntryIntoTheFreedIndex() {
        // data() runs again on each pass so the second pass also starts from all three entries.
        for (position in listOf(0, 1)) {
            data()
            val activity = open(position)
            // Deleting entry 0 or 1 must move entry 2 (Cem, with its offline flag) into that index
            // in both copies and remove index 2, leaving two children.
            activity.findViewById<Button>(R.id.btnDelete).performClick()
            Host.idle()
            assertEquals(2L, Host.read("~/Numbers").childrenCount)
            assertEquals("Cem", Host.text("~/Numbers/$position/Name"))
            assertEquals("447700900122", Host.text("Backend/UserInfo_Numbers/${Host.ID}/Numbers/$position/Number"))
            assertEquals(true, Host.read("~/Numbers/$position/offline_notification").getValue(Boolean::class.java))
            assertNull(Host.text("~/Numbers/2/Name"))
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
