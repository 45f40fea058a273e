// Stand-in for MPAndroidChart's BarEntry (obfuscated b.b.a.a.d): one bar at position x with value y.
package b.b.a.a.d;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
