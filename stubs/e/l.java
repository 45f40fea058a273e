// Stand-in for the obfuscated jxl WorkbookSettings: holds a jxl.WorkbookSettings (final in jxl, so
// wrapped rather than extended); s = setLocale.
package e;

import java.util.Locale;

import jxl.WorkbookSettings;

public class l {
    final WorkbookSettings settings = new WorkbookSettings();

    /** setLocale. */
    public void s(Locale locale) {
        settings.setLocale(locale);
    }
}
