/*
 * Stores the on/off state of one day switch from MainActivity2 in that activity's "wptrack"
 * preferences, keyed by the setting's name.
 */
package com.bravovio.onlinemonitor

import android.content.Context
import android.widget.CompoundButton
import kotlin.jvm.internal.Ref

// Handles a day switch of MainActivity2, forwarded by DaySwitchListener.
object DaySwitchCallback {
    // Keeps the switch's new state under the setting's name in MainActivity2's "wptrack"
    // preferences; the day Refs are passed along with it.
    fun onDaySwitchChanged(
        monday: Ref.ObjectRef<*>,
        eachSetting: String,
        tuesday: Ref.ObjectRef<*>,
        wednesday: Ref.ObjectRef<*>,
        thursday: Ref.ObjectRef<*>,
        activity: MainActivity2,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // Each switch writes its own boolean under eachSetting; apply updates memory at once and
        // writes to disk in the background.
        activity.getSharedPreferences("wptrack", Context.MODE_PRIVATE).edit()
            .putBoolean(eachSetting, isChecked).apply()
    }
}
