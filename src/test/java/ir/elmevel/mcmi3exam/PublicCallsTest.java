/*
 * Calls DAO, export, backup, fingerprint, preference and backup-agent code directly and checks the
 * results in the database, files, SharedPreferences and view text. Each test builds its people and
 * exams with AppTestSupport on the application Robolectric creates per test. It opens its own
 * ExamDao through open() and closes it before helpers that open another. The join helpers turn
 * lists into comma-joined strings, so a whole result compares in one assert.
 */
package ir.elmevel.mcmi3exam;

import android.app.Activity;
import android.app.Application;
import android.app.backup.BackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Environment;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;

import app.database.DatabaseBackup;
import app.database.ExamDao;
import app.prefs.AppPreferences;
import ir.elmevel.mcmi3exam.activity.MainActivity;
import ir.elmevel.mcmi3exam.model.*;
import ir.elmevel.mcmi3exam.model.report.ReportType;
import ir.elmevel.mcmi3exam.utils.*;
import jxl.Sheet;
import jxl.Workbook;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

import static ir.elmevel.mcmi3exam.AppTestSupport.*;
import static ir.elmevel.mcmi3exam.R.string.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/** Public calls whose screens are not in the project. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    private final Context ctx = context();
    /**
     * The same application is cast to Controller for getImei and decrypt.
     */
    private final Controller app = (Controller) ctx;
    private TextView text;

    private ExamDao open() {
        // openReadableDatabase returns the DAO itself, so the opened DAO is returned in one
        // expression.
        return new ExamDao(ctx).openReadableDatabase();
    }

    private Sheet excel(List<ExamHeaderWithTriableScore_Model> rows) throws Exception {
        // Each call writes a new temp file in the app's files folder, so two exports never
        // overwrite each other.
        File file = File.createTempFile("report", ".xls", ctx.getFilesDir());
        ExcelReportWriter writer = new ExcelReportWriter(ctx, rows, ReportType.REPORT_TYPE_Full);
        writer.setOutputPath(file.getPath());
        writer.export();
        // The written file is read back through jxl, and only its first sheet is checked.
        return Workbook.getWorkbook(file).getSheet(0);
    }

    private static String cells(Sheet sheet, int row, int... columns) {
        // jxl's getCell takes the column first, then the row; for example, row 1 with columns 0
        // and 1 gives "firstCell,secondCell".
        return Arrays.stream(columns).mapToObj(c -> sheet.getCell(c, row).getContents()).collect(Collectors.joining(","));
    }

    private static <T> String join(List<T> items, Function<T, ?> field) {
        return items.stream().map(t -> String.valueOf(field.apply(t))).collect(Collectors.joining(","));
    }

    private static String names(List<PersonInfo> people) {
        return join(people, PersonInfo::getfName);
    }

    private static String answers(ExamDao dao, int exam) {
        // Each answer appears as questionId=answer, in the order the DAO returns them.
        return join(dao.getAnswerDetails(exam), a -> a.getQuestionId() + "=" + a.getAnswer());
    }

    private static String groups(List<GroupInfo> groups) {
        return join(groups, GroupInfo::getGroupInfoName);
    }

    private void shows(int string) {
        // A string id of 0 means the text must be empty.
        assertEquals(string == 0 ? "" : ctx.getString(string), text.getText().toString());
    }

    @Test
    public void fullExcelReportHasOneRowPerLatestExam() throws Exception {
        ExamDao dao = open();
        dao.insertGroupInfo(new GroupInfo(0, "Other", 1)); // so group ids differ from person identifies
        dao.closeDatabase();
        int exam = completedExam("Ali", 1, ODD_YES);
        newExam("Sara", 2); // left open
        dao = open();
        List<PersonInfo> people = dao.getAllTriables();
        List<ExamHeaderWithTriableScore_Model> completed = dao.getLatestCompletedExamsForTriables(people);
        List<ExamHeaderWithTriableScore_Model> latest = dao.getLatestExamsForTriables(people);
        String brX = String.valueOf(dao.getBrScores(exam).getBrX());
        dao.closeDatabase();
        PersonInfo ali = people.get(0);
        // Worked ids: "Other" takes group 1 and newExam's "G" takes 2, while the first person's
        // identify is 1, so both lists must report "2/1" and not the values swapped.
        assertEquals("2/1", ali.getGroupIdentify() + "/" + ali.getPersonIdentify());
        assertEquals("2/1", completed.get(0).getGroupIdentify() + "/" + completed.get(0).getPersonIdentify());
        assertEquals("2/1", latest.get(0).getGroupIdentify() + "/" + latest.get(0).getPersonIdentify());

        Sheet sheet = excel(completed);
        // The sheet has a header row plus one row for the single completed exam.
        assertEquals(2, sheet.getRows());
        assertEquals(ctx.getString(excel_triable_group_Name) + "," + ctx.getString(excel_X_Raw_Score)
                + "," + ctx.getString(excel_X_BR_Score), cells(sheet, 0, 1, 8, 36));
        // Columns 0, 1, 7, 8 and 36 hold the person identify, group name, date, raw X and BR X.
        assertEquals(ali.getPersonIdentify() + ",G,14050924,135," + brX, cells(sheet, 1, 0, 1, 7, 8, 36));
        sheet = excel(latest); // the open exam too
        // Built from the latest exams, the report also gains the open exam's row, giving 3 rows.
        assertEquals(3, sheet.getRows());
        assertEquals(people.get(1).getPersonIdentify() + ",2", cells(sheet, 2, 0, 2)); // Sara, sex 2
    }

    @Test
    public void jsonExportAndImportRecreatePersonExamAndAnswers() throws Exception {
        int exam = completedExam("Ali", 1, ODD_YES);
        ExamDao dao = open();
        PersonInfo ali = dao.getAllTriables().get(0);
        List<ExamHeaderWithTriableScore_Model> export = dao.getLatestExamsForTriables(dao.getAllTriables());
        // This export keys the people under "Triable", and its fields are read by name below.
        JSONObject keyed = JSONParser.writeListModelToJSON(dao.getLatestCompletedExamsForTriables(dao.getAllTriables()))
                .getJSONArray("Triable").getJSONObject(0);
        String answers = answers(dao, exam);
        dao.closeDatabase();
        // BR_X is only checked to be positive, as its value is not fixed here.
        assertEquals("G,Ali,135,true", keyed.getString("GroupInfoName") + "," + keyed.getString("fName") + ","
                + keyed.getInt("X") + "," + (keyed.getInt("BR_X") > 0));

        File file = new File(ctx.getFilesDir(), "export.json");
        // The export list is written as UTF-8 text and parsed back from the file path.
        Files.write(file.toPath(), JSONParser.writeListAsJSON(export).getBytes("UTF-8"));
        List<ExamHeaderWithTriableScore_Model> read = JSONParser.readFromJSON(file.getPath(), null);
        dao = open();
        // Each save adds a new person: the first reuses group "G" by name, and the second, after
        // the rename, creates group "New", giving three people in all.
        assertTrue(dao.saveExamResults(read));
        read.get(0).setGroupInfoName("New");
        assertTrue(dao.saveExamResults(read));
        List<PersonInfo> people = dao.getAllTriables();
        assertEquals("Ali,Ali,Ali", names(people));
        assertEquals("G,New", groups(dao.getNonDeletedGroupInfos())); // "G" reused by name
        assertEquals(ali.getGroupIdentify() + ",New", people.get(1).getGroupIdentify() + "," + people.get(2).getGroupInfoName());
        // The imported person gets the next person identify, one above the original's.
        assertEquals(ali.getPersonIdentify() + 1, people.get(1).getPersonIdentify());
        ExamHeaderSummary copy = dao.getExamsForTriable(people.get(1).getId()).get(0);
        assertEquals(14050924, copy.getExamDate());
        // The copy keeps the exam date and every questionId=answer pair of the original.
        assertEquals(answers, answers(dao, copy.getId()));
        dao.closeDatabase();
    }

    @Test
    public void databaseBackupCopiesTheLiveDatabaseAndRestoresIt() throws Exception {
        String pkg = ctx.getPackageName();
        File folder = new File(Environment.getExternalStorageDirectory(), "MCMI/backup");
        File backup = new File(folder, "mcmi.db");
        assertTrue(DatabaseBackup.createBackupFolder("MCMI/backup"));
        assertTrue(folder.isDirectory());
        // Creating the folder again when it already exists still returns true.
        assertTrue(DatabaseBackup.createBackupFolder("MCMI/backup"));
        assertFalse(DatabaseBackup.restoreDatabaseFromExternal(pkg, backup.getPath(), "mcmi.db")); // no backup yet

        newExam("Ali", 1);
        File live = ctx.getDatabasePath("MCMIDB");
        // As on a device, the app's data folder stands at <data directory>/data/<package>.
        Path device = new File(Environment.getDataDirectory(), "data/" + pkg).toPath();
        Files.createDirectories(device.getParent());
        Files.deleteIfExists(device);
        // The symbolic link makes data/<package> point at the folder above the live databases
        // folder, so the copy finds the database where that path leads.
        Files.createSymbolicLink(device, live.getParentFile().getParentFile().toPath());
        assertTrue(DatabaseBackup.copyDatabaseToExternal(pkg, "MCMI/backup/", "mcmi.db"));
        // The backup must match the live database byte for byte.
        assertArrayEquals(Files.readAllBytes(live.toPath()), Files.readAllBytes(backup.toPath()));
        newExam("Sara", 2);
        // Restoring the earlier copy removes the person added after it.
        assertTrue(DatabaseBackup.restoreDatabaseFromExternal(pkg, backup.getPath(), "mcmi.db"));
        ExamDao dao = open();
        assertEquals("Ali", names(dao.getAllTriables()));
        dao.closeDatabase();
        ShadowEnvironment.setExternalStorageDirectory(new File(folder, "missing").toPath()); // can't be written
        assertFalse(DatabaseBackup.restoreDatabaseFromExternal(pkg, backup.getPath(), "mcmi.db"));
    }

    @Test
    public void fingerprintOutcomesShowTheirTextAndSuccessThroughTheSensorUnlocks() {
        // The activity only hosts the callback and receives its navigation.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        text = new TextView(activity);
        int colour = text.getCurrentTextColor();
        FingerprintCallback callback = new FingerprintCallback(activity, text);
        callback.onAuthenticationHelp(1, "other");
        shows(0);
        // Per these asserts, help code 1 leaves the text empty while code 5 shows the help text.
        callback.onAuthenticationHelp(5, "dirty");
        shows(fingertprint_help);
        int[] codes = {1, 2, 3, 4, 7};
        int[] texts = {fingertprint_error_hw_unavailable, fingertprint_error_unable_to_process,
                fingertprint_error_timeout, fingertprint_error_no_space, fingertprint_error_lockout};
        for (int i = 0; i < codes.length; i++) {
            callback.onAuthenticationError(codes[i], "e");
            shows(texts[i]);
        }
        // Error code 5 leaves the text unchanged, so the lockout text from the loop stays.
        callback.onAuthenticationError(5, "canceled");
        shows(fingertprint_error_lockout);

        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        // With the feature and enrolled fingerprints set, the compat manager can start a real
        // sensor session.
        sensor.setHasEnrolledFingerprints(true);
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(activity);
        callback.authenticate(manager, null);
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds); // without the permission
        shadowOf((Application) ctx).grantPermissions("android.permission.USE_FINGERPRINT");
        callback.authenticate(null, null); // failing to start shows the help text
        shows(fingertprint_help);
        callback.authenticate(manager, null);
        // A failed match shows the error text but keeps the original colour and starts nothing.
        sensor.authenticationFails();
        shows(desc_fingerprint_error);
        assertEquals(colour, text.getCurrentTextColor());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Success turns the text green, stores appLoginFlag 1 in mySettings, starts MainActivity
        // and finishes this activity.
        sensor.authenticationSucceeds();
        shows(desc_fingerprint_succeeded);
        assertEquals(activity.getColor(R.color.textColor_Success), text.getCurrentTextColor());
        assertEquals(1, activity.getSharedPreferences("mySettings", 0).getInt("appLoginFlag", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadBadgeCountsUpAndClears() {
        AppPreferences.incrementUnreadBadge(ctx);
        AppPreferences.incrementUnreadBadge(ctx);
        // Two increments give 2; the default of -1 tells a missing key apart from 0.
        assertEquals(2, ctx.getSharedPreferences("MCMIPREF", 0).getInt("UNREADMESSAGEBADGE", -1));
        AppPreferences.setUnreadMessageBadge(ctx, 0);
        assertEquals(0, ctx.getSharedPreferences("MCMIPREF", 0).getInt("UNREADMESSAGEBADGE", -1));
    }

    @Test
    public void settingsBackupAgentBacksUpTheAppPreferencesFile() {
        SettingsBackupAgent agent = BackupAgentController.of(new SettingsBackupAgent()).create().get();
        // Reads private framework fields by reflection to reach the helpers the agent registered.
        Map<String, BackupHelper> helpers = getField(getField(agent, "mDispatcher"), "mHelpers");
        assertEquals(Collections.singleton("MCMI3EXAM"), helpers.keySet());
        assertTrue(helpers.get("MCMI3EXAM") instanceof SharedPreferencesBackupHelper);
        assertArrayEquals(new String[]{"MCMIPREF"}, getField(helpers.get("MCMI3EXAM"), "mPrefGroups"));
    }

    @Test
    public void messagesKeepTitlesNewestFirstAfterUpgradeFromVersion1() {
        // deleteDatabase returns true only if a database file already existed.
        assertTrue(ctx.deleteDatabase("MCMIDB"));
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("MCMIDB"), null);
        // Builds a version-1 database that holds only tbl_message, so the open below must run the
        // upgrade to version 2.
        old.execSQL("CREATE TABLE tbl_message (Id integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, message text,"
                + " siteurl varchar(1000), messagetype smallint, datetime date, persianDate varchar(10),"
                + " was_read Varchar(2), imageurl varchar(1000), imagepath varchar(1000))");
        old.setVersion(1);
        old.close();
        ExamDao dao = open(); // upgrades to version 2
        Notification message = new Notification();
        for (String title : new String[]{"T1", "T2"}) {
            message.setTittle(title);
            dao.insertMessage(message);
        }
        List<Notification> messages = dao.getMessages();
        // Messages come back newest first, so T2 precedes T1.
        assertEquals("T2,T1", join(messages, Notification::getTittle));
        // Deleting the first message listed removes T2.
        assertTrue(dao.deleteMessage(messages.get(0).getId()));
        assertEquals("T1", join(dao.getMessages(), Notification::getTittle));
        dao.closeDatabase();
    }

    @Test
    public void groupsAreUpdatedAndSoftDeleted() {
        newExam("Ali", 1);
        ExamDao dao = open();
        int used = dao.getAllTriables().get(0).getGroupIdentify();
        int group = (int) dao.insertGroupInfo(new GroupInfo(0, "A", 1));
        assertTrue(dao.hasTriablesInGroup(used));
        assertFalse(dao.hasTriablesInGroup(group));
        // One row changes: group "A" is renamed "B" with status 0, which drops it from the active
        // list but keeps it among the non-deleted groups.
        assertEquals(1, dao.updateGroupInfo(group, "B", 0));
        assertEquals("G", groups(dao.getActiveGroupInfos()));
        assertEquals("G,B", groups(dao.getNonDeletedGroupInfos()));
        // A group still holding a person can be marked deleted, which hides it from both lists.
        assertEquals(1, dao.markGroupDeleted(used));
        assertEquals("", groups(dao.getActiveGroupInfos()));
        assertEquals("B", groups(dao.getNonDeletedGroupInfos()));
        dao.closeDatabase();
    }

    @Test
    public void personsAreSearchedUpdatedAndDeletedWithTheirExams() {
        newExam("Ali", 1);
        int rezaExam = newExam("Reza", 1);
        ExamDao dao = open();
        PersonInfo ali = dao.getAllTriables().get(0), reza = dao.getAllTriables().get(1);
        reza.setAge(50);
        reza.setPersianDate(14060101);
        assertEquals(1, dao.updateTriable(reza));
        // Per these searches, "l" matches only the first person's first name. The age range 25 to
        // 35 finds the 30-year-old, a lower age of 40 finds the person raised to 50, and the date
        // range finds the moved date. A last-name search with a group identify keeps only that
        // group.
        assertEquals("Ali", names(dao.searchTriables("l", "", "", "", 0, 0, 0)));
        assertEquals("Ali", names(dao.searchTriables("", "", "25", "35", 0, 0, 0)));
        assertEquals("Reza", names(dao.searchTriables("", "", "40", "", 0, 0, 0)));
        assertEquals("Reza", names(dao.searchTriables("", "", "", "", 14051001, 14061231, 0)));
        assertEquals("Ali", names(dao.searchTriables("", "L", "", "", 0, 0, ali.getGroupIdentify())));

        // Deleting a person also removes their exams and those exams' answers.
        assertTrue(dao.deleteTriable(reza.getId()));
        assertEquals("Ali", names(dao.getAllTriables()));
        assertTrue(dao.getExamsForTriable(reza.getId()).isEmpty());
        assertTrue(dao.getAnswerDetails(rezaExam).isEmpty());
        dao.deleteExamHeader(dao.getExamsForTriable(ali.getId()).get(0).getId());
        // A person whose only exam was deleted first can still be deleted.
        assertTrue(dao.deleteTriable(ali.getId())); // a person without exams
        assertTrue(dao.getAllTriables().isEmpty());
        dao.closeDatabase();
    }

    @Test
    public void latestCompletedExamIsTheNewestByDate_andAnOpenExamIsSeen() {
        int exam = completedExam("Ali", 1, ODD_YES);
        ExamDao dao = open();
        PersonInfo ali = dao.getAllTriables().get(0);
        assertFalse(dao.hasIncompleteExam(ali.getId()));
        int older = (int) dao.insertExamHeaderAndDetails(ali.getId(), 14050101); // an earlier exam, stored later
        // The newly inserted, unanswered exam makes the person count as having an incomplete exam.
        assertTrue(dao.hasIncompleteExam(ali.getId()));
        dao.closeDatabase();
        answer(older, n -> 1);
        complete(older);
        dao = open();
        ExamHeaderWithTriableScore_Model completed = dao.getLatestCompletedExam(ali.getId());
        dao.closeDatabase();
        // The exam with the later date wins even though the other was completed later, so its raw
        // X of 135 is returned.
        assertEquals(exam + ",135", completed.getId() + "," + completed.getX());
    }

    @Test
    public void userInfoAndTheEncryptedActivationCode() {
        ExamDao dao = open();
        UserInfo user = new UserInfo();
        user.setPhonenumber("09120000000");
        user.setPassword("hash-1");
        user.setSalt(new byte[]{1, 2, 3});
        dao.insertUserInfo(user);
        assertEquals("hash-1", dao.getStoredPassword());
        assertArrayEquals(new byte[]{1, 2, 3}, dao.getUserSalt());
        assertEquals("09120000000", dao.getPhoneNumberSafe());
        dao.updatePasswordAndSalt("hash-2", new byte[]{9});
        assertEquals("hash-2", dao.getPassword());
        assertArrayEquals(new byte[]{9}, dao.getUserSalt());

        assertTrue(dao.saveActivationCode("CODE-42"));
        String stored = dao.getActivationCode();
        // The stored activation code differs from the plain text and decrypts back with the IMEI
        // as key.
        assertNotEquals("CODE-42", stored);
        assertEquals("CODE-42", app.decrypt(stored, app.getImei()));
        assertTrue(dao.saveActivationCode(""));
        // Saving an empty code stores and returns an empty string.
        assertEquals("", dao.getActivationCode());
        dao.closeDatabase();
    }
}
