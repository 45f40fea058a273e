// Stand-in for MPAndroidChart's Legend: legend settings kept in fields (not drawn).
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;
    private float formSize = 8f;
    private float xEntrySpace = 6f;
    /**
     * None of these settings are read here, so the legend stays undrawn whatever they say, unlike
     * the library's.
     */
    private boolean enabled = true;

    public void setVerticalAlignment(LegendVerticalAlignment value) { verticalAlignment = value; }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) { horizontalAlignment = value; }

    public void setOrientation(LegendOrientation value) { orientation = value; }

    /** Draw inside the chart area. */
    public void setDrawInside(boolean value) { drawInside = value; }

    /** Form (colour box) size in dp. */
    public void setFormSize(float size) { formSize = size; }

    /** Horizontal space between entries in dp. */
    public void setXEntrySpace(float space) { xEntrySpace = space; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
