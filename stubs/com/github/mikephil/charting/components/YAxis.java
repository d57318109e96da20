// Replacement for MPAndroidChart (com.github.mikephil.charting is not served here): own code with
// only the members this app calls; see charts/LineChart.java.
package com.github.mikephil.charting.components;

/** A value axis, on the left or on the right of the chart. */
public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
}
