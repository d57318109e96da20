/*
 * Gives tests a device and a backend. device() sets the Android ID, the state of both the mobile
 * and Wi-Fi networks, and the network country. put, read and text go through the app's own
 * FirebaseDatabase client, so data written here reaches the app's listeners as the server's would.
 * Paths starting with "~/" name this user's record under UserInfo/<ID>. Every read relies on
 * idle() to run the callbacks queued on the main looper.
 */
package com.bravovio.onlinemonitor

import android.app.Dialog
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.widget.TextView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The host's part that Robolectric leaves undone (the device's ID, network and country), and the
 * backend's part: what its server would have written, put through the app's own database API.
 */
object Host {
    /**
     * The ID every test device reports, and so the key of its UserInfo record and its backend
     * nodes.
     */
    const val ID = "5f2c9a81d0e34b67"

    fun device(connected: Boolean = true, countryIso: String = "gb") {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, ID)
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detail = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        for (type in listOf(ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI)) {
            // Both network types get the same state, so connected or not holds for whichever one
            // the app asks about.
            connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, connected, state))
        }
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso(countryIso)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The location at [path], under UserInfo/<ID> when the path starts with "~/". */
    private fun ref(path: String) = FirebaseDatabase.getInstance().getReference(path.replace("~/", "UserInfo/$ID/"))

    /** Writes what the backend would. */
    fun put(path: String, value: Any?) = ref(path).setValue(value)

    fun read(path: String): DataSnapshot {
        var read: DataSnapshot? = null
        ref(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                read = snapshot
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        // The listener must have been called by the end of this idle; if it was not, read!!
        // throws.
        idle()
        return read!!
    }

    fun text(path: String) = read(path).getValue(String::class.java)

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * When the dialog has no alertTitle view, ?. yields null and toString() gives "null".
     */
    fun dialogTitle() = dialog().findViewById<TextView>(R.id.alertTitle)?.text.toString()
}
