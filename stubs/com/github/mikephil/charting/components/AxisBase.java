// Stand-in for MPAndroidChart's AxisBase: plain axis settings kept in fields.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {
    private float textSize = 10f;
    private boolean drawLabels = true;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    /**
     * Defaults to 0 and always serves as the bar base here; the library computes it from the data
     * until setAxisMinimum is called.
     */
    private float axisMinimum = 0f;
    private IAxisValueFormatter valueFormatter;

    /** Label text size in dp. */
    public void setTextSize(float size) { textSize = size; }

    public float getTextSize() { return textSize; }

    /** Draw labels on/off. */
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }

    /** Draw axis line on/off. */
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }

    /** Draw grid lines on/off. */
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    /** Axis minimum value. */
    public void setAxisMinimum(float min) { axisMinimum = min; }

    public float getAxisMinimum() { return axisMinimum; }

    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }

    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
}
