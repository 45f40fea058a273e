// Stand-in for MPAndroidChart's Legend (obfuscated b.b.a.a.c): legend settings kept in fields (not drawn).
package b.b.a.a.c;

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
    private boolean enabled = true;

    public void setVerticalAlignment(LegendVerticalAlignment value) { verticalAlignment = value; }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) { horizontalAlignment = value; }

    public void setOrientation(LegendOrientation value) { orientation = value; }

    /** Draw inside the chart area. */
    public void F(boolean value) { drawInside = value; }

    /** Form (colour box) size in dp. */
    public void H(float size) { formSize = size; }

    /** Horizontal space between entries in dp. */
    public void L(float space) { xEntrySpace = space; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
