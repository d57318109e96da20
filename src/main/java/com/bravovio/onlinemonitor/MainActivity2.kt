/*
 * Lets the user enter a name and phone number with a country code plus two notification switches,
 * and hands all of these to a VersionTypeListener. onCreate wires the bottom navigation first,
 * then finds the views and guesses a starting country code from the mobile network. Each view or
 * value goes into its own Ref.ObjectRef holder. The listener is then attached to this device's
 * UserInfo node, so it gets that node's current value and every later change. The only state
 * shared after onCreate is the country code holder, which the picker writes and the listener
 * reads.
 */
package com.bravovio.onlinemonitor

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.InputFilter
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.FirebaseDatabase
import com.hbb20.CountryCodePicker
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

class MainActivity2 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        val navView: BottomNavigationView = findViewById(R.id.nav_view2)
        val navController = findNavController(R.id.nav_host_fragment_activity_main2)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.navigation_home2,
                R.id.navigation_dashboard2,
                R.id.navigation_notifications2
            )
        ).setOpenableLayout(null)
                .setFallbackOnNavigateUpListener {
                    return@setFallbackOnNavigateUpListener false
                }
                .build()

        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
        // This replaces the listener installed by setupWithNavController, so selection no longer
        // drives navController. Home launches MainActivity, and the other two items are only
        // marked as selected.
        navView.setOnNavigationItemSelectedListener {

            when (it.itemId) {
                R.id.navigation_home2 -> {
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)

                    true
                }
                R.id.navigation_dashboard2 -> {
                    true
                }
                R.id.navigation_notifications2 -> {
                    true
                }
                else -> false
            }
        }
        // The Up arrow's press arrives in onOptionsItemSelected as android.R.id.home, which closes
        // this activity.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //kayitli bilgileri almak icin kullanilir.
        val sharedPreferences: SharedPreferences = this.getSharedPreferences("wptrack", Context.MODE_PRIVATE)
        //cihaz id
        val androidId: String = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
        val ccp: CountryCodePicker = findViewById(R.id.ccp1)

        val database: FirebaseDatabase = FirebaseDatabase.getInstance()

        val etIsim: EditText = findViewById(R.id.NameText)
        val etNumber: EditText = findViewById(R.id.NumberText)
        val butKaydet: Button = findViewById(R.id.btnkaydet)
        val swOnlineNotification: Switch = findViewById(R.id.switch1)
        val swOfflineNotification: Switch = findViewById(R.id.switch2)

        // Online notifications start switched on; the offline switch keeps its layout default.
        swOnlineNotification.isChecked = true

        // One holder, so that a country picked later is the one VersionTypeListener saves
        val cc = ref(getCountryZipCode(this))

        // Rejects ':' and a single space in the name field
        val filter: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
            val ps: Pattern = Pattern.compile(":")
            val ms: Matcher = ps.matcher(source.toString())
            if (!ms.find() && source != " ") {
                return@InputFilter null
            }
            ""
        }

        etIsim.filters = arrayOf(filter)

        // Writes into the shared holder rather than a local copy, so the listener reads the newest
        // pick when it uses cc.
        ccp.setOnCountryChangeListener { cc.element = ccp.selectedCountryCode }
        val reft = FirebaseDatabase.getInstance().getReference("UserInfo/$androidId")

        // addValueEventListener calls the listener once with the node's current data and again
        // after each change.
        reft.addValueEventListener(VersionTypeListener(ref<FirebaseDatabase?>(database),androidId, ref(butKaydet), ref(etIsim), ref(etNumber), ref(sharedPreferences), ref(swOnlineNotification), cc,this,ref(swOfflineNotification)))

    }

    /**
     * Wraps any value in a mutable holder, so the code given it and the code that made it both see
     * later writes to element.
     */
    private fun <T> ref(value: T) = Ref.ObjectRef<T>().apply { element = value }

    /**
     * Returns the dialing code whose ISO code matches the network country, or an empty string when
     * nothing matches. Each CountryCodes entry is split on commas into the code and then the ISO
     * code. For example, network ISO "gb" is upper-cased to "GB", matches the entry "44,GB", and
     * gives "44".
     */
    private fun getCountryZipCode(activity: MainActivity2): String {
        var cc = ""
        val manager: TelephonyManager = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val networkCountryIso = manager.networkCountryIso.toUpperCase()
        val codes: Array<String> = activity.getResources().getStringArray(R.array.CountryCodes)
        for (i in codes.indices) {
            val item = codes[i]
            val isoCode = item.split((",").toRegex()).toTypedArray()[1].trim()
            if (isoCode == networkCountryIso.trim()) {
                cc = item.split((",").toRegex()).toTypedArray()[0]
                break
            }
        }
        return cc
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
