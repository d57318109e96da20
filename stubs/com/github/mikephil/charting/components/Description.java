// Replacement for MPAndroidChart (com.github.mikephil.charting is not served here): own code with
// only the members this app calls; see charts/LineChart.java.
package com.github.mikephil.charting.components;

/** The chart's description; this app only switches it off, and it has no text to draw. */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
