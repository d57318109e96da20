/*
 * Edits one saved entry, a name and a phone number stored in Firebase Realtime Database under
 * UserInfo/<ANDROID_ID>/Numbers/<position>, where the position comes from the "numberpos" intent
 * extra. onCreate wires the bottom navigation, attaches two value listeners on that entry, seeds
 * the two notification switches from local preferences, and installs the Save handler. The second
 * listener fills the text fields and only then installs the switch and Delete handlers, so they
 * capture the latest stored name and number. Save and Delete write both the UserInfo tree and a
 * mirror under Backend/UserInfo_Numbers, and the switches also write under Backend/Notification
 * keyed by the stored number. Delete keeps positions contiguous by moving the last entry into the
 * freed slot, and the persistent listeners are kept in a list and removed in onDestroy.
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
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.hbb20.CountryCodePicker
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Apart from the listener list, all state (views, database paths, the country code) lives in local
 * values of onCreate that the listeners and click handlers capture.
 */
class MainActivity5 : AppCompatActivity() {

    // The listeners set in onCreate, removed when the activity is destroyed
    private val listening = ArrayList<Pair<DatabaseReference, ValueEventListener>>()

    /**
     * Order matters here. setContentView must come before every findViewById, and the preference
     * reads run after the first listener is attached but before any callback can arrive. The
     * switch and Delete handlers exist only after the second listener has delivered its first
     * snapshot, so until then toggling a switch writes nothing and Delete does nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main5)

        //bottom navigation
        val navView: BottomNavigationView = findViewById(R.id.nav_view4)
        // The controller belongs to the navigation host fragment in activity_main5, so this lookup
        // only works after setContentView has inflated it.
        val navController = findNavController(R.id.nav_host_fragment_activity_main4)
        // These three destinations are treated as top level, so the navigation setup shows no Up
        // arrow for them; the explicit setDisplayHomeAsUpEnabled call below turns the home button
        // on anyway, and onOptionsItemSelected handles it.
        val appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.navigation_home4, R.id.navigation_dashboard4, R.id.navigation_notifications4
            )
        )

        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
        // The lambda's result decides whether the tapped item is shown as selected. Home opens
        // MainActivity and is marked, the other two known ids are marked without any other action,
        // and any other id returns false so the selection stays where it was.
        navView.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.navigation_home4 -> {
                    // A new MainActivity is pushed on top; this activity is not finished, so Back
                    // returns here.
                    startActivity(Intent(this, MainActivity::class.java))
                    true
                }
                R.id.navigation_dashboard4 -> {
                    true
                }
                R.id.navigation_notifications4 -> {
                    true
                }
                else -> {
                    false
                }
            }
        }

        // The arrow this shows is handled in onOptionsItemSelected, which finishes the activity.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The entry's position as a string, or null when the extra is absent. It is used in two
        // forms: "$numberPos" as written and numberPos?.toInt() as a number. "2" gives the same
        // path either way, while "02" gives ".../Numbers/02" in the first form and ".../Numbers/2"
        // in the second. A null extra puts the word "null" into both paths, and a value that is
        // not an integer makes toInt() throw NumberFormatException.
        val numberPos: String? = intent.getStringExtra("numberpos")

        // region preference
        val sharedPreference: SharedPreferences = getSharedPreferences("wptrack", MODE_PRIVATE)

        //deviceID

        val Android_id1: String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        // Each switch state is kept in its own preference file under a fixed key: "value" in
        // "save" and "value1" in "save1". The keys do not include the position, so every entry
        // opened on this screen starts from the same two stored flags until its database values
        // arrive.
        val sharedPref = getSharedPreferences("save", Context.MODE_PRIVATE)
        val sharedPref2= getSharedPreferences("save1", Context.MODE_PRIVATE)


        // Changing the country in this picker changes the code that Save puts in front of the
        // number.
        val ccp: CountryCodePicker = findViewById(R.id.ccp1)

        // The instance is held in a nullable value, so every write made through it uses safe
        // calls.
        val database: FirebaseDatabase? = FirebaseDatabase.getInstance()

        // btnedit is the Save button; its handler is set at the end of onCreate.
        val btnsave:Button = findViewById(R.id.btnedit)
        val delete:Button = findViewById(R.id.btnDelete)

        val NameText:EditText = findViewById(R.id.NameText)
        val NumberText:EditText = findViewById(R.id.NumberText)


        // on_switch drives the entry's "notification" flag and the online_notification flag in the
        // Backend tree; off_switch drives the two offline_notification flags.
        val on_switch:Switch = findViewById(R.id.switch1)
        val off_switch:Switch = findViewById(R.id.switch2)


        //Create Firebase references
        val entryRef= FirebaseDatabase.getInstance().getReference("UserInfo/$Android_id1/Numbers/$numberPos")
        // A stored flag sets its switch; a missing flag leaves the state set from preferences
        // below. Once the switch handlers are attached, changing a switch from here also runs its
        // handler, which writes the flag back and shows the toast.
        listening += entryRef to entryRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // getValue returns null both when the child is absent and when it holds null, and
                // only a non-null Boolean moves the switch.
                val nam_value = snapshot.child("notification").getValue(Boolean::class.java)
                if(nam_value != null){
                    on_switch.isChecked = nam_value
                }

                val off_noti_value = snapshot.child("offline_notification").getValue(Boolean::class.java)
                if(off_noti_value != null){
                    off_switch.isChecked = off_noti_value
                }
            }

            // On a cancelled read the switches keep the state taken from preferences.
            override fun onCancelled(databaseError: DatabaseError) {}
        })

        // Firebase callbacks are delivered on the main thread, so they run only after onCreate
        // returns. The preference therefore gives the first state shown, and a stored flag from
        // the listener above can change a switch later.
        on_switch.isChecked = sharedPref.getBoolean("value",false)
        off_switch.isChecked = sharedPref2.getBoolean("value1",false)


        //Automatically detect country Code
        var s: String = getCountryZipCode(this)

        //Restricted Special Characters in a Name
        val filter =
            InputFilter { source, start, end, dest, dstart, dend ->
                val blockCharacterSet = ":"
                // Any inserted text that contains a colon is rejected as a whole, and so is
                // inserted text equal to the one-space string. Returning "" drops the insertion,
                // while null accepts it unchanged. For example, pasting "a:b" inserts nothing,
                // while pasting "Ann Lee" is kept because the source is not exactly " ". The
                // pattern is compiled again on every call.
                val p: Pattern = Pattern.compile(blockCharacterSet)
                val m: Matcher = p.matcher(source.toString())
                if (m.find() || source == " ") {
                    ""
                } else null }

        // Assigning this array replaces any filters the field already had, leaving the colon
        // filter as the only one.
        NameText.filters = arrayOf<InputFilter>(filter)

        // Only s follows the picker; CodeLength, read just after this, keeps the length found at
        // start-up.
        ccp.setOnCountryChangeListener {
            s = ccp.selectedCountryCode
        }

        // The length of the country code that Save puts before the number, read once here. It is
        // the number of prefix characters to strip from a stored number, and picking another
        // country later does not change it.
        val CodeLength = s.length


        // Read from the database
        val databaseReference = FirebaseDatabase.getInstance()
            .getReference("UserInfo/$Android_id1/Numbers/${numberPos?.toInt()}")
        // Each snapshot of the entry rewrites both text fields, which discards any unsaved typing.
        // It also installs fresh switch and Delete handlers that replace the earlier ones and
        // capture this snapshot's Name and Number. The Backend paths those handlers write and
        // remove are therefore keyed by the number as it stood in the latest snapshot.
        listening += databaseReference to databaseReference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                val Nameh = dataSnapshot.child("Name").getValue(String::class.java)
                // The stored number carries the country code prefix that Save added, and the
                // switch and Delete handlers use it in full as the key under Backend/Notification.
                val Numberh = dataSnapshot.child("Number").getValue(String::class.java)

                // Drops CodeLength characters from the front of the stored number: with
                // CodeLength 2, "4471234" becomes "71234". A missing Number gives null here.
                val Numberh1 = Numberh?.drop(CodeLength)


                // A missing Name or Number yields null, and setText(null) leaves the field empty.
                NameText.setText(Nameh)
                NumberText.setText(Numberh1)



                // The handler reads on_switch.isChecked rather than the isChecked argument; both
                // agree when it runs. It runs for user taps and for programmatic changes, such as
                // the first listener updating the switch. Setting isChecked to the value it
                // already has inside the handler does not call it again, because a compound button
                // notifies only on an actual change. A null Numberh makes the Backend path segment
                // "null".
                on_switch.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (on_switch.isChecked) {


                        // Each toggle makes two database writes and one preference write, keeping
                        // the entry flag, the Backend flag and the local preference in step.
                        FirebaseDatabase.getInstance().getReference("UserInfo/$Android_id1/Numbers/$numberPos/notification").setValue(true)
                        // The Backend flag is keyed by the stored number, not by position, so two
                        // positions holding the same number share it.
                        FirebaseDatabase.getInstance().getReference("Backend/Notification/$Android_id1/${Numberh}/online_notification").setValue(true)

                        // This preference value is what the next opening of this screen shows
                        // before the database answers, for whichever entry is opened.
                        val editor = getSharedPreferences("save", MODE_PRIVATE).edit()
                        editor.putBoolean("value", true)
                        editor.apply()
                        on_switch.isChecked = true

                        // The toast reflects the switch state, not whether the writes succeeded;
                        // setValue returns without waiting for the server.
                        Toast.makeText(this@MainActivity5, "Online Notification ON", Toast.LENGTH_SHORT).show()
                    }
                    else {

                        FirebaseDatabase.getInstance().getReference("UserInfo/$Android_id1/Numbers/$numberPos/notification").setValue(false)
                        FirebaseDatabase.getInstance().getReference("Backend/Notification/$Android_id1/${Numberh}/online_notification").setValue(false)

                        val editor = getSharedPreferences("save", MODE_PRIVATE).edit()
                        editor.putBoolean("value", false)
                        editor.apply()
                        on_switch.isChecked= false
                        Toast.makeText(this@MainActivity5, "Online Notification Off", Toast.LENGTH_SHORT).show()
                    }

                }


                // Works like the on_switch handler for the offline flags, with preference file
                // "save1" and key "value1". Like it, this handler also runs when the first
                // listener sets the switch from a stored flag, and it then writes the same value
                // back.
                off_switch.setOnCheckedChangeListener { buttonView, isChecked ->
                    if(off_switch.isChecked) {
                        FirebaseDatabase.getInstance().getReference("UserInfo/$Android_id1/Numbers/$numberPos/offline_notification").setValue(true)
                        FirebaseDatabase.getInstance().getReference("Backend/Notification/$Android_id1/${Numberh}/offline_notification").setValue(true)

                        val editor1 = getSharedPreferences("save1", MODE_PRIVATE).edit()
                        editor1.putBoolean("value1", true)
                        editor1.apply()

                        off_switch.isChecked = true
                        Toast.makeText(this@MainActivity5, "Offline Notification ON", Toast.LENGTH_SHORT).show()
                    }
                    else {
                        FirebaseDatabase.getInstance().getReference("UserInfo/$Android_id1/Numbers/$numberPos/offline_notification").setValue(false)
                        FirebaseDatabase.getInstance().getReference("Backend/Notification/$Android_id1/${Numberh}/offline_notification").setValue(false)

                        val editor1 = getSharedPreferences("save1", MODE_PRIVATE).edit()
                        editor1.putBoolean("value1", false)
                        editor1.apply()

                        off_switch.isChecked= false
                        Toast.makeText(this@MainActivity5, "Offline Notification Off", Toast.LENGTH_SHORT).show()
                    }
                }


                // Delete issues removals for the entry at this position. For positions 0 to 3 it
                // also moves the last entry into the freed slot, so positions stay contiguous. All
                // of this work happens in asynchronous callbacks, while MainActivity is started at
                // the end of this handler without waiting for them.
                delete.setOnClickListener {

                    val android_id: String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                    // query is the UserInfo list of entries and query1 is its
                    // Backend/UserInfo_Numbers mirror. The mirror holds only Name and Number, so
                    // moves copy only those two fields into it.
                    val query: DatabaseReference =
                        FirebaseDatabase.getInstance().reference.child("UserInfo/$android_id/Numbers/")

                    val query1: DatabaseReference =
                        FirebaseDatabase.getInstance().reference.child("Backend/UserInfo_Numbers/$android_id/Numbers/")

                    //Remove Notification Data from Temporary Notification Node
                    val aref =
                        FirebaseDatabase.getInstance().reference.child("Backend/Notification/$android_id/$Numberh")


                    // The snapshot returned for this query is not read; the callback only starts
                    // the branch that matches the position. Each branch except the last reads the
                    // whole Numbers list once and decides what to do from its child count.
                    query.equalTo(Nameh).addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            // A null position makes this comparison false, as it does for every
                            // branch below, so a null extra reaches the final else.
                            if (numberPos?.toInt() == 0) {
                                val databaseReference =
                                    FirebaseDatabase.getInstance().getReference("UserInfo/$android_id/Numbers")
                                // The count comes from this snapshot, which still includes the
                                // entry being deleted. Example: with entries 0, 1 and 2 and
                                // position 0 deleted, rowcount is 3, so slot 2 is copied into slot
                                // 0 and slot 2 is cleared, leaving 0 and 1.
                                databaseReference.addListenerForSingleValueEvent(object: ValueEventListener {
                                    override fun onDataChange(snapshot: DataSnapshot) {
                                        val android_id: String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

                                        // These removals clear Name and Number of the deleted slot
                                        // in both trees and drop the Backend/Notification flags of
                                        // the deleted number. Writes from one client are applied
                                        // in the order they are issued, so the later setValue
                                        // calls on the same slot leave the copied values in place.
                                        // The slot's two notification flags are not removed here;
                                        // for counts 1 to 5 the branch below either removes or
                                        // overwrites them.
                                        query.child("$numberPos/Name").removeValue()
                                        query.child("$numberPos/Number").removeValue()
                                        query1.child("$numberPos/Name").removeValue()
                                        query1.child("$numberPos/Number").removeValue()
                                        aref.child("online_notification").removeValue()
                                        aref.child("offline_notification").removeValue()


                                        //Number of stored entries
                                        val rowcount = snapshot.childrenCount.toInt()

                                        // With one entry, slot 0 is both the deleted entry and the
                                        // last one, so its remaining fields are removed and
                                        // nothing is moved. A count outside 1 to 5 matches no
                                        // branch, and only the removals above take effect.
                                        if (rowcount == 1) {

                                            query.child("0/Name").removeValue()
                                            query.child("0/Number").removeValue()
                                            query1.child("0/Name").removeValue()
                                            query1.child("0/Number").removeValue()
                                            query.child("0/notification").removeValue()
                                            query.child("0/offline_notification").removeValue()
                                            aref.child("online_notification").removeValue()
                                            aref.child("offline_notification").removeValue()
                                            }

                                        else if (rowcount == 2)
                                        {
                                            //Move the last entry into the freed slot

                                            //Name
                                            val name1: String? = snapshot.child("1/Name").getValue(String::class.java)
                                            // Copies slot 1, the last of two entries, into slot 0.
                                            // setValue(null) for a field that slot 1 lacks removes
                                            // that field from slot 0 instead of writing it.
                                            database?.getReference("UserInfo/$android_id/Numbers/0/Name")?.setValue(name1)
                                            //Number
                                            val number1: String? = snapshot.child("1/Number").getValue(String::class.java)
                                            // The number is copied with its country code prefix,
                                            // as Save stored it.
                                            database?.getReference("UserInfo/$android_id/Numbers/0/Number")?.setValue(number1)

                                            //Notification
                                            val notify1: Boolean? = snapshot.child("1/notification").getValue(Boolean::class.java)
                                            // The moved entry keeps its own notification flags.
                                            // Its Backend/Notification node is keyed by its
                                            // number, so it needs no change.
                                            database?.getReference("UserInfo/$android_id/Numbers/0/notification")?.setValue(notify1)
                                            //osffnotification
                                            val offnotify1: Boolean? = snapshot.child("1/offline_notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/0/offline_notification")?.setValue(offnotify1)


                                            //UserInfo
                                            query.child("1/Name").removeValue()
                                            // After the copy, the source slot is emptied in
                                            // UserInfo, which removes slot 1 from the list and
                                            // leaves slot 0 holding the moved entry.
                                            query.child("1/Number").removeValue()
                                            query.child("1/notification").removeValue()
                                            query.child("1/offline_notification").removeValue()

                                            // Backend UseInfo
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/0/Name")?.setValue(name1)
                                            // The mirror receives only Name and Number for the
                                            // moved entry.
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/0/Number")?.setValue(number1)
                                            query1.child("1/Name").removeValue()
                                            query1.child("1/Number").removeValue()

                                            // Backend Notification Node
                                            aref.child("online_notification").removeValue()
                                            // The same two removals already ran at the top of the
                                            // callback; repeating them changes nothing further.
                                            aref.child("offline_notification").removeValue()


                                        }
                                        else if (rowcount == 3) {

                                            //Name
                                            val name2: String? = snapshot.child("2/Name").getValue(String::class.java)
                                            // Three entries: slot 2 is the last one, so it moves
                                            // into slot 0 and is then cleared.
                                            database?.getReference("UserInfo/$android_id/Numbers/0/Name")?.setValue(name2)

                                            //Number
                                            val number2: String? = snapshot.child("2/Number").getValue(String::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/0/Number")?.setValue(number2)
                                            //Notification
                                            val notify2: Boolean? = snapshot.child("2/notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/0/notification")?.setValue(notify2)
                                            //osffnotification
                                            val offnotify2: Boolean? = snapshot.child("2/offline_notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/0/offline_notification")?.setValue(offnotify2)
                                            //UserInfo
                                            query.child("2/Name").removeValue()
                                            query.child("2/Number").removeValue()
                                            query.child("2/notification").removeValue()
                                            query.child("2/offline_notification").removeValue()

                                            //Backend
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/0/Name")?.setValue(name2)
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/0/Number")?.setValue(number2)
                                            query1.child("2/Name").removeValue()
                                            query1.child("2/Number").removeValue()

                                            // Backend Notification Node
                                            aref.child("online_notification").removeValue()
                                            aref.child("offline_notification").removeValue()

                                        }
                                        else if (rowcount == 4) {

                                            //Name
                                            val name3: String? = snapshot.child("3/Name").getValue(String::class.java)
                                            // Four entries: slot 3 moves into slot 0 and slot 3 is
                                            // cleared.
                                            database?.getReference("UserInfo/$android_id/Numbers/0/Name")?.setValue(name3)

                                            //Number
                                            val number3: String? = snapshot.child("3/Number").getValue(String::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/0/Number")?.setValue(number3)
                                            //Notification
                                            val notify3: Boolean? = snapshot.child("3/notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/0/notification")?.setValue(notify3)
                                            //osffnotification
                                            val offnotify3: Boolean? = snapshot.child("3/offline_notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/0/offline_notification")?.setValue(offnotify3)
                                            //UserInfo
                                            query.child("3/Name").removeValue()
                                            query.child("3/Number").removeValue()
                                            query.child("3/notification").removeValue()
                                            query.child("3/offline_notification").removeValue()

                                            //Backend
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/0/Name")?.setValue(name3)
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/0/Number")?.setValue(number3)
                                            query1.child("3/Name").removeValue()
                                            query1.child("3/Number").removeValue()

                                            // Backend Notification Node
                                            aref.child("online_notification").removeValue()
                                            aref.child("offline_notification").removeValue()

                                        }
                                        else if (rowcount == 5) {

                                            //Name
                                            val name4: String? = snapshot.child("4/Name").getValue(String::class.java)
                                            // Five entries, the largest count handled: slot 4
                                            // moves into slot 0 and slot 4 is cleared.
                                            database?.getReference("UserInfo/$android_id/Numbers/0/Name")?.setValue(name4)
                                            //Number
                                            val number4: String? = snapshot.child("4/Number").getValue(String::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/0/Number")?.setValue(number4)
                                            //Notification
                                            val notify4: Boolean? = snapshot.child("4/notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/0/notification")?.setValue(notify4)
                                            //osffnotification
                                            val offnotify4: Boolean? = snapshot.child("4/offline_notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/0/offline_notification")?.setValue(offnotify4)
                                            //UserInfo
                                            query.child("4/Name").removeValue()
                                            query.child("4/Number").removeValue()
                                            query.child("4/notification").removeValue()
                                            query.child("4/offline_notification").removeValue()

                                            //Backend
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/0/Name")?.setValue(name4)
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/0/Number")?.setValue(number4)
                                            query1.child("4/Name").removeValue()
                                            query1.child("4/Number").removeValue()

                                            // Backend Notification Node
                                            aref.child("online_notification").removeValue()
                                            aref.child("offline_notification").removeValue()

                                        }
                                    }

                                    // If this read is cancelled, nothing at all is removed for
                                    // position 0, because even the first removals sit inside
                                    // onDataChange.
                                    override fun onCancelled(error: DatabaseError) {}

                                })


                            } else if (numberPos?.toInt() == 1) {

                                // Same scheme for position 1. A count of 2 means slot 1 is last
                                // and is just cleared, and a count of 3, 4 or 5 moves slot 2, 3 or
                                // 4 into slot 1.
                                val databaseReference =
                                    FirebaseDatabase.getInstance().getReference("UserInfo/$android_id/Numbers")
                                databaseReference.addListenerForSingleValueEvent(object: ValueEventListener {
                                    override fun onDataChange(snapshot: DataSnapshot) {
                                        val android_id: String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

                                        query.child("$numberPos/Name").removeValue()
                                        query.child("$numberPos/Number").removeValue()
                                        query1.child("$numberPos/Name").removeValue()
                                        query1.child("$numberPos/Number").removeValue()
                                        aref.child("online_notification").removeValue()
                                        aref.child("offline_notification").removeValue()


                                        //Number of stored entries
                                        val rowcount = snapshot.childrenCount.toInt()

                                        // Two entries means the deleted slot 1 is the last; its
                                        // fields are cleared and slot 0 is left untouched.
                                        if (rowcount == 2) {

                                            query.child("1/Name").removeValue()
                                            query.child("1/Number").removeValue()
                                            query1.child("1/Name").removeValue()
                                            query1.child("1/Number").removeValue()
                                            query.child("1/notification").removeValue()
                                            query.child("1/offline_notification").removeValue()
                                            aref.child("online_notification").removeValue()
                                            aref.child("offline_notification").removeValue()
                                        }
                                        else if (rowcount == 3)
                                        {

                                            //Move the last entry into the freed slot

                                            //Name
                                            val name1:String? =snapshot.child("2/Name").getValue(String::class.java)
                                            // Three entries: slot 2 is copied into slot 1.
                                            // Example: with entries A, B and C at 0, 1 and 2,
                                            // deleting B leaves A at 0 and C at 1.
                                            database?.getReference("UserInfo/$android_id/Numbers/1/Name")?.setValue(name1)

                                            //Number
                                            val number1:String? =snapshot.child("/2/Number").getValue(String::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/1/Number")?.setValue(number1)
                                            //Notification
                                            val notify1: Boolean? = snapshot.child("2/notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/1/notification")?.setValue(notify1)
                                            //osffnotification
                                            val offnotify1: Boolean? = snapshot.child("/2/offline_notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/1/offline_notification")?.setValue(offnotify1)
                                            //UserInfo
                                            query.child("2/Name").removeValue()
                                            query.child("2/Number").removeValue()
                                            query.child("2/notification").removeValue()
                                            query.child("2/offline_notification").removeValue()

                                            //backend
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/1/Name")?.setValue(name1)
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/1/Number")?.setValue(number1)
                                            query1.child("2/Name").removeValue()
                                            query1.child("2/Number").removeValue()

                                            // Backend Notification Node
                                            aref.child("online_notification").removeValue()
                                            aref.child("offline_notification").removeValue()
                                        }
                                        else if (rowcount == 4) {

                                            //Name
                                            val name2: String? = snapshot.child("3/Name").getValue(String::class.java)
                                            // Four entries: slot 3 moves into slot 1 and slot 3 is
                                            // cleared.
                                            database?.getReference("UserInfo/$android_id/Numbers/1/Name")?.setValue(name2)
                                            //Number
                                            val number2: String? = snapshot.child("3/Number").getValue(String::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/1/Number")?.setValue(number2)
                                            //Notification
                                            val notify2: Boolean? = snapshot.child("3/notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/1/notification")?.setValue(notify2)
                                            //osffnotification
                                            val offnotify2: Boolean? = snapshot.child("3/offline_notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/1/offline_notification")?.setValue(offnotify2)
                                            //UserInfo
                                            query.child("3/Name").removeValue()
                                            query.child("3/Number").removeValue()
                                            query.child("3/notification").removeValue()
                                            query.child("3/offline_notification").removeValue()

                                            //Backend
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/1/Name")?.setValue(name2)
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/1/Number")?.setValue(number2)
                                            query1.child("3/Name").removeValue()
                                            query1.child("3/Number").removeValue()


                                            // Backend Notification Node
                                            aref.child("online_notification").removeValue()
                                            aref.child("offline_notification").removeValue()

                                        } else if (rowcount == 5) {
                                            //Name
                                            val name3: String? = snapshot.child("4/Name").getValue(String::class.java)
                                            // Five entries: slot 4 moves into slot 1 and slot 4 is
                                            // cleared.
                                            database?.getReference("UserInfo/$android_id/Numbers/1/Name")?.setValue(name3)
                                            //Number
                                            val number3: String? = snapshot.child("4/Number").getValue(String::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/1/Number")?.setValue(number3)
                                            //Notification
                                            val notify3: Boolean? = snapshot.child("4/notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/1/notification")?.setValue(notify3)
                                            //osffnotification
                                            val offnotify3: Boolean? = snapshot.child("4/offline_notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/1/offline_notification")?.setValue(offnotify3)
                                            //UserInfo
                                            query.child("4/Name").removeValue()
                                            query.child("4/Number").removeValue()
                                            query.child("4/notification").removeValue()
                                            query.child("4/offline_notification").removeValue()

                                            //Backend
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/1/Name")?.setValue(name3)
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/1/Number")?.setValue(number3)
                                            query1.child("4/Name").removeValue()
                                            query1.child("4/Number").removeValue()

                                            // Backend Notification Node
                                            aref.child("online_notification").removeValue()
                                            aref.child("offline_notification").removeValue()
                                        }
                                    }

                                    // A cancelled read leaves the entry untouched.
                                    override fun onCancelled(error: DatabaseError) {}

                                })



                            } else if (numberPos?.toInt() == 2) {

                                // Position 2: a count of 3 means it is last, and a count of 4 or 5
                                // moves slot 3 or 4 into it. Counts below 3 match no branch, so
                                // only the first removals run.
                                val databaseReference =
                                    FirebaseDatabase.getInstance().getReference("UserInfo/$android_id/Numbers")
                                databaseReference.addListenerForSingleValueEvent(object: ValueEventListener {
                                    override fun onDataChange(snapshot: DataSnapshot) {
                                        val android_id: String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

                                        query.child("$numberPos/Name").removeValue()
                                        query.child("$numberPos/Number").removeValue()
                                        query1.child("$numberPos/Name").removeValue()
                                        query1.child("$numberPos/Number").removeValue()
                                        aref.child("online_notification").removeValue()
                                        aref.child("offline_notification").removeValue()

                                        //Number of stored entries
                                        val rowcount = snapshot.childrenCount.toInt()



                                        // Three entries: slot 2 is the last one, so it is cleared
                                        // outright, including both of its notification flags.
                                        if (rowcount == 3) {

                                            query.child("2/Name").removeValue()
                                            query.child("2/Number").removeValue()
                                            query1.child("2/Name").removeValue()
                                            query1.child("2/Number").removeValue()
                                            query.child("2/notification").removeValue()
                                            query.child("2/offline_notification").removeValue()

                                            aref.child("online_notification").removeValue()
                                            aref.child("offline_notification").removeValue()
                                        }
                                        else if (rowcount == 4) {


                                            //Name
                                            val name1: String? = snapshot.child("3/Name").getValue(String::class.java)
                                            // Four entries: slot 3 moves into slot 2 and slot 3 is
                                            // cleared.
                                            database?.getReference("UserInfo/$android_id/Numbers/2/Name")?.setValue(name1)
                                            //Number
                                            val number1: String? = snapshot.child("3/Number").getValue(String::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/2/Number")?.setValue(number1)

                                            //Notification
                                            val notify1: Boolean? = snapshot.child("3/notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/2/notification")?.setValue(notify1)
                                            //osffnotification
                                            val offnotify1: Boolean? = snapshot.child("3/offline_notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/2/offline_notification")?.setValue(offnotify1)
                                            //UserInfo
                                            query.child("3/Name").removeValue()
                                            query.child("3/Number").removeValue()
                                            query.child("3/notification").removeValue()
                                            query.child("3/offline_notification").removeValue()
                                            //Backend
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/2/Name")?.setValue(name1)
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/2/Number")?.setValue(number1)
                                            query1.child("3/Name").removeValue()
                                            query1.child("3/Number").removeValue()

                                            // Backend Notification Node
                                            aref.child("online_notification").removeValue()
                                            aref.child("offline_notification").removeValue()

                                        }
                                        else if (rowcount == 5) {
                                            //Name
                                            val name1:String? =snapshot.child("4/Name").getValue(String::class.java)
                                            // Five entries: slot 4 moves into slot 2 and slot 4 is
                                            // cleared.
                                            database?.getReference("UserInfo/$android_id/Numbers/2/Name")?.setValue(name1)
                                            //Number
                                            val number1:String? =snapshot.child("4/Number").getValue(String::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/2/Number")?.setValue(number1)

                                            //Notification
                                            val notify1: Boolean? = snapshot.child("4/notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/2/notification")?.setValue(notify1)
                                            //osffnotification
                                            val offnotify1: Boolean? = snapshot.child("4/offline_notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/2/offline_notification")?.setValue(offnotify1)
                                            //UserInfo
                                            query.child("4/Name").removeValue()
                                            query.child("4/Number").removeValue()
                                            query.child("4/notification").removeValue()
                                            query.child("4/offline_notification").removeValue()

                                            //Backend
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/2/Name")?.setValue(name1)
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/2/Number")?.setValue(number1)
                                            query1.child("4/Name").removeValue()
                                            query1.child("4/Number").removeValue()

                                            // Backend Notification Node
                                            aref.child("online_notification").removeValue()
                                            aref.child("offline_notification").removeValue()
                                        }
                                    }

                                    // A cancelled read leaves the entry untouched.
                                    override fun onCancelled(error: DatabaseError) {}

                                })

                            }

                            else if (numberPos?.toInt() == 3) {

                                // Position 3: a count of 4 means it is last and is cleared, and a
                                // count of 5 moves slot 4 into it.
                                val databaseReference =
                                    FirebaseDatabase.getInstance().getReference("UserInfo/$android_id/Numbers")
                                databaseReference.addListenerForSingleValueEvent(object: ValueEventListener {
                                    override fun onDataChange(snapshot: DataSnapshot) {
                                        val android_id: String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

                                        query.child("$numberPos/Name").removeValue()
                                        query.child("$numberPos/Number").removeValue()
                                        query1.child("$numberPos/Name").removeValue()
                                        query1.child("$numberPos/Number").removeValue()
                                        aref.child("online_notification").removeValue()
                                        aref.child("offline_notification").removeValue()




                                        //Number of stored entries
                                        val rowcount = snapshot.childrenCount.toInt()

                                        if (rowcount == 4) {

                                            query.child("3/Name").removeValue()
                                            query.child("3/Number").removeValue()
                                            query1.child("3/Name").removeValue()
                                            query1.child("3/Number").removeValue()
                                            query.child("3/notification").removeValue()
                                            query.child("3/offline_notification").removeValue()

                                            aref.child("online_notification").removeValue()
                                            aref.child("offline_notification").removeValue()
                                        }
                                        else if (rowcount == 5)
                                        {

                                            //Name
                                            val name1: String? = snapshot.child("4/Name").getValue(String::class.java)
                                            // Five entries: slot 4, the only later slot, moves
                                            // into slot 3 and is then cleared.
                                            database?.getReference("UserInfo/$android_id/Numbers/3/Name")?.setValue(name1)
                                            //Number
                                            val number1: String? = snapshot.child("4/Number").getValue(String::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/3/Number")?.setValue(number1)
                                            //Notification
                                            val notify1: Boolean? = snapshot.child("4/notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/3/notification")?.setValue(notify1)
                                            //osffnotification
                                            val offnotify1: Boolean? = snapshot.child("4/offline_notification").getValue(Boolean::class.java)
                                            database?.getReference("UserInfo/$android_id/Numbers/3/offline_notification")?.setValue(offnotify1)
                                            //UserInfo
                                            query.child("4/Name").removeValue()
                                            query.child("4/Number").removeValue()
                                            query.child("4/notification").removeValue()
                                            query.child("4/offline_notification").removeValue()
                                            //Backend
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/3/Name")?.setValue(name1)
                                            database?.getReference("Backend/UserInfo_Numbers/$android_id/Numbers/3/Number")?.setValue(number1)
                                            query1.child("4/Name").removeValue()
                                            query1.child("4/Number").removeValue()

                                            // Backend Notification Node
                                            aref.child("online_notification").removeValue()
                                            aref.child("offline_notification").removeValue()

                                        }
                                    }

                                    // A cancelled read leaves the entry untouched.
                                    override fun onCancelled(error: DatabaseError) {}

                                })



                            } else {
                                // This branch is reached for position 4, for any other integer,
                                // and for a null position, which makes every path segment "null".
                                // No count is read. Slot 4 is the highest position the moves above
                                // handle, so deleting it needs no move, and all four of its fields
                                // are removed directly.
                                query.child("$numberPos/Name").removeValue()
                                query.child("$numberPos/Number").removeValue()
                                query1.child("$numberPos/Name").removeValue()
                                query1.child("$numberPos/Number").removeValue()
                                query.child("$numberPos/notification").removeValue()
                                query.child("$numberPos/offline_notification").removeValue()

                                aref.child("online_notification").removeValue()
                                aref.child("offline_notification").removeValue()

                            }
                        }

                        override fun onCancelled(error: DatabaseError) {
                            TODO("Not yet implemented")
                        }
                    })
                    // This runs right after the listener is registered, so MainActivity opens
                    // before any removal or move has been issued; the database callbacks run
                    // later.
                    val intent= Intent (this@MainActivity5, MainActivity::class.java)
                    startActivity(intent)

                }

            }

            // If the entry read is cancelled, the fields stay empty and neither the switch
            // handlers nor the Delete handler are installed.
            override fun onCancelled(error: DatabaseError) {

            }

        })



        // Save writes to the numeric path form, creating or overwriting the entry at this position
        // in both trees. The notification flags are left as they are.
        btnsave.setOnClickListener {
            val Name1 = NameText.text.toString()
            val Number1 = NumberText.text.toString()

            database?.getReference("UserInfo/$Android_id1/Numbers/${numberPos?.toInt()}/Name")?.setValue(Name1)
            // s is the country code from detection or from the picker, joined to the typed number
            // without a separator. Example: with s "12" and "3456789" typed, "123456789" is
            // stored, and when it is read back with CodeLength 2 the field again shows "3456789".
            // If detection found no code and no country was picked, s is "" and the number is
            // stored as typed.
            database?.getReference("UserInfo/$Android_id1/Numbers/${numberPos?.toInt()}/Number")?.setValue(s+Number1)


            database?.getReference("Backend/UserInfo_Numbers/$Android_id1/Numbers/${numberPos?.toInt()}/Name")?.setValue(Name1)
            database?.getReference("Backend/UserInfo_Numbers/$Android_id1/Numbers/${numberPos?.toInt()}/Number")?.setValue(s+Number1)

            // Blocks the main thread for 500 ms before MainActivity starts. The writes are not
            // awaited, since their completion is reported only through the Task each setValue
            // returns.
            Thread.sleep(500)

            // This activity is not finished, so Back from MainActivity returns to it.
            val intent=Intent (this, MainActivity::class.java)
            startActivity(intent)

        }
    }




    /**
     * Maps the network country to a calling code through R.array.CountryCodes, whose items are
     * read as "code,ISO". Example: an item "12,AB" matches when the network ISO is "ab" and
     * returns "12". An item without a comma makes gl[1] throw IndexOutOfBoundsException.
     */
    private fun getCountryZipCode(activity: MainActivity5): String {
        var CountryID = ""
        val manager = activity.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        //getNetworkCountryIso
        CountryID = manager.networkCountryIso.uppercase(Locale.getDefault())
        val rl = activity.resources.getStringArray(R.array.CountryCodes)
        for (g in rl) {
            val gl = g.split(",").toTypedArray()
            // Both sides are trimmed, so spaces around the comma in the array do not affect
            // matching; the code part is returned untrimmed.
            if (gl[1].trim() == CountryID.trim()) {
                return gl[0]
            }
        }
        // With no match the result is "", so CodeLength is 0 and Save adds no prefix unless a
        // country is picked.
        return ""
    }

    /**
     * Removes the two persistent listeners registered in onCreate. The single-value listeners from
     * Delete fire once and are not in this list.
     */
    override fun onDestroy() {
        for ((ref, listener) in listening) ref.removeEventListener(listener)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handles the Up arrow by finishing, which returns to the activity below; the method still
        // returns super's result.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }


}
