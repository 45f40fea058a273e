// Stand-in for MPAndroidChart's YAxis (obfuscated b.b.a.a.c): y-axis settings kept in fields.
package b.b.a.a.c;

public class YAxis extends AxisBase {
    private boolean inverted;

    /** Inverted axis on/off. */
    public void b0(boolean enabled) { inverted = enabled; }
}
