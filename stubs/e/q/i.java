// Stand-in for the obfuscated jxl WritableCellFormat: a jxl.write.WritableCellFormat with a short-named setWrap.
package e.q;

import e.q.o.s0;

import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;

public class i extends WritableCellFormat {
    public i(WritableFont font) {
        super(font);
    }

    /** setWrap; a jxl WriteException is rethrown as s0. */
    public void X(boolean wrap) throws s0 {
        try {
            setWrap(wrap);
        } catch (WriteException e) {
            throw new s0(e);
        }
    }
}
