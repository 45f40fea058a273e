// Stand-in for the obfuscated jxl write exception: wraps every jxl WriteException met in the e.q wrappers.
package e.q.o;

import e.q.n;

public class s0 extends n {
    public s0(Throwable cause) {
        super(cause);
    }
}
