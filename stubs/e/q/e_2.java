// Stand-in for the obfuscated jxl Number: a jxl.write.Number numeric cell.
package e.q;

import jxl.format.CellFormat;
import jxl.write.Number;

public class e_2 extends Number {
    public e_2(int column, int row, double value, CellFormat format) {
        super(column, row, value, format);
    }
}
