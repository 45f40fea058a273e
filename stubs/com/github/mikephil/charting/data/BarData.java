// Stand-in for MPAndroidChart's BarData: the data sets plus value text size and bar width.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final List<BarDataSet> dataSets;
    private float valueTextSize = 9f;
    private float barWidth = 0.85f;

    public BarData(List<BarDataSet> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<BarDataSet>() : dataSets;
    }

    public List<BarDataSet> getDataSets() { return dataSets; }

    /** Value text size in dp. */
    public void setValueTextSize(float size) { valueTextSize = size; }

    public float getValueTextSize() { return valueTextSize; }

    /** Bar width in x units. */
    public void setBarWidth(float width) { barWidth = width; }

    public float getBarWidth() { return barWidth; }
}
