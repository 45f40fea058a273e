// Stand-in for MPAndroidChart's AxisBase (obfuscated b.b.a.a.c): plain axis settings kept in fields.
package b.b.a.a.c;

import b.b.a.a.e.IAxisValueFormatter;

public abstract class AxisBase {
    private float textSize = 10f;
    private boolean drawLabels = true;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private float axisMinimum = 0f;
    private IAxisValueFormatter valueFormatter;

    /** Label text size in dp. */
    public void h(float size) { textSize = size; }

    public float getTextSize() { return textSize; }

    /** Draw labels on/off. */
    public void F(boolean enabled) { drawLabels = enabled; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }

    /** Draw axis line on/off. */
    public void D(boolean enabled) { drawAxisLine = enabled; }

    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }

    /** Draw grid lines on/off. */
    public void E(boolean enabled) { drawGridLines = enabled; }

    /** Axis minimum value. */
    public void C(float min) { axisMinimum = min; }

    public float getAxisMinimum() { return axisMinimum; }

    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }

    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
}
