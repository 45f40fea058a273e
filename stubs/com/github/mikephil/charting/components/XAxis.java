// Stand-in for MPAndroidChart's XAxis: x-axis settings kept in fields.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    /**
     * Only stored; the chart here labels every distinct x, unlike the library.
     */
    private int labelCount = 6;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private XAxisPosition position = XAxisPosition.TOP;

    /** Label count. */
    public void setLabelCount(int count) { labelCount = count; }

    /** Granularity (minimum interval between labels). */
    public void setGranularity(float value) { granularity = value; }

    /** Granularity enabled. */
    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }

    public void setPosition(XAxisPosition pos) { position = pos; }
}
