// Stand-in for MPAndroidChart's HorizontalBarChart: a plain View that draws one horizontal bar per entry,
// with value texts, x-axis labels and the description; the other settings are kept in fields.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;
import java.util.TreeSet;

public class HorizontalBarChart extends View {
    /**
     * Kept only for its settings: this view never draws a legend, while the library's chart draws
     * one by default.
     */
    private final Legend legend = new Legend();
    /**
     * Neither y axis is drawn here, with no labels, lines or grid, while the library draws both by
     * default.
     */
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private BarData data;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private int maxVisibleValueCount = 100;
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoom = true;
    private boolean drawBorders;
    private boolean fitBars;
    private int animateXMillis;
    private int animateYMillis;

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() { return legend; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public XAxis getXAxis() { return xAxis; }

    public void setDescription(Description description) { this.description = description; }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() { return data; }

    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }

    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }

    /**
     * Stored only: this view handles no touches, while the library's chart zooms and pans on
     * touch.
     */
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }

    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }

    /**
     * Stored only; the library widens the x range by half a bar width at each end when it is set.
     */
    public void setFitBars(boolean enabled) { fitBars = enabled; }

    /** Animate X and Y with the given durations (ms); only stored, the chart is drawn at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        animateXMillis = durationMillisX;
        animateYMillis = durationMillisY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this draws nothing, while the library's chart shows a no-data message.
        if (data == null) return;
        List<BarDataSet> sets = data.getDataSets();
        float density = getResources().getDisplayMetrics().density;
        float gap = 4f * density;
        int entryCount = 0;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        TreeSet<Float> xs = new TreeSet<Float>();
        for (BarDataSet set : sets) {
            for (BarEntry e : set.getEntries()) {
                entryCount++;
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
                xs.add(e.getX());
            }
        }
        if (entryCount == 0) return;
        boolean drawValues = entryCount < maxVisibleValueCount;

        // Widest x label and widest value text decide the side margins.
        float labelWidth = 0f;
        float labelSize = xAxis.getTextSize() * density;
        if (xAxis.isDrawLabelsEnabled()) {
            paint.setTextSize(labelSize);
            for (float x : xs) labelWidth = Math.max(labelWidth, paint.measureText(xLabel(x)));
        }
        float valueWidth = 0f;
        float valueSize = data.getValueTextSize() * density;
        if (drawValues && drawValueAboveBar) {
            paint.setTextSize(valueSize);
            for (int s = 0; s < sets.size(); s++) {
                for (BarEntry e : sets.get(s).getEntries()) {
                    valueWidth = Math.max(valueWidth, paint.measureText(valueText(sets.get(s), e, s)));
                }
            }
        }
        boolean drawDescription = description != null && description.isEnabled()
                && description.getText() != null && description.getText().length() > 0;
        float descSize = drawDescription ? description.getTextSize() * density : 0f;

        float left = gap + (labelWidth > 0 ? labelWidth + gap : 0f);
        float right = getWidth() - gap - (valueWidth > 0 ? valueWidth + gap : 0f);
        float top = gap;
        float bottom = getHeight() - gap - (drawDescription ? descSize + gap : 0f);
        if (right <= left || bottom <= top) return;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // x runs bottom to top (0 at the bottom), half a bar width of room at each end; y runs left to right.
        float barWidth = data.getBarWidth() > 0 ? data.getBarWidth() : 0.85f;
        float unit = (bottom - top) / (maxX - minX + barWidth);
        float base = axisLeft.getAxisMinimum();
        float span = maxY > base ? maxY - base : 1f;
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float cy = bottom - (e.getX() - minX + barWidth / 2f) * unit;
                float half = barWidth / 2f * unit;
                float end = left + Math.max(0f, Math.min(1f, (e.getY() - base) / span)) * (right - left);
                paint.setStyle(Paint.Style.FILL);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, cy - half, right, cy + half, paint);
                }
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, cy - half, end, cy + half, paint);
                if (drawValues) {
                    String text = valueText(set, e, s);
                    paint.setColor(Color.rgb(63, 63, 63));
                    paint.setTextSize(valueSize);
                    float tx = drawValueAboveBar ? end + gap : end - gap - paint.measureText(text);
                    canvas.drawText(text, tx, cy - (paint.ascent() + paint.descent()) / 2f, paint);
                }
            }
        }

        paint.setColor(Color.BLACK);
        if (labelWidth > 0) {
            paint.setTextSize(labelSize);
            for (float x : xs) {
                String text = xLabel(x);
                float cy = bottom - (x - minX + barWidth / 2f) * unit;
                canvas.drawText(text, left - gap - paint.measureText(text),
                        cy - (paint.ascent() + paint.descent()) / 2f, paint);
            }
        }
        // Grid lines are never drawn here, whatever setDrawGridLines says, unlike the library.
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, top, left, bottom, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(left, top, right, bottom, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (drawDescription) {
            paint.setTextSize(descSize);
            String text = description.getText();
            canvas.drawText(text, getWidth() - gap - paint.measureText(text), getHeight() - gap, paint);
        }
    }

    private String xLabel(float x) {
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(x, xAxis) : String.valueOf(x);
    }

    private String valueText(BarDataSet set, BarEntry e, int dataSetIndex) {
        IValueFormatter formatter = set.getValueFormatter();
        return formatter != null
                ? formatter.getFormattedValue(e.getY(), e, dataSetIndex, viewPortHandler)
                : String.valueOf(e.getY());
    }
}
