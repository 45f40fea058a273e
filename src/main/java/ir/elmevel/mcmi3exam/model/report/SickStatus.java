/*
 * Care setting codes for PersonInfo.sickStatus, 1 for hospitalization and 2 for out-patient, read
 * through getValue.
 */
package ir.elmevel.mcmi3exam.model.report;

/**
 * Codes stored in tbl_triable. A code that matches none of these is shown as unknown.
 */
public enum SickStatus {
    Hospitalization(1),
    Out_patient(2);

    private final int value;

    SickStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
