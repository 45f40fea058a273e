/*
 * Turns one exam result, or a list of them, into a single-sheet Excel (.xls) file using the jxl
 * library. A caller builds the writer with one of two constructors, sets the output path, then
 * calls export. export creates a workbook with a Persian (Iran) locale setting, adds one sheet,
 * fills it and writes it out. Filling takes two passes over the same sheet. writeHeaders builds
 * the two shared cell formats and writes the localized label cells, then writeDataRows writes the
 * values into the cells under those labels. The report type picks between a stacked single-person
 * layout and a table with one row per list entry, and both passes branch on it the same way so
 * labels and values stay in matching cells.
 */
package ir.elmevel.mcmi3exam.utils;

import android.content.Context;

import ir.elmevel.mcmi3exam.R;
import ir.elmevel.mcmi3exam.model.BranchScores;
import ir.elmevel.mcmi3exam.model.ExamHeaderWithTriableScore_Model;
import ir.elmevel.mcmi3exam.model.PersonInfo;
import ir.elmevel.mcmi3exam.model.RawScores;
import ir.elmevel.mcmi3exam.model.report.ReportType;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Keeps its inputs and cell formats as instance state, so the report data is fixed when the writer
 * is built. The two constructors fill different sets of input fields, and each has to be paired
 * with the report type whose branch reads those fields.
 */
public class ExcelReportWriter {
    /**
     * Used only to look up label text from string resources, which Android resolves for the
     * device's current language and configuration.
     */
    Context context;
    /**
     * Has to be set through setOutputPath before export, because neither constructor assigns it.
     * export passes it straight to new File, which throws NullPointerException for a null path.
     */
    private String outputPath;
    private PersonInfo personInfo;
    private RawScores rawScores;
    private BranchScores branchScores;
    private ReportType reportType;
    /**
     * Entries are used in list order; in the full layout, entry i becomes sheet row i + 1, below
     * the single label row.
     */
    private List<ExamHeaderWithTriableScore_Model> headers;
    /**
     * Bold, wrapped format for label cells. It stays null until writeHeaders runs, and it is
     * rebuilt on every export.
     */
    private WritableCellFormat labelFormat;
    /**
     * Plain, wrapped format shared by every text and number value cell. Like labelFormat, it is
     * assigned only in writeHeaders.
     */
    private WritableCellFormat valueFormat;

    /**
     * For the single-person layout. It leaves headers null, so it suits REPORT_TYPE_PERSONAL,
     * whose branches read personInfo, rawScores and branchScores and never the list.
     */
    public ExcelReportWriter(Context context, BranchScores branchScores, RawScores rawScores, PersonInfo personInfo, ReportType reportType) {
        this.context = context;
        this.personInfo = personInfo;
        this.branchScores = branchScores;
        this.rawScores = rawScores;
        this.reportType = reportType;
    }

    /**
     * For the table layout. It leaves personInfo, rawScores and branchScores null, so it suits
     * REPORT_TYPE_Full, whose branches read only the list. The list reference is stored as given
     * and read at export time, so entries added to it before export still appear.
     */
    public ExcelReportWriter(Context context, List<ExamHeaderWithTriableScore_Model> headers, ReportType reportType) {
        this.context = context;
        this.headers = headers;
        this.reportType = reportType;
    }

    /**
     * Writes a label cell with labelFormat at a zero-based column and row. jxl takes the column
     * before the row, so (3, 0) is the fourth cell of the first row.
     */
    private void writeHeaderCell(WritableSheet sheet, int column, int row,
                                 String label) throws WriteException {

        // Label stores the string as text; nothing here parses it into a number or date.
        Label cell = new Label(column, row, label, labelFormat);
        sheet.addCell(cell);
    }

    /**
     * Works like writeHeaderCell but uses valueFormat. The string is stored as text, so digits
     * passed here become text cells rather than numbers.
     */
    private void writeTextCell(WritableSheet sheet, int column, int row,
                               String data) throws WriteException {

        Label cell = new Label(column, row, data, valueFormat);
        sheet.addCell(cell);
    }

    /**
     * Stores the value as a numeric cell, so the spreadsheet can calculate with it. The Integer is
     * unboxed with intValue(), so every getter feeding this method has to return a non-null value.
     */
    private void writeNumberCell(WritableSheet sheet, int column, int row,
                                 Integer data) throws WriteException {

        // Written fully qualified because the bare name Number resolves to java.lang.Number in
        // this file.
        jxl.write.Number cell = new jxl.write.Number(column, row, data.intValue(), valueFormat);
        sheet.addCell(cell);
    }

