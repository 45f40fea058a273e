/*
 * Runs once per process as the Application. When the stored version differs from the versionName
 * string, it reloads the questions, the score table and both X correction tables from bundled
 * JSON, then records the version so later starts skip the load. calculateExamResults turns an
 * exam's answers into raw scale scores through ScoreCalculator, looks up each BR through ExamDao,
 * applies the X corrections and saves everything in one completeExam call. The remaining methods
 * are independent helpers for the device id, storage, network, activation, rounding, padding,
 * toasts and PDF export.
 */
package ir.elmevel.mcmi3exam.utils;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import app.database.ExamDao;
import app.licence.LicenceServer;
import app.prefs.AppPreferences;
import app.prefs.ScoreCalculator;
import app.question.callback.ActivationView;

import ir.elmevel.mcmi3exam.R;
import ir.elmevel.mcmi3exam.model.BranchScores;
import ir.elmevel.mcmi3exam.model.ExamAnswer;
import ir.elmevel.mcmi3exam.model.RawScores;
import ir.elmevel.mcmi3exam.model.report.TextPosition;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The application: fills the database from the assets on the first run of a version, scores
 * finished exams, and holds the device, network, file and format helpers the screens share.
 */
public class Controller extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String versionName = getString(R.string.versionName);
        // The version is saved only after all four loads finish, so a load that throws leaves the
        // old value and the loads run again on the next start.
        if (!versionName.equals(AppPreferences.getAppVersion(this))) {
            JSONParser parser = new JSONParser(this);
            parser.getQuestionsFromLocalJSON();
            parser.getScoresFromLocalJSON();
            parser.getCorrectionXScoreFromLocalJSON();
            parser.getHalfCorrectionXScoreFromLocalJSON();
            AppPreferences.setAppVersion(this, versionName);
        }
    }

    /**
     * The upgrade step from database version 1, whose tbl_message had no title column.
     */
    public static void addTitleColumn(SQLiteDatabase db) {
        // Must run only on a version 1 database, because SQLite rejects adding a column that
        // already exists.
        db.execSQL("ALTER TABLE tbl_message ADD COLUMN title varchar(100)");
    }

    /**
     * Scores the exam that examAnswer belongs to and stores the scores with the exam marked
     * complete. Returns true when stored.
     */
    public boolean calculateExamResults(Context context, ExamAnswer examAnswer) {
        // Every lookup keys on the exam header id and not on the single answer passed in, so any
        // answer of the same exam gives the same result.
        int examId = examAnswer.getExamHeaderId();
        ScoreCalculator calculator = new ScoreCalculator(context);
        RawScores raw = new RawScores();
        // Sections map to scales by setter name, not by section number: section 1 goes to A and
        // section 12 to One, and X uses computeTotalScore where section 26 would fall.
        raw.setA(calculator.scoreSection1(examId));
        raw.setB(calculator.scoreSection2(examId));
        raw.setC(calculator.scoreSection3(examId));
        raw.setCC(calculator.scoreSection4(examId));
        raw.setD(calculator.scoreSection5(examId));
        raw.setEightA(calculator.scoreSection6(examId));
        raw.setEightB(calculator.scoreSection7(examId));
        raw.setFive(calculator.scoreSection8(examId));
        raw.setFour(calculator.scoreSection9(examId));
        raw.setH(calculator.scoreSection10(examId));
        raw.setN(calculator.scoreSection11(examId));
        raw.setOne(calculator.scoreSection12(examId));
        raw.setP(calculator.scoreSection13(examId));
        raw.setPP(calculator.scoreSection14(examId));
        raw.setR(calculator.scoreSection15(examId));
        raw.setS(calculator.scoreSection16(examId));
        raw.setSS(calculator.scoreSection17(examId));
        raw.setSeven(calculator.scoreSection18(examId));
        raw.setSixA(calculator.scoreSection19(examId));
        raw.setSixB(calculator.scoreSection20(examId));
        raw.setT(calculator.scoreSection21(examId));
        raw.setThree(calculator.scoreSection22(examId));
        raw.setTwoA(calculator.scoreSection23(examId));
        raw.setTwoB(calculator.scoreSection24(examId));
        raw.setV(calculator.scoreSection25(examId));
        raw.setX(calculator.computeTotalScore(examId));
        raw.setY(calculator.scoreSection27(examId));
        raw.setZ(calculator.scoreSection28(examId));

        // One open connection serves every BR lookup and the final write, and it is closed only
        // after completeExam.
        ExamDao dao = new ExamDao(context);
        dao.openReadableDatabase();
        BranchScores br = new BranchScores();
        // Each BR is read by the raw score and by a column named after the scale, so each string
        // must match its table column exactly.
        br.setBrA(dao.getScoreColumnValue(examId, raw.getA(), "A"));
        br.setBrB(dao.getScoreColumnValue(examId, raw.getB(), "B"));
        br.setBrC(dao.getScoreColumnValue(examId, raw.getC(), "C"));
        br.setBrCC(dao.getScoreColumnValue(examId, raw.getCC(), "CC"));
        br.setBrD(dao.getScoreColumnValue(examId, raw.getD(), "D"));
        br.setBrEightA(dao.getScoreColumnValue(examId, raw.getEightA(), "EightA"));
        br.setBrEightB(dao.getScoreColumnValue(examId, raw.getEightB(), "EightB"));
        br.setBrFive(dao.getScoreColumnValue(examId, raw.getFive(), "Five"));
        br.setBrFour(dao.getScoreColumnValue(examId, raw.getFour(), "Four"));
        br.setBrH(dao.getScoreColumnValue(examId, raw.getH(), "H"));
        br.setBrN(dao.getScoreColumnValue(examId, raw.getN(), "N"));
        br.setBrOne(dao.getScoreColumnValue(examId, raw.getOne(), "One"));
        br.setBrP(dao.getScoreColumnValue(examId, raw.getP(), "P"));
        br.setBrPP(dao.getScoreColumnValue(examId, raw.getPP(), "PP"));
        br.setBrR(dao.getScoreColumnValue(examId, raw.getR(), "R"));
        br.setBrS(dao.getScoreColumnValue(examId, raw.getS(), "S"));
        br.setBrSS(dao.getScoreColumnValue(examId, raw.getSS(), "SS"));
        br.setBrSeven(dao.getScoreColumnValue(examId, raw.getSeven(), "Seven"));
        br.setBrSixA(dao.getScoreColumnValue(examId, raw.getSixA(), "SixA"));
        br.setBrSixB(dao.getScoreColumnValue(examId, raw.getSixB(), "SixB"));
        br.setBrT(dao.getScoreColumnValue(examId, raw.getT(), "T"));
        br.setBrThree(dao.getScoreColumnValue(examId, raw.getThree(), "Three"));
        br.setBrTwoA(dao.getScoreColumnValue(examId, raw.getTwoA(), "TwoA"));
        br.setBrTwoB(dao.getScoreColumnValue(examId, raw.getTwoB(), "TwoB"));
        // V is skipped here, so BranchScores gets no BR for it.
        br.setBrY(dao.getScoreColumnValue(examId, raw.getY(), "Y"));
        br.setBrZ(dao.getScoreColumnValue(examId, raw.getZ(), "Z"));
        // X reads its BR through getBrByRawScore rather than through a named column.
        br.setBrX(dao.getBrByRawScore(examId, raw.getX()));
        // Both corrections take raw X and act on br, so they must come after the lookups they
        // change and before completeExam stores br; the full correction runs before the half one.
        dao.applyCorrection(raw.getX(), br);
        dao.applyHalfCorrection(raw.getX(), br);
        long stored = dao.completeExam(examId, raw, br);
        dao.closeDatabase();
        // Only a result of exactly 1 reports success; any other value from completeExam gives
        // false.
        return stored == 1;
    }

    /**
     * The inverse of Crypto.encrypt with the bytes of key; "" for an empty value.
     */
    public String decrypt(String data, String key) {
        // Null or empty data returns before key is touched, so key may be null on this path.
        if (data == null || data.isEmpty()) {
            return "";
        }
        try {
            return Crypto.decrypt(data, key.getBytes());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Text with count spaces put before or after it.
     */
    public static String formatWithPosition(int count, TextPosition position, String text) {
        // A count of 0 or less adds no spaces; formatWithPosition(3, Before, ab) gives three
        // spaces followed by ab.
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < count; i++) {
            spaces.append(' ');
        }
        return position == TextPosition.Before ? spaces + text : text + spaces;
    }

    /**
     * The device id, which stands as the owner of purchases and the key of the activation code.
     */
    public String getImei() {
        // ANDROID_ID is read first, and Build.SERIAL is used only when that is null.
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : Build.SERIAL;
    }

    /**
     * The folder external storage/root/app/profile/folder, created when missing.
     */
    public static File getPublicDirectory(String root, String app, String profile, String folder) {
        // Joins the four names with the path separator, so a, b, c, d become a/b/c/d under the
        // external storage root.
        File directory = new File(Environment.getExternalStorageDirectory(),
                root + File.separator + app + File.separator + profile + File.separator + folder);
        // A folder that already exists is fine; the File is returned either way.
        directory.mkdirs();
        return directory;
    }

    public static boolean isExternalStorageMounted() {
        // Only the fully mounted state counts, so a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which reads as not connected.
        return info != null && info.isConnected();
    }

    /**
     * Asks the licence server for this device's activation code and hands the answer to view;
     * onActivationFailed when the server can't be reached.
     */
    public void requestActivationCode(ActivationView view) {
        try {
            // The callback runs on the caller's thread right after the server call returns, and
            // the code, empty when the device was refused, goes to onActivationSubmitted.
            view.onActivationSubmitted(LicenceServer.requestActivationCode(getImei()));
        } catch (IOException e) {
            // Only IOException becomes a failure callback, and other exceptions propagate;
            // e.toString keeps the exception class in the message.
            view.onActivationFailed(e.toString());
        }
    }

    /**
     * Rounds half up to the given number of decimals: roundTo(106.5, 0) is 107.
     */
    public static double roundTo(double value, int places) {
        // valueOf works from the double's shortest decimal text, so roundTo(2.675, 2) gives 2.68,
        // where binary arithmetic on 2.675 would give 2.67.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * Writes a one-page PDF whose page is the size of view and holds view as drawn.
     */
    public void writeViewToPdf(OutputStream out, View view, Context context) throws IOException {
        // The PDFBox Android port needs its resource loader set up with a context before any
        // document is built.
        PDFBoxResourceLoader.init(context);
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        PDDocument document = new PDDocument();
        try {
            // The page size uses the view's pixel size as PDF points, so one pixel becomes one
            // point.
            PDPage page = new PDPage(new PDRectangle(view.getWidth(), view.getHeight()));
            document.addPage(page);
            // The lossless image keeps the bitmap's exact pixels.
            PDImageXObject image = LosslessFactory.createFromImage(document, bitmap);
            PDPageContentStream content = new PDPageContentStream(document, page);
            content.drawImage(image, 0, 0, view.getWidth(), view.getHeight());
            // The content stream must be closed before save, or the drawing is not written.
            content.close();
            document.save(out);
        } finally {
            // finally closes the document even when save throws; out is never closed here, so the
            // caller still owns it.
            document.close();
        }
    }
}
