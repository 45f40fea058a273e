// Stand-in for MPAndroidChart's IValueFormatter (obfuscated b.b.a.a.e): entry value to drawn text.
package b.b.a.a.e;

import b.b.a.a.d.Entry;
import b.b.a.a.j.ViewPortHandler;

public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
