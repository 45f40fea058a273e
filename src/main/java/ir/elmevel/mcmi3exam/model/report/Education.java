/*
 * Education levels coded 1 to 8 in schooling order; read the code with getValue, not ordinal().
 */
package ir.elmevel.mcmi3exam.model.report;

/**
 * Codes stored in tbl_triable. A code that matches none of these is shown as unknown.
 */
public enum Education {
    Cycle(1),
    Secondary(2),
    Diploma(3),
    AssociateDegree(4),
    Bachelor(5),
    MA(6),
    PHD(7),
    PostDoctoral(8);

    private final int value;

    Education(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
