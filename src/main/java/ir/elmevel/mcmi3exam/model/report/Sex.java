/*
 * Codes for PersonInfo.sex; MainActivity writes Male (1) when its radio button is checked,
 * otherwise Female (2).
 */
package ir.elmevel.mcmi3exam.model.report;

/**
 * Codes stored in tbl_triable. A code that matches none of these is shown as unknown.
 */
public enum Sex {
    Male(1),
    Female(2);

    private final int value;

    Sex(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
