// Stand-in for the obfuscated jxl WritableFont: a jxl.write.WritableFont with short names p = ARIAL and
// r = BOLD. jxl's BoldStyle type is package-private, so r is a bold flag that selects WritableFont.BOLD.
package e.q;

import jxl.format.UnderlineStyle;
import jxl.write.WritableFont;

public class j extends WritableFont {
    public static final FontName p = ARIAL;
    public static final boolean r = true;

    public j(FontName name, int pointSize) {
        super(name, pointSize);
    }

    public j(FontName name, int pointSize, boolean bold, boolean italic, UnderlineStyle underline) {
        super(name, pointSize, bold ? BOLD : NO_BOLD, italic, underline);
    }
}
