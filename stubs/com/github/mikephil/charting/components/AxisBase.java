// Replacement for MPAndroidChart (com.github.mikephil.charting is not served here): own code with
// only the members this app calls; see charts/LineChart.java.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** An axis: its range, when set, and where its labels go. */
public abstract class AxisBase {
    private Float axisMaximum;
    private Float axisMinimum;
    private IAxisValueFormatter valueFormatter;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean centerAxisLabels;

    public float getAxisMaximum() {
        return axisMaximum == null ? Float.NaN : axisMaximum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum == null ? Float.NaN : axisMinimum;
    }

    public void setAxisMinValue(float min) {
        axisMinimum = min;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /** With force, exactly count labels from the first value to the last. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    /** The values that get a label over [min, max]. */
    public float[] labelValues(float min, float max) {
        float interval = (max - min) / Math.max(1, labelCount - 1);
        if (!forceLabels && granularityEnabled) interval = Math.max(interval, granularity);
        int count = interval > 0 ? Math.min(labelCount, (int) ((max - min) / interval) + 1) : 1;
        float offset = centerAxisLabels && count > 1 ? interval / 2 : 0f;
        if (offset > 0) count--;
        float[] values = new float[count];
        for (int i = 0; i < count; i++) values[i] = min + offset + i * interval;
        return values;
    }

    /**
     * Without a formatter the value is rounded to a whole number; the library's default formatter
     * keeps the decimals the label spacing needs.
     */
    public String label(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : String.valueOf(Math.round(value));
    }
}
