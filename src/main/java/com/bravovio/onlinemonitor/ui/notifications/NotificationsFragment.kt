/*
 * Shows the device's Android ID, offers a button that opens a feedback email prefilled with that
 * ID, and renders an account-status message read from the realtime database under UserInfo/ plus
 * the ID. onCreateView inflates the binding, fills the ID label, wires the button and then
 * registers a value listener. That listener runs for the node's current data and again on each
 * change. It picks the text by the integer VersionType child and formats any stored millisecond
 * timestamps in the device's time zone.
 */
package com.bravovio.onlinemonitor.ui.notifications

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.bravovio.onlinemonitor.databinding.FragmentNotificationsBinding
import org.joda.time.DateTimeZone
import org.joda.time.Instant
import org.joda.time.format.DateTimeFormat

class NotificationsFragment : Fragment() {

    /**
     * Obtained through ViewModelProvider and scoped to this fragment; the label text here is set
     * directly rather than observed from it.
     */
    private lateinit var notificationsViewModel: NotificationsViewModel
    /**
     * Backing field for binding; set in onCreateView and cleared in onDestroyView so the fragment
     * does not keep the old view tree.
     */
    private var _binding: FragmentNotificationsBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Builds the whole screen in one pass; every later change to the status text comes from the
     * database listener registered here.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
            ): View? {
        notificationsViewModel =
                ViewModelProvider(this).get(NotificationsViewModel::class.java)

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        val root: View = binding.root

        val textView: TextView = binding.textNotifications

        // The same Android ID feeds the label, the email body and the database path, so all three
        // refer to this device.
        val androidID =  Settings.Secure.getString(
                context?.getContentResolver(),
                Settings.Secure.ANDROID_ID
        )
        // Shown at once without waiting for the database; the status view gets its own copy of
        // this line when data arrives.
        textView.text = "Your ID is "+androidID

        // Each tap builds a fresh ACTION_SEND intent, using the ID read when the view was created.
        binding.fab.setOnClickListener {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "text/email"
            // EXTRA_EMAIL takes a string array, hence arrayOf even for one recipient.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@feedback.example"))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback/Concern")
            emailIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Dear Developers, \n I'm $androidID.")
            // createChooser makes the system show an app picker on every tap instead of using a
            // remembered default.
            startActivity(Intent.createChooser(emailIntent, "Send Feedback:"))


        }

        //Get user info from firebase
        val activity = requireActivity()
        val contentResolver = activity.contentResolver
        // Target of every status update from the listener below.
        val status = binding.textView2
        // One node per device; if the ID were null, the string template would build the path
        // UserInfo/null.
        val fdatabase = FirebaseDatabase.getInstance().getReference("UserInfo/$androidID")
        // addValueEventListener keeps listening after the first result, so onDataChange runs for
        // the current data and again whenever the node changes.
        fdatabase.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot)  {

                // A missing VersionType child yields null, and null or any code outside 1 to 6
                // falls to the else branch. By their messages, codes 1, 3 and 4 mean trial,
                // expired trial and expired premium.
                when (val thisUserInfoVersionType = snapshot.child("VersionType").getValue(Int::class.java)) {
                    1 -> {
                        // Timestamps are read as Double and treated as epoch milliseconds; a
                        // missing child gives null.
                        val demoStartDate =
                                snapshot.child("demoStartDate").getValue(Double::class.java)
                        val demoEndDate =
                                snapshot.child("demoEndDate").getValue(Double::class.java)
                        val pattern = "dd-MM-yy HH:mm:ss"
                        val formatter = DateTimeFormat.forPattern(pattern)
                        // toLong drops any fraction, so 1500.9 becomes 1500 ms. The instant is
                        // then moved into the device's default zone and reduced to a local
                        // date-time, so one stored value displays differently across time zones.
                        val jodaDemoStartDate =  demoStartDate?.let {
                            Instant.ofEpochMilli(it.toLong()).toDateTime(DateTimeZone.getDefault()).toLocalDateTime()
                        }
                        // Stays null when the timestamp is missing, and the template below then
                        // prints the word null.
                        val dateDemoStartDate = jodaDemoStartDate?.toString(formatter)
                        val jodaDemoEndDate =  demoEndDate?.let {
                            Instant.ofEpochMilli(it.toLong()).toDateTime(DateTimeZone.getDefault()).toLocalDateTime()
                        }
                        val dateDemoEndDate = jodaDemoEndDate?.toString(formatter)

                        // Trial message; both date lines use the strings formatted above.
                        status.text = "Your ID is $androidID" +
                                "\nAccount Status:" +
                                "\nYour account is in trial period.\n" +
                                "Start Date: $dateDemoStartDate\n" +
                                "End Date: $dateDemoEndDate"

                    }
                    // Codes 2, 5 and 6 produce identical text from premiumStartDate and
                    // premiumRenewalDate.
                    2 -> {

                        // Same conversion as the trial branch, applied to the premium fields; the
                        // renewal time appears under the End Date label.
                        val premiumStartDate =
                                snapshot.child("premiumStartDate").getValue(Double::class.java)
                        val premiumRenewalDate =
                                snapshot.child("premiumRenewalDate").getValue(Double::class.java)
                        val pattern = "dd-MM-yy HH:mm:ss"
                        val formatter = DateTimeFormat.forPattern(pattern)
                        val jodaPremiumStartDate =  premiumStartDate?.let {
                            Instant.ofEpochMilli(it.toLong()).toDateTime(DateTimeZone.getDefault()).toLocalDateTime()
                        }
                        val datePremiumStartDate = jodaPremiumStartDate?.toString(formatter)
                        val jodaPremiumRenewalDate =  premiumRenewalDate?.let {
                            Instant.ofEpochMilli(it.toLong()).toDateTime(DateTimeZone.getDefault()).toLocalDateTime()
                        }
                        val datePremiumRenewalDate = jodaPremiumRenewalDate?.toString(formatter)

                        // Codes 5 and 6 rebuild this exact text, so a wording change has to be
                        // made in all three branches.
                        status.text = "Your ID is $androidID" +
                                "\nAccount Status:" +
                                "\nYour account has premium.\n" +
                                "Start Date: $datePremiumStartDate\n" +
                                "End Date: $datePremiumRenewalDate"

                    }
                    // Expired states read no timestamps, only the ID and a fixed message.
                    3 -> {
                        status.text = "Your ID is $androidID" +
                                "\nAccount Status:" +
                                "\nYour account trial is expired." +
                                "\nPlease upgrade to premium."
                    }
                    4 -> {
                        status.text =  "Your ID is $androidID" +
                                "\nAccount Status:" +
                                "\nYour account premium is expired. " +
                                "\nPlease renew it."

                    }
                    5 -> {
                        val premiumStartDate =
                                snapshot.child("premiumStartDate").getValue(Double::class.java)
                        val premiumRenewalDate =
                                snapshot.child("premiumRenewalDate").getValue(Double::class.java)
                        val pattern = "dd-MM-yy HH:mm:ss"
                        val formatter = DateTimeFormat.forPattern(pattern)
                        val jodaPremiumStartDate =  premiumStartDate?.let {
                            Instant.ofEpochMilli(it.toLong()).toDateTime(DateTimeZone.getDefault()).toLocalDateTime()
                        }
                        val datePremiumStartDate = jodaPremiumStartDate?.toString(formatter)
                        val jodaPremiumRenewalDate =  premiumRenewalDate?.let {
                            Instant.ofEpochMilli(it.toLong()).toDateTime(DateTimeZone.getDefault()).toLocalDateTime()
                        }
                        val datePremiumRenewalDate = jodaPremiumRenewalDate?.toString(formatter)

                        status.text = "Your ID is $androidID" +
                                "\nAccount Status:" +
                                "\nYour account has premium.\n" +
                                "Start Date: $datePremiumStartDate\n" +
                                "End Date: $datePremiumRenewalDate"
                    }
                    6 -> {
                        val premiumStartDate =
                                snapshot.child("premiumStartDate").getValue(Double::class.java)
                        val premiumRenewalDate =
                                snapshot.child("premiumRenewalDate").getValue(Double::class.java)
                        val pattern = "dd-MM-yy HH:mm:ss"
                        val formatter = DateTimeFormat.forPattern(pattern)
                        val jodaPremiumStartDate =  premiumStartDate?.let {
                            Instant.ofEpochMilli(it.toLong()).toDateTime(DateTimeZone.getDefault()).toLocalDateTime()
                        }
                        val datePremiumStartDate = jodaPremiumStartDate?.toString(formatter)
                        val jodaPremiumRenewalDate =  premiumRenewalDate?.let {
                            Instant.ofEpochMilli(it.toLong()).toDateTime(DateTimeZone.getDefault()).toLocalDateTime()
                        }
                        val datePremiumRenewalDate = jodaPremiumRenewalDate?.toString(formatter)
                        status.text = "Your ID is $androidID" +
                                "\nAccount Status:" +
                                "\nYour account has premium.\n" +
                                "Start Date: $datePremiumStartDate\n" +
                                "End Date: $datePremiumRenewalDate"
                    }

                    else -> {status.text = "Your ID is $androidID" +
                            "\nAccount Status:" +
                            "\nYour account doesn't have any right."
                    }
                }

            }


            override fun onCancelled(error: DatabaseError) {
                TODO("Not yet implemented")
            }
        })

        // Returned before any data arrives; the status view keeps its inflated text until the
        // first onDataChange.
        return root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree; any use of binding after this throws because of the non-null
        // assertion.
        _binding = null
    }
}