    /**
     * Fills the value cells under the labels writeHeaders placed, branching on the same report
     * type. Every column and row index here has to match its label's position there; moving one
     * side alone puts values under the wrong headings. When reportType matches neither branch, no
     * value cells are written and the sheet keeps only whatever labels were written.
     */
    private void writeDataRows(WritableSheet sheet) throws WriteException {

        // The personal layout uses fixed pairs of rows, a label row then a value row: rows 0/1 for
        // person details, 3/4 for raw scores, 6/7 for Br scores and 9/10 for V. Rows 2, 5 and 8
        // stay empty as spacers.
        if (ReportType.REPORT_TYPE_PERSONAL == reportType) {
            // Each detail is turned into text with String.valueOf, whatever type its getter
            // returns, so even age ends up in a text cell.
            writeTextCell(sheet, 0, 1, String.valueOf(personInfo.getfName()));
            writeTextCell(sheet, 1, 1, String.valueOf(personInfo.getlName()));
            writeTextCell(sheet, 2, 1, String.valueOf(personInfo.getPersonIdentify()));
            writeTextCell(sheet, 3, 1, String.valueOf(personInfo.getGroupIdentify()));
            writeTextCell(sheet, 4, 1, String.valueOf(personInfo.getSex()));
            writeTextCell(sheet, 5, 1, String.valueOf(personInfo.getAge()));
            writeTextCell(sheet, 6, 1, String.valueOf(personInfo.getMarried()));
            writeTextCell(sheet, 7, 1, String.valueOf(personInfo.getEducation()));
            writeTextCell(sheet, 8, 1, String.valueOf(personInfo.getSickStatus()));
            writeTextCell(sheet, 9, 1, String.valueOf(personInfo.getSickPeriod()));
            writeTextCell(sheet, 10, 1, String.valueOf(personInfo.getJobTitle()));
            writeTextCell(sheet, 11, 1, String.valueOf(personInfo.getOperationPlace()));
            writeTextCell(sheet, 12, 1, String.valueOf(personInfo.getPersianDate()));

            // Raw scores fill columns 0 to 26 of row 4, one under each symbol label in row 3. For
            // example, column 14 holds getS() under the S_Scale_Symbol label written at (14, 3).
            writeNumberCell(sheet, 0, 4, rawScores.getX());
            writeNumberCell(sheet, 1, 4, rawScores.getY());
            writeNumberCell(sheet, 2, 4, rawScores.getZ());
            writeNumberCell(sheet, 3, 4, rawScores.getOne());
            writeNumberCell(sheet, 4, 4, rawScores.getTwoA());
            writeNumberCell(sheet, 5, 4, rawScores.getTwoB());
            writeNumberCell(sheet, 6, 4, rawScores.getThree());
            writeNumberCell(sheet, 7, 4, rawScores.getFour());
            writeNumberCell(sheet, 8, 4, rawScores.getFive());
            writeNumberCell(sheet, 9, 4, rawScores.getSixA());
            writeNumberCell(sheet, 10, 4, rawScores.getSixB());
            writeNumberCell(sheet, 11, 4, rawScores.getSeven());
            writeNumberCell(sheet, 12, 4, rawScores.getEightA());
            writeNumberCell(sheet, 13, 4, rawScores.getEightB());
            writeNumberCell(sheet, 14, 4, rawScores.getS());
            writeNumberCell(sheet, 15, 4, rawScores.getC());
            writeNumberCell(sheet, 16, 4, rawScores.getP());
            writeNumberCell(sheet, 17, 4, rawScores.getA());
            writeNumberCell(sheet, 18, 4, rawScores.getH());
            writeNumberCell(sheet, 19, 4, rawScores.getN());
            writeNumberCell(sheet, 20, 4, rawScores.getD());
            writeNumberCell(sheet, 21, 4, rawScores.getB());
            writeNumberCell(sheet, 22, 4, rawScores.getT());
            writeNumberCell(sheet, 23, 4, rawScores.getR());
            writeNumberCell(sheet, 24, 4, rawScores.getSS());
            writeNumberCell(sheet, 25, 4, rawScores.getCC());
            writeNumberCell(sheet, 26, 4, rawScores.getPP());


            // Br scores use the same 27-column order as the raw scores in row 4, so column n of
            // row 7 and column n of row 4 sit under the same symbol. For example, column 3 pairs
            // getOne() with getBrOne().
            writeNumberCell(sheet, 0, 7, branchScores.getBrX());
            writeNumberCell(sheet, 1, 7, branchScores.getBrY());
            writeNumberCell(sheet, 2, 7, branchScores.getBrZ());
            writeNumberCell(sheet, 3, 7, branchScores.getBrOne());
            writeNumberCell(sheet, 4, 7, branchScores.getBrTwoA());
            writeNumberCell(sheet, 5, 7, branchScores.getBrTwoB());
            writeNumberCell(sheet, 6, 7, branchScores.getBrThree());
            writeNumberCell(sheet, 7, 7, branchScores.getBrFour());
            writeNumberCell(sheet, 8, 7, branchScores.getBrFive());
            writeNumberCell(sheet, 9, 7, branchScores.getBrSixA());
            writeNumberCell(sheet, 10, 7, branchScores.getBrSixB());
            writeNumberCell(sheet, 11, 7, branchScores.getBrSeven());
            writeNumberCell(sheet, 12, 7, branchScores.getBrEightA());
            writeNumberCell(sheet, 13, 7, branchScores.getBrEightB());
            writeNumberCell(sheet, 14, 7, branchScores.getBrS());
            writeNumberCell(sheet, 15, 7, branchScores.getBrC());
            writeNumberCell(sheet, 16, 7, branchScores.getBrP());
            writeNumberCell(sheet, 17, 7, branchScores.getBrA());
            writeNumberCell(sheet, 18, 7, branchScores.getBrH());
            writeNumberCell(sheet, 19, 7, branchScores.getBrN());
            writeNumberCell(sheet, 20, 7, branchScores.getBrD());
            writeNumberCell(sheet, 21, 7, branchScores.getBrB());
            writeNumberCell(sheet, 22, 7, branchScores.getBrT());
            writeNumberCell(sheet, 23, 7, branchScores.getBrR());
            writeNumberCell(sheet, 24, 7, branchScores.getBrSS());
            writeNumberCell(sheet, 25, 7, branchScores.getBrCC());
            writeNumberCell(sheet, 26, 7, branchScores.getBrPP());

            // V has no Br counterpart and sits alone in column 0 of row 10, under the label at (0,
            // 9).
            writeNumberCell(sheet, 0, 10, rawScores.getV());
        } else if (ReportType.REPORT_TYPE_Full == reportType) {
            // count is incremented before the writes, so it always equals i + 1. The first entry
            // goes to row 1, just below the label row, and the third (i = 2) goes to row 3. An
            // empty list leaves only the label row. The .xls format allows 65536 rows per sheet,
            // so at most 65535 entries fit below the labels.
            int count = 0;
            // Every entry gets its own row with nothing skipped or merged, so duplicate entries
            // produce duplicate rows.
            for (int i = 0; i < headers.size(); i++) {
                ExamHeaderWithTriableScore_Model header = headers.get(i);
                count++;
                // Columns 0 to 7 hold the entry's details. This layout carries the group name
                // rather than the group code, and it has no columns for first name, last name,
                // education, job title or place.
                writeTextCell(sheet, 0, count, String.valueOf(header.getPersonIdentify()));
                writeTextCell(sheet, 1, count, String.valueOf(header.getGroupInfoName()));
                writeTextCell(sheet, 2, count, String.valueOf(header.getSex()));
                writeTextCell(sheet, 3, count, String.valueOf(header.getAge()));
                writeTextCell(sheet, 4, count, String.valueOf(header.getMarried()));
                writeTextCell(sheet, 5, count, String.valueOf(header.getSickStatus()));
                writeTextCell(sheet, 6, count, String.valueOf(header.getSickPeriod()));
                writeTextCell(sheet, 7, count, String.valueOf(header.getPersianDate()));

                // Columns 8 to 35 hold the 28 raw values: 27 scales, plus V at 35. Unlike the
                // personal layout, every score here goes through String.valueOf into a text cell,
                // not a numeric cell.
                writeTextCell(sheet, 8, count, String.valueOf(header.getX()));
                writeTextCell(sheet, 9, count, String.valueOf(header.getY()));
                writeTextCell(sheet, 10, count, String.valueOf(header.getZ()));
                writeTextCell(sheet, 11, count, String.valueOf(header.getOne()));
                writeTextCell(sheet, 12, count, String.valueOf(header.getTwoA()));
                writeTextCell(sheet, 13, count, String.valueOf(header.getTwoB()));
                writeTextCell(sheet, 14, count, String.valueOf(header.getThree()));
                writeTextCell(sheet, 15, count, String.valueOf(header.getFour()));
                writeTextCell(sheet, 16, count, String.valueOf(header.getFive()));
                writeTextCell(sheet, 17, count, String.valueOf(header.getSixA()));
                writeTextCell(sheet, 18, count, String.valueOf(header.getSixB()));
                writeTextCell(sheet, 19, count, String.valueOf(header.getSeven()));
                writeTextCell(sheet, 20, count, String.valueOf(header.getEightA()));
                writeTextCell(sheet, 21, count, String.valueOf(header.getEightB()));
                writeTextCell(sheet, 22, count, String.valueOf(header.getS()));
                writeTextCell(sheet, 23, count, String.valueOf(header.getC()));
                writeTextCell(sheet, 24, count, String.valueOf(header.getP()));
                writeTextCell(sheet, 25, count, String.valueOf(header.getA()));
                writeTextCell(sheet, 26, count, String.valueOf(header.getH()));
                writeTextCell(sheet, 27, count, String.valueOf(header.getN()));
                writeTextCell(sheet, 28, count, String.valueOf(header.getD()));
                writeTextCell(sheet, 29, count, String.valueOf(header.getB()));
                writeTextCell(sheet, 30, count, String.valueOf(header.getT()));
                writeTextCell(sheet, 31, count, String.valueOf(header.getR()));
                writeTextCell(sheet, 32, count, String.valueOf(header.getSS()));
                writeTextCell(sheet, 33, count, String.valueOf(header.getCC()));
                writeTextCell(sheet, 34, count, String.valueOf(header.getPP()));
                // Here V closes the raw block in column 35, whereas the personal layout gives V
                // its own row.
                writeTextCell(sheet, 35, count, String.valueOf(header.getV()));

                // Columns 36 to 62 hold the 27 Br values in the same scale order as columns 8 to
                // 34, so a scale's Br column is its raw column plus 28. For example, getX() at 8
                // pairs with getBrX() at 36, and getPP() at 34 pairs with getBrPP() at 62.
                writeTextCell(sheet, 36, count, String.valueOf(header.getBrX()));
                writeTextCell(sheet, 37, count, String.valueOf(header.getBrY()));
                writeTextCell(sheet, 38, count, String.valueOf(header.getBrZ()));
                writeTextCell(sheet, 39, count, String.valueOf(header.getBrOne()));
                writeTextCell(sheet, 40, count, String.valueOf(header.getBrTwoA()));
                writeTextCell(sheet, 41, count, String.valueOf(header.getBrTwoB()));
                writeTextCell(sheet, 42, count, String.valueOf(header.getBrThree()));
                writeTextCell(sheet, 43, count, String.valueOf(header.getBrFour()));
                writeTextCell(sheet, 44, count, String.valueOf(header.getBrFive()));
                writeTextCell(sheet, 45, count, String.valueOf(header.getBrSixA()));
                writeTextCell(sheet, 46, count, String.valueOf(header.getBrSixB()));
                writeTextCell(sheet, 47, count, String.valueOf(header.getBrSeven()));
                writeTextCell(sheet, 48, count, String.valueOf(header.getBrEightA()));
                writeTextCell(sheet, 49, count, String.valueOf(header.getBrEightB()));
                writeTextCell(sheet, 50, count, String.valueOf(header.getBrS()));
                writeTextCell(sheet, 51, count, String.valueOf(header.getBrC()));
                writeTextCell(sheet, 52, count, String.valueOf(header.getBrP()));
                writeTextCell(sheet, 53, count, String.valueOf(header.getBrA()));
                writeTextCell(sheet, 54, count, String.valueOf(header.getBrH()));
                writeTextCell(sheet, 55, count, String.valueOf(header.getBrN()));
                writeTextCell(sheet, 56, count, String.valueOf(header.getBrD()));
                writeTextCell(sheet, 57, count, String.valueOf(header.getBrB()));
                writeTextCell(sheet, 58, count, String.valueOf(header.getBrT()));
                writeTextCell(sheet, 59, count, String.valueOf(header.getBrR()));
                writeTextCell(sheet, 60, count, String.valueOf(header.getBrSS()));
                writeTextCell(sheet, 61, count, String.valueOf(header.getBrCC()));
                writeTextCell(sheet, 62, count, String.valueOf(header.getBrPP()));
            }
        }
    }

