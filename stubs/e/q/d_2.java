// Stand-in for the obfuscated jxl Label: a jxl.write.Label text cell.
package e.q;

import jxl.format.CellFormat;
import jxl.write.Label;

public class d_2 extends Label {
    public d_2(int column, int row, String text, CellFormat format) {
        super(column, row, text, format);
    }
}
