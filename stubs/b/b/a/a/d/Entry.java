// Stand-in for MPAndroidChart's Entry (obfuscated b.b.a.a.d): one (x, y) data point.
package b.b.a.a.d;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }

    public float getY() { return y; }
}
