// Stand-in for the obfuscated jxl Workbook entry point: hands on to jxl.Workbook.createWorkbook.
package e;

import e.q.m;

import java.io.File;
import java.io.IOException;

import jxl.Workbook;

public final class k {
    private k() {
    }

    /** Workbook.createWorkbook(file, settings.settings). */
    public static m a(File file, l settings) throws IOException {
        return new m(Workbook.createWorkbook(file, settings.settings));
    }
}
