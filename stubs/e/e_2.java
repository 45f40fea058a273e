// Stand-in for the obfuscated jxl CellView: holds a jxl.CellView (final in jxl, so wrapped rather than
// extended); b = setFormat, a = setAutosize.
package e;

import jxl.CellView;
import jxl.format.CellFormat;

public class e_2 {
    private final CellView view = new CellView();

    /** setFormat. */
    public void b(CellFormat format) {
        view.setFormat(format);
    }

    /** setAutosize. */
    public void a(boolean autosize) {
        view.setAutosize(autosize);
    }
}
