/*
 * Tests, under Robolectric, the report screen that ExamHeaderAnalysisActivity builds for a
 * finished exam: the person card, raw and BR scores per scale, the validity text, the starred code
 * strings, the bar chart, the floating menu and the PDF and Excel exports. Each test first calls
 * open, which completes an exam through AppTestSupport and stores the exam id and the started
 * activity in fields. storedBr and the text helpers read those fields, so they only work after
 * open. setUp routes AsyncTask work to a paused executor, so an export's background step runs only
 * when export calls runAll.
 */
package ir.elmevel.mcmi3exam;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import app.database.ExamDao;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import ir.elmevel.mcmi3exam.activity.ExamHeaderAnalysisActivity;
import ir.elmevel.mcmi3exam.activity.MainActivity;
import ir.elmevel.mcmi3exam.model.BranchScores;
import ir.elmevel.mcmi3exam.utils.Controller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.List;
import java.util.function.IntUnaryOperator;

import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * The order matters because it is the order of the chart entries, of RAW and of the values
     * storedBr returns. Each name is also pasted into view ids such as txt_Br_X and getters such
     * as getBrX, so a name must match both exactly.
     */
    private static final String[] SCALES = {"X", "Y", "Z", "One", "TwoA", "TwoB", "Three", "Four", "Five", "SixA",
            "SixB", "Seven", "EightA", "EightB", "S", "C", "P", "A", "H", "N", "D", "B", "T", "R", "SS", "CC", "PP"};
    /**
     * Raw scores for the ODD_YES answers, index for index with SCALES, with X 135 first; they
     * match the hand counts in ScoringTest.
     */
    private static final int[] RAW = {135, 11, 13, 9, 11, 14, 15, 11, 18, 16, 16, 12, 10, 9, 8, 8, 15, 9, 11, 8, 7, 9,
            13, 13, 5, 9, 12};
    private final Controller c = (Controller) AppTestSupport.context();
    /**
     * Holds queued AsyncTask work until runAll is called, and is shut down after each test.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private int examId;
    private ExamHeaderAnalysisActivity activity;

    @Before
    public void setUp() {
        // Sets Robolectric's SystemClock to the real wall-clock time before any exam or activity
        // is built.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Without this override the export task would run on the default AsyncTask executor, and
        // export could not choose when its background step happens.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void tearDown() {
        // shutdownNow drops any task still queued, so it cannot run into the next test.
        background.shutdownNow();
    }

    /** Completes an exam of male "Ali" with the given answers and opens its report as the app does. */
    private ExamHeaderAnalysisActivity open(IntUnaryOperator answers) {
        // 1 is passed as the sex, which the card later shows as male.
        examId = AppTestSupport.completedExam("Ali", 1, answers);
        // The activity gets the exam id through the extra "examheaderId" as a String, not an int.
        Intent intent = new Intent(c, ExamHeaderAnalysisActivity.class).putExtra("examheaderId", String.valueOf(examId));
        // setup drives the activity through create, start and resume so its views exist. The
        // result also replaces the activity field, so after a second open every later lookup reads
        // the second report.
        return activity = Robolectric.buildActivity(ExamHeaderAnalysisActivity.class, intent).setup().get();
    }

    /**
     * Reads the stored BR row and calls getBr plus each scale name by reflection, so values[i]
     * belongs to SCALES[i]. For i 0 this calls getBrX, and a getter renamed in BranchScores makes
     * getMethod throw NoSuchMethodException.
     */
    private int[] storedBr() throws Exception {
        ExamDao dao = new ExamDao(c).openReadableDatabase();
        BranchScores br = dao.getBrScores(examId);
        dao.closeDatabase();
        int[] values = new int[SCALES.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = (Integer) BranchScores.class.getMethod("getBr" + SCALES[i]).invoke(br);
        }
        return values;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Resolves a view id from its name at run time; an unknown name gives id 0, and the lookup
     * then finds no view.
     */
    private String text(String idName) {
        return text(c.getResources().getIdentifier(idName, "id", c.getPackageName()));
    }

    private String str(int id) {
        return c.getString(id);
    }

    @Test
    public void readReport_showsPersonScoresValidityAndCodes() throws Exception {
        open(AppTestSupport.ODD_YES);
        assertEquals("Ali L", text(R.id.text_Card_personinfo_Header));
        assertEquals(str(R.string.hint_sex) + " : " + str(R.string.sp_Sex_Male), text(R.id.text_Card_Sex));
        assertEquals(str(R.string.hint_age) + " : 30", text(R.id.text_Card_age));
        assertEquals(str(R.string.hint_married) + " : " + str(R.string.sp_marry_unknown), text(R.id.text_Card_married));
        assertEquals(str(R.string.hint_education) + " : " + str(R.string.sp_education_unknown), text(R.id.text_Card_education));
        assertEquals(str(R.string.hint_sickStatus) + " : " + str(R.string.sp_sickStatus_unknown), text(R.id.text_Card_sickStatus));
        assertEquals(str(R.string.hint_sickPeriod) + " : " + str(R.string.sp_sickPeriod_unknown), text(R.id.text_Card_sickPeriod));
        assertEquals(str(R.string.hint_persianDate) + " : 1405/09/24", text(R.id.text_Card_persianDate));
        int[] br = storedBr();
        for (int i = 0; i < SCALES.length; i++) {
            // The scale name is the assertion message, so a failure names its scale; for example,
            // txt_RawScore_X must read 135.
            assertEquals(SCALES[i], String.valueOf(RAW[i]), text("txt_RawScore_" + SCALES[i]));
            assertEquals(SCALES[i], String.valueOf(br[i]), text("txt_Br_" + SCALES[i]));
        }
        // With ODD_YES, ScoringTest stores raw V 2, and the report calls that invalid.
        assertEquals(str(R.string.V_Scale_Invalid), text(R.id.txt_V_Scale));
        // BR 6A 67 is the only personality scale above 65, PP 71 the only clinical one.
        assertEquals(str(R.string.Personality_Disorder_Code) + " : 6A*32B6BP572A48B8A1SC", text(R.id.txt_Personality_Disorder_Code));
        // Clinical scales follow the same rule as the personality ones: they are sorted by BR from
        // high to low, with a star only after scores above 65.
        assertEquals(str(R.string.Clinical_Syndrome_Code) + " : PP*HTRABNCCDSS", text(R.id.txt_Clinical_Syndrome_Code));
    }

    @Test
    public void readReport_vTextFollowsVScore() {
        // Answering 2 to questions 65 and 157 gives the valid text, and answering 2 to 157 alone
        // gives the text asking to observe, so both questions feed the V text.
        open(n -> n == 65 || n == 157 ? 2 : AppTestSupport.ODD_YES.applyAsInt(n));
        assertEquals(str(R.string.V_Scale_Valid), text(R.id.txt_V_Scale));
        // The second open builds a new exam and activity, and text now reads that one.
        open(n -> n == 157 ? 2 : AppTestSupport.ODD_YES.applyAsInt(n));
        assertEquals(str(R.string.V_Scale_Valid_Observe), text(R.id.txt_V_Scale));
    }

    @Test
    public void codes_markBrBandsWithStars() {
        // BR: 6A 88, 2B 87, 8B 82, C 68, 6B 67, 1 61, 7 and 8A 60 (tied), 3 59, P 58 ...; B 90, H 88, R 81, CC 78, T 75, A and D 70 (tied), PP 65 ...
        open(n -> n % 3 == 0 ? 2 : 1);
        // Stars follow the band of the BR score: 6A at 88 and 2B at 87 get three, 8B at 82 two, C
        // at 68 and 6B at 67 one, and 1 at 61 none. Tied scores are written together with one
        // marker after the group, as 7 and 8A at 60 give "78A".
        assertEquals(str(R.string.Personality_Disorder_Code) + " : 6A***2B***8B**C*6B*178A3P54S2A",
                text(R.id.txt_Personality_Disorder_Code));
        // The clinical scales use the same bands: B 90 and H 88 get three stars, R 81 and CC 78
        // two, and T 75 one. The tie of A and D at 70 is written "AD*", and PP at 65 gets no star,
        // so one star needs more than 65.
        assertEquals(str(R.string.Clinical_Syndrome_Code) + " : B***H***R**CC**T*AD*PPSSN",
                text(R.id.txt_Clinical_Syndrome_Code));
    }

    /**
     * Native graphics mode lets the chart and the screenshot be drawn with real pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void readReport_chartHoldsBrScoresFromXToPp() throws Exception {
        open(AppTestSupport.ODD_YES);
        int[] br = storedBr();
        HorizontalBarChart chart = activity.findViewById(R.id.chart_Correction_Indicators);
        List<BarEntry> entries = chart.getData().getDataSets().get(0).getEntries();
        // One bar per scale, 27 in all.
        assertEquals(27, entries.size());
        for (int i = 0; i < 27; i++) {
            // X positions run backwards: SCALES[0], X, sits at 26 and PP at 0, so Z is at 24. Each
            // bar's height is the stored BR, compared exactly.
            assertEquals(SCALES[i], 26 - i, entries.get(i).getX(), 0f);
            assertEquals(SCALES[i], br[i], entries.get(i).getY(), 0f);
        }
        android.widget.ScrollView scroll = activity.findViewById(R.id.scroll_Analysis);
        // Scrolls the chart into view so the screenshot captures it.
        scroll.scrollTo(0, chart.getTop());
        assertTrue(AppTestSupport.screenshot(activity.getWindow().getDecorView(), "report").length() > 0);
    }

    @Test
    public void fabMenu_togglesSaveButtons_andBackGoesHome() {
        open(AppTestSupport.ODD_YES);
        View excel = activity.findViewById(R.id.fab_save_as_excel), pdf = activity.findViewById(R.id.fab_save_as_pdf);
        // The first click opens the menu and makes both save buttons clickable; the second closes
        // it and makes them unclickable again.
        activity.findViewById(R.id.fab_main_action).performClick();
        assertTrue(excel.isClickable() && pdf.isClickable());
        activity.findViewById(R.id.fab_main_action).performClick();
        assertFalse(excel.isClickable() || pdf.isClickable());

        // The home button starts MainActivity and finishes the report.
        activity.findViewById(R.id.fab_Back_To_Home).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Opens the FAB menu, clicks the save button, runs the export task and returns the result dialog's text. */
    private String export(int fabId) {
        // The save buttons take clicks only while the menu is open, as the FAB test shows, so the
        // menu is opened first.
        activity.findViewById(R.id.fab_main_action).performClick();
        activity.findViewById(fabId).performClick();
        // The first idle runs the main-thread work queued by the click, so the task reaches the
        // executor. runAll then runs the background step, and the second idle delivers the result
        // to the main thread, where the SweetAlertDialog appears.
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return AppTestSupport.latestAlertText();
    }

    private File exported(int folderId, int typeId) {
        // Rebuilds the path an export should write to. The folder comes from four strings. The
        // file name joins the person's name, the date hint and the fixed digits, turns every space
        // into an underscore and adds the file type string.
        File dir = Controller.getPublicDirectory(str(R.string.root_hamraz_data_folder), str(R.string.app_name),
                str(R.string.hamraz_profile_sub_app_folder), str(folderId));
        return new File(dir, ("Ali L_" + str(R.string.hint_persianDate) + " 14050924").replace(" ", "_") + str(typeId));
    }

    @Test
    public void saveAsPdf_writesOnePageOfTheReportLayout() throws Exception {
        // Robolectric starts with external storage removed, so the state must be set to mounted
        // before a PDF export can succeed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open(AppTestSupport.ODD_YES);
        assertEquals(str(R.string.save_as_pdf_success), export(R.id.fab_save_as_pdf));
        File file = exported(R.string.hamraz_pdf_sub_profiles_folder, R.string.pdf_file_type);
        assertTrue(file.getPath(), file.isFile());
        // pdfbox-android needs its resource loader initialised with a context before
        // PDDocument.load.
        PDFBoxResourceLoader.init(c);
        View layout = activity.findViewById(R.id.relativeLayout);
        try (PDDocument document = PDDocument.load(file)) {
            assertEquals(1, document.getNumberOfPages());
            PDRectangle box = document.getPage(0).getMediaBox();
            // The single page has the width and height, in pixels, of the report's relativeLayout,
            // so the whole layout goes on one page.
            assertEquals(layout.getWidth(), box.getWidth(), 0f);
            assertEquals(layout.getHeight(), box.getHeight(), 0f);
        }
    }

    @Test
    public void saveAsPdf_storageNotMounted_writesNoFileAndSaysSo() {
        open(AppTestSupport.ODD_YES); // Robolectric's external storage starts "removed"
        // With storage not mounted, the export shows the error text and leaves no file.
        assertEquals(str(R.string.save_as_error), export(R.id.fab_save_as_pdf));
        assertFalse(exported(R.string.hamraz_pdf_sub_profiles_folder, R.string.pdf_file_type).exists());
    }

    @Test
    public void saveAs_fileThatCannotBeWritten_showsErrorNotSuccess() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open(AppTestSupport.ODD_YES);
        // A folder of the report's name stands where each file would go.
        assertTrue(exported(R.string.hamraz_pdf_sub_profiles_folder, R.string.pdf_file_type).mkdirs());
        assertTrue(exported(R.string.hamraz_excel_sub_profiles_folder, R.string.excel_file_type).mkdirs());
        // Both exports must report the error, not success, when their file path is taken by a
        // folder.
        assertEquals(str(R.string.save_as_error), export(R.id.fab_save_as_pdf));
        assertEquals(str(R.string.save_as_error), export(R.id.fab_save_as_excel));
    }

    @Test
    public void saveAsExcel_writesPersonalSheet() throws Exception {
        // Unlike the PDF tests, this test does not mark storage as mounted, and the Excel export
        // still succeeds.
        open(AppTestSupport.ODD_YES);
        assertEquals(str(R.string.save_as_xlx_success), export(R.id.fab_save_as_excel));
        File file = exported(R.string.hamraz_excel_sub_profiles_folder, R.string.excel_file_type);
        assertTrue(file.getPath(), file.isFile());
        Workbook workbook = Workbook.getWorkbook(file);
        try {
            // jxl's getCell takes the column first and then the row, so every check reads the
            // first column: the first-name header in row 0, "Ali" in row 1, raw X 135 in row 4 and
            // BR X in row 7.
            Sheet sheet = workbook.getSheet("Report");
            assertEquals(str(R.string.excel_triable_fname), sheet.getCell(0, 0).getContents());
            assertEquals("Ali", sheet.getCell(0, 1).getContents());
            assertEquals("135", sheet.getCell(0, 4).getContents());
            assertEquals(String.valueOf(storedBr()[0]), sheet.getCell(0, 7).getContents());
            assertEquals("2", sheet.getCell(0, 10).getContents());
        } finally {
            // Closing in finally releases the workbook even when an assertion fails.
            workbook.close();
        }
    }
}
