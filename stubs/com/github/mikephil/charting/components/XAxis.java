// Replacement for MPAndroidChart (com.github.mikephil.charting is not served here): own code with
// only the members this app calls; see charts/LineChart.java.
package com.github.mikephil.charting.components;

/** The horizontal axis, its labels above or below the chart. */
public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
