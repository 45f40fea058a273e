// Stand-in for MPAndroidChart's YAxis: y-axis settings kept in fields.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /**
     * Stored only; the library flips the axis.
     */
    private boolean inverted;

    /** Inverted axis on/off. */
    public void setInverted(boolean enabled) { inverted = enabled; }
}
