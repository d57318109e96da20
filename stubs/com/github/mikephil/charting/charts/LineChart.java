// Replacement for MPAndroidChart (com.github.mikephil.charting is not served here): own code with
// only the members this app calls. It draws each data set's entries as a line in its colour and
// width, x scaled over the entries' range and y between the axis minimum and maximum, with the x
// labels from the axis formatter and the border when asked; a tap selects the nearest entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import java.util.List;

public class LineChart extends View {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    private Highlight highlight;
    private OnChartValueSelectedListener listener;
    private boolean touchEnabled = true;
    private boolean drawBorders;
    private int borderColor = Color.BLACK;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(9 * density);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Description getDescription() {
        return description;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    /** The whole range of the data is always in view: nothing is zoomed, dragged or pinched. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /** No marker view is set in this app, so there is no marker to draw. */
    public void setDrawMarkers(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the library, a null highlight never calls onNothingSelected, and the listener gets
     * nothing when no entry of that data set has the highlight's x.
     */
    public void highlightValue(Highlight h, boolean callListener) {
        highlight = h;
        invalidate();
        if (callListener && listener != null && h != null) {
            for (Entry e : data.getDataSets().get(h.getDataSetIndex()).getEntries()) {
                if (e.getX() == h.getX()) {
                    listener.onValueSelected(e, h);
                    return;
                }
            }
        }
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** The ranges are worked out from the data at each draw. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** No animation: the data are drawn at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return false;
        // A tap always selects the nearest entry. Unlike the library, tapping the highlighted
        // entry again does not clear it, and onNothingSelected is never called.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) select(event.getX());
        return true;
    }

    private void select(float touchX) {
        RectF box = content();
        float[] xRange = xRange();
        Entry nearest = null;
        int nearestSet = -1;
        float distance = Float.MAX_VALUE;
        List<ILineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (Entry e : sets.get(i).getEntries()) {
                float d = Math.abs(scale(e.getX(), xRange, box.left, box.right) - touchX);
                if (d < distance) {
                    distance = d;
                    nearest = e;
                    nearestSet = i;
                }
            }
        }
        if (nearest == null) return;
        Highlight h = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
        highlight = h;
        invalidate();
        if (listener != null) listener.onValueSelected(nearest, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data nothing is drawn; the library shows a no-data text instead.
        if (data == null) return;
        RectF box = content();
        float text = paint.getTextSize();
        float[] xRange = xRange();
        paint.setStrokeWidth(density);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            canvas.drawRect(box, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.RIGHT);
        float[] leftRange = yRange(axisLeft);
        // Only the left axis gets labels and no grid lines are drawn; the library also labels the
        // right axis and draws grid lines, both on by default.
        for (float v : axisLeft.labelValues(leftRange[0], leftRange[1])) {
            canvas.drawText(axisLeft.label(v), box.left - 3 * density, scale(v, leftRange, box.bottom, box.top) + text / 3, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? box.bottom + text + 2 * density : box.top - 3 * density;
        for (float v : xAxis.labelValues(xRange[0], xRange[1])) {
            canvas.drawText(xAxis.label(v), scale(v, xRange, box.left, box.right), labelY, paint);
        }
        List<ILineDataSet> sets = data.getDataSets();
        float legendX = box.left;
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
            float[] yRange = yRange(axis);
            Path line = new Path();
            for (Entry e : set.getEntries()) {
                float x = scale(e.getX(), xRange, box.left, box.right);
                float y = scale(e.getY(), yRange, box.bottom, box.top);
                if (line.isEmpty()) line.moveTo(x, y);
                else line.lineTo(x, y);
                paint.setColor(set.getColor());
                if (set.isDrawCirclesEnabled()) canvas.drawCircle(x, y, 3 * density, paint);
                // Value labels use the axis formatter, or a whole number without one; the library
                // formats them with the data set's own value formatter.
                if (set.isDrawValuesEnabled()) canvas.drawText(axis.label(e.getY()), x, y - 4 * density, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(line, paint);
            paint.setStrokeWidth(density);
            if (highlight != null && highlight.getDataSetIndex() == i) {
                paint.setColor(set.getHighLightColor());
                float x = scale(highlight.getX(), xRange, box.left, box.right);
                canvas.drawLine(x, box.top, x, box.bottom, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            float legendY = getHeight() - 4 * density;
            canvas.drawRect(legendX, legendY - text * 0.8f, legendX + text * 0.8f, legendY, paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(set.getLabel(), legendX + text, legendY, paint);
            legendX += text * 2 + paint.measureText(set.getLabel());
        }
    }

    /** The plot area: room for the y labels on the left, the x labels and the legend. */
    private RectF content() {
        float pad = 6 * density;
        float line = paint.getTextSize() + pad;
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        return new RectF(pad + paint.measureText("000") + pad, pad + (bottom ? 0 : line),
                getWidth() - 4 * pad, getHeight() - line - (bottom ? line : 0));
    }

    private float[] xRange() {
        float[] range = dataRange(true);
        return widen(range[0], range[1]);
    }

    /** The axis minimum and maximum where they are set, else those of the data. */
    private float[] yRange(AxisBase axis) {
        float[] range = dataRange(false);
        if (!Float.isNaN(axis.getAxisMinimum())) range[0] = axis.getAxisMinimum();
        if (!Float.isNaN(axis.getAxisMaximum())) range[1] = axis.getAxisMaximum();
        return widen(range[0], range[1]);
    }

    /** The smallest and largest x, or y, of all entries. */
    private float[] dataRange(boolean onX) {
        float[] range = {Float.MAX_VALUE, -Float.MAX_VALUE};
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                float value = onX ? e.getX() : e.getY();
                range[0] = Math.min(range[0], value);
                range[1] = Math.max(range[1], value);
            }
        }
        return range;
    }

    private static float[] widen(float min, float max) {
        if (min > max) return new float[] {0f, 1f};
        if (min == max) return new float[] {min - 1, max + 1};
        return new float[] {min, max};
    }

    private static float scale(float value, float[] range, float from, float to) {
        return from + (value - range[0]) / (range[1] - range[0]) * (to - from);
    }
}
