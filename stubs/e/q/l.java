// Stand-in for the obfuscated jxl WritableSheet: wraps a jxl WritableSheet, a = addCell.
package e.q;

import e.q.o.s0;

import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

public class l {
    private final WritableSheet sheet;

    public l(WritableSheet sheet) {
        this.sheet = sheet;
    }

    /** addCell; a jxl WriteException is rethrown as s0. */
    public void a(WritableCell cell) throws s0 {
        try {
            sheet.addCell(cell);
        } catch (WriteException e) {
            throw new s0(e);
        }
    }
}
