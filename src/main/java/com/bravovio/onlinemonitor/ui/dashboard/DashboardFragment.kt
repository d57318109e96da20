/*
 * Sells nine Google Play subscriptions from a dashboard screen and keeps one subscribed flag per
 * subscription id in shared preferences. onCreateView opens a billing connection whose setup
 * matches the flags to the purchases Play reports. It then calls notifyList, which builds another
 * client, fetches details for all nine ids and writes price lines into the even-numbered tiles.
 * Each tile tap reads its item's flag and either shows a toast or calls initiatePurchase. Play
 * sends the outcome to onPurchasesUpdated, which passes purchases to handlePurchases for signature
 * checking, acknowledgement and flag updates; all these paths share the billingClient field.
 */
package com.bravovio.onlinemonitor.ui.dashboard

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.database.FirebaseDatabase
import com.bravovio.onlinemonitor.CustomAdapter3
import com.bravovio.onlinemonitor.CustomAdapter4
import com.bravovio.onlinemonitor.R
import com.bravovio.onlinemonitor.Security
import com.bravovio.onlinemonitor.databinding.FragmentDashboardBinding
import java.io.IOException

/**
 * Implements PurchasesUpdatedListener so that every client built here can pass this fragment to
 * setListener. The results of all billing flows, from whichever client launched them, therefore
 * arrive in the single onPurchasesUpdated method below.
 */
class DashboardFragment : Fragment(), PurchasesUpdatedListener {
    private lateinit var dashboardViewModel: DashboardViewModel
    private var _binding: FragmentDashboardBinding? = null
    /**
     * Holds the client built most recently. onCreateView, notifyList and every tile's reconnect
     * branch overwrite it. Code that uses billingClient!! inside a callback reads the field when
     * the callback runs, so it acts on whichever client is current at that moment, not necessarily
     * the one that started the call.
     */
    private var billingClient: BillingClient? = null
    /**
     * The getter throws once onDestroyView has set _binding to null. It may only be used between
     * onCreateView and onDestroyView, and that includes the asynchronous billing callbacks in
     * notifyList that write tile texts.
     */
    private val binding get() = _binding!!
    /**
     * Set from the binding in onCreateView. notifyList writes the title of a subscribed item here
     * and checks the field for null before doing so.
     */
    var subsText: TextView? = null
    var listView: ListView? = null
    var database= FirebaseDatabase.getInstance()

    /**
     * Both adapters wrap the shared subscribeItemDisplay list. notifyList calls
     * notifyDataSetChanged on them once it has rebuilt that list.
     */
    var buttonadapter: CustomAdapter3? = null
    var buttonadapter1: CustomAdapter4? = null
    var arrayAdapter: ArrayAdapter<String>? = null
    var p1= ArrayList<String>()

