/*
 * Drives MainActivity's registration form and person list, then reads back through ExamDao what
 * the taps stored. register fills the four text fields, picks a sex radio button and clicks start.
 * It returns the intent that click started, or null when none was started. Each test gets a fresh
 * activity from setUp.
 */
package ir.elmevel.mcmi3exam;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.database.ExamDao;

import ir.elmevel.mcmi3exam.activity.ExamDetailActivity;
import ir.elmevel.mcmi3exam.activity.ExamHeaderAnalysisActivity;
import ir.elmevel.mcmi3exam.activity.MainActivity;
import ir.elmevel.mcmi3exam.model.ExamAnswer;
import ir.elmevel.mcmi3exam.model.PersonInfo;
import ir.elmevel.mcmi3exam.model.report.Sex;
import ir.elmevel.mcmi3exam.utils.DateUtils;

import java.util.List;

import static ir.elmevel.mcmi3exam.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity registers a person and starts their exam, and opens the latest exam of a
 * listed person.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Puts Robolectric's clock on the real time, so the date stored at registration is the one
        // the test derives again through DateUtils.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private Intent register(String group, String fName, String age, boolean female) {
        ((EditText) activity.findViewById(R.id.edit_GroupName)).setText(group);
        ((EditText) activity.findViewById(R.id.edit_FName)).setText(fName);
        ((EditText) activity.findViewById(R.id.edit_LName)).setText("Rezaei");
        ((EditText) activity.findViewById(R.id.edit_Age)).setText(age);
        // performClick checks the chosen radio button, which sets the sex MainActivity stores.
        activity.findViewById(female ? R.id.radio_Female : R.id.radio_Male).performClick();
        activity.findViewById(R.id.butt_StartExam).performClick();
        // getNextStartedActivity consumes the intent, so each register call sees only what its own
        // click started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void registeringAPersonStartsTheirExam() {
        Intent intent = register("Clinic", "Sara", "34", true);

        assertEquals(ExamDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The exam id travels as a String extra and is parsed back here.
        int examId = Integer.parseInt(intent.getStringExtra("examheaderId"));
        ExamDao dao = new ExamDao(context());
        dao.openReadableDatabase();
        PersonInfo person = dao.getTriableByExamId(examId);
        assertEquals("Sara", person.getfName());
        assertEquals("Clinic", person.getGroupInfoName());
        assertEquals(34, person.getAge());
        assertEquals(Sex.Female.getValue(), person.getSex());
        // The stored date is DateUtils' Persian date with its slashes removed, read as an int.
        assertEquals(Integer.parseInt(DateUtils.getPersianDate().replace("/", "")), person.getPersianDate());
        assertEquals(1, person.getPersonIdentify());
        List<ExamAnswer> answers = dao.getExamDetails(examId);
        // A new exam gets 175 answer rows, all 0 (unanswered).
        assertEquals(175, answers.size());
        for (ExamAnswer answer : answers) {
            assertEquals(0, answer.getAnswer());
        }
    }

    @Test
    public void aGroupIsFoundByNameAndAnIncompleteFormStartsNothing() {
        register("Clinic", "Sara", "34", true);
        register("Clinic", "Ali", "40", false);
        // With the age empty nothing starts, and only the two earlier people are stored.
        assertNull(register("Clinic", "Reza", "", false));

        ExamDao dao = new ExamDao(context());
        dao.openReadableDatabase();
        // Two registrations under the same group name leave a single group, and both people share
        // its identify.
        assertEquals(1, dao.getActiveGroupInfos().size());
        List<PersonInfo> people = dao.getAllTriables();
        assertEquals(2, people.size());
        assertEquals(people.get(0).getGroupIdentify(), people.get(1).getGroupIdentify());
        assertEquals(2, people.get(1).getPersonIdentify());
    }

    @Test
    public void aListedPersonOpensTheirLatestExam() {
        int examId = Integer.parseInt(register("Clinic", "Sara", "34", true).getStringExtra("examheaderId"));
        ShadowActivity shadow = shadowOf(activity);
        ListView list = (ListView) activity.findViewById(R.id.list_Triables);
        // The pause and resume run before the item click, so the list is the one built on
        // resuming, after the person was stored.
        controller.pause().resume();
        shadowOf(list).performItemClick(0);
        assertEquals(ExamDetailActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.answer(examId, AppTestSupport.ODD_YES);
        AppTestSupport.complete(examId);
        // Once the exam is answered and completed, the same item opens the analysis screen with
        // that exam's id instead.
        shadowOf(list).performItemClick(0);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(ExamHeaderAnalysisActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(examId), intent.getStringExtra("examheaderId"));
    }
}
