/*
 * Exposes a fixed dashboard message as read-only LiveData, keeping its mutable holder private.
 */
package com.bravovio.onlinemonitor.ui.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DashboardViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"

    }
    val text : LiveData<String> = _text

}
