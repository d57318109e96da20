/*
 * Shows the home tab: a text fed from HomeViewModel, a button that opens MainActivity2 to add a
 * number, and a list of the names of the numbers stored for this device. The binding is created in
 * onCreateView and cleared in onDestroyView. The list is filled by a database listener on the
 * device's ANDROID_ID path, which rewrites the shared names list and tells the adapter to redraw.
 */
package com.bravovio.onlinemonitor.ui.home

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bravovio.onlinemonitor.CustomAdapter
import com.bravovio.onlinemonitor.MainActivity2
import com.bravovio.onlinemonitor.R
import com.bravovio.onlinemonitor.databinding.FragmentHomeBinding
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class HomeFragment : Fragment() {
    private lateinit var homeViewModel: HomeViewModel

    private var _binding: FragmentHomeBinding? = null
    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // ViewModelProvider(this) scopes the model to the fragment, so the same HomeViewModel
        // outlives a recreated view.
        homeViewModel =
                ViewModelProvider(this).get(HomeViewModel::class.java)

        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root

        val textView: TextView = binding.textHome
        // Observing with viewLifecycleOwner rather than the fragment stops updates once the view
        // is destroyed, so textView is not written after onDestroyView.
        homeViewModel.text.observe(viewLifecycleOwner, {
            textView.text = it
        })

        binding.btnAddNumber.setOnClickListener {
            startActivity(Intent(context, MainActivity2::class.java))
        }

        // The Name of each watched number in index order, so a row's position is the index
        // that MainActivity4 and MainActivity5 get as "numberpos".
        val names = ArrayList<String>()
        val adapter = CustomAdapter(requireContext(), R.layout.list_single, names)
        binding.listNumbers.adapter = adapter
        // ANDROID_ID forms the key under UserInfo, so every number listed here comes from this
        // device's entry.
        val androidId = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID)
        FirebaseDatabase.getInstance().getReference("UserInfo/$androidId/Numbers")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // The list is rebuilt from scratch on every change, so removed numbers
                    // disappear. A child without a Name still adds an empty string, which keeps
                    // positions aligned with indices.
                    names.clear()
                    for (entry in snapshot.children) {
                        names.add(entry.child("Name").getValue(String::class.java) ?: "")
                    }
                    adapter.notifyDataSetChanged()
                }

                override fun onCancelled(error: DatabaseError) {
                }
            })
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