    companion object {
        // The position in this list is the item index used everywhere in the class. Click handlers
        // pick ids by position, purchases are mapped back with indexOf, and the id string itself
        // is the preference key. For example, a purchase of "monthly_one" gives index 3 and flag
        // key "monthly_one". The list sits in the companion object, so every instance shares it.
        val subcribeItemIDs = object : ArrayList<String>() {
            init { // Add all the products created in the play store here
                add("weekly_one")
                add("weekly_three")
                add("weekly_five")
                add("monthly_one")
                add("monthly_three")
                add("monthly_five")
                add("quarterly_one")
                add("quarterly_three")
                add("quarterly_five")
            }
        }

        // This list is in the companion object, so it is shared by all instances of the fragment
        // and outlives any single view. notifyList clears and refills it, onPurchasesUpdated
        // clears it on cancel or error, and both adapters read it.
        private val subscribeItemDisplay = ArrayList<String>()

        // Name of the preferences file that holds one boolean per subscription id. This class
        // reads and writes it only through the helper methods further down.
        const val PREF_FILE = "MyPref" // name of the shared preference
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ViewModelProvider(this) scopes the view model to this fragment. The same instance is
        // returned each time the view is recreated, for as long as the fragment itself lives.
        dashboardViewModel =
            ViewModelProvider(this).get(DashboardViewModel::class.java)

        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself; attaching it here as well would add it twice.
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        val root: View = binding.root
        val activity = activity
        subsText = binding.subsText

        val textView: TextView = binding.textDashboard
        dashboardViewModel.text.observe(viewLifecycleOwner) {
        }
        // Billing setup, toasts and purchase flows all need a host activity. When the fragment is
        // not attached, the view is returned with no billing connection and no click listeners.
        if (activity != null) {
            // establish a connection to Google Play
            billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build()
            // This first client's setup result matches the stored flags to Play's records.
            // notifyList runs right after startConnection returns, without waiting for this
            // callback, and it replaces the field. billingClient!! in here therefore reads
            // whatever client the field holds when setup finishes.
            billingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // queryPurchases returns the subscription purchases synchronously from the
                        // Play Store app's cache, so the flag updates below happen inside this
                        // callback.
                        val purchasesResult = billingClient!!.queryPurchases(BillingClient.SkuType.SUBS)
                        val result = purchasesResult.purchasesList

                        if (result != null && result.isNotEmpty()) {
                            handlePurchases(result)                 // if "getPurchases"  is not null or empty, calls handlePurchases method
                        }
                        // Collects the index of each known id that appears in the purchase list,
                        // so that the loop further down can reset every other item to false.
                        val currentPurchases = ArrayList<Int>()

                        if (result != null && result.isNotEmpty()) {
                            // store the subscription status of each purchase
                            for (purchase in result) {
                                // A purchase whose sku is not one of the nine ids gives -1. It is
                                // ignored here, just as handlePurchases ignores it.
                                val index = subcribeItemIDs.indexOf(purchase.sku)
                                if (index > -1) {
                                    currentPurchases.add(index)
                                    // Only PURCHASED sets the flag; a PENDING or unspecified
                                    // purchase of the same item clears it. Example: monthly_one
                                    // PURCHASED and weekly_three PENDING give currentPurchases [3,
                                    // 1]. monthly_one becomes true and weekly_three false, and the
                                    // next loop sets the other seven ids false.
                                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                        saveSubscribeItemValueToPref(
                                            subcribeItemIDs[index],
                                            true
                                        )
                                    } else {
                                        saveSubscribeItemValueToPref(
                                            subcribeItemIDs[index],
                                            false
                                        )
                                    }
                                }
                            }

                            // check each subscription item
                            for (i in 0 until subcribeItemIDs.size) {
                                if (currentPurchases.indexOf(i) == -1) { // if current purchase does'nt contain the item, mark as false
                                    saveSubscribeItemValueToPref(
                                        subcribeItemIDs[i],
                                        false
                                    )
                                }
                            }
                        } else {
                            // no purchases. mark all items as false
                            for (i in subcribeItemIDs) {
                                // With a null or empty purchase list all nine flags become false.
                                // An item Play no longer reports stops counting as subscribed
                                // after the next successful connection.
                                saveSubscribeItemValueToPref(i, false)
                            }
                        }
                    }
                }
                override fun onBillingServiceDisconnected() {
                }
            })
            // notifyList builds and connects its own client. The tile texts and the
            // active-subscription label are filled in later, when its details query answers.
            notifyList()
            // These adapters are assigned after notifyList has started its connection but before
            // its callback runs, and that callback calls notifyDataSetChanged on both. They share
            // subscribeItemDisplay as their data.
            buttonadapter = context?.let { CustomAdapter3(it, R.layout.list_single3, subscribeItemDisplay) }
            buttonadapter1 = context?.let { CustomAdapter4(it, R.layout.list_single4, subscribeItemDisplay) }

            // start the billing flow for the tapped subscription item
            binding.itemListText2.setOnClickListener {
                // itemListText2 and itemListText1 both act on index 0, weekly_one, and notifyList
                // writes the weekly_one price into this tile. The flag is a Boolean? that is null
                // when detached, so only a stored true blocks the purchase with a toast.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[0])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[0] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    // When the current client is not ready, a new client replaces it and connects
                    // through SetupRetryListener4, whose callbacks do nothing. This tap therefore
                    // starts no purchase; a later tap that finds the client ready calls
                    // initiatePurchase.
                    val client = billingClient!!
                    if (client.isReady) {
                        initiatePurchase(subcribeItemIDs[0])
                    } else {//reinit client connection
                        // The new client replaces the unready one in the shared field, so later
                        // taps and callbacks use it.
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener4())
                    }
                }
            }

            binding.itemListText4.setOnClickListener {
                // itemListText4 buys index 1, weekly_three, the same item as itemListText3, and
                // shows the weekly_three price. When the client is not ready it reconnects through
                // SetupRetryListener5.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[1])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[1] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        // launch the billing flow
                        initiatePurchase(subcribeItemIDs[1])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener5())
                    }
                }
            }

            binding.itemListText6.setOnClickListener {
                // itemListText6 buys index 2, weekly_five, the same item as itemListText5, and
                // shows the weekly_five price. The reconnect path uses SetupRetryListener6.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[2])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[2] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        // launch the billing flow
                        initiatePurchase(subcribeItemIDs[2])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener6())
                    }
                }
            }

            binding.itemListText8.setOnClickListener{
                // itemListText8 buys index 3, monthly_one, the same item as itemListText7, and
                // shows the monthly_one price. The reconnect path uses SetupRetryListener7.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[3])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[3] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        initiatePurchase(subcribeItemIDs[3])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener7())
                    }
                }
            }

            binding.itemListText10.setOnClickListener {
                // itemListText10 buys index 4, monthly_three, the same item as itemListText9, and
                // shows the monthly_three price. The reconnect path uses SetupRetryListener8.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[4])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[4] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        initiatePurchase(subcribeItemIDs[4])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener8())
                    }
                }
            }

            binding.itemListText12.setOnClickListener {
                // itemListText12 buys index 5, monthly_five, the same item as itemListText11, and
                // shows the monthly_five price. The reconnect path uses SetupRetryListener9.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[5])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[5] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        initiatePurchase(subcribeItemIDs[5])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener9())
                    }
                }
            }

            binding.itemListText14.setOnClickListener {
                // itemListText14 buys index 6, quarterly_one, the same item as itemListText13, and
                // shows the quarterly_one price. The reconnect path uses SetupRetryListener10.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[6])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[6] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        initiatePurchase(subcribeItemIDs[6])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener10())
                    }
                }
            }

            binding.itemListText16.setOnClickListener {
                // itemListText16 buys index 7, quarterly_three, the same item as itemListText15,
                // and shows the quarterly_three price. The reconnect path uses
                // SetupRetryListener11.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[7])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[7] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        initiatePurchase(subcribeItemIDs[7])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener11())
                    }
                }
            }

            binding.itemListText18.setOnClickListener {
                // itemListText18 buys index 8, quarterly_five, the last id, the same item as
                // itemListText17. The reconnect path uses SetupRetryListener12.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[8])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[8] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        initiatePurchase(subcribeItemIDs[8])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener12())
                    }
                }
            }

            binding.itemListText1.setOnClickListener {
                // The odd-numbered tiles start here. notifyList never sets their text, but each
                // one buys the same item as the even tile after it; itemListText1 buys index 0,
                // weekly_one, and reconnects through SetupRetryListener13.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[0])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[0] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        initiatePurchase(subcribeItemIDs[0])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener13())
                    }
                }
            }

            binding.itemListText3.setOnClickListener {
                // itemListText3 buys index 1, weekly_three, and reconnects through
                // SetupRetryListener14.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[1])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[1] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        // launch the billing flow
                        initiatePurchase(subcribeItemIDs[1])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener14())
                    }
                }
            }

            binding.itemListText5.setOnClickListener {
                // itemListText5 buys index 2, weekly_five, and reconnects through
                // SetupRetryListener15.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[2])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[2] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        // launch the billing flow
                        initiatePurchase(subcribeItemIDs[2])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener15())
                    }
                }
            }

            binding.itemListText7.setOnClickListener{
                // itemListText7 buys index 3, monthly_one, and reconnects through
                // SetupRetryListener16.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[3])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[3] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        initiatePurchase(subcribeItemIDs[3])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener16())
                    }
                }
            }

            binding.itemListText9.setOnClickListener {
                // itemListText9 buys index 4, monthly_three, and reconnects through
                // SetupRetryListener17.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[4])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[4] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        initiatePurchase(subcribeItemIDs[4])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener17())
                    }
                }
            }

            binding.itemListText11.setOnClickListener {
                // itemListText11 buys index 5, monthly_five, and reconnects through
                // SetupRetryListener18.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[5])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[5] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        initiatePurchase(subcribeItemIDs[5])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener18())
                    }
                }
            }

            binding.itemListText13.setOnClickListener {
                // itemListText13 buys index 6, quarterly_one, and reconnects through
                // SetupRetryListener19.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[6])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[6] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        // launch the billing flow
                        initiatePurchase(subcribeItemIDs[6])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener19())
                    }
                }
            }

            binding.itemListText15.setOnClickListener {
                // itemListText15 buys index 7, quarterly_three, and reconnects through
                // SetupRetryListener20.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[7])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[7] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        initiatePurchase(subcribeItemIDs[7])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener20())
                    }
                }
            }

            binding.itemListText17.setOnClickListener {
                // itemListText17 buys index 8, quarterly_five, and reconnects through
                // SetupRetryListener21.
                val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[8])
                if (isSubscribed == true) {
                    Toast.makeText(activity, subcribeItemIDs[8] + " is Already Subscribed", Toast.LENGTH_SHORT).show()
                } else {
                    val client = billingClient!!
                    if (client.isReady) {
                        initiatePurchase(subcribeItemIDs[8])
                    } else {//reinit client connection
                        billingClient = context?.let {
                            BillingClient.newBuilder(it)
                                .enablePendingPurchases()
                                .setListener(this@DashboardFragment)
                                .build()
                        }
                        billingClient!!.startConnection(SetupRetryListener21())
                    }
                }
            }

        }
        // This root is returned even when there was no activity; in that case no tile has a click
        // listener.
        return root
    }

    /**
     * Rebuilds the price texts and the active-subscription label. It clears subscribeItemDisplay,
     * replaces billingClient with a new client and connects it. When setup finishes it queries
     * details for the nine ids and fills the tiles from the result, so nothing on screen changes
     * until that query answers.
     */
    private fun notifyList() {
        // Clearing first keeps repeated calls from adding a second set of lines to the shared
        // list.
        subscribeItemDisplay.clear()
        //establish connection to billing client
        //check subscription status from google play
        billingClient = context?.let {
            // Replaces the client held in billingClient, including the one onCreateView created a
            // moment earlier.
            BillingClient.newBuilder(it)
                .enablePendingPurchases()
                .setListener(this@DashboardFragment)
                .build()
        }
        // The setup callback does not look at billingResult. The details query is sent whatever
        // the setup outcome, and the branch inside decides from its own checks.
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) { // check subscription status
                // Keeps the client in a local value at callback time, so the query lambda goes on
                // using it even if the field is replaced later.
                val client = billingClient
                // Holds the same nine ids as subcribeItemIDs, in the same order. Adding a plan
                // means changing both lists and the position-based blocks below.
                val skuList = ArrayList<String>()
                skuList.add("weekly_one") // subscription item 1
                skuList.add("weekly_three") // subscription item 2
                skuList.add("weekly_five") // subscription item 3
                skuList.add("monthly_one")
                skuList.add("monthly_three")
                skuList.add("monthly_five")
                skuList.add("quarterly_one")
                skuList.add("quarterly_three")
                skuList.add("quarterly_five")
                val builder = SkuDetailsParams.newBuilder()
                builder.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
                // The lambda's first argument is the query's BillingResult. The branch below
                // judges success by the isFeatureSupported result and by whether the details list
                // is non-null.
                client!!.querySkuDetailsAsync(builder.build()) { responseCode, skuDetailsList ->
                    val result = client.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
                    if (result.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        // show the active subscription
                        var i=0
                        // Walks indexes 0 through 8. i goes up before the break test, so the loop
                        // stops right after handling index 8, which means the list must hold at
                        // least nine entries. Each subscribed item overwrites subsText, so when
                        // several flags are true the label shows the last one in list order.
                        while (true) {
                            val itemName = skuDetailsList.get(i).sku
                            i++
                            val isSubscribed = getSubscribeItemValueFromPref(itemName)
                            if (isSubscribed == true) {
                                if (subsText != null) {
                                    // i was already advanced, so i - 1 is the entry whose sku was
                                    // just looked up.
                                    subsText!!.text = skuDetailsList[i - 1].title + " is Active"
                                }
                            }
                            if(i>8) break
                        }
                        // The sku tests below expect the ids at fixed positions, in alphabetical
                        // order: monthly_five at 0, monthly_one at 1, and so on to weekly_three at
                        // 8. A block whose position holds a different sku is skipped, and its tile
                        // keeps the text from the layout.
                        val skuDetails1 = skuDetailsList[0]
                        val skuDetails2 = skuDetailsList[1]
                        val skuDetails3 = skuDetailsList[2]
                        val skuDetails4 = skuDetailsList[3]
                        val skuDetails5 = skuDetailsList[4]
                        val skuDetails6 = skuDetailsList[5]
                        val skuDetails7 = skuDetailsList[6]
                        val skuDetails8 = skuDetailsList[7]
                        val skuDetails9 = skuDetailsList[8]
                        // Position 7 must be weekly_one; this block fills itemListText2. Worked
                        // example in USD with priceAmountMicros 4990000 and
                        // introductoryPriceAmountMicros 1990000: actualPrice is "USD 1.99",
                        // skuActualPrice is "USD 4.99" and skuActualPrice1 is "USD 6.2375".
                        if (skuDetails8.sku == "weekly_one") {
                            // The currency code prefixes every price string built below.
                            val currencyCode = skuDetails8.priceCurrencyCode
                            val sku = skuDetails8.sku
                            var skuPrice = skuDetails8.price
                            // Micro amounts are millionths of the currency unit, so dividing by
                            // 1000000 gives units. An introductory amount of 0 prints as "0.0".
                            // Float toString decides the digits, so whole prices show a trailing
                            // ".0".
                            val newPrice = skuDetails8.introductoryPriceAmountMicros.toFloat()/1000000
                            val actualPrice = currencyCode+" "+newPrice
                            Log.i("skudetails",sku)
                            Log.i("skuprice", skuPrice)
                            val overridePrice = skuDetails8.priceAmountMicros.toFloat()/1000000
                            val skuActualPrice= currencyCode+" "+overridePrice
                            // Dividing micros by 800000 instead of 1000000 gives 1.25 times the
                            // unit price; 4990000 becomes 6.2375. This figure is only ever shown
                            // struck through, and only when the currency is INR.
                            val overridePrice1 = skuDetails8.priceAmountMicros.toFloat()/800000
                            val skuActualPrice1= currencyCode+" "+overridePrice1
                            val length = skuActualPrice.length
                            val cross_text_temp = StringBuilder()
                            val cross_text_temp1 = StringBuilder() // inititalize stringbuilder object
                            // Puts U+0336, the combining long stroke overlay, after each character
                            // so the text renders with a line through it. "USD 4.99" has 8
                            // characters and becomes 16. The last-index branch appends the same
                            // pair before breaking, so the result is what a plain loop would give.
                            for (p in 0 until length) { // strike through every character
                                if (p == length - 1) {
                                    cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                            }
                            // Builds the struck-through form of the 1.25x figure in the same way,
                            // one overlay character after each character of skuActualPrice1.
                            for (p in 0 until skuActualPrice1.length) {
                                if (p == skuActualPrice1.length - 1) {
                                    cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                            }
                            // The shared display list always gets the non-INR form, the struck
                            // full price followed by the introductory price, whatever the
                            // currency.
                            subscribeItemDisplay.add("Weekly 1 number: "+"\n" + "For first 4 weeks " +cross_text_temp+"  " +actualPrice
                                    +"\n")
                            // For INR the tile shows the struck 1.25x figure followed by the full
                            // price. For any other currency it shows the struck full price
                            // followed by the introductory price. Example: INR with
                            // priceAmountMicros 49000000 shows a struck "INR 61.25" and then "INR
                            // 49.0".
                            binding.itemListText2.text=if(currencyCode == "INR"){"For first 4 weeks "+cross_text_temp1+"  "+skuActualPrice+"\n"}else{"For first 4 weeks "+cross_text_temp+"  "+actualPrice+"\n"}
                        }
                        // Position 8 must be weekly_three. Same price building as the weekly_one
                        // block, written to itemListText4, the tile that buys weekly_three.
                        if (skuDetails9.sku == "weekly_three") {
                            val currencyCode = skuDetails9.priceCurrencyCode
                            val sku = skuDetails9.sku
                            var skuPrice = skuDetails9.price
                            val newPrice = skuDetails9.introductoryPriceAmountMicros.toFloat()/1000000
                            val actualPrice = currencyCode+" "+newPrice
                            Log.i("skudetails",sku)
                            Log.i("skuprice", skuPrice)
                            val overridePrice = skuDetails9.priceAmountMicros.toFloat()/1000000
                            val skuActualPrice= currencyCode+" "+overridePrice
                            val overridePrice1 = skuDetails9.priceAmountMicros.toFloat()/800000
                            val skuActualPrice1= currencyCode+" "+overridePrice1
                            val length = skuActualPrice.length
                            val cross_text_temp = StringBuilder()
                            val cross_text_temp1 = StringBuilder() // inititalize stringbuilder object
                            for (p in 0 until length) { // strike through every character
                                if (p == length - 1) {
                                    cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                            }
                            for (p in 0 until skuActualPrice1.length) {
                                if (p == skuActualPrice1.length - 1) {
                                    cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                            }
                            subscribeItemDisplay.add("Weekly 3 numbers: "+"\n" + "For first 4 weeks " +cross_text_temp+"  " +actualPrice
                                    +"\n")
                            binding.itemListText4.text=if(currencyCode == "INR"){"For first 4 weeks "+cross_text_temp1+"  "+skuActualPrice+"\n"}else{"For first 4 weeks "+cross_text_temp+"  "+actualPrice+"\n"}
                        }

                        // Position 6 must be weekly_five. The result goes to itemListText6.
                        if (skuDetails7.sku == "weekly_five") {
                            val currencyCode = skuDetails7.priceCurrencyCode
                            val sku = skuDetails7.sku
                            var skuPrice = skuDetails7.price
                            val newPrice = skuDetails7.introductoryPriceAmountMicros.toFloat()/1000000
                            val actualPrice = currencyCode+" "+newPrice
                            Log.i("skudetails",sku)
                            Log.i("skuprice", skuPrice)
                            val overridePrice = skuDetails7.priceAmountMicros.toFloat()/1000000
                            val skuActualPrice= currencyCode+" "+overridePrice
                            val overridePrice1 = skuDetails7.priceAmountMicros.toFloat()/800000
                            val skuActualPrice1= currencyCode+" "+overridePrice1
                            val length = skuActualPrice.length
                            val cross_text_temp = StringBuilder()
                            val cross_text_temp1 = StringBuilder() // inititalize stringbuilder object
                            for (p in 0 until length) { // strike through every character
                                if (p == length - 1) {
                                    cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                            }
                            for (p in 0 until skuActualPrice1.length) {
                                if (p == skuActualPrice1.length - 1) {
                                    cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                            }
                            subscribeItemDisplay.add("Weekly 5 numbers: "+"\n" + "For first 4 weeks " +cross_text_temp+"  " +actualPrice
                                    +"\n")
                            binding.itemListText6.text=if(currencyCode == "INR"){"For first 4 weeks "+cross_text_temp1+"  "+skuActualPrice+"\n"}else{"For first 4 weeks "+cross_text_temp+"  "+actualPrice+"\n"}
                        }

                        // Position 1 must be monthly_one. The result goes to itemListText8, with
                        // the month wording in place of the weeks wording.
                        if (skuDetails2.sku == "monthly_one") {
                            val sku = skuDetails2.sku
                            val currencyCode = skuDetails2.priceCurrencyCode
                            var skuPrice = skuDetails2.price
                            val newPrice = skuDetails2.introductoryPriceAmountMicros.toFloat()/1000000
                            val actualPrice = currencyCode+" "+newPrice
                            Log.i("skudetails",sku)
                            Log.i("skuprice", skuPrice)
                            val overridePrice = skuDetails2.priceAmountMicros.toFloat()/1000000
                            val skuActualPrice= currencyCode+" "+overridePrice
                            val overridePrice1 = skuDetails2.priceAmountMicros.toFloat()/800000
                            val skuActualPrice1= currencyCode+" "+overridePrice1
                            val length = skuActualPrice.length
                            val cross_text_temp = StringBuilder()
                            val cross_text_temp1 = StringBuilder() // inititalize stringbuilder object
                            for (p in 0 until length) { // strike through every character
                                if (p == length - 1) {
                                    cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                            }
                            for (p in 0 until skuActualPrice1.length) {
                                if (p == skuActualPrice1.length - 1) {
                                    cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                            }
                            subscribeItemDisplay.add("Monthly 1 number: "+"\n" + "For first month " +cross_text_temp+"  " +actualPrice
                                    +"\n")
                            binding.itemListText8.text=if(currencyCode == "INR"){"For first month "+cross_text_temp1+"  "+skuActualPrice+"\n"}else{"For first month "+cross_text_temp+"  "+actualPrice+"\n"}
                        }

                        // Position 2 must be monthly_three. The result goes to itemListText10.
                        if (skuDetails3.sku == "monthly_three") {
                            val sku = skuDetails3.sku
                            val currencyCode = skuDetails3.priceCurrencyCode
                            var skuPrice = skuDetails3.price
                            val newPrice = skuDetails3.introductoryPriceAmountMicros.toFloat()/1000000
                            val actualPrice = currencyCode+" "+newPrice
                            Log.i("skudetails",sku)
                            Log.i("skuprice", skuPrice)
                            val overridePrice = skuDetails3.priceAmountMicros.toFloat()/1000000
                            val skuActualPrice= currencyCode+" "+overridePrice
                            val overridePrice1 = skuDetails3.priceAmountMicros.toFloat()/800000
                            val skuActualPrice1= currencyCode+" "+overridePrice1
                            val length = skuActualPrice.length
                            val cross_text_temp = StringBuilder()
                            val cross_text_temp1 = StringBuilder() // inititalize stringbuilder object
                            for (p in 0 until length) { // strike through every character
                                if (p == length - 1) {
                                    cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                            }
                            for (p in 0 until skuActualPrice1.length) {
                                if (p == skuActualPrice1.length - 1) {
                                    cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                            }
                            subscribeItemDisplay.add("Monthly 3 numbers: "+"\n" + "For first quarter " +cross_text_temp+"  " +actualPrice
                                    +"\n")
                            binding.itemListText10.text=if(currencyCode == "INR"){"For first month "+cross_text_temp1+"  "+skuActualPrice+"\n"}else{"For first month "+cross_text_temp+"  "+actualPrice+"\n"}
                        }

                        // Position 0 must be monthly_five. The result goes to itemListText12.
                        if (skuDetails1.sku == "monthly_five") {
                            val sku = skuDetails1.sku
                            val currencyCode = skuDetails1.priceCurrencyCode
                            var skuPrice = skuDetails1.price
                            val newPrice = skuDetails1.introductoryPriceAmountMicros.toFloat()/1000000
                            val actualPrice = currencyCode+" "+newPrice
                            Log.i("skudetails",sku)
                            Log.i("skuprice", skuPrice)
                            val overridePrice = skuDetails1.priceAmountMicros.toFloat()/1000000
                            val skuActualPrice= currencyCode+" "+overridePrice
                            val overridePrice1 = skuDetails1.priceAmountMicros.toFloat()/800000
                            val skuActualPrice1= currencyCode+" "+overridePrice1
                            val length = skuActualPrice.length
                            val cross_text_temp = StringBuilder()
                            val cross_text_temp1 = StringBuilder() // inititalize stringbuilder object
                            for (p in 0 until length) { // strike through every character
                                if (p == length - 1) {
                                    cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                            }
                            for (p in 0 until skuActualPrice1.length) {
                                if (p == skuActualPrice1.length - 1) {
                                    cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                            }
                            subscribeItemDisplay.add("Monthly 5 numbers: "+"\n" + "For first month " +cross_text_temp+"  " +actualPrice
                                    +"\n")
                            binding.itemListText12.text=if(currencyCode == "INR"){"For first month "+cross_text_temp1+"  "+skuActualPrice+"\n"}else{"For first month "+cross_text_temp+"  "+actualPrice+"\n"}
                        }

                        // Position 4 must be quarterly_one. The result goes to itemListText14,
                        // with the three-months wording.
                        if (skuDetails5.sku == "quarterly_one") {
                            val sku = skuDetails5.sku
                            val currencyCode = skuDetails5.priceCurrencyCode
                            var skuPrice = skuDetails5.price
                            val newPrice = skuDetails5.introductoryPriceAmountMicros.toFloat()/1000000
                            val actualPrice = currencyCode+" "+newPrice
                            Log.i("skudetails",sku)
                            Log.i("skuprice", skuPrice)
                            val overridePrice = skuDetails5.priceAmountMicros.toFloat()/1000000
                            val skuActualPrice= currencyCode+" "+overridePrice
                            val overridePrice1 = skuDetails5.priceAmountMicros.toFloat()/800000
                            val skuActualPrice1= currencyCode+" "+overridePrice1
                            val length = skuActualPrice.length
                            val cross_text_temp = StringBuilder()
                            val cross_text_temp1 = StringBuilder() // inititalize stringbuilder object
                            for (p in 0 until length) { // strike through every character
                                if (p == length - 1) {
                                    cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                            }
                            for (p in 0 until skuActualPrice1.length) {
                                if (p == skuActualPrice1.length - 1) {
                                    cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                            }
                            subscribeItemDisplay.add("Quarterly 1 number: "+"\n" + "For first 3 months " +cross_text_temp+"  "
                                    +actualPrice+"\n")
                            binding.itemListText14.text=if(currencyCode == "INR"){"For first 3 months "+cross_text_temp1+"  "+skuActualPrice+"\n"}else{"For first 3 months "+cross_text_temp+"  "+actualPrice+"\n"}
                        }

                        // Position 5 must be quarterly_three. The result goes to itemListText16.
                        if (skuDetails6.sku == "quarterly_three") {
                            val currencyCode = skuDetails6.priceCurrencyCode
                            val sku = skuDetails6.sku
                            var skuPrice = skuDetails6.price
                            val newPrice = skuDetails6.introductoryPriceAmountMicros.toFloat()/1000000
                            val actualPrice = currencyCode+" "+newPrice
                            Log.i("skudetails",sku)
                            Log.i("skuprice", skuPrice)
                            val overridePrice = skuDetails6.priceAmountMicros.toFloat()/1000000
                            val skuActualPrice= currencyCode+" "+overridePrice
                            val overridePrice1 = skuDetails6.priceAmountMicros.toFloat()/800000
                            val skuActualPrice1= currencyCode+" "+overridePrice1
                            val length = skuActualPrice.length
                            val cross_text_temp = StringBuilder()
                            val cross_text_temp1 = StringBuilder() // inititalize stringbuilder object
                            for (p in 0 until length) { // strike through every character
                                if (p == length - 1) {
                                    cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                            }
                            for (p in 0 until skuActualPrice1.length) {
                                if (p == skuActualPrice1.length - 1) {
                                    cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                            }
                            subscribeItemDisplay.add("Quarterly 3 numbers: "+"\n" + "For first 3 months " +cross_text_temp+"  "
                                    +actualPrice+"\n")
                            binding.itemListText16.text=if(currencyCode == "INR"){"For first 3 months "+cross_text_temp1+"  "+skuActualPrice+"\n"}else{"For first 3 months "+cross_text_temp+"  "+actualPrice+"\n"}
                        }

                        // Position 3 must be quarterly_five. The result goes to itemListText18.
                        if (skuDetails4.sku == "quarterly_five") {
                            val sku = skuDetails4.sku
                            val currencyCode = skuDetails4.priceCurrencyCode
                            var skuPrice = skuDetails4.price
                            val newPrice = skuDetails4.introductoryPriceAmountMicros.toFloat()/1000000
                            val actualPrice = currencyCode+" "+newPrice
                            Log.i("skudetails",sku)
                            Log.i("skuprice", skuPrice)
                            val overridePrice = skuDetails4.priceAmountMicros.toFloat()/1000000
                            val skuActualPrice= currencyCode+" "+overridePrice
                            val overridePrice1 = skuDetails4.priceAmountMicros.toFloat()/800000
                            val skuActualPrice1= currencyCode+" "+overridePrice1
                            val length = skuActualPrice.length
                            val cross_text_temp = StringBuilder()
                            val cross_text_temp1 = StringBuilder() // inititalize stringbuilder object
                            for (p in 0 until length) { // strike through every character
                                if (p == length - 1) {
                                    cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp.append(skuActualPrice[p]).append("\u0336")
                            }
                            for (p in 0 until skuActualPrice1.length) {
                                if (p == skuActualPrice1.length - 1) {
                                    cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                                    break
                                }
                                cross_text_temp1.append(skuActualPrice1[p]).append("\u0336")
                            }
                            subscribeItemDisplay.add("Quarterly 5 numbers: "+"\n" + "For first quarter " +cross_text_temp
                                    +"  " +actualPrice+"\n")
                            binding.itemListText18.text=if(currencyCode == "INR"){"For first 3 months "+cross_text_temp1+"  "+skuActualPrice+"\n"}else{"For first 3 months "+cross_text_temp+"  "+actualPrice+"\n"}
                        }
                        // Both adapters are refreshed once every block has run. The display list
                        // then holds one line for each block whose sku matched its position: nine
                        // when all matched, none when none did.
                        buttonadapter!!.notifyDataSetChanged()
                        buttonadapter1!!.notifyDataSetChanged()
                    }
                }
            }

            // Only logs. No reconnect is attempted here; the next notifyList call or a tap on a
            // tile that is not ready builds a new client.
            override fun onBillingServiceDisconnected() {
                Log.i("Disconnected", "billing client")
            }
        })
    }

    // helper method to get shared preference
    private fun getPreferenceObject(): SharedPreferences? {
        // Returns null when the fragment has no context. The readers built on it then return null,
        // and the writer skips the write.
        return context?.getSharedPreferences(PREF_FILE, 0) //mode=0(private)
    }

    private fun getPreferenceEditObject(): SharedPreferences.Editor? {
        // Opens the same file as getPreferenceObject. Each call creates a fresh editor, so every
        // save commits exactly one key.
        val pref = context?.getSharedPreferences(PREF_FILE, 0)
        return pref?.edit()
    }

    /**
     * Gives null when detached and false for an id never saved. Callers compare with == true, so
     * both cases count as not subscribed.
     */
    private fun getSubscribeItemValueFromPref(itemName: String): Boolean? {
        val preference = getPreferenceObject()
        return preference?.getBoolean(itemName, false)
    }

    // updates subscription status of product in shared preference
    private fun saveSubscribeItemValueToPref(itemName: String, status: Boolean) {
        // commit writes synchronously before it returns, so a read straight afterwards, such as
        // the next tap's flag check, sees the new value. A null editor skips the write.
        getPreferenceEditObject()?.putBoolean(itemName, status)?.commit()
    }


    // launch the Billing flow
     internal fun initiatePurchase(itemId: String) {
        // An attached activity is needed both for the toasts and for launchBillingFlow. When the
        // fragment is detached, the call does nothing.
        val activity = activity
        if (activity != null) {
            val skuList: MutableList<String> = ArrayList()
            skuList.add(itemId)
            val builder = SkuDetailsParams.newBuilder()
            builder.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
            // Checks that the installed Play Store supports subscriptions before querying. If it
            // does not, the user only sees a toast.
            val result = billingClient!!.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Asks for details of this one id only. The purchase outcome arrives later in
                // onPurchasesUpdated, because the client was built with this fragment as its
                // listener.
                billingClient!!.querySkuDetailsAsync(builder.build()
                ) { billingResult, skuDetailsList ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // Uses the first entry, the only one expected for a single-id query. A
                        // null or empty list means Play returned no details for this id.
                        if (skuDetailsList != null && skuDetailsList.size > 0) {
                            val flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList[0])
                                .build()
                            billingClient!!.launchBillingFlow(activity, flowParams)
                        } else {
                            Toast.makeText(activity, "Subscribe Item $itemId not Found", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(activity, " Error " + billingResult.debugMessage, Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                Toast.makeText(activity, "Sorry Subscription not Supported. Please Update Play Store", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Handles the end of any billing flow. OK with a list goes straight to handlePurchases.
     * ITEM_ALREADY_OWNED rereads the cached subscriptions so the owned item is processed anyway. A
     * cancel or any other error empties subscribeItemDisplay, and an error also shows the debug
     * message.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases)
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            val billingClient = billingClient
            // queryPurchases answers synchronously, so the owned purchases are handled within this
            // callback, on whatever client the field holds now.
            val purchasesResult = billingClient!!.queryPurchases(BillingClient.SkuType.SUBS)
            val result = purchasesResult.purchasesList
            if (result != null) {
                handlePurchases(result)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) { // Handle an error caused by a user cancelling the purchase flow.
            subscribeItemDisplay.clear()
        } else {
            subscribeItemDisplay.clear()
            Toast.makeText(activity, "Error " + billingResult.debugMessage, Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Applies each purchase to the stored flags; it is called from the setup callback in
     * onCreateView and from onPurchasesUpdated. Ids outside subcribeItemIDs are skipped. Only a
     * PURCHASED purchase with a valid signature can set a flag true. PENDING leaves the flag as it
     * was, and UNSPECIFIED_STATE sets it false.
     */
    fun handlePurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            // check if sku is the valid one which has been just purchased
            val index = subcribeItemIDs.indexOf(purchase.sku)
            if (index > -1) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) { // Acknowledge purchase and grant the item to the user
                    val purchaseData = purchase.originalJson //get original JSON of Purchase object
                    val purchaseSignature = purchase.signature //get signature of purchase object
                    // Checks the purchase JSON against its signature. A failed check skips the
                    // rest of this purchase, so it is neither acknowledged nor flagged.
                    val purchaseValidity = verifyValidSignature(purchaseData, purchaseSignature)
                    if (!purchaseValidity) { // not a valid purchase
                        Toast.makeText(activity, "Error : Invalid Purchase", Toast.LENGTH_SHORT).show()
                        continue
                    }
                    // An unacknowledged purchase is acknowledged first and flagged only when Play
                    // confirms with OK. The flag is written later, in the acknowledgement
                    // callback, not before the loop moves on to the next purchase.
                    if (!purchase.isAcknowledged) { // check if sku is already Acknowledged
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        // index is a fresh val in each loop iteration, so this lambda still names
                        // the right item when it runs after the loop has finished.
                        billingClient!!.acknowledgePurchase(
                            acknowledgePurchaseParams
                        ) { billingResult: BillingResult ->
                            // its a new purchase. add this to current active subscriptions and notify
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                saveSubscribeItemValueToPref(subcribeItemIDs[index], true)
                                Toast.makeText(activity,subcribeItemIDs[index] +" Item Subscribed",Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    else { // already acknowledged. this is an already purchased item
                        // Already acknowledged: only a missing or false flag is rewritten, so
                        // handling the same purchase again does not repeat the toast.
                        val isSubscribed = getSubscribeItemValueFromPref(subcribeItemIDs[index])
                        if (!isSubscribed!!) {
                            saveSubscribeItemValueToPref(subcribeItemIDs[index], true) // mark as active subscription
                            Toast.makeText(activity,subcribeItemIDs[index] +" Item Subscribed.",Toast.LENGTH_SHORT).show()
                        }
                    }
                } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                    // A pending purchase only produces a toast; its flag stays as it was until
                    // Play reports a final state.
                    Toast.makeText(
                        activity,
                        subcribeItemIDs[index] +" Purchase is Pending. Please complete Transaction",Toast.LENGTH_SHORT
                    ).show()
                } else if (purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    // mark subscription as false
                    saveSubscribeItemValueToPref(subcribeItemIDs[index], false)
                    // Reached after the flag for this item has been set to false, so the user is
                    // told why the item no longer counts.
                    Toast.makeText(activity,subcribeItemIDs[index] +" Purchase Status Unknown",Toast.LENGTH_SHORT).show()
                }
            }
        }
    }



    // verify valid signature of subscriptions
    private fun verifyValidSignature(signedData: String, signature: String): Boolean {
        // base64-encoded licence public key of the app
        return try {
            // Passes a fixed key string, the purchase JSON and its signature to
            // Security.verifyPurchase. An IOException counts as invalid; other exceptions are not
            // caught here and reach handlePurchases.
            Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", signedData, signature)
        } catch (e: IOException) {
            false
        }
    }

    // Reinitialize connection
    class SetupRetryListener4 : BillingClientStateListener {
        /**
         * Receives the reconnect result for weekly_one from itemListText2. Both callbacks return
         * at once, so the new client just becomes ready and the next tap finds isReady true.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    class SetupRetryListener5 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText4, weekly_three; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    class SetupRetryListener6 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText6, weekly_five; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    class SetupRetryListener7 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText8, monthly_one; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    class SetupRetryListener8 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText10, monthly_three; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    class SetupRetryListener9 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText12, monthly_five; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    class SetupRetryListener10 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText14, quarterly_one; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    class SetupRetryListener11 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText16, quarterly_three; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    class SetupRetryListener12 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText18, quarterly_five; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }


    class SetupRetryListener13 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText1, weekly_one; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    class SetupRetryListener14 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText3, weekly_three; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    class SetupRetryListener15 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText5, weekly_five; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    class SetupRetryListener16 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText7, monthly_one; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    class SetupRetryListener17 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText9, monthly_three; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    class SetupRetryListener18 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText11, monthly_five; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    class SetupRetryListener19 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText13, quarterly_one; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    class SetupRetryListener20 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText15, quarterly_three; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    class SetupRetryListener21 : BillingClientStateListener {
        /**
         * Reconnect listener for itemListText17, quarterly_five; it ignores both callbacks.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    /**
     * Ends only the client currently held in billingClient. Clients replaced earlier by notifyList
     * or the tap handlers are no longer referenced from this class.
     */
    override fun onDestroy() {
        super.onDestroy()
        //if there is an active connection to google play, end the connection
        if (billingClient != null) billingClient!!.endConnection()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view tree be collected while the fragment instance lives
        // on. After this the binding getter throws, so no billing callback may touch the tiles any
        // more.
        _binding = null
    }
}
