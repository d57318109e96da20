/*
 * Binds a switch to one setting name and MainActivity2, so the shared callback knows which
 * preference key a check change belongs to.
 */
package com.bravovio.onlinemonitor

import android.widget.CompoundButton
import kotlin.jvm.internal.Ref

// Forwards a switch change, together with the captured day settings, to DaySwitchCallback.
class DaySwitchListener(
    val monday: Ref.ObjectRef<*>,
    val eachSetting: String,
    val tuesday: Ref.ObjectRef<*>,
    val wednesday: Ref.ObjectRef<*>,
    val thursday: Ref.ObjectRef<*>,
    val activity: MainActivity2
) : CompoundButton.OnCheckedChangeListener {
    /**
     * The framework calls this on every checked-state change, including changes made in code
     * through setChecked; it adds no logic of its own.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Order must match the callback's parameters, with the setting name between Monday and
        // Tuesday; the day Refs share one type, so a swap still compiles.
        DaySwitchCallback.onDaySwitchChanged(
            this.monday,
            this.eachSetting,
            this.tuesday,
            this.wednesday,
            this.thursday,
            this.activity,
            buttonView,
            isChecked
        )
    }
}
