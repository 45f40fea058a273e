// Stand-in for the obfuscated jxl WritableWorkbook: wraps a jxl WritableWorkbook (g = createSheet,
// h = getSheet, i = write, f = close).
package e.q;

import e.q.o.s0;

import java.io.IOException;

import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class m {
    private final WritableWorkbook workbook;

    public m(WritableWorkbook workbook) {
        this.workbook = workbook;
    }

    /** createSheet(name, index). */
    public l g(String name, int index) {
        return new l(workbook.createSheet(name, index));
    }

    /** getSheet(index). */
    public l h(int index) {
        return new l(workbook.getSheet(index));
    }

    /** write. */
    public void i() throws IOException {
        workbook.write();
    }

    /** close; a jxl WriteException is rethrown as s0. */
    public void f() throws IOException, s0 {
        try {
            workbook.close();
        } catch (WriteException e) {
            throw new s0(e);
        }
    }
}
