/*
 * Loads every answer row of the exam named by the examheaderId extra, then shows one row at a time
 * in a single fragment container. Navigation goes through showQuestion, showPreviousQuestion and
 * exitToMenu, which share current, the index on screen. The finish button opens
 * ExamActivationActivity, and this screen closes only when that screen comes back with result code
 * 202.
 */
package ir.elmevel.mcmi3exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import app.database.ExamDao;
import app.question.detail.QuestionDetailFragment;

import ir.elmevel.mcmi3exam.R;
import ir.elmevel.mcmi3exam.model.ExamAnswer;

import java.util.List;

/**
 * Shows the questions of one exam, one QuestionDetailFragment at a time, starting at the first
 * unanswered one.
 */
public class ExamDetailActivity extends FragmentActivity {
    /**
     * Static, so these flags are shared across instances and classes; onCreate resets
     * showSpotlight to true on every create.
     */
    public static boolean showSpotlight = true, spotlightEnabled = true;
    public Button finishButton;
    private int resultOk = 202, activationRequestCode = 303;
    private String examHeaderId;
    private List<ExamAnswer> answers;
    /**
     * Index into answers of the fragment now shown; only show assigns it, and showPreviousQuestion
     * reads it.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examdetail);
        showSpotlight = true;
        // The id travels as a String extra and is parsed here, so the sender must put a decimal
        // string, as MainActivity.openExam does.
        examHeaderId = getIntent().getStringExtra("examheaderId");
        ExamDao dao = new ExamDao(this);
        dao.openReadableDatabase();
        answers = dao.getExamDetails(Integer.parseInt(examHeaderId));
        dao.closeDatabase();

        finishButton = (Button) findViewById(R.id.butt_Finish);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ExamDetailActivity.this, ExamActivationActivity.class);
                intent.putExtra("examheaderId", examHeaderId);
                startActivityForResult(intent, activationRequestCode);
            }
        });

        // Stops at the first answer still 0, but never past the last index: codes 1,2,0,0 open
        // index 2, and an all-answered exam opens its last question. Index 0 is read even for an
        // empty list, so the list must hold at least one row.
        int first = 0;
        while (first < answers.size() - 1 && answers.get(first).getAnswer() != 0) {
            first++;
        }
        show(first);
    }

    /**
     * Shows the question after number questionNo; after the last question it stays.
     */
    public void showQuestion(int questionNo) {
        // An index equal to the size is past the end, so on the last question the call does
        // nothing and it stays shown.
        if (questionNo < answers.size()) {
            show(questionNo);
        }
    }

    public void showPreviousQuestion() {
        if (current > 0) {
            show(current - 1);
        }
    }

    public void exitToMenu() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void show(int index) {
        current = index;
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", answers.get(index));
        QuestionDetailFragment fragment = new QuestionDetailFragment();
        fragment.setArguments(arguments);
        // replace drops the previous fragment, so the container never holds more than one
        // question.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; any other result, such as the user going back, leaves the exam
        // open.
        if (requestCode == activationRequestCode && resultCode == resultOk) {
            finish();
        }
    }
}
