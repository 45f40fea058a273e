/*
 * Anything other than Before, null included, pads after the text.
 */
package ir.elmevel.mcmi3exam.model.report;

/**
 * Where Controller.formatWithPosition puts its spaces: before or after the text.
 */
public enum TextPosition {
    Before,
    After
}