    /**
     * Besides writing the label cells, this method creates labelFormat and valueFormat. The
     * branches mirror writeDataRows. The personal branch writes label rows 0, 3, 6 and 9, and the
     * full branch writes a single row 0 of 63 labels.
     */
    private void writeHeaders(WritableSheet sheet) throws WriteException {

        // Both formats use 10-point Arial and differ only in weight. setWrap(true) lets long
        // labels and values break onto extra lines inside their cells instead of spilling across
        // neighbouring columns.
        WritableFont valueFont = new WritableFont(WritableFont.ARIAL, 10);
        valueFormat = new WritableCellFormat(valueFont);
        valueFormat.setWrap(true);

        // Bold, not italic, no underline; this format goes to every label cell.
        WritableFont headerFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, false,
                UnderlineStyle.NO_UNDERLINE);
        labelFormat = new WritableCellFormat(headerFont);
        labelFormat.setWrap(true);
        // The cell view is configured here but never applied to the sheet
        CellView cellView = new CellView();
        cellView.setFormat(valueFormat);
        cellView.setFormat(labelFormat);
        cellView.setAutosize(true);
        // Each label string is fetched from resources when export runs, so the sheet's headings
        // follow the device language in effect at that moment.
        if (ReportType.REPORT_TYPE_PERSONAL == reportType) {

            // Row 0 labels the 13 detail values that writeDataRows puts in row 1, in the same
            // column order.
            writeHeaderCell(sheet, 0, 0, context.getResources().getString(R.string.excel_triable_fname));
            writeHeaderCell(sheet, 1, 0, context.getResources().getString(R.string.excel_triable_lname));
            writeHeaderCell(sheet, 2, 0, context.getResources().getString(R.string.excel_triable_exclusive_number));
            writeHeaderCell(sheet, 3, 0, context.getResources().getString(R.string.excel_triable_group_code));
            writeHeaderCell(sheet, 4, 0, context.getResources().getString(R.string.excel_triable_gender_code));
            writeHeaderCell(sheet, 5, 0, context.getResources().getString(R.string.excel_triable_age));
            writeHeaderCell(sheet, 6, 0, context.getResources().getString(R.string.excel_triable_marriage_code));
            writeHeaderCell(sheet, 7, 0, context.getResources().getString(R.string.excel_triable_educational_status_code));
            writeHeaderCell(sheet, 8, 0, context.getResources().getString(R.string.excel_triable_illness_status_code));
            writeHeaderCell(sheet, 9, 0, context.getResources().getString(R.string.excel_triable_duration_of_the_disease));
            writeHeaderCell(sheet, 10, 0, context.getResources().getString(R.string.excel_triable_job_title));
            writeHeaderCell(sheet, 11, 0, context.getResources().getString(R.string.excel_triable_test_run_location));
            writeHeaderCell(sheet, 12, 0, context.getResources().getString(R.string.excel_triable_operation_date));

            // Row 3 labels the raw-score row below it, with the 27 scale symbols in columns 0 to
            // 26.
            writeHeaderCell(sheet, 0, 3, context.getResources().getString(R.string.X_Scale_Symbol));
            writeHeaderCell(sheet, 1, 3, context.getResources().getString(R.string.Y_Scale_Symbol));
            writeHeaderCell(sheet, 2, 3, context.getResources().getString(R.string.Z_Scale_Symbol));
            writeHeaderCell(sheet, 3, 3, context.getResources().getString(R.string.One_Scale_Symbol));
            writeHeaderCell(sheet, 4, 3, context.getResources().getString(R.string.TwoA_Scale_Symbol));
            writeHeaderCell(sheet, 5, 3, context.getResources().getString(R.string.TwoB_Scale_Symbol));
            writeHeaderCell(sheet, 6, 3, context.getResources().getString(R.string.Three_Scale_Symbol));
            writeHeaderCell(sheet, 7, 3, context.getResources().getString(R.string.Four_Scale_Symbol));
            writeHeaderCell(sheet, 8, 3, context.getResources().getString(R.string.Five_Scale_Symbol));
            writeHeaderCell(sheet, 9, 3, context.getResources().getString(R.string.SixA_Scale_Symbol));
            writeHeaderCell(sheet, 10, 3, context.getResources().getString(R.string.SixB_Scale_Symbol));
            writeHeaderCell(sheet, 11, 3, context.getResources().getString(R.string.Seven_Scale_Symbol));
            writeHeaderCell(sheet, 12, 3, context.getResources().getString(R.string.EightA_Scale_Symbol));
            writeHeaderCell(sheet, 13, 3, context.getResources().getString(R.string.EightB_Scale_Symbol));
            writeHeaderCell(sheet, 14, 3, context.getResources().getString(R.string.S_Scale_Symbol));
            writeHeaderCell(sheet, 15, 3, context.getResources().getString(R.string.C_Scale_Symbol));
            writeHeaderCell(sheet, 16, 3, context.getResources().getString(R.string.P_Scale_Symbol));
            writeHeaderCell(sheet, 17, 3, context.getResources().getString(R.string.A_Scale_Symbol));
            writeHeaderCell(sheet, 18, 3, context.getResources().getString(R.string.H_Scale_Symbol));
            writeHeaderCell(sheet, 19, 3, context.getResources().getString(R.string.N_Scale_Symbol));
            writeHeaderCell(sheet, 20, 3, context.getResources().getString(R.string.D_Scale_Symbol));
            writeHeaderCell(sheet, 21, 3, context.getResources().getString(R.string.B_Scale_Symbol));
            writeHeaderCell(sheet, 22, 3, context.getResources().getString(R.string.T_Scale_Symbol));
            writeHeaderCell(sheet, 23, 3, context.getResources().getString(R.string.R_Scale_Symbol));
            writeHeaderCell(sheet, 24, 3, context.getResources().getString(R.string.SS_Scale_Symbol));
            writeHeaderCell(sheet, 25, 3, context.getResources().getString(R.string.CC_Scale_Symbol));
            writeHeaderCell(sheet, 26, 3, context.getResources().getString(R.string.PP_Scale_Symbol));

            // Row 6 repeats the same symbols in the same order for the Br row beneath. Keeping
            // both lists identical is what lets one column carry one scale in both rows 4 and 7.
            writeHeaderCell(sheet, 0, 6, context.getResources().getString(R.string.X_Scale_Symbol));
            writeHeaderCell(sheet, 1, 6, context.getResources().getString(R.string.Y_Scale_Symbol));
            writeHeaderCell(sheet, 2, 6, context.getResources().getString(R.string.Z_Scale_Symbol));
            writeHeaderCell(sheet, 3, 6, context.getResources().getString(R.string.One_Scale_Symbol));
            writeHeaderCell(sheet, 4, 6, context.getResources().getString(R.string.TwoA_Scale_Symbol));
            writeHeaderCell(sheet, 5, 6, context.getResources().getString(R.string.TwoB_Scale_Symbol));
            writeHeaderCell(sheet, 6, 6, context.getResources().getString(R.string.Three_Scale_Symbol));
            writeHeaderCell(sheet, 7, 6, context.getResources().getString(R.string.Four_Scale_Symbol));
            writeHeaderCell(sheet, 8, 6, context.getResources().getString(R.string.Five_Scale_Symbol));
            writeHeaderCell(sheet, 9, 6, context.getResources().getString(R.string.SixA_Scale_Symbol));
            writeHeaderCell(sheet, 10, 6, context.getResources().getString(R.string.SixB_Scale_Symbol));
            writeHeaderCell(sheet, 11, 6, context.getResources().getString(R.string.Seven_Scale_Symbol));
            writeHeaderCell(sheet, 12, 6, context.getResources().getString(R.string.EightA_Scale_Symbol));
            writeHeaderCell(sheet, 13, 6, context.getResources().getString(R.string.EightB_Scale_Symbol));
            writeHeaderCell(sheet, 14, 6, context.getResources().getString(R.string.S_Scale_Symbol));
            writeHeaderCell(sheet, 15, 6, context.getResources().getString(R.string.C_Scale_Symbol));
            writeHeaderCell(sheet, 16, 6, context.getResources().getString(R.string.P_Scale_Symbol));
            writeHeaderCell(sheet, 17, 6, context.getResources().getString(R.string.A_Scale_Symbol));
            writeHeaderCell(sheet, 18, 6, context.getResources().getString(R.string.H_Scale_Symbol));
            writeHeaderCell(sheet, 19, 6, context.getResources().getString(R.string.N_Scale_Symbol));
            writeHeaderCell(sheet, 20, 6, context.getResources().getString(R.string.D_Scale_Symbol));
            writeHeaderCell(sheet, 21, 6, context.getResources().getString(R.string.B_Scale_Symbol));
            writeHeaderCell(sheet, 22, 6, context.getResources().getString(R.string.T_Scale_Symbol));
            writeHeaderCell(sheet, 23, 6, context.getResources().getString(R.string.R_Scale_Symbol));
            writeHeaderCell(sheet, 24, 6, context.getResources().getString(R.string.SS_Scale_Symbol));
            writeHeaderCell(sheet, 25, 6, context.getResources().getString(R.string.CC_Scale_Symbol));
            writeHeaderCell(sheet, 26, 6, context.getResources().getString(R.string.PP_Scale_Symbol));

            // V gets its own label at (0, 9), above its value at (0, 10), because it has no Br
            // value.
            writeHeaderCell(sheet, 0, 9, context.getResources().getString(R.string.V_Scale_Symbol));
        } else if (ReportType.REPORT_TYPE_Full == reportType) {
            // One label per column in row 0, matching the columns writeDataRows fills from row 1
            // downward: details in 0 to 7, raw scores in 8 to 35 and Br scores in 36 to 62.
            writeHeaderCell(sheet, 0, 0, context.getResources().getString(R.string.excel_triable_exclusive_number));
            writeHeaderCell(sheet, 1, 0, context.getResources().getString(R.string.excel_triable_group_Name));
            writeHeaderCell(sheet, 2, 0, context.getResources().getString(R.string.excel_triable_gender_code));
            writeHeaderCell(sheet, 3, 0, context.getResources().getString(R.string.excel_triable_age));
            writeHeaderCell(sheet, 4, 0, context.getResources().getString(R.string.excel_triable_marriage_code));
            writeHeaderCell(sheet, 5, 0, context.getResources().getString(R.string.excel_triable_illness_status_code));
            writeHeaderCell(sheet, 6, 0, context.getResources().getString(R.string.excel_triable_duration_of_the_disease));
            writeHeaderCell(sheet, 7, 0, context.getResources().getString(R.string.excel_triable_operation_date));
            // Unlike the personal layout, raw and Br columns get distinct label strings, so the
            // two sets of scores can be told apart within one row.
            writeHeaderCell(sheet, 8, 0, context.getResources().getString(R.string.excel_X_Raw_Score));
            writeHeaderCell(sheet, 9, 0, context.getResources().getString(R.string.excel_Y_Raw_Score));
            writeHeaderCell(sheet, 10, 0, context.getResources().getString(R.string.excel_Z_Raw_Score));
            writeHeaderCell(sheet, 11, 0, context.getResources().getString(R.string.excel_1_Raw_Score));
            writeHeaderCell(sheet, 12, 0, context.getResources().getString(R.string.excel_2A_Raw_Score));
            writeHeaderCell(sheet, 13, 0, context.getResources().getString(R.string.excel_2B_Raw_Score));
            writeHeaderCell(sheet, 14, 0, context.getResources().getString(R.string.excel_3_Raw_Score));
            writeHeaderCell(sheet, 15, 0, context.getResources().getString(R.string.excel_4_Raw_Score));
            writeHeaderCell(sheet, 16, 0, context.getResources().getString(R.string.excel_5_Raw_Score));
            writeHeaderCell(sheet, 17, 0, context.getResources().getString(R.string.excel_6A_Raw_Score));
            writeHeaderCell(sheet, 18, 0, context.getResources().getString(R.string.excel_6B_Raw_Score));
            writeHeaderCell(sheet, 19, 0, context.getResources().getString(R.string.excel_7_Raw_Score));
            writeHeaderCell(sheet, 20, 0, context.getResources().getString(R.string.excel_8A_Raw_Score));
            writeHeaderCell(sheet, 21, 0, context.getResources().getString(R.string.excel_8B_Raw_Score));
            writeHeaderCell(sheet, 22, 0, context.getResources().getString(R.string.excel_S_Raw_Score));
            writeHeaderCell(sheet, 23, 0, context.getResources().getString(R.string.excel_C_Raw_Score));
            writeHeaderCell(sheet, 24, 0, context.getResources().getString(R.string.excel_P_Raw_Score));
            writeHeaderCell(sheet, 25, 0, context.getResources().getString(R.string.excel_A_Raw_Score));
            writeHeaderCell(sheet, 26, 0, context.getResources().getString(R.string.excel_H_Raw_Score));
            writeHeaderCell(sheet, 27, 0, context.getResources().getString(R.string.excel_N_Raw_Score));
            writeHeaderCell(sheet, 28, 0, context.getResources().getString(R.string.excel_D_Raw_Score));
            writeHeaderCell(sheet, 29, 0, context.getResources().getString(R.string.excel_B_Raw_Score));
            writeHeaderCell(sheet, 30, 0, context.getResources().getString(R.string.excel_T_Raw_Score));
            writeHeaderCell(sheet, 31, 0, context.getResources().getString(R.string.excel_R_Raw_Score));
            writeHeaderCell(sheet, 32, 0, context.getResources().getString(R.string.excel_SS_Raw_Score));
            writeHeaderCell(sheet, 33, 0, context.getResources().getString(R.string.excel_CC_Raw_Score));
            writeHeaderCell(sheet, 34, 0, context.getResources().getString(R.string.excel_PP_Raw_Score));
            writeHeaderCell(sheet, 35, 0, context.getResources().getString(R.string.excel_V_Raw_Score));
            // The Br labels start at column 36 and follow the raw labels' scale order, so each one
            // sits 28 columns to the right of its raw counterpart.
            writeHeaderCell(sheet, 36, 0, context.getResources().getString(R.string.excel_X_BR_Score));
            writeHeaderCell(sheet, 37, 0, context.getResources().getString(R.string.excel_Y_BR_Score));
            writeHeaderCell(sheet, 38, 0, context.getResources().getString(R.string.excel_Z_BR_Score));
            writeHeaderCell(sheet, 39, 0, context.getResources().getString(R.string.excel_1_BR_Score));
            writeHeaderCell(sheet, 40, 0, context.getResources().getString(R.string.excel_2A_BR_Score));
            writeHeaderCell(sheet, 41, 0, context.getResources().getString(R.string.excel_2B_BR_Score));
            writeHeaderCell(sheet, 42, 0, context.getResources().getString(R.string.excel_3_BR_Score));
            writeHeaderCell(sheet, 43, 0, context.getResources().getString(R.string.excel_4_BR_Score));
            writeHeaderCell(sheet, 44, 0, context.getResources().getString(R.string.excel_5_BR_Score));
            writeHeaderCell(sheet, 45, 0, context.getResources().getString(R.string.excel_6A_BR_Score));
            writeHeaderCell(sheet, 46, 0, context.getResources().getString(R.string.excel_6B_BR_Score));
            writeHeaderCell(sheet, 47, 0, context.getResources().getString(R.string.excel_7_BR_Score));
            writeHeaderCell(sheet, 48, 0, context.getResources().getString(R.string.excel_8A_BR_Score));
            writeHeaderCell(sheet, 49, 0, context.getResources().getString(R.string.excel_8B_BR_Score));
            writeHeaderCell(sheet, 50, 0, context.getResources().getString(R.string.excel_S_BR_Score));
            writeHeaderCell(sheet, 51, 0, context.getResources().getString(R.string.excel_C_BR_Score));
            writeHeaderCell(sheet, 52, 0, context.getResources().getString(R.string.excel_P_BR_Score));
            writeHeaderCell(sheet, 53, 0, context.getResources().getString(R.string.excel_A_BR_Score));
            writeHeaderCell(sheet, 54, 0, context.getResources().getString(R.string.excel_H_BR_Score));
            writeHeaderCell(sheet, 55, 0, context.getResources().getString(R.string.excel_N_BR_Score));
            writeHeaderCell(sheet, 56, 0, context.getResources().getString(R.string.excel_D_BR_Score));
            writeHeaderCell(sheet, 57, 0, context.getResources().getString(R.string.excel_B_BR_Score));
            writeHeaderCell(sheet, 58, 0, context.getResources().getString(R.string.excel_T_BR_Score));
            writeHeaderCell(sheet, 59, 0, context.getResources().getString(R.string.excel_R_BR_Score));
            writeHeaderCell(sheet, 60, 0, context.getResources().getString(R.string.excel_SS_BR_Score));
            writeHeaderCell(sheet, 61, 0, context.getResources().getString(R.string.excel_CC_BR_Score));
            writeHeaderCell(sheet, 62, 0, context.getResources().getString(R.string.excel_PP_BR_Score));

        }
    }

    /**
     * Stores the path that export hands to new File; it has to be called before export.
     */
    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * Builds the whole file in one call and passes jxl's WriteException and the IOException on to
     * the caller. Calling it again rebuilds the formats and the sheet from the current fields and
     * writes a new workbook to outputPath.
     */
    public void export() throws WriteException, IOException {
        WorkbookSettings ws = new WorkbookSettings();
        // Language code fa with country IR is the Persian (Iran) locale; jxl applies workbook-wide
        // settings such as this one from ws.
        ws.setLocale(new Locale("fa", "IR"));

        File file = new File(outputPath);
        // createWorkbook ties the new workbook to the file, and the cells added afterwards are
        // emitted only when workbook.write() runs.
        WritableWorkbook workbook = Workbook.createWorkbook(file, ws);

        // The sheet index 0 given here is the same index read back by workbook.getSheet(0) below, so
        // changing one means changing the other.
        workbook.createSheet("Report", 0);

        WritableSheet sheet = workbook.getSheet(0);
        // writeHeaders must run before writeDataRows. It is the only place that assigns
        // labelFormat and valueFormat, and the cell writers read those fields. Reversing the two
        // calls would build every data cell with a null format. The workbook is closed even when
        // a write fails.
        try {
            writeHeaders(sheet);
            writeDataRows(sheet);
            workbook.write();
        } finally {
            // The finally block has no catch, so an exception thrown by close replaces any
            // exception already leaving the try block.
            workbook.close();
        }
    }
}
