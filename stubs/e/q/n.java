// Stand-in for the obfuscated jxl WriteException base type thrown by the spreadsheet wrappers.
package e.q;

public class n extends Exception {
    public n(Throwable cause) {
        super(cause);
    }
}
