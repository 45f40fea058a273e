// Stand-in for the obfuscated jxl UnderlineStyle holder: d = UnderlineStyle.NO_UNDERLINE.
package e.o;

import jxl.format.UnderlineStyle;

public final class m {
    public static final UnderlineStyle d = UnderlineStyle.NO_UNDERLINE;

    private m() {
    }
}
