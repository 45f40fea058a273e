/*
 * Illness duration codes 1 to 3, shortest first, for PersonInfo.sickPeriod; getValue gives the
 * stored code.
 */
package ir.elmevel.mcmi3exam.model.report;

/**
 * Codes stored in tbl_triable. A code that matches none of these is shown as unknown.
 */
public enum SickPeriod {
    Less_than_a_week(1),
    One_to_four_weeks(2),
    More_than_four_weeks(3);

    private final int value;

    SickPeriod(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
