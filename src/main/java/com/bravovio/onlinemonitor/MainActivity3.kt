/*
 * Registers this device in the realtime database and decides whether the user may continue. The
 * first listener fills in any missing UserInfo fields for this ANDROID_ID. The second watches
 * isUserSuspended: 0 stamps the login time and opens MainActivity, and 1 shows a blocked dialog. A
 * first write of isUserSuspended = 0 by the first listener therefore fires the second one. Both
 * listeners are kept in listening and removed in onDestroy, so they stop firing after the activity
 * is gone.
 */
package com.bravovio.onlinemonitor

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.util.Locale
import java.util.TimeZone

class MainActivity3 : AppCompatActivity(), PurchasesUpdatedListener {
    /**
     * Nullable, so every write below goes through ?. and is skipped when this is null.
     */
    var database: FirebaseDatabase? = FirebaseDatabase.getInstance()

    // The listeners set in onCreate, removed when the activity is destroyed
    private val listening = ArrayList<Pair<DatabaseReference, ValueEventListener>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main3)

        val androidId: String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
//--------------------------Realtime Database-Firebase for --------------------------------------
        val refs = FirebaseDatabase.getInstance().getReference("UserInfo/$androidId")
        // addValueEventListener returns the listener it was given, so the reference and the
        // listener are stored as a pair for later removal.
        listening += refs to refs.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {

                // Fill in user fields that are missing
                if (snapshot.child("appLang").getValue(String::class.java) == null){
                    val applang = Locale.getDefault().language.toString()
                    val refs: DatabaseReference? = database?.getReference("UserInfo/$androidId/appLang")
                    refs?.setValue(applang)
                }

                if (snapshot.child("timeZone").getValue(Int::class.java) == null){
                    val refs: DatabaseReference? = database?.getReference("UserInfo/$androidId/timeZone")
                    // rawOffset is in milliseconds and excludes daylight saving, so UTC+3 gives
                    // 10800000 / 60000 = 180 minutes.
                    val timeZone = TimeZone. getDefault().rawOffset/60000
                    refs?.setValue(timeZone)
                }

                if (snapshot.child("isUserSuspended").getValue(Int::class.java) == null){
                    val refs: DatabaseReference? = database?.getReference("UserInfo/$androidId/isUserSuspended")
                    refs?.setValue(0)
                }

                if (snapshot.child("registerTime").getValue(Long::class.java) == null){
                    // Epoch milliseconds, set only on the first registration of this device.
                    val register = System.currentTimeMillis()
                    val refs: DatabaseReference? = database?.getReference("UserInfo/$androidId/registerTime")
                    refs?.setValue(register)
                }

                if (snapshot.child("User_Export_Data/User_Right").getValue(Int::class.java) == null){
                    val refs: DatabaseReference? = database?.getReference("UserInfo/$androidId/User_Export_Data/User_Right")
                    refs?.setValue(2)
                }

            }

            override fun onCancelled(p0: DatabaseError) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this@MainActivity3)
                builder.setTitle("Currently you have no internet connection")
                builder.setMessage("Try again after connecting to internet.")
                builder.show()
            }
        })
//--------------------------Engel Sekmesi için-------------------------------------------------
        val refs2 = FirebaseDatabase.getInstance().getReference("UserInfo/$androidId/isUserSuspended")
        listening += refs2 to refs2.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A missing node reads as null. That, like any value other than 0 or 1, leaves the
                // screen as it is.
                val value = snapshot.getValue(Int::class.java)
                if (value == 0) {

                    // This runs on every update that reports 0, including the first read. Each
                    // time, it stamps lastLoginTime again and starts MainActivity again. This
                    // activity is not finished, so it stays below MainActivity.
                    val j = System.currentTimeMillis()
                    val refs3: DatabaseReference? = database?.getReference("UserInfo/$androidId/lastLoginTime")
                    refs3?.setValue(j)

                    val intent = Intent(this@MainActivity3, MainActivity::class.java)
                    startActivity(intent)

                } else if (value == 1) {
                    val builder2: AlertDialog.Builder = AlertDialog.Builder(this@MainActivity3)
                    builder2.setTitle("User Blocked")
                    builder2.setMessage("Your account is suspended due to violation of rules. If you think that this is false claim, please contact us.\n\nMail: contact@support.example")
                    builder2.show()
                }
            }

            override fun onCancelled(p0: DatabaseError) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this@MainActivity3)
                builder.setTitle("Currently you have no internet connection")
                builder.setMessage("Try again after connecting to internet.")
                builder.show()
            }
        })
//--------------------------internet kontrolu----------------------------------------------------
        val connectivityManager : ConnectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only the mobile and Wi-Fi networks are checked, so any other connected network counts as
        // offline here.
        val connected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state ==  NetworkInfo.State.CONNECTED ||
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state == NetworkInfo.State.CONNECTED
        if (!connected) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setTitle("Currently you have no internet connection")
            builder.setMessage("Try again after connecting to internet.")
            builder.show()
        }
    }

    override fun onDestroy() {
        // Detaches every listener from onCreate, so none of them shows dialogs or starts
        // activities for a destroyed activity.
        for ((ref, listener) in listening) ref.removeEventListener(listener)
        super.onDestroy()
    }

    override fun onPurchasesUpdated(p0: BillingResult, p1: List<Purchase>?) {

    }
}
