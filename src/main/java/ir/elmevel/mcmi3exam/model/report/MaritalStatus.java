/*
 * Marital status codes 1 to 3 for PersonInfo.married; getValue gives the stored code.
 */
package ir.elmevel.mcmi3exam.model.report;

/**
 * Codes stored in tbl_triable. A code that matches none of these is shown as unknown.
 */
public enum MaritalStatus {
    Single(1),
    Married(2),
    Truce(3);

    private final int value;

    MaritalStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
