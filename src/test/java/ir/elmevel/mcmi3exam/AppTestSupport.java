/*
 * Builds the fixtures every test class relies on. Each database helper opens its own ExamDao on
 * the Robolectric application, does one job and closes it, so helpers can be called one after
 * another without sharing a connection. newExam stores a group, a person and an exam. answer
 * writes one value per stored question. complete hands one answer row to the application's
 * Controller to score the exam, so completedExam runs the three in that order. The view helpers
 * pump a RippleView tap through drawing and the main looper, read the latest alert's text and save
 * a PNG of a view.
 */
package ir.elmevel.mcmi3exam;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.andexert.library.RippleView;

import app.database.ExamDao;

import ir.elmevel.mcmi3exam.model.ExamAnswer;
import ir.elmevel.mcmi3exam.model.GroupInfo;
import ir.elmevel.mcmi3exam.model.PersonInfo;
import ir.elmevel.mcmi3exam.utils.Controller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.IntUnaryOperator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: exams made through the app's own ExamDao calls, answers, a tap on a
 * RippleView, screenshots.
 */
public final class AppTestSupport {

    /** Answers of the hand-counted pattern: yes to odd question numbers, no to even ones. */
    public static final IntUnaryOperator ODD_YES = n -> n % 2 == 1 ? 1 : 2;

    /**
     * Returns the Robolectric application; complete and the tests cast it to Controller, so that
     * cast holds only while Controller is the app's Application class.
     */
    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a person in group "G" as MainActivity does and returns the new exam's id. */
    public static int newExam(String fName, int sex) {
        ExamDao dao = new ExamDao(context());
        dao.openReadableDatabase();
        PersonInfo person = new PersonInfo();
        // The row id returned by insertGroupInfo is a long; it is narrowed to int and becomes the
        // person's group identify.
        person.setGroupIdentify((int) dao.insertGroupInfo(new GroupInfo(0, "G", 1)));
        // The identify comes from the DAO's counter, so on a fresh database the first person gets
        // 1 and the next gets 2, as MainActivityTest checks.
        person.setPersonIdentify(dao.nextPersonIdentify());
        person.setfName(fName);
        person.setlName("L");
        person.setAge(30);
        person.setSex(sex);
        person.setPersianDate(14050924);
        // The person and the exam are stored by one call, and its returned id, narrowed to int, is
        // the exam id the other helpers take.
        int examId = (int) dao.insertTriableAndExam(person);
        dao.closeDatabase();
        return examId;
    }

    /** Stores answers.applyAsInt(questionNo) for every question of the exam (0 leaves it open). */
    public static void answer(int examId, IntUnaryOperator answers) {
        ExamDao dao = new ExamDao(context());
        dao.openReadableDatabase();
        // There is one row per question. updateAnswer targets the row's own id, while the value is
        // chosen by question number; with ODD_YES, question 7 stores 1 and question 8 stores 2.
        for (ExamAnswer item : dao.getExamDetails(examId)) {
            dao.updateAnswer(answers.applyAsInt(item.getQuestionNO()), item.getId());
        }
        dao.closeDatabase();
    }

    /** Scores the exam through Controller.calculateExamResults, as finishing it does. */
    public static void complete(int examId) {
        ExamDao dao = new ExamDao(context());
        dao.openReadableDatabase();
        // Any one row of the exam is passed to scoring; get(0) throws if the exam has no rows.
        ExamAnswer anyAnswer = dao.getExamDetails(examId).get(0);
        dao.closeDatabase();
        // The test fails here when scoring returns false, so later asserts never run against an
        // unscored exam.
        assertTrue(((Controller) context()).calculateExamResults(context(), anyAnswer));
    }

    /** A new person's exam, answered and completed. */
    public static int completedExam(String fName, int sex, IntUnaryOperator answers) {
        int examId = newExam(fName, sex);
        answer(examId, answers);
        complete(examId);
        return examId;
    }

    public static int answerOf(int examId, int questionNo) {
        ExamDao dao = new ExamDao(context());
        dao.openReadableDatabase();
        // Stays -1 when no row has that question number; if two rows shared a number, the later
        // one would win.
        int answer = -1;
        for (ExamAnswer item : dao.getExamDetails(examId)) {
            if (item.getQuestionNO() == questionNo) {
                answer = item.getAnswer();
            }
        }
        dao.closeDatabase();
        return answer;
    }

    /** A finger tap on a RippleView, drawn until its ripple completes and fires onComplete. */
    public static void tapRipple(RippleView view) {
        // Both events land at the view's centre, or at 0,0 when the view has no size.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP 10 ms later at the same point form a short tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Math.max(1, …) keeps the bitmap size above zero, which createBitmap requires, even when
        // the view was never laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888));
        // There are 45 rounds of one draw followed by 10 ms of main-looper time, 450 ms in all, so
        // frames and posted callbacks interleave until the ripple ends.
        for (int i = 0; i < 45; i++) {
            view.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The content text of the latest SweetAlertDialog shown. */
    public static String latestAlertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looks up SweetAlert's content_text view; a dialog of another kind has no such view, and
        // getText then throws a NullPointerException.
        return ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    /** Draws the view into target/screenshots/name.png. */
    public static File screenshot(View view, String name) throws IOException {
        // Unlike tapRipple there is no minimum of 1 here, so the view must already have a non-zero
        // laid-out size or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The relative path resolves against the JVM's working directory, and a file of the same
        // name is overwritten.
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private AppTestSupport() {
    }
}
