/*
 * Builds a person from the form, finds or creates their group by name, stores the person together
 * with a new exam and opens that exam. The list under the form is reloaded from the database on
 * every resume. triables keeps the same order as the adapter's names, so a tapped position maps
 * straight back to its PersonInfo. Each database use opens and closes ExamDao around its own
 * calls, and exam screens receive the exam id as a String extra.
 */
package ir.elmevel.mcmi3exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import app.database.ExamDao;

import ir.elmevel.mcmi3exam.R;
import ir.elmevel.mcmi3exam.model.ExamHeaderSummary;
import ir.elmevel.mcmi3exam.model.GroupInfo;
import ir.elmevel.mcmi3exam.model.PersonInfo;
import ir.elmevel.mcmi3exam.model.report.Sex;
import ir.elmevel.mcmi3exam.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: registers a person and starts their exam, and lists the people registered so far;
 * a tap opens that person's latest exam.
 */
public class MainActivity extends BaseActivity {
    private static boolean purchaseUpdated = false;
    private EditText groupNameEdit, fNameEdit, lNameEdit, ageEdit;
    private RadioButton maleRadio;
    private ListView triableList;
    private ExamDao dao;
    /**
     * Row order must match the adapter built in onResume, because the tapped position indexes this
     * list directly.
     */
    private List<PersonInfo> triables = new ArrayList<>();

    /**
     * Raised by the subscription screen when a purchase was consumed.
     */
    public static void setPurchaseUpdated(boolean value) {
        purchaseUpdated = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dao = new ExamDao(this);
        groupNameEdit = (EditText) findViewById(R.id.edit_GroupName);
        fNameEdit = (EditText) findViewById(R.id.edit_FName);
        lNameEdit = (EditText) findViewById(R.id.edit_LName);
        ageEdit = (EditText) findViewById(R.id.edit_Age);
        maleRadio = (RadioButton) findViewById(R.id.radio_Male);
        triableList = (ListView) findViewById(R.id.list_Triables);
        ((Button) findViewById(R.id.butt_StartExam)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerAndStartExam();
            }
        });
        triableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openLatestExam(triables.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate makes a person registered a moment ago appear
        // when the user comes back from the exam.
        dao.openReadableDatabase();
        triables = dao.getAllTriables();
        dao.closeDatabase();
        List<String> names = new ArrayList<>();
        for (PersonInfo person : triables) {
            // The group name comes from the GroupInfo fields each PersonInfo inherits.
            names.add(person.getfName() + " " + person.getlName() + " - " + person.getGroupInfoName());
        }
        triableList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void registerAndStartExam() {
        String groupName = groupNameEdit.getText().toString().trim();
        String age = ageEdit.getText().toString().trim();
        // If any of the four fields is empty, the method returns with no message; the group name
        // and age are checked after trimming.
        if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(fNameEdit.getText())
                || TextUtils.isEmpty(lNameEdit.getText()) || TextUtils.isEmpty(age)) {
            return;
        }
        dao.openReadableDatabase();
        // 0 means no match. With groups A=3 and B=5, entering B gives 5, and entering C leaves 0
        // so a new group is inserted. When two groups share a name, the later one in the list
        // wins.
        int groupId = 0;
        for (GroupInfo group : dao.getActiveGroupInfos()) {
            if (group.getGroupInfoName().equals(groupName)) {
                groupId = group.getGroupInfoId();
            }
        }
        if (groupId == 0) {
            // The new GroupInfo is built with id 0 and flag 1, and the row id the insert returns
            // is narrowed to int.
            groupId = (int) dao.insertGroupInfo(new GroupInfo(0, groupName, 1));
        }
        PersonInfo person = new PersonInfo();
        person.setGroupIdentify(groupId);
        person.setPersonIdentify(dao.nextPersonIdentify());
        person.setfName(fNameEdit.getText().toString().trim());
        person.setlName(lNameEdit.getText().toString().trim());
        person.setAge(Integer.parseInt(age));
        // Only the Male or Female code is ever written; there is no unset value.
        person.setSex(maleRadio.isChecked() ? Sex.Male.getValue() : Sex.Female.getValue());
        // Job title and place are not on this form, so they are stored as empty strings.
        person.setJobTitle("");
        person.setOperationPlace("");
        // Removing the slashes turns a slash-separated date into the packed integer PersonInfo
        // stores.
        person.setPersianDate(Integer.parseInt(DateUtils.getPersianDate().replace("/", "")));
        // One call stores both the person and a new exam and returns the exam's id, which becomes
        // the examheaderId extra.
        long examHeaderId = dao.insertTriableAndExam(person);
        // The database is closed before the exam screen starts, and that screen opens its own
        // ExamDao.
        dao.closeDatabase();
        openExam(ExamDetailActivity.class, examHeaderId);
    }

    private void openLatestExam(PersonInfo person) {
        dao.openReadableDatabase();
        ExamHeaderSummary latest = null;
        // The highest id counts as the latest: with exams 4 and 9, exam 9 opens. A person with no
        // exams leaves latest null, and nothing opens.
        for (ExamHeaderSummary exam : dao.getExamsForTriable(person.getId())) {
            if (latest == null || exam.getId() > latest.getId()) {
                latest = exam;
            }
        }
        dao.closeDatabase();
        if (latest != null) {
            // examComplete 1 sends the analysis screen; any other value sends the question screen
            // so the exam can go on.
            openExam(latest.getExamComplete() == 1 ? ExamHeaderAnalysisActivity.class : ExamDetailActivity.class,
                    latest.getId());
        }
    }

    private void openExam(Class<?> screen, long examHeaderId) {
        Intent intent = new Intent(this, screen);
        // String.valueOf is needed because ExamDetailActivity reads this extra with getStringExtra
        // and then parses it.
        intent.putExtra("examheaderId", String.valueOf(examHeaderId));
        startActivity(intent);
    }
}
