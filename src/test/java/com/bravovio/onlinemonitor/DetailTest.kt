/*
 * Checks the detail screen, MainActivity4, opened for entry 0 through the numberpos extra. Each
 * test seeds the database through Host before the screen's first idle, so the screen's listeners
 * see that data on their first delivery. The tests then read the list adapter, the chart's data
 * set, the toast after a simulated tap, or the dialogs and records left by the mail menu.
 */
package com.bravovio.onlinemonitor

import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.github.mikephil.charting.charts.LineChart
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Job 4: a number's online history as a list and a chart, and the data by mail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class DetailTest {
    private val number = "447700900123"

    @Before
    fun data() {
        Host.device()
        // Pinned to UTC so the hours formatted from epoch seconds match the ones asserted.
        DateTimeZone.setDefault(DateTimeZone.UTC)
        Host.put("~/Numbers/0/Name", "Ann")
        Host.put("~/Numbers/0/Number", number)
    }

    /**
     * Builds without idling, so a test can still write data before queued callbacks run; open()
     * adds the idle.
     */
    private fun screen() = Robolectric.buildActivity(MainActivity4::class.java, Intent().putExtra("numberpos", "0")).setup()

    private fun open() = screen().also { Host.idle() }.get()

    @Test
    fun listsOnlineTimesNewestFirst() {
        // 2023-11-14 22:13:20 UTC onwards
        Host.put("Status_duration/$number/2/online_time", 1700000000)
        Host.put("Status_duration/$number/2/offline_time", 1700000090)
        Host.put("Status_duration/$number/2/duration", 90)
        Host.put("Status_duration/$number/3/online_time", 1700003600)
        Host.put("Status_duration/$number/3/duration", 0)
        Host.put("Status_duration/$number/1/online_time", 1699990000)
        Host.put("Status_duration/$number/1/duration", 5)
        // Record 3 starts 3600 s after record 2 and has duration 0, so it comes first as online at
        // 23:13:20. Record 2's 90 s run goes from 22:13:20 to 22:14:50. Record 1 is written too,
        // yet only two rows are expected.
        val list = open().findViewById<ListView>(R.id.activityDetail)
        val rows = (0 until list.adapter.count).map { list.adapter.getItem(it) as String }
        assertEquals(2, rows.size)
        assertTrue(rows[0], rows[0].endsWith("23:13:20        \uD83D\uDFE2 Online Now"))
        assertTrue(rows[1], rows[1].contains("14 November 23 Tue\n\n22:13:20        90 seconds        22:14:50"))
    }

    @Test
    fun closedScreenStopsListening() {
        for (i in 1..2) {
            Host.put("Status_duration/$number/$i/online_time", 1700000000 + i)
            Host.put("Status_duration/$number/$i/duration", 0)
        }
        Host.put("Status_Period/$number/1700000000", 600)
        val screen = screen()
        Host.put("~/Numbers/0/Name", "Anne")
        Host.idle()
        val list = screen.get().findViewById<ListView>(R.id.activityDetail)
        val chart = screen.get().findViewById<LineChart>(R.id.idLineChart1)
        val data = chart.data
        // After destroy, the record and period written below must reach neither the list nor the
        // chart, which keep their count and the same data object.
        screen.destroy()
        Host.put("Status_duration/$number/3/online_time", 1700003600)
        Host.put("Status_duration/$number/3/duration", 0)
        Host.put("Status_Period/$number/1700001800", 300)
        Host.idle()
        assertEquals(1, list.adapter.count)
        assertSame(data, chart.data)
    }

    @Test
    fun chartsLast48HoursAndSaysTappedPoint() {
        val last = 1700000000
        // One value every 1800 s for 100 steps back. 48 hours is 96 steps, so only last minus 96
        // times 1800 through last, 97 points, are expected. Seconds become minutes: i=0 gives
        // 600/60 = 10 and i=96 gives 696/60 = 11.6.
        for (i in 0 until 100) Host.put("Status_Period/$number/${last - i * 1800}", 600 + i)
        val activity = open()
        val chart = activity.findViewById<LineChart>(R.id.idLineChart1)
        val entries = chart.data.dataSets[0].entries
        assertEquals(97, entries.size)
        assertEquals((last - 96 * 1800).toFloat(), entries.first().x)
        assertEquals(10f, entries.last().y)
        assertEquals(11.6f, entries[0].y)

        // A down and an up at the right edge, half way up, tap the newest point, whose time and
        // 10-minute value the toast must report.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            chart.dispatchTouchEvent(MotionEvent.obtain(time, time, action, chart.width - 1f, chart.height / 2f, 0))
        }
        assertEquals("Time: 14-11 22:13   Minute: 10.0", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sendMailUsesARight() {
        Host.put("~/User_Export_Data/User_Right", 2)
        val activity = open()
        // With a right of 2 the mail item opens the Send Mail dialog, whose custom frame holds the
        // address field.
        shadowOf(activity).clickMenuItem(R.id.action_mail)
        Host.idle()
        val dialog = Host.dialog() as AlertDialog
        assertEquals("Send Mail", Host.dialogTitle())
        (dialog.findViewById<FrameLayout>(R.id.custom)!!.getChildAt(0) as EditText).setText("ann@example.org")
        // Confirming must write the address to the backend export node and the user's email
        // request, spend one right (2 to 1), and open no further dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.idle()
        assertEquals("ann@example.org", Host.text("Backend/Export_Data/${Host.ID}"))
        assertEquals("ann@example.org", Host.text("~/EmailRequests/Email"))
        assertEquals(1, Host.read("~/User_Export_Data/User_Right").getValue(Int::class.java))
        assertSame(dialog, Host.dialog())
    }

    @Test
    fun sendMailWithoutRightIsRefused() {
        // With no right left, the same item must show the Mail Right dialog instead.
        Host.put("~/User_Export_Data/User_Right", 0)
        val activity = open()
        shadowOf(activity).clickMenuItem(R.id.action_mail)
        Host.idle()
        assertEquals("Mail Right", Host.dialogTitle())
    }
}
