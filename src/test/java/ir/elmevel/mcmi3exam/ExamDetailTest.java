/*
 * Exercises ExamDetailActivity on exams stored through AppTestSupport. The activity posts its work
 * on the main looper: a help dialog 400 ms after setup and the move to the next question
 * AppConstants.DELAY after an answer. So each helper advances Robolectric's main looper by those
 * amounts before reading the views. Saved answers are read back from the database with answerOf,
 * and the shown question is read from text_QuestionNo.
 */
package ir.elmevel.mcmi3exam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.AppConstants;

import ir.elmevel.mcmi3exam.activity.ExamActivationActivity;
import ir.elmevel.mcmi3exam.activity.ExamDetailActivity;
import ir.elmevel.mcmi3exam.activity.MainActivity;

import java.time.Duration;

import static ir.elmevel.mcmi3exam.AppTestSupport.answerOf;
import static ir.elmevel.mcmi3exam.AppTestSupport.context;
import static ir.elmevel.mcmi3exam.AppTestSupport.newExam;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ExamDetailActivity shows one QuestionDetailFragment at a time, saves Yes/No and moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamDetailTest {
    private ExamDetailActivity activity;

    /**
     * Each call builds a new activity and replaces the field, so later lookups go to the newest
     * screen.
     */
    private ActivityController<ExamDetailActivity> open(int examId) {
        Intent intent = new Intent(context(), ExamDetailActivity.class).putExtra("examheaderId", String.valueOf(examId));
        ActivityController<ExamDetailActivity> controller = Robolectric.buildActivity(ExamDetailActivity.class, intent).setup();
        activity = controller.get();
        // The help of the first question shown comes after 400 ms.
        idle(400);
        return controller;
    }

    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling for DELAY is enough for the posted save and the move to the next question to run.
        idle(AppConstants.DELAY);
    }

    private String questionNo() {
        return ((TextView) activity.findViewById(R.id.text_QuestionNo)).getText().toString();
    }

    @Test
    public void yesIsSavedAsOneAndTheNextQuestionShows() {
        int examId = newExam("A", 1);
        open(examId);
        assertEquals("1", questionNo());
        // The description line also carries the total of 175 questions.
        assertEquals("سؤال 1 از 175", ((TextView) activity.findViewById(R.id.text_QuestionNoDesc)).getText().toString());

        activity.findViewById(R.id.butt_Yes).performClick();
        // The Yes mark appears at once on the click, before the delay; the save and the move only
        // follow the idle.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_Yes).getVisibility());
        idle(AppConstants.DELAY);
        assertEquals(1, answerOf(examId, 1));
        assertEquals("2", questionNo());

        click(R.id.butt_No);
        // A No answer is stored as 2, where Yes was stored as 1.
        assertEquals(2, answerOf(examId, 2));
        assertEquals("3", questionNo());
    }

    @Test
    public void nextPreviousAndTheFirstOpenQuestion() {
        int examId = newExam("A", 1);
        // Questions 1 to 3 and 175 are answered, so 4 is the first open question and the screen
        // starts there.
        AppTestSupport.answer(examId, n -> n <= 3 || n == 175 ? 1 : 0);
        open(examId);
        assertEquals("4", questionNo());
        click(R.id.butt_Next);
        assertEquals("5", questionNo());
        click(R.id.butt_previous);
        click(R.id.butt_previous);
        // Going back twice from 5 gives 3. Question 3 was answered yes, so its mark shows, and
        // skipping 4 with Next stored nothing.
        assertEquals("3", questionNo());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_Yes).getVisibility());
        assertEquals(0, answerOf(examId, 4));

        // Per these asserts, showQuestion(175) lands on question 3 and showQuestion(174) on
        // question 175; idle(0) runs only what the call posted.
        activity.showQuestion(175);
        idle(0);
        assertEquals("3", questionNo());
        activity.showQuestion(174);
        idle(0);
        assertEquals("175", questionNo());
    }

    @Test
    public void homeAndFinishButtonsOpenTheirScreens() {
        int examId = newExam("A", 1);
        open(examId);
        click(R.id.fab_ExamDetail_Finish);
        Intent finish = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ExamActivationActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(String.valueOf(examId), finish.getStringExtra("examheaderId"));

        // Result code 202, the one the activation screen sets on success, makes this screen
        // finish.
        shadowOf(activity).receiveResult(finish, 202, null);
        assertTrue(activity.isFinishing());

        open(examId);
        click(R.id.fab_ExamDetail_Home);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCompletedExamCannotBeAnswered() {
        open(AppTestSupport.completedExam("A", 1, AppTestSupport.ODD_YES));
        // A completed exam disables both answer buttons and hides the Finish button.
        assertFalse(activity.findViewById(R.id.butt_Yes).isEnabled());
        assertFalse(activity.findViewById(R.id.butt_No).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.fab_ExamDetail_Finish).getVisibility());
    }

    @Test
    public void theHelpShowsEachItemOnce() {
        int examId = newExam("A", 1);
        open(examId);
        // Five help dialogs come one after another, each after the previous one is dismissed and
        // the looper runs.
        for (int item = 0; item < 5; item++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString(R.string.Help_Question_Title),
                    shadowOf((AlertDialog) dialog).getTitle().toString());
            dialog.dismiss();
            idle(0);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // reset clears the shadow's record so a new dialog could be seen. Reopening the same exam
        // shows none, so having seen the help outlasts the first activity.
        ShadowDialog.reset();
        open(examId);
        assertNull(ShadowDialog.getLatestDialog());

        // An answer given before the help comes moves on; the help of the gone question is left out.
        Intent intent = new Intent(context(), ExamDetailActivity.class).putExtra("examheaderId", String.valueOf(newExam("B", 1)));
        // The looper is not idled after setup, so the 400 ms help is still pending when Yes is
        // clicked.
        activity = Robolectric.buildActivity(ExamDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.butt_Yes).performClick();
        idle(400);
        assertEquals("2", questionNo());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
