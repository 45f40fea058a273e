/*
 * Two layout tags with no code values; only their ordinal tells them apart.
 */
package ir.elmevel.mcmi3exam.model.report;

/**
 * Layout of an ExcelReportWriter sheet: one person's scores, or one row per exam.
 */
public enum ReportType {
    REPORT_TYPE_PERSONAL,
    REPORT_TYPE_Full
}
