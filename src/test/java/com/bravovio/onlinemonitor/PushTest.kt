/*
 * Feeds messages straight into MyFirebaseMessagingService's callbacks. A data message must lead to
 * one MyWorker run that ends SUCCEEDED. A notification message must post one notification, with
 * its body, on the app's default channel. JUnit creates the class anew for each test, so each test
 * gets a new service.
 */
package com.bravovio.onlinemonitor

import android.app.NotificationManager
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Job 8: push messages schedule the worker or show a notification. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

    @Test
    fun dataMessageRunsTheWorker() {
        // The host starts WorkManager through the manifest's startup provider.
        app.contentResolver.acquireContentProviderClient("${app.packageName}.androidx-startup")!!.close()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm").addData("number", "447700900123").build())
        // WorkManager runs the work on its own threads and reports on the main one.
        fun states() = WorkManager.getInstance(app).getWorkInfosByTag(MyWorker::class.java.name).get().map { it.state }
        // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time, until
        // every tagged work has finished.
        for (wait in 1..100) {
            Host.idle()
            if (states().all { it.isFinished }) break
            Thread.sleep(50)
        }
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), states())
    }

    @Test
    fun notificationMessageIsShown() {
        val message = Bundle().apply {
            // The bundle uses the message's notification keys, so the service receives a
            // notification carrying this body and not plain data.
            putString("gcm.n.e", "1")
            putString("gcm.notification.body", "Ann is online")
        }
        service.onMessageReceived(RemoteMessage(message))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, notifications.size)
        assertEquals("Ann is online", notifications[0].extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals(app.getString(R.string.default_notification_channel_id), notifications[0].channelId)

        service.onNewToken("token-1")
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMsgService").any { it.msg == "Refreshed token: token-1" })
    }
}
