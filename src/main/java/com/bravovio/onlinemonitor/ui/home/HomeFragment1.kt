/*
 * Shows one text label driven by HomeViewModel1 and asks for an options menu. onCreateView builds
 * the view and starts observing, and onDestroyView drops the binding.
 */
package com.bravovio.onlinemonitor.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bravovio.onlinemonitor.databinding.FragmentHome1Binding

class HomeFragment1 : Fragment() {
    private lateinit var homeViewModel1: HomeViewModel1

    private var _binding1: FragmentHome1Binding? = null
    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding1!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so the same instance survives configuration changes.
        homeViewModel1 =
                ViewModelProvider(this).get(HomeViewModel1::class.java)

        _binding1 = FragmentHome1Binding.inflate(inflater, container, false)
        val root: View = binding.root

        val textView: TextView = binding.textHome
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed even if the
        // fragment itself lives on.
        homeViewModel1.text.observe(viewLifecycleOwner, {
            textView.text = it
        })
        // Turns on options-menu callbacks for this fragment; the annotation only silences the
        // deprecation warning.
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
        return root
    }



    override fun onDestroyView() {
        super.onDestroyView()
        _binding1 = null
    }



}
