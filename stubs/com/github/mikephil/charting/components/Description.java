// Stand-in for MPAndroidChart's Description: the chart's corner caption.
package com.github.mikephil.charting.components;

public class Description {
    /**
     * Empty by default, so no caption is drawn; the library shows a placeholder label.
     */
    private String text = "";
    private float textSize = 8f;
    private boolean enabled = true;

    public void setText(String text) { this.text = text; }

    public String getText() { return text; }

    /** Text size in dp. */
    public void setTextSize(float size) { textSize = size; }

    public float getTextSize() { return textSize; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }
}
