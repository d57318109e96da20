/*
 * Shows one text label driven by HomeViewModel2 and asks for an options menu. The binding lives
 * from onCreateView until onDestroyView clears it.
 */
package com.bravovio.onlinemonitor.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bravovio.onlinemonitor.databinding.FragmentHome2Binding

class HomeFragment2 : Fragment() {
    private lateinit var homeViewModel2: HomeViewModel2

    private var _binding2: FragmentHome2Binding? = null
    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding2!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // ViewModelProvider(this) scopes the model to this fragment and returns the same instance
        // after a configuration change.
        homeViewModel2 =
                ViewModelProvider(this).get(HomeViewModel2::class.java)

        _binding2 = FragmentHome2Binding.inflate(inflater, container, false)
        val root: View = binding.root

        val textView: TextView = binding.textHome
        // Observing with viewLifecycleOwner rather than the fragment keeps a recreated view from
        // getting duplicate observers.
        homeViewModel2.text.observe(viewLifecycleOwner, {
            textView.text = it
        })
        // Needed for this fragment's menu callbacks to run; the annotation only hides the
        // deprecation warning.
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
        return root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding2 = null
    }



}
