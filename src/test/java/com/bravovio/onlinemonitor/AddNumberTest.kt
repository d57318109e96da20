/*
 * Drives MainActivity2's add-number form in Robolectric: each test seeds stored values, opens the
 * activity, fills name and number, presses save and then reads back what was written. Together
 * they cover the country-code prefix, per-version number limits, refusal for ended versions, the
 * trial offer on a first save, empty input and the name field's input filter.
 */
package com.bravovio.onlinemonitor

import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.hbb20.CountryCodePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 3: adding a number, within the limit of the user's version. */
@RunWith(RobolectricTestRunner::class)
class AddNumberTest {
    @Before
    fun device() = Host.device()

    private fun open(): MainActivity2 {
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        Host.idle()
        return activity
    }

    private fun MainActivity2.save(name: String, number: String) {
        findViewById<EditText>(R.id.NameText).setText(name)
        findViewById<EditText>(R.id.NumberText).setText(number)
        findViewById<Button>(R.id.btnkaydet).performClick()
        Host.idle()
    }

    @Test
    fun savesNumberWithNetworkCountryCode() {
        Host.put("~/VersionType", 2)
        // One number already sits at index 0, so the new entry is expected at index 1. Its stored
        // number is the typed digits with 44 in front.
        Host.put("~/Numbers/0/Name", "Ann")
        val activity = open()
        activity.save("Bob", "7700900123")
        assertEquals("Bob", Host.text("~/Numbers/1/Name"))
        assertEquals("447700900123", Host.text("~/Numbers/1/Number"))
        assertEquals("447700900123", Host.text("Backend/UserInfo_Numbers/${Host.ID}/Numbers/1/Number"))
        assertEquals(true, Host.read("~/Numbers/1/notification").getValue(Boolean::class.java))
        assertEquals(false, Host.read("~/Numbers/1/offline_notification").getValue(Boolean::class.java))
        assertEquals(true, Host.read("Backend/Notification/${Host.ID}/447700900123/online_notification").getValue(Boolean::class.java))
        // Version 2 expects numberLimit 3, the same limit eachVersionStopsAtItsLimit checks for
        // that version.
        assertEquals(3, Host.read("~/numberLimit").getValue(Int::class.java))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pickedCountryIsSaved() {
        Host.put("~/VersionType", 1)
        val activity = open()
        // Picking TR makes the stored number start with 90 instead of the 44 seen in the previous
        // test.
        activity.findViewById<CountryCodePicker>(R.id.ccp1).setCountryForNameCode("TR")
        activity.save("Can", "5321234567")
        assertEquals("905321234567", Host.text("~/Numbers/0/Number"))
    }

    @Test
    fun eachVersionStopsAtItsLimit() {
        // The pairs are in non-decreasing limit order, so numbers seeded in earlier rounds never
        // exceed the current limit. Each round therefore starts with exactly limit entries,
        // indices 0 to limit-1, and the check at index limit is meaningful.
        for ((version, limit) in listOf(1 to 1, 5 to 1, 2 to 3, 6 to 5)) {
            for (i in 0 until limit) Host.put("~/Numbers/$i/Name", "n$i")
            Host.put("~/VersionType", version)
            open().save("Extra", "7700900999")
            assertEquals("version $version", "Number Limit", Host.dialogTitle())
            assertNull(Host.text("~/Numbers/$limit/Name"))
        }
    }

    @Test
    fun endedVersionsAreRefused() {
        for ((version, title) in listOf(3 to "Trial End", 4 to "Premium End")) {
            Host.put("~/VersionType", version)
            open().save("Bob", "7700900123")
            assertEquals(title, Host.dialogTitle())
            // Besides the dialog, the refused save is expected to leave the version under
            // Backend/User_Version.
            assertEquals(version, Host.read("Backend/User_Version/${Host.ID}").getValue(Int::class.java))
            assertNull(Host.text("~/Numbers/0/Name"))
        }
    }

    @Test
    fun firstSaveStartsTrial() {
        // With no VersionType stored, saving offers a trial. demoLength 72 is in hours, as the
        // end-date check below shows.
        Host.put("VersionTypes/demoLength", 72)
        val activity = open()
        activity.save("Bob", "7700900123")
        assertEquals("START TRIAL", Host.dialogTitle())
        (Host.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.idle()
        assertEquals(1, Host.read("~/VersionType").getValue(Int::class.java))
        val start = Host.read("~/demoStartDate").getValue(Long::class.java)!!
        // For example, 72 × 3,600,000 ms = 259,200,000 ms after demoStartDate.
        assertEquals(start + 72 * 3600000L, Host.read("~/demoEndDate").getValue(Long::class.java))
        assertEquals("447700900123", Host.text("~/Numbers/0/Number"))
        assertEquals(true, Host.read("~/Numbers/0/notification").getValue(Boolean::class.java))
        assertEquals(false, Host.read("~/Numbers/0/offline_notification").getValue(Boolean::class.java))
        assertEquals(true, Host.read("Backend/Notification/${Host.ID}/447700900123/online_notification").getValue(Boolean::class.java))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun emptyFieldsAreRefused() {
        Host.put("~/VersionType", 2)
        open().save("", "7700900123")
        assertEquals("Please enter name and number", ShadowToast.getTextOfLatestToast())
        assertEquals(0L, Host.read("~/Numbers").childrenCount)
    }

    @Test
    fun nameFilterDropsColonAndLoneSpace() {
        val name = open().findViewById<EditText>(R.id.NameText)
        name.setText("Ann")
        name.append(" ")
        // The result shows the whole ":x" insertion is rejected, not just its colon, and the lone
        // appended space is dropped while "Lee" is kept.
        name.append(":x")
        name.append("Lee")
        assertEquals("AnnLee", name.text.toString())
    }
}
