// Stand-in for MPAndroidChart's IAxisValueFormatter (obfuscated b.b.a.a.e): axis value to label text.
package b.b.a.a.e;

import b.b.a.a.c.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
