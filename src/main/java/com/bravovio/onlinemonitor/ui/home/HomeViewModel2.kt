/*
 * Supplies HomeFragment2's label text as read-only LiveData; no code here changes its initial
 * value.
 */
package com.bravovio.onlinemonitor.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class HomeViewModel2 : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = ""
    }
    val text: LiveData<String> = _text
}
