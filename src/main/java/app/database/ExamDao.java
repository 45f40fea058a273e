package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ir.elmevel.mcmi3exam.R;
import ir.elmevel.mcmi3exam.model.AnswerDetail;
import ir.elmevel.mcmi3exam.model.BranchScores;
import ir.elmevel.mcmi3exam.model.ExamAnswer;
import ir.elmevel.mcmi3exam.model.ExamHeaderSummary;
import ir.elmevel.mcmi3exam.model.ExamHeaderWithTriableScore_Model;
import ir.elmevel.mcmi3exam.model.GroupInfo;
import ir.elmevel.mcmi3exam.model.HalfCorrection;
import ir.elmevel.mcmi3exam.model.Notification;
import ir.elmevel.mcmi3exam.model.PersonInfo;
import ir.elmevel.mcmi3exam.model.Question;
import ir.elmevel.mcmi3exam.model.RawScores;
import ir.elmevel.mcmi3exam.model.ScoreCorrection;
import ir.elmevel.mcmi3exam.model.UserInfo;
import ir.elmevel.mcmi3exam.utils.Controller;
import ir.elmevel.mcmi3exam.utils.Crypto;

import java.util.ArrayList;
import java.util.List;

public class ExamDao {
    /**
     * Source of every database handle in the class; closeDatabase closes it.
     */
    private AppDatabaseHelper dbHelper;
    /**
     * Shared handle used by most queries and by the delete and answer-insert methods. It is set to
     * a writable handle in the constructor and replaced by openReadableDatabase. Methods that
     * declare a local database variable shadow this field and use a fresh handle from dbHelper
     * instead.
     */
    private SQLiteDatabase database;
    /**
     * Kept for building ExamAnswer objects, reading the version strings in insertUserInfo, and
     * reaching the application object in saveActivationCode.
     */
    private Context context;
    /**
     * Assigned only inside saveActivationCode, from the application context cast to Controller.
     */
    private Controller controller;

    /**
     * The writable handle is opened here, at construction, so every query method can use the
     * database field without a separate open call.
     */
    public ExamDao(Context context) {
        this.context = context;
        dbHelper = new AppDatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Reads the schema version number through SQLiteDatabase.getVersion. Any exception is mapped
     * to 0, and migrateIfNeeded does nothing for that value.
     */
    private int getDatabaseVersion(){
        try{
            return database.getVersion();
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Resolves a group name to an id by taking MAX(GroupInfoID) over the rows with that name, so
     * when names repeat the highest id wins: two rows named alike with ids 3 and 7 give 7. The
     * aggregate returns one row even when nothing matches, and 0 is the result whenever no id
     * above zero is read. saveExamResult calls it only after groupInfoExists has found the name.
     */
    private int getGroupInfoIdByName(String groupInfoName) {
        // The alias lets the aggregate column be found below under the plain name GroupInfoID.
        String[] selectGroupInfoIdQuery=new String[]{"MAX(GroupInfoID) AS GroupInfoID"};
        String selectCondition = "GroupInfoName = ?";

        Cursor cursor=database.query("tbl_tblGroupInfo", selectGroupInfoIdQuery, selectCondition,
                new String[]{String.valueOf(groupInfoName)}, null, null, null);

        cursor.moveToFirst();

        int groupInfoId = 0;
        while (!cursor.isAfterLast()) {
            int columnIndex = cursor.getColumnIndex("GroupInfoID");
            groupInfoId = cursor.getInt(columnIndex);
            cursor.moveToNext();
        }
        cursor.close();

        if (groupInfoId!=0){
            return groupInfoId;
        }

        return 0;
    }

    /**
     * True when at least one group row has exactly this name. Every column is selected, but only
     * whether the cursor has a first row is used.
     */
    private boolean groupInfoExists(String groupInfoName) {
        String selectCondition = "GroupInfoName = ?";

        Cursor cursor=database.query("tbl_tblGroupInfo", null, selectCondition,
                new String[]{String.valueOf(groupInfoName)}, null, null, null);

        cursor.moveToFirst();
        boolean exists = !cursor.isAfterLast();
        cursor.close();

        return exists;
    }

    /**
     * Inserts number, name and status and returns the new row id from SQLiteDatabase.insert, which
     * is -1 when the row cannot be added without an exception; an exception gives 0 instead.
     * DeleteStatus is not written here, so the row gets the table's default for it.
     */
    public long insertGroupInfo(GroupInfo groupInfo) {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("GroupInfoNo", groupInfo.getGroupInfoNo());
            contentValues.put("GroupInfoName", groupInfo.getGroupInfoName());
            contentValues.put("GroupInfoStatus", groupInfo.getGroupInfoStatus());

            return database.insert("tbl_tblGroupInfo", null, contentValues);
        } catch (Exception ex) {
            return 0;//failed
        }
    }

    /**
     * Returns the salt blob of the newest tbl_userinfo row by Id. When the table has no rows the
     * loop never runs and the preallocated 16-byte array comes back; a NULL salt column comes back
     * as null from getBlob.
     */
    public byte[] getUserSalt() {
        byte[] userSalt = new byte[16];

        // A separate readable handle is taken from the helper here instead of the shared field.
        SQLiteDatabase db = dbHelper.getReadableDatabase() ;
        Cursor cursor = db.rawQuery("SELECT salt FROM tbl_userinfo order by Id Desc limit 1", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int columnIndex = cursor.getColumnIndex("salt");
            userSalt = cursor.getBlob(columnIndex);
            cursor.moveToNext();
        }
        cursor.close();

        return userSalt;
    }

    /**
     * Lists groups with GroupInfoStatus 1, filling only id and name, so GroupInfoNo and the status
     * stay at the GroupInfo defaults. Groups passed to markGroupDeleted drop out because it sets
     * the status to 0. The order is whatever SQLite returns, as no ORDER BY is given.
     */
    public List<GroupInfo> getActiveGroupInfos() {
        List<GroupInfo> groupInfoList = new ArrayList<>();

        String selectCondition = "GroupInfoStatus = 1";

        Cursor cursor = database.query("tbl_tblGroupInfo", null, selectCondition, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            GroupInfo groupInfo = new GroupInfo();

            int groupInfoIdIndex=cursor.getColumnIndex("GroupInfoID");
            groupInfo.setGroupInfoId(cursor.getInt(groupInfoIdIndex));

            int groupInfoNameIndex=cursor.getColumnIndex("GroupInfoName");
            groupInfo.setGroupInfoName(cursor.getString(groupInfoNameIndex));

            groupInfoList.add(groupInfo);

            cursor.moveToNext();
        }

        cursor.close();

        return groupInfoList;
    }

    /**
     * Lists groups whose DeleteStatus is 0, active or not, and also fills the status so callers
     * can tell the two kinds apart. A row whose DeleteStatus is NULL does not match, because NULL
     * = 0 is not true in SQL.
     */
    public List<GroupInfo> getNonDeletedGroupInfos() {
        List<GroupInfo> groupInfoList = new ArrayList<>();

        String selectCondition = "DeleteStatus = 0";

        Cursor cursor = database.query("tbl_tblGroupInfo", null, selectCondition, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            GroupInfo groupInfo = new GroupInfo();

            int groupInfoIdIndex = cursor.getColumnIndex("GroupInfoID");
            groupInfo.setGroupInfoId(cursor.getInt(groupInfoIdIndex));

            int groupInfoNameIndex = cursor.getColumnIndex("GroupInfoName");
            groupInfo.setGroupInfoName(cursor.getString(groupInfoNameIndex));

            int groupInfoStatusIndex = cursor.getColumnIndex("GroupInfoStatus");
            groupInfo.setGroupInfoStatus(cursor.getInt(groupInfoStatusIndex));

            groupInfoList.add(groupInfo);

            cursor.moveToNext();
        }

        cursor.close();

        return groupInfoList;
    }

    /**
     * Loads one group by id. A new GroupInfo is returned even when no row matches, with its fields
     * left at their defaults, so a missing id cannot be detected by a null check.
     */
    public GroupInfo getGroupInfo(int groupInfoId) {
        GroupInfo groupInfo = new GroupInfo();

        String selectCondition = "GroupInfoID = "+groupInfoId;

        Cursor cursor=database.query("tbl_tblGroupInfo", null, selectCondition, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int groupInfoIdIndex=cursor.getColumnIndex("GroupInfoID");
            groupInfo.setGroupInfoId(cursor.getInt(groupInfoIdIndex));

            int groupInfoNoIndex=cursor.getColumnIndex("GroupInfoNo");
            groupInfo.setGroupInfoNo(cursor.getInt(groupInfoNoIndex));

            int groupInfoNameIndex=cursor.getColumnIndex("GroupInfoName");
            groupInfo.setGroupInfoName(cursor.getString(groupInfoNameIndex));

            int groupInfoStatusIndex=cursor.getColumnIndex("GroupInfoStatus");
            groupInfo.setGroupInfoStatus(cursor.getInt(groupInfoStatusIndex));

            cursor.moveToNext();
        }

        cursor.close();

        return groupInfo;
    }

    /**
     * Renames a group and sets its status, returning the count SQLiteDatabase.update reports: 1
     * for an existing id, 0 when the id is unknown or the update throws. GroupInfoNo and
     * DeleteStatus are left unchanged.
     */
    public int updateGroupInfo(int groupInfoId, String groupInfoName, int groupInfoStatus) {
        int result=0;

        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("GroupInfoStatus", groupInfoStatus);
            contentValues.put("GroupInfoName", groupInfoName);

            result=database.update("tbl_tblGroupInfo", contentValues, "GroupInfoID = " + groupInfoId, null);

        } catch (Exception ex) {
            return result;
        }

        return result;
    }

    /**
     * Adds one half-correction range; applyHalfCorrection later finds the row whose From..To range
     * holds a raw X score and adds its XScore value. The result is 1 whenever no exception occurs,
     * even if insert itself reported -1.
     */
    public long insertHalfCorrection(HalfCorrection halfCorrection) {
        // Gets the database in write mode
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("HalfCorrection_FromRawXScore", halfCorrection.getHalfCorrection_FromRawXScore());
            contentValues.put("HalfCorrection_ToRawXScore", halfCorrection.getHalfCorrection_ToRawXScore());
            contentValues.put("HalfCorrection_XScore", halfCorrection.getHalfCorrection_XScore());

            database.insert("tbl_HalfCorrectionXScore", null, contentValues);

            return 1;

        } catch (Exception ex) {
            return 0;//failed
        }
    }

    /**
     * True when the triable has at least one header with ExamComplete 1; the answer comes from
     * getCount over all matching rows.
     */
    public Boolean hasCompletedExam(int triableId) {
        Boolean result = false;

        String selectCondition = "ExamComplete = 1 And TriableId = "+triableId;//FULLY COMPLETE

        Cursor cursor=database.query("tbl_ExamHeader", null, selectCondition, null, null, null, null);

        cursor.moveToLast();
        int count =  cursor.getCount();
        cursor.close();
        if (count != 0) {
            return true;
        }

        return result;
    }

    /**
     * Same test as hasCompletedExam for ExamComplete 0, with the triable id given as a long. A
     * header whose ExamComplete is NULL matches neither method.
     */
    public Boolean hasIncompleteExam(long triableId) {
        String selectCondition = "ExamComplete = 0 And TriableId = "+triableId;//NOT COMPLETE

        Cursor cursor=database.query("tbl_ExamHeader", null, selectCondition, null, null, null, null);

        cursor.moveToLast();
        int count =  cursor.getCount();
        cursor.close();
        if (count != 0) {
            return true;
        }

        return false;
    }


    /**
     * Deletes a message by id and returns true unless delete throws, so an id that matches nothing
     * still reports success.
     */
    public boolean deleteMessage(int tblMessageId) {
        try {
            database.delete("tbl_message", "Id = "+tblMessageId, null);
            return true;//SUCCESS
        } catch (Exception ex) {
            return false;//FAILED
        }
    }

    /**
     * Stores one question. QuestionID is not supplied and is left for the table to fill;
     * createExamDetailsForQuestions later reads that id for each blank answer row. Returns 1
     * unless an exception occurs.
     */
    public long insertQuestion(Question question) {
        // Gets the database in write mode
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("QuestionNo", question.getQuestionNO());
            contentValues.put("QuestionTitle", question.getQuestionTitle());
            contentValues.put("QuestionMandatory", question.getQuestionMandatory());

            database.insert("tbl_Question", null, contentValues);

            return 1;

        } catch (Exception ex) {
            return 0;//failed
        }
    }

    /**
     * Stores one row of the conversion table, which two readers use: getScoreColumnValue matches
     * SEX_ID and the exact RAW_SCORE and reads one named column, and getBrByRawScore matches
     * SEX_ID with FX_SCORE <= raw <= TX_SCORE and reads BR. A row with SEX_ID 2, FX_SCORE 10,
     * TX_SCORE 14 and BR 60 gives 60 for raw 12 of a triable whose sex is 2. Returns 1 unless an
     * exception occurs.
     */
    public long insertRawScores(RawScores rawScores) {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("SEX_ID", rawScores.getSEX_ID());
            contentValues.put("RAW_SCORE", rawScores.getRAW_SCORE());
            contentValues.put("One", rawScores.getOne());
            contentValues.put("TwoA", rawScores.getTwoA());
            contentValues.put("TwoB", rawScores.getTwoB());
            contentValues.put("Three", rawScores.getThree());
            contentValues.put("Four", rawScores.getFour());
            contentValues.put("Five", rawScores.getFive());
            contentValues.put("SixA", rawScores.getSixA());
            contentValues.put("SixB", rawScores.getSixB());
            contentValues.put("Seven", rawScores.getSeven());
            contentValues.put("EightA", rawScores.getEightA());
            contentValues.put("EightB", rawScores.getEightB());
            contentValues.put("S", rawScores.getS());
            contentValues.put("C", rawScores.getC());
            contentValues.put("P", rawScores.getP());
            contentValues.put("A", rawScores.getA());
            contentValues.put("H", rawScores.getH());
            contentValues.put("N", rawScores.getN());
            contentValues.put("D", rawScores.getD());
            contentValues.put("B", rawScores.getB());
            contentValues.put("T", rawScores.getT());
            contentValues.put("R", rawScores.getR());
            contentValues.put("SS", rawScores.getSS());
            contentValues.put("CC", rawScores.getCC());
            contentValues.put("PP", rawScores.getPP());
            contentValues.put("Y", rawScores.getY());
            contentValues.put("Z", rawScores.getZ());
            contentValues.put("FX_SCORE", rawScores.getFX_SCORE());
            contentValues.put("TX_SCORE", rawScores.getTX_SCORE());
            contentValues.put("BR", rawScores.getBR());

            database.insert("tbl_ScoreConversion", null, contentValues);

            return 1;

        } catch (Exception ex) {
            return 0;//failed
        }
    }


    /**
     * Imports one exam from a combined model: it finds or creates the group by name, creates a
     * triable row with the next personIdentify, creates a header dated with the model's exam date,
     * then writes one answer row per entry of the answer list. Only identity, group, date and
     * answers are stored; the model's score fields are not written and ExamComplete is left to the
     * table's default. The steps run without a transaction, so rows written before a failure
     * remain.
     */
    public boolean saveExamResult(ExamHeaderWithTriableScore_Model model){

            long examHeaderId;

            // The group object is used only when the name is new; its status is set to 1 so the
            // imported group counts as active.
            GroupInfo info = new GroupInfo();
            PersonInfo personInfo = new PersonInfo();

            info.setGroupInfoNo(model.getGroupInfoNo());
            info.setGroupInfoName(model.getGroupInfoName());
            info.setGroupInfoStatus(1);

            try {
                long groupInfoId=0;

                // Groups are matched by name, not by GroupInfoNo, so two models carrying the same
                // group name share one local group.
                if (!groupInfoExists(model.getGroupInfoName())) {
                    // insertGroupInfo returns -1 or 0 on failure, and that value then becomes the
                    // triable's groupIdentify, which matches no group in the joined queries.
                    groupInfoId = insertGroupInfo(info);
                } else {
                    groupInfoId = getGroupInfoIdByName(model.getGroupInfoName());
                }

                // A new personIdentify is drawn for every import, so importing the same person
                // twice creates two triable rows.
                personInfo.setPersonIdentify(nextPersonIdentify());
                personInfo.setGroupIdentify((int) groupInfoId);
                personInfo.setfName(model.getfName());
                personInfo.setlName(model.getlName());
                personInfo.setSex(model.getSex());
                personInfo.setAge(model.getAge());
                personInfo.setMarried(model.getMarried());
                personInfo.setEducation(model.getEducation());
                personInfo.setSickStatus(model.getSickStatus());
                personInfo.setSickPeriod(model.getSickPeriod());
                personInfo.setJobTitle(model.getJobTitle());
                personInfo.setOperationPlace(model.getOperationPlace());
                personInfo.setPersianDate(model.getPersianDate());
                personInfo.setGroupInfoNo(model.getGroupInfoNo());
                personInfo.setGroupInfoName(model.getGroupInfoName());
                personInfo.setGroupInfoStatus(1);

                try {
                    // insertTriable returns the header row id; a failure inside it yields 0, and
                    // the answers below are then stored against header 0.
                    examHeaderId = insertTriable(personInfo, model.getExamDate());

                    try {
                        List<AnswerDetail> answerDetails = model.getAnswerList();

                        // insertAnswerDetail catches its own exceptions, so one failed answer row
                        // does not stop the loop; the catch below mainly covers a null answer
                        // list.
                        for (AnswerDetail item: answerDetails) {
                            insertAnswerDetail(item, (int) examHeaderId);
                        }

                        return true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return false;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }

    }

    /**
     * Imports each model in turn and ignores saveExamResult's boolean, so one failed exam does not
     * stop the rest. The result is false only when the loop itself throws, for example on a null
     * list.
     */
    public boolean saveExamResults(List<ExamHeaderWithTriableScore_Model> list){
        try {
            for (ExamHeaderWithTriableScore_Model item: list) {
                saveExamResult(item);
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Inserts the triable and an exam header for it; returns the exam header id
    public long insertTriable(PersonInfo person, int examDate) {
        // Inserts the triable row, then an exam header dated examDate. Unlike
        // insertTriableAndExam, no blank answer rows are created.
        try {
            // A fresh writable handle is taken from the helper and shadows the shared field inside
            // this method.
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("personIdentify", person.getPersonIdentify());
            contentValues.put("groupIdentify", person.getGroupIdentify());
            contentValues.put("fName", person.getfName());
            contentValues.put("lName", person.getlName());
            contentValues.put("sex", person.getSex());
            contentValues.put("age", person.getAge());
            contentValues.put("married", person.getMarried());
            contentValues.put("education", person.getEducation());
            contentValues.put("sickStatus", person.getSickStatus());
            contentValues.put("sickPeriod", person.getSickPeriod());
            contentValues.put("jobTitle", person.getJobTitle());
            contentValues.put("operationPlace", person.getOperationPlace());
            contentValues.put("persianDate", person.getPersianDate());

            // insert returns -1 when the row cannot be added without an exception, and that -1 is
            // passed on as the header's TriableId.
            long triableId = database.insert("tbl_triable", null, contentValues);

            return insertExamHeader(triableId, examDate);
        } catch (Exception ex) {
            return 0;//failed
        }

    }

    /**
     * Finds the sex of the triable behind an exam header by joining the header to its triable. The
     * value picks the SEX_ID rows in both score-conversion lookups, so an unknown exam id, which
     * yields 0, selects rows with SEX_ID 0.
     */
    public int getTriableSex(int examId) {
        int result = 0;

        String[] selectSexQuery=new String[]{"tbl_triable.sex"};

        // The ORDER BY and LIMIT keep at most one row even if the join returns more.
        String order="tbl_triable.ID DESC";
        String limit="1";

        String table="tbl_ExamHeader, tbl_triable";

        // An unknown examId yields no row, leaving the starting value 0 as the result.
        String selectCondition = "tbl_triable.Id = tbl_ExamHeader.TriableId AND tbl_ExamHeader.Id = "+examId;

        Cursor cursor=null;
        try {
            cursor=database.query(table, selectSexQuery, selectCondition, null, null, null, order, limit);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Only tbl_triable.sex is in the projection, so the short name sex finds it.
                int sexIndex = cursor.getColumnIndex("sex");
                result = cursor.getInt(sexIndex);
                cursor.moveToNext();
            }

        }catch (Exception ex) {
            cursor.close();
            return 0;
        }finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Closes the helper that supplied every handle in this class, including the one kept in the
     * database field.
     */
    public void closeDatabase() {
        dbHelper.close();
    }

    /**
     * Returns QuestionId and Answer for every answer row of a header, in the order SQLite returns
     * them. An unknown id gives an empty list and an exception gives null.
     * getLatestExamByTriableId uses it to attach answers to the model it builds.
     */
    public List<AnswerDetail> getAnswerDetails(int examId) {

        List<AnswerDetail> answerList = new ArrayList<>();
        Cursor cursor=null;

        try {
            String selectCondition="tbl_ExamDetail.ExamHeaderId = "+String.valueOf(examId);
            cursor = database.query("tbl_ExamDetail", null, selectCondition, null, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AnswerDetail answer=new AnswerDetail();

                int questionIdIndex = cursor.getColumnIndex("QuestionId");
                answer.setQuestionId(cursor.getInt(questionIdIndex));

                int answerIndex = cursor.getColumnIndex("Answer");
                answer.setAnswer(cursor.getInt(answerIndex));

                answerList.add(answer);

                cursor.moveToNext();
            }

            return answerList;

        } catch (Exception ex) {
            return null;
        } finally {
            cursor.close();
        }

    }

    /**
     * Collects the newest completed exam of each triable, skipping those for which
     * getLatestCompletedExam returns null, that is, no completed exam joined to a group row, or a
     * failed lookup. Each kept triable is queried twice, once for the test and once for the value
     * that is added.
     */
    public List<ExamHeaderWithTriableScore_Model> getLatestCompletedExamsForTriables(List<PersonInfo> triables) {
        List<ExamHeaderWithTriableScore_Model> lastExamsList = new ArrayList<>();

        for (PersonInfo item: triables) {
            if (getLatestCompletedExam(item.getId()) != null) {
                lastExamsList.add(getLatestCompletedExam(item.getId()));
            }
        }

        return lastExamsList;
    }

    /**
     * Reads the BR_ columns of one header into a BranchScores object, which applyCorrection and
     * applyHalfCorrection can then adjust in memory. An unknown id returns an object with default
     * field values; an exception returns null.
     */
    public BranchScores getBrScores(int examId) {
        Cursor cursor = null;
        BranchScores branchScores=new BranchScores();

        try {
            String selectCondition = "ID = " + examId;
            cursor = database.query("tbl_ExamHeader", null, selectCondition, null, null, null, null);


            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                int brOneIndex = cursor.getColumnIndex("BR_One");
                branchScores.setBrOne(cursor.getInt(brOneIndex));

                int brTwoAIndex = cursor.getColumnIndex("BR_TwoA");
                branchScores.setBrTwoA(cursor.getInt(brTwoAIndex));

                int brTwoBIndex = cursor.getColumnIndex("BR_TwoB");
                branchScores.setBrTwoB(cursor.getInt(brTwoBIndex));

                int brThreeIndex = cursor.getColumnIndex("BR_Three");
                branchScores.setBrThree(cursor.getInt(brThreeIndex));

                int brFourIndex = cursor.getColumnIndex("BR_Four");
                branchScores.setBrFour(cursor.getInt(brFourIndex));

                int brFiveIndex = cursor.getColumnIndex("BR_Five");
                branchScores.setBrFive(cursor.getInt(brFiveIndex));

                int brSixAIndex = cursor.getColumnIndex("BR_SixA");
                branchScores.setBrSixA(cursor.getInt(brSixAIndex));

                int brSixBIndex = cursor.getColumnIndex("BR_SixB");
                branchScores.setBrSixB(cursor.getInt(brSixBIndex));

                int brSevenIndex = cursor.getColumnIndex("BR_Seven");
                branchScores.setBrSeven(cursor.getInt(brSevenIndex));

                int brEightAIndex = cursor.getColumnIndex("BR_EightA");
                branchScores.setBrEightA(cursor.getInt(brEightAIndex));

                int brEightBIndex = cursor.getColumnIndex("BR_EightB");
                branchScores.setBrEightB(cursor.getInt(brEightBIndex));

                int brSIndex = cursor.getColumnIndex("BR_S");
                branchScores.setBrS(cursor.getInt(brSIndex));

                int brCIndex = cursor.getColumnIndex("BR_C");
                branchScores.setBrC(cursor.getInt(brCIndex));

                int brPIndex = cursor.getColumnIndex("BR_P");
                branchScores.setBrP(cursor.getInt(brPIndex));

                int brAIndex = cursor.getColumnIndex("BR_A");
                branchScores.setBrA(cursor.getInt(brAIndex));

                int brHIndex = cursor.getColumnIndex("BR_H");
                branchScores.setBrH(cursor.getInt(brHIndex));

                int brNIndex = cursor.getColumnIndex("BR_N");
                branchScores.setBrN(cursor.getInt(brNIndex));

                int brDIndex = cursor.getColumnIndex("BR_D");
                branchScores.setBrD(cursor.getInt(brDIndex));

                int brBIndex = cursor.getColumnIndex("BR_B");
                branchScores.setBrB(cursor.getInt(brBIndex));

                int brTIndex = cursor.getColumnIndex("BR_T");
                branchScores.setBrT(cursor.getInt(brTIndex));

                int brRIndex = cursor.getColumnIndex("BR_R");
                branchScores.setBrR(cursor.getInt(brRIndex));

                int brSSIndex = cursor.getColumnIndex("BR_SS");
                branchScores.setBrSS(cursor.getInt(brSSIndex));

                int brCCIndex = cursor.getColumnIndex("BR_CC");
                branchScores.setBrCC(cursor.getInt(brCCIndex));

                int brPPIndex = cursor.getColumnIndex("BR_PP");
                branchScores.setBrPP(cursor.getInt(brPPIndex));

                int brXIndex = cursor.getColumnIndex("BR_X");
                branchScores.setBrX(cursor.getInt(brXIndex));

                int brYIndex = cursor.getColumnIndex("BR_Y");
                branchScores.setBrY(cursor.getInt(brYIndex));

                int brZIndex = cursor.getColumnIndex("BR_Z");
                branchScores.setBrZ(cursor.getInt(brZIndex));

                cursor.moveToNext();
            }

            return branchScores;
        }
        catch (Exception ex){

            return null;

        }
        finally {
            cursor.close();
        }
    }

    /**
     * Builds the model for the triable's newest exam, complete or not, joined with its triable and
     * group rows, then attaches the answers from getAnswerDetails. Only identity, date and header
     * id are selected; the score columns are read by getLatestCompletedExam instead.
     */
    public ExamHeaderWithTriableScore_Model getLatestExamByTriableId(int triableId) {
        Cursor cursor = null;
        ExamHeaderWithTriableScore_Model examHeaderWithTriableScores=new ExamHeaderWithTriableScore_Model();

        try {
            String table="tbl_ExamHeader, tbl_triable, tbl_tblGroupInfo";

            String[] selectExamColumns = new String[]{"tbl_triable.personIdentify",
                    "tbl_triable.groupIdentify",
                    "tbl_triable.fName",
                    "tbl_triable.lName",
                    "tbl_triable.sex",
                    "tbl_triable.age",
                    "tbl_triable.married",
                    "tbl_triable.education",
                    "tbl_triable.sickStatus",
                    "tbl_triable.sickPeriod",
                    "tbl_triable.jobTitle",
                    "tbl_triable.operationPlace",
                    "tbl_triable.persianDate",
                    "tbl_tblGroupInfo.GroupInfoName",
                    "tbl_ExamHeader.ExamDate",
                    "tbl_ExamHeader.Id"
            };

            // The subquery takes the triable's largest ExamDate, so only headers on that date
            // pass. When two headers share that date both rows come back and the loop keeps the
            // one read last. A triable whose groupIdentify has no group row produces no row at
            // all.
            String selectCondition = "tbl_ExamHeader.TriableId = tbl_triable.Id AND "
                    +"tbl_triable.groupIdentify = tbl_tblGroupInfo.GroupInfoID AND "
                    +"tbl_triable.Id = "+String.valueOf(triableId)
                    + " AND tbl_ExamHeader.ExamDate >= (SELECT MAX(EXAMDATE) FROM tbl_ExamHeader WHERE tbl_ExamHeader.TriableId = "+String.valueOf(triableId)+")";

            cursor = database.query(table, selectExamColumns, selectCondition, null, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                int personIdentifyIndex = cursor.getColumnIndex("personIdentify");
                examHeaderWithTriableScores.setPersonIdentify(cursor.getInt(personIdentifyIndex));

                int groupIdentifyIndex = cursor.getColumnIndex("groupIdentify");
                examHeaderWithTriableScores.setGroupIdentify(cursor.getInt(groupIdentifyIndex));

                int groupInfoNameIndex = cursor.getColumnIndex("GroupInfoName");
                examHeaderWithTriableScores.setGroupInfoName(cursor.getString(groupInfoNameIndex));

                int fNameIndex = cursor.getColumnIndex("fName");
                examHeaderWithTriableScores.setfName(cursor.getString(fNameIndex));

                int lNameIndex = cursor.getColumnIndex("lName");
                examHeaderWithTriableScores.setlName(cursor.getString(lNameIndex));

                int sexIndex = cursor.getColumnIndex("sex");
                examHeaderWithTriableScores.setSex(cursor.getInt(sexIndex));

                int ageIndex = cursor.getColumnIndex("age");
                examHeaderWithTriableScores.setAge(cursor.getInt(ageIndex));

                int marriedIndex = cursor.getColumnIndex("married");
                examHeaderWithTriableScores.setMarried(cursor.getInt(marriedIndex));

                int educationIndex = cursor.getColumnIndex("education");
                examHeaderWithTriableScores.setEducation(cursor.getInt(educationIndex));

                int sickStatusIndex = cursor.getColumnIndex("sickStatus");
                examHeaderWithTriableScores.setSickStatus(cursor.getInt(sickStatusIndex));

                int sickPeriodIndex = cursor.getColumnIndex("sickPeriod");
                examHeaderWithTriableScores.setSickPeriod(cursor.getInt(sickPeriodIndex));

                int jobTitleIndex = cursor.getColumnIndex("jobTitle");
                examHeaderWithTriableScores.setJobTitle(cursor.getString(jobTitleIndex));

                int operationPlaceIndex = cursor.getColumnIndex("operationPlace");
                examHeaderWithTriableScores.setOperationPlace(cursor.getString(operationPlaceIndex));

                int persianDateIndex = cursor.getColumnIndex("persianDate");
                examHeaderWithTriableScores.setPersianDate(cursor.getInt(persianDateIndex));

                int examDateIndex = cursor.getColumnIndex("ExamDate");
                examHeaderWithTriableScores.setExamDate(cursor.getInt(examDateIndex));

                int examHeaderIdIndex = cursor.getColumnIndex("Id");
                // Only tbl_ExamHeader.Id is in the projection, so Id here is the header id and not
                // the triable id.
                examHeaderWithTriableScores.setId(cursor.getInt(examHeaderIdIndex));

                cursor.moveToNext();
            }

            //Get AnswerList
            List<AnswerDetail> list=getAnswerDetails(examHeaderWithTriableScores.getId());
            // When the join returned nothing, getId still holds the model default and the answer
            // lookup runs with it; the model is returned non-null either way, so the null test in
            // getLatestExamsForTriables only drops triables whose lookup threw.
            examHeaderWithTriableScores.setAnswerList(list);

            return examHeaderWithTriableScores;
        }
        catch (Exception ex){

            return null;

        }
        finally {
            cursor.close();
        }
    }

    /**
     * Builds the full model, identity plus raw and BR scores, for the triable's newest header with
     * ExamComplete 1. Returns null when no completed exam joins to a group row, when the group
     * name read is NULL, or when an exception occurs.
     */
    public ExamHeaderWithTriableScore_Model getLatestCompletedExam(int triableId) {
        Cursor cursor = null;
        ExamHeaderWithTriableScore_Model examHeaderWithTriableScores=new ExamHeaderWithTriableScore_Model();

        try {
            String table="tbl_ExamHeader, tbl_triable, tbl_tblGroupInfo";

            // Holds the same columns as the projection below, minus the MAX aggregate; a column
            // added to one list is added to the other as well.
            String groupby="tbl_triable.personIdentify, "
                    +"tbl_triable.groupIdentify, "
                    +"tbl_triable.fName, "
                    +"tbl_triable.lName, "
                    +"tbl_triable.sex, "
                    +"tbl_triable.age, "
                    +"tbl_triable.married, "
                    +"tbl_triable.education, "
                    +"tbl_triable.sickStatus, "
                    +"tbl_triable.sickPeriod, "
                    +"tbl_triable.jobTitle, "
                    +"tbl_triable.operationPlace, "
                    +"tbl_triable.persianDate, "
                    +"tbl_tblGroupInfo.GroupInfoName, "
                    +"tbl_ExamHeader.Id, "
                    +"tbl_ExamHeader.TriableId, "
                    +"tbl_ExamHeader.ExamDate, "
                    +"tbl_ExamHeader.ExamComplete, "
                    +"tbl_ExamHeader.One, "
                    +"tbl_ExamHeader.TwoA, "
                    +"tbl_ExamHeader.TwoB, "
                    +"tbl_ExamHeader.Three, "
                    +"tbl_ExamHeader.Four, "
                    +"tbl_ExamHeader.Five, "
                    +"tbl_ExamHeader.SixA, "
                    +"tbl_ExamHeader.SixB, "
                    +"tbl_ExamHeader.Seven, "
                    +"tbl_ExamHeader.EightA, "
                    +"tbl_ExamHeader.EightB, "
                    +"tbl_ExamHeader.S, "
                    +"tbl_ExamHeader.C, "
                    +"tbl_ExamHeader.P, "
                    +"tbl_ExamHeader.A, "
                    +"tbl_ExamHeader.H, "
                    +"tbl_ExamHeader.N, "
                    +"tbl_ExamHeader.D, "
                    +"tbl_ExamHeader.B, "
                    +"tbl_ExamHeader.T, "
                    +"tbl_ExamHeader.R, "
                    +"tbl_ExamHeader.SS, "
                    +"tbl_ExamHeader.CC, "
                    +"tbl_ExamHeader.PP, "
                    +"tbl_ExamHeader.X, "
                    +"tbl_ExamHeader.Y, "
                    +"tbl_ExamHeader.Z, "
                    +"tbl_ExamHeader.V, "
                    +"tbl_ExamHeader.BR_One, "
                    +"tbl_ExamHeader.BR_TwoA, "
                    +"tbl_ExamHeader.BR_TwoB, "
                    +"tbl_ExamHeader.BR_Three, "
                    +"tbl_ExamHeader.BR_Four, "
                    +"tbl_ExamHeader.BR_Five, "
                    +"tbl_ExamHeader.BR_SixA, "
                    +"tbl_ExamHeader.BR_SixB, "
                    +"tbl_ExamHeader.BR_Seven, "
                    +"tbl_ExamHeader.BR_EightA, "
                    +"tbl_ExamHeader.BR_EightB, "
                    +"tbl_ExamHeader.BR_S, "
                    +"tbl_ExamHeader.BR_C, "
                    +"tbl_ExamHeader.BR_P, "
                    +"tbl_ExamHeader.BR_A, "
                    +"tbl_ExamHeader.BR_H, "
                    +"tbl_ExamHeader.BR_N, "
                    +"tbl_ExamHeader.BR_D, "
                    +"tbl_ExamHeader.BR_B, "
                    +"tbl_ExamHeader.BR_T, "
                    +"tbl_ExamHeader.BR_R, "
                    +"tbl_ExamHeader.BR_SS, "
                    +"tbl_ExamHeader.BR_CC, "
                    +"tbl_ExamHeader.BR_PP, "
                    +"tbl_ExamHeader.BR_X, "
                    +"tbl_ExamHeader.BR_Y, "
                    +"tbl_ExamHeader.BR_Z";


            // Within each one-header group, MAX(tbl_ExamHeader.ExamDate) equals that header's
            // ExamDate, which the loop reads by its plain name.
            String[] selectExamColumns = new String[]{"MAX(tbl_ExamHeader.ExamDate)",
                    "tbl_triable.personIdentify",
                    "tbl_triable.groupIdentify",
                    "tbl_triable.fName",
                    "tbl_triable.lName",
                    "tbl_triable.sex",
                    "tbl_triable.age",
                    "tbl_triable.married",
                    "tbl_triable.education",
                    "tbl_triable.sickStatus",
                    "tbl_triable.sickPeriod",
                    "tbl_triable.jobTitle",
                    "tbl_triable.operationPlace",
                    "tbl_triable.persianDate",
                    "tbl_tblGroupInfo.GroupInfoName",
                    "tbl_ExamHeader.Id",
                    "tbl_ExamHeader.TriableId",
                    "tbl_ExamHeader.ExamDate",
                    "tbl_ExamHeader.ExamComplete",
                    "tbl_ExamHeader.One",
                    "tbl_ExamHeader.TwoA",
                    "tbl_ExamHeader.TwoB",
                    "tbl_ExamHeader.Three",
                    "tbl_ExamHeader.Four",
                    "tbl_ExamHeader.Five",
                    "tbl_ExamHeader.SixA",
                    "tbl_ExamHeader.SixB",
                    "tbl_ExamHeader.Seven",
                    "tbl_ExamHeader.EightA",
                    "tbl_ExamHeader.EightB",
                    "tbl_ExamHeader.S",
                    "tbl_ExamHeader.C",
                    "tbl_ExamHeader.P",
                    "tbl_ExamHeader.A",
                    "tbl_ExamHeader.H",
                    "tbl_ExamHeader.N",
                    "tbl_ExamHeader.D",
                    "tbl_ExamHeader.B",
                    "tbl_ExamHeader.T",
                    "tbl_ExamHeader.R",
                    "tbl_ExamHeader.SS",
                    "tbl_ExamHeader.CC",
                    "tbl_ExamHeader.PP",
                    "tbl_ExamHeader.X",
                    "tbl_ExamHeader.Y",
                    "tbl_ExamHeader.Z",
                    "tbl_ExamHeader.V",
                    "tbl_ExamHeader.BR_One",
                    "tbl_ExamHeader.BR_TwoA",
                    "tbl_ExamHeader.BR_TwoB",
                    "tbl_ExamHeader.BR_Three",
                    "tbl_ExamHeader.BR_Four",
                    "tbl_ExamHeader.BR_Five",
                    "tbl_ExamHeader.BR_SixA",
                    "tbl_ExamHeader.BR_SixB",
                    "tbl_ExamHeader.BR_Seven",
                    "tbl_ExamHeader.BR_EightA",
                    "tbl_ExamHeader.BR_EightB",
                    "tbl_ExamHeader.BR_S",
                    "tbl_ExamHeader.BR_C",
                    "tbl_ExamHeader.BR_P",
                    "tbl_ExamHeader.BR_A",
                    "tbl_ExamHeader.BR_H",
                    "tbl_ExamHeader.BR_N",
                    "tbl_ExamHeader.BR_D",
                    "tbl_ExamHeader.BR_B",
                    "tbl_ExamHeader.BR_T",
                    "tbl_ExamHeader.BR_R",
                    "tbl_ExamHeader.BR_SS",
                    "tbl_ExamHeader.BR_CC",
                    "tbl_ExamHeader.BR_PP",
                    "tbl_ExamHeader.BR_X",
                    "tbl_ExamHeader.BR_Y",
                    "tbl_ExamHeader.BR_Z"
            };

            // Only complete headers pass, and the group join drops triables whose groupIdentify
            // matches no group row.
            String selectCondition = "tbl_ExamHeader.TriableId = tbl_triable.Id AND "
                    +"tbl_ExamHeader.ExamComplete = 1 AND "
                    +"tbl_triable.Id = "+String.valueOf(triableId)+ " AND "
                    +"tbl_triable.groupIdentify = tbl_tblGroupInfo.GroupInfoID";

            // The query groups by every selected non-aggregate column, including
            // tbl_ExamHeader.Id, so each matching header forms its own group; the groups come
            // oldest first.
            cursor = database.query(table, selectExamColumns, selectCondition, null, groupby, null, "tbl_ExamHeader.ExamDate, tbl_ExamHeader.Id");

            cursor.moveToFirst();
            // When several rows come back, each overwrites the fields, so the result holds the
            // values of the last row, the newest exam.
            while (!cursor.isAfterLast()) {

                int personIdentifyIndex = cursor.getColumnIndex("personIdentify");
                examHeaderWithTriableScores.setPersonIdentify(cursor.getInt(personIdentifyIndex));

                int groupIdentifyIndex = cursor.getColumnIndex("groupIdentify");
                examHeaderWithTriableScores.setGroupIdentify(cursor.getInt(groupIdentifyIndex));

                int groupInfoNameIndex = cursor.getColumnIndex("GroupInfoName");
                examHeaderWithTriableScores.setGroupInfoName(cursor.getString(groupInfoNameIndex));

                int fNameIndex = cursor.getColumnIndex("fName");
                examHeaderWithTriableScores.setfName(cursor.getString(fNameIndex));

                int lNameIndex = cursor.getColumnIndex("lName");
                examHeaderWithTriableScores.setlName(cursor.getString(lNameIndex));

                int sexIndex = cursor.getColumnIndex("sex");
                examHeaderWithTriableScores.setSex(cursor.getInt(sexIndex));

                int ageIndex = cursor.getColumnIndex("age");
                examHeaderWithTriableScores.setAge(cursor.getInt(ageIndex));

                int marriedIndex = cursor.getColumnIndex("married");
                examHeaderWithTriableScores.setMarried(cursor.getInt(marriedIndex));

                int educationIndex = cursor.getColumnIndex("education");
                examHeaderWithTriableScores.setEducation(cursor.getInt(educationIndex));

                int sickStatusIndex = cursor.getColumnIndex("sickStatus");
                examHeaderWithTriableScores.setSickStatus(cursor.getInt(sickStatusIndex));

                int sickPeriodIndex = cursor.getColumnIndex("sickPeriod");
                examHeaderWithTriableScores.setSickPeriod(cursor.getInt(sickPeriodIndex));

                int jobTitleIndex = cursor.getColumnIndex("jobTitle");
                examHeaderWithTriableScores.setJobTitle(cursor.getString(jobTitleIndex));

                int operationPlaceIndex = cursor.getColumnIndex("operationPlace");
                examHeaderWithTriableScores.setOperationPlace(cursor.getString(operationPlaceIndex));

                int persianDateIndex = cursor.getColumnIndex("persianDate");
                examHeaderWithTriableScores.setPersianDate(cursor.getInt(persianDateIndex));

                // The projection holds tbl_ExamHeader.Id and no triable Id, so this reads the
                // header id; TriableId is a separate column.
                int examHeaderIdIndex = cursor.getColumnIndex("Id");
                examHeaderWithTriableScores.setId(cursor.getInt(examHeaderIdIndex));

                int examDateIndex = cursor.getColumnIndex("ExamDate");
                examHeaderWithTriableScores.setExamDate(cursor.getInt(examDateIndex));

                int oneIndex = cursor.getColumnIndex("One");
                examHeaderWithTriableScores.setOne(cursor.getInt(oneIndex));

                int twoAIndex = cursor.getColumnIndex("TwoA");
                examHeaderWithTriableScores.setTwoA(cursor.getInt(twoAIndex));

                int twoBIndex = cursor.getColumnIndex("TwoB");
                examHeaderWithTriableScores.setTwoB(cursor.getInt(twoBIndex));

                int threeIndex = cursor.getColumnIndex("Three");
                examHeaderWithTriableScores.setThree(cursor.getInt(threeIndex));

                int fourIndex = cursor.getColumnIndex("Four");
                examHeaderWithTriableScores.setFour(cursor.getInt(fourIndex));

                int fiveIndex = cursor.getColumnIndex("Five");
                examHeaderWithTriableScores.setFive(cursor.getInt(fiveIndex));

                int sixAIndex = cursor.getColumnIndex("SixA");
                examHeaderWithTriableScores.setSixA(cursor.getInt(sixAIndex));

                int sixBIndex = cursor.getColumnIndex("SixB");
                examHeaderWithTriableScores.setSixB(cursor.getInt(sixBIndex));

                int sevenIndex = cursor.getColumnIndex("Seven");
                examHeaderWithTriableScores.setSeven(cursor.getInt(sevenIndex));

                int eightAIndex = cursor.getColumnIndex("EightA");
                examHeaderWithTriableScores.setEightA(cursor.getInt(eightAIndex));

                int eightBIndex = cursor.getColumnIndex("EightB");
                examHeaderWithTriableScores.setEightB(cursor.getInt(eightBIndex));

                int sIndex = cursor.getColumnIndex("S");
                examHeaderWithTriableScores.setS(cursor.getInt(sIndex));

                int cIndex = cursor.getColumnIndex("C");
                examHeaderWithTriableScores.setC(cursor.getInt(cIndex));

                int pIndex = cursor.getColumnIndex("P");
                examHeaderWithTriableScores.setP(cursor.getInt(pIndex));

                int aIndex = cursor.getColumnIndex("A");
                examHeaderWithTriableScores.setA(cursor.getInt(aIndex));

                int hIndex = cursor.getColumnIndex("H");
                examHeaderWithTriableScores.setH(cursor.getInt(hIndex));

                int nIndex = cursor.getColumnIndex("N");
                examHeaderWithTriableScores.setN(cursor.getInt(nIndex));

                int dIndex = cursor.getColumnIndex("D");
                examHeaderWithTriableScores.setD(cursor.getInt(dIndex));

                int bIndex = cursor.getColumnIndex("B");
                examHeaderWithTriableScores.setB(cursor.getInt(bIndex));

                int tIndex = cursor.getColumnIndex("T");
                examHeaderWithTriableScores.setT(cursor.getInt(tIndex));

                int rIndex = cursor.getColumnIndex("R");
                examHeaderWithTriableScores.setR(cursor.getInt(rIndex));

                int ssIndex = cursor.getColumnIndex("SS");
                examHeaderWithTriableScores.setSS(cursor.getInt(ssIndex));

                int ccIndex = cursor.getColumnIndex("CC");
                examHeaderWithTriableScores.setCC(cursor.getInt(ccIndex));

                int ppIndex = cursor.getColumnIndex("PP");
                examHeaderWithTriableScores.setPP(cursor.getInt(ppIndex));

                int xIndex = cursor.getColumnIndex("X");
                examHeaderWithTriableScores.setX(cursor.getInt(xIndex));

                int yIndex = cursor.getColumnIndex("Y");
                examHeaderWithTriableScores.setY(cursor.getInt(yIndex));

                int zIndex = cursor.getColumnIndex("Z");
                examHeaderWithTriableScores.setZ(cursor.getInt(zIndex));

                int vIndex = cursor.getColumnIndex("V");
                examHeaderWithTriableScores.setV(cursor.getInt(vIndex));

                int brOneIndex = cursor.getColumnIndex("BR_One");
                examHeaderWithTriableScores.setBrOne(cursor.getInt(brOneIndex));

                int brTwoAIndex = cursor.getColumnIndex("BR_TwoA");
                examHeaderWithTriableScores.setBrTwoA(cursor.getInt(brTwoAIndex));

                int brTwoBIndex = cursor.getColumnIndex("BR_TwoB");
                examHeaderWithTriableScores.setBrTwoB(cursor.getInt(brTwoBIndex));

                int brThreeIndex = cursor.getColumnIndex("BR_Three");
                examHeaderWithTriableScores.setBrThree(cursor.getInt(brThreeIndex));

                int brFourIndex = cursor.getColumnIndex("BR_Four");
                examHeaderWithTriableScores.setBrFour(cursor.getInt(brFourIndex));

                int brFiveIndex = cursor.getColumnIndex("BR_Five");
                examHeaderWithTriableScores.setBrFive(cursor.getInt(brFiveIndex));

                int brSixAIndex = cursor.getColumnIndex("BR_SixA");
                examHeaderWithTriableScores.setBrSixA(cursor.getInt(brSixAIndex));

                int brSixBIndex = cursor.getColumnIndex("BR_SixB");
                examHeaderWithTriableScores.setBrSixB(cursor.getInt(brSixBIndex));

                int brSevenIndex = cursor.getColumnIndex("BR_Seven");
                examHeaderWithTriableScores.setBrSeven(cursor.getInt(brSevenIndex));

                int brEightAIndex = cursor.getColumnIndex("BR_EightA");
                examHeaderWithTriableScores.setBrEightA(cursor.getInt(brEightAIndex));

                int brEightBIndex = cursor.getColumnIndex("BR_EightB");
                examHeaderWithTriableScores.setBrEightB(cursor.getInt(brEightBIndex));

                int brSIndex = cursor.getColumnIndex("BR_S");
                examHeaderWithTriableScores.setBrS(cursor.getInt(brSIndex));

                int brCIndex = cursor.getColumnIndex("BR_C");
                examHeaderWithTriableScores.setBrC(cursor.getInt(brCIndex));

                int brPIndex = cursor.getColumnIndex("BR_P");
                examHeaderWithTriableScores.setBrP(cursor.getInt(brPIndex));

                int brAIndex = cursor.getColumnIndex("BR_A");
                examHeaderWithTriableScores.setBrA(cursor.getInt(brAIndex));

                int brHIndex = cursor.getColumnIndex("BR_H");
                examHeaderWithTriableScores.setBrH(cursor.getInt(brHIndex));

                int brNIndex = cursor.getColumnIndex("BR_N");
                examHeaderWithTriableScores.setBrN(cursor.getInt(brNIndex));

                int brDIndex = cursor.getColumnIndex("BR_D");
                examHeaderWithTriableScores.setBrD(cursor.getInt(brDIndex));

                int brBIndex = cursor.getColumnIndex("BR_B");
                examHeaderWithTriableScores.setBrB(cursor.getInt(brBIndex));

                int brTIndex = cursor.getColumnIndex("BR_T");
                examHeaderWithTriableScores.setBrT(cursor.getInt(brTIndex));

                int brRIndex = cursor.getColumnIndex("BR_R");
                examHeaderWithTriableScores.setBrR(cursor.getInt(brRIndex));

                int brSSIndex = cursor.getColumnIndex("BR_SS");
                examHeaderWithTriableScores.setBrSS(cursor.getInt(brSSIndex));

                int brCCIndex = cursor.getColumnIndex("BR_CC");
                examHeaderWithTriableScores.setBrCC(cursor.getInt(brCCIndex));

                int brPPIndex = cursor.getColumnIndex("BR_PP");
                examHeaderWithTriableScores.setBrPP(cursor.getInt(brPPIndex));

                int brXIndex = cursor.getColumnIndex("BR_X");
                examHeaderWithTriableScores.setBrX(cursor.getInt(brXIndex));

                int brYIndex = cursor.getColumnIndex("BR_Y");
                examHeaderWithTriableScores.setBrY(cursor.getInt(brYIndex));

                int brZIndex = cursor.getColumnIndex("BR_Z");
                examHeaderWithTriableScores.setBrZ(cursor.getInt(brZIndex));

                cursor.moveToNext();
            }

            // GroupInfoName becomes non-null only when at least one row was read, so a null name
            // is how the method reports no completed exam; a group stored with a NULL name also
            // gives null.
            if (examHeaderWithTriableScores.getGroupInfoName()!=null) {
                return examHeaderWithTriableScores;

            }else {
                return null;
            }
        }
        catch (Exception ex){

            return null;

        }
        finally {
            cursor.close();
        }
    }

    /**
     * Reads the raw score columns of one header, including X, Y, Z and V, into RawScores. An
     * unknown id gives an object with default fields; an exception gives null.
     */
    public RawScores getRawScores(int examId) {
        Cursor cursor = null;
        RawScores rawScores=new RawScores();

        try {
            String selectCondition = "ID = " + examId;
            cursor = database.query("tbl_ExamHeader", null, selectCondition, null, null, null, null);


            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                int oneIndex = cursor.getColumnIndex("One");
                rawScores.setOne(cursor.getInt(oneIndex));

                int twoAIndex = cursor.getColumnIndex("TwoA");
                rawScores.setTwoA(cursor.getInt(twoAIndex));

                int twoBIndex = cursor.getColumnIndex("TwoB");
                rawScores.setTwoB(cursor.getInt(twoBIndex));

                int threeIndex = cursor.getColumnIndex("Three");
                rawScores.setThree(cursor.getInt(threeIndex));

                int fourIndex = cursor.getColumnIndex("Four");
                rawScores.setFour(cursor.getInt(fourIndex));

                int fiveIndex = cursor.getColumnIndex("Five");
                rawScores.setFive(cursor.getInt(fiveIndex));

                int sixAIndex = cursor.getColumnIndex("SixA");
                rawScores.setSixA(cursor.getInt(sixAIndex));

                int sixBIndex = cursor.getColumnIndex("SixB");
                rawScores.setSixB(cursor.getInt(sixBIndex));

                int sevenIndex = cursor.getColumnIndex("Seven");
                rawScores.setSeven(cursor.getInt(sevenIndex));

                int eightAIndex = cursor.getColumnIndex("EightA");
                rawScores.setEightA(cursor.getInt(eightAIndex));

                int eightBIndex = cursor.getColumnIndex("EightB");
                rawScores.setEightB(cursor.getInt(eightBIndex));

                int sIndex = cursor.getColumnIndex("S");
                rawScores.setS(cursor.getInt(sIndex));

                int cIndex = cursor.getColumnIndex("C");
                rawScores.setC(cursor.getInt(cIndex));

                int pIndex = cursor.getColumnIndex("P");
                rawScores.setP(cursor.getInt(pIndex));

                int aIndex = cursor.getColumnIndex("A");
                rawScores.setA(cursor.getInt(aIndex));

                int hIndex = cursor.getColumnIndex("H");
                rawScores.setH(cursor.getInt(hIndex));

                int nIndex = cursor.getColumnIndex("N");
                rawScores.setN(cursor.getInt(nIndex));

                int dIndex = cursor.getColumnIndex("D");
                rawScores.setD(cursor.getInt(dIndex));

                int bIndex = cursor.getColumnIndex("B");
                rawScores.setB(cursor.getInt(bIndex));

                int tIndex = cursor.getColumnIndex("T");
                rawScores.setT(cursor.getInt(tIndex));

                int rIndex = cursor.getColumnIndex("R");
                rawScores.setR(cursor.getInt(rIndex));

                int ssIndex = cursor.getColumnIndex("SS");
                rawScores.setSS(cursor.getInt(ssIndex));

                int ccIndex = cursor.getColumnIndex("CC");
                rawScores.setCC(cursor.getInt(ccIndex));

                int ppIndex = cursor.getColumnIndex("PP");
                rawScores.setPP(cursor.getInt(ppIndex));

                int xIndex = cursor.getColumnIndex("X");
                rawScores.setX(cursor.getInt(xIndex));

                int yIndex = cursor.getColumnIndex("Y");
                rawScores.setY(cursor.getInt(yIndex));

                int zIndex = cursor.getColumnIndex("Z");
                rawScores.setZ(cursor.getInt(zIndex));

                int vIndex = cursor.getColumnIndex("V");
                rawScores.setV(cursor.getInt(vIndex));

                cursor.moveToNext();
            }

            return rawScores;
        }
        catch (Exception ex){

            return null;

        }
        finally {
            cursor.close();
        }
    }

    /**
     * Same pattern as getLatestCompletedExamsForTriables but built on getLatestExamByTriableId,
     * which includes incomplete exams; each triable is again queried twice.
     */
    public List<ExamHeaderWithTriableScore_Model> getLatestExamsForTriables(List<PersonInfo> triables) {
        List<ExamHeaderWithTriableScore_Model> lastExamsList = new ArrayList<>();

        for (PersonInfo item: triables) {
            if (getLatestExamByTriableId(item.getId()) != null) {
                lastExamsList.add(getLatestExamByTriableId(item.getId()));
            }
        }

        return lastExamsList;
    }

    /**
     * Returns the TriableId stored on a header, or 0 when the header is absent or the query fails.
     * getTriableByExamId and getTriableById both start from this lookup.
     */
    public int getTriableIdByExamId(int examHeaderId) {
        int result = 0;

        String[] selectTriableIdQuery=new String[]{"tbl_ExamHeader.TriableId"};
        String limit="1";

        String table="tbl_ExamHeader";

        String selectCondition = "tbl_ExamHeader.Id = "+examHeaderId;

        Cursor cursor=null;
        try{
            cursor=database.query(table, selectTriableIdQuery, selectCondition, null, null, null, null, limit);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int triableIdIndex=cursor.getColumnIndex("TriableId");

                result = cursor.getInt(triableIdIndex);
                cursor.moveToNext();
            }

        }catch (Exception ex){
            cursor.close();
            return 0;
        }finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Writes one answer row through the shared database field. Returns the new row id, -1 when
     * insert fails without an exception, or 0 when one is thrown; saveExamResult does not check
     * the value.
     */
    public long insertAnswerDetail(AnswerDetail answer, int examHeaderId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ExamHeaderId", examHeaderId);
        contentValues.put("QuestionId", answer.getQuestionId());
        contentValues.put("Answer", answer.getAnswer());
        try {
            return database.insert("tbl_ExamDetail", null, contentValues);
        } catch (Exception e) {
             return 0;
        }
    }

    /**
     * Loads the triable behind an exam header in two queries: getTriableIdByExamId, then the
     * triable row joined with its group for GroupInfoName. A non-null result carries the id from
     * the first step; if the triable or its group row is absent, the other fields keep their
     * defaults. An exception returns null.
     */
    public PersonInfo getTriableByExamId(int tblExamHeaderId) {
        PersonInfo person = new PersonInfo();

        int triableId = getTriableIdByExamId(tblExamHeaderId);

        person.setId(triableId);

        Cursor cursor = null;

        try {
            String table = "tbl_triable, tbl_tblGroupInfo";

            String selectCondition = "tbl_triable.groupIdentify = tbl_tblGroupInfo.GroupInfoID AND tbl_triable.Id = "
                    + String.valueOf(person.getId());

            cursor = database.query(table, null,
                    selectCondition, null, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int groupIdentifyIndex = cursor.getColumnIndex("groupIdentify");
                person.setGroupIdentify(cursor.getInt(groupIdentifyIndex));

                int personIdentifyIndex = cursor.getColumnIndex("personIdentify");
                person.setPersonIdentify(cursor.getInt(personIdentifyIndex));

                int groupInfoNameIndex = cursor.getColumnIndex("GroupInfoName");
                person.setGroupInfoName(cursor.getString(groupInfoNameIndex));

                int fNameIndex = cursor.getColumnIndex("fName");
                person.setfName(cursor.getString(fNameIndex));

                int lNameIndex = cursor.getColumnIndex("lName");
                person.setlName(cursor.getString(lNameIndex));

                int sexIndex = cursor.getColumnIndex("sex");
                // getShort narrows each stored integer to 16 bits before the setter receives it.
                person.setSex(cursor.getShort(sexIndex));

                int ageIndex = cursor.getColumnIndex("age");
                person.setAge(cursor.getShort(ageIndex));

                int marriedIndex = cursor.getColumnIndex("married");
                person.setMarried(cursor.getShort(marriedIndex));

                int educationIndex = cursor.getColumnIndex("education");
                person.setEducation(cursor.getShort(educationIndex));

                int sickStatusIndex = cursor.getColumnIndex("sickStatus");
                person.setSickStatus(cursor.getShort(sickStatusIndex));

                int sickPeriodIndex = cursor.getColumnIndex("sickPeriod");
                person.setSickPeriod(cursor.getShort(sickPeriodIndex));

                int jobTitleIndex = cursor.getColumnIndex("jobTitle");
                person.setJobTitle(cursor.getString(jobTitleIndex));

                int operationPlaceIndex = cursor.getColumnIndex("operationPlace");
                person.setOperationPlace(cursor.getString(operationPlaceIndex));

                int persianDateIndex = cursor.getColumnIndex("persianDate");
                person.setPersianDate(cursor.getInt(persianDateIndex));

                cursor.moveToNext();

            }

            return person;

        } catch (Exception ex) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Looks up one column of tbl_ScoreConversion for an exact raw score, using the sex of the
     * exam's triable to choose the row set. columnName goes into the projection as given, so it
     * has to name a column of that table. With sex 1, score 25 and column One, the One value of
     * the row with SEX_ID 1 and RAW_SCORE 25 is returned. Returns 0 when nothing matches or the
     * query fails.
     */
    public int getScoreColumnValue(int examHeaderId, int score, String columnName) {
        int result = 0;

        // When several rows share sex and raw score, the one with the highest SCORE_ID is used.
        String order = "SCORE_ID DESC";
        String limit = "1";

        String table = "tbl_ScoreConversion";

        Cursor cursor = null;
        try {
            // getTriableSex gives 0 for an unknown exam, which then selects rows with SEX_ID 0.
            int sex = getTriableSex(examHeaderId);

            String selectCondition = "SEX_ID = " + sex
                    + " AND RAW_SCORE = " + score;

            cursor = database.query(table, new String[]{columnName}, selectCondition,
                    null, null, null, order, limit);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int columnValueIndex = cursor.getColumnIndex(columnName);
                result = cursor.getInt(columnValueIndex);

                cursor.moveToNext();
            }

        } catch (Exception ex) {
            cursor.close();
            return 0;
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * The argument is an exam header id, resolved to a triable id first. Unlike getTriableByExamId
     * there is no group join, so GroupInfoName stays unset, but a triable whose group row is
     * absent is still loaded.
     */
    public PersonInfo getTriableById(int examHeaderId) {
        PersonInfo person = new PersonInfo();
        person.setId(getTriableIdByExamId(examHeaderId));
        Cursor cursor = null;

        try {
            String selectCondition = "tbl_triable.Id = " + person.getId();

            cursor = database.query("tbl_triable", null,
                    selectCondition, null, null, null, "tbl_triable.ID DESC", "1");

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int personIdentifyIndex = cursor.getColumnIndex("personIdentify");
                person.setPersonIdentify(cursor.getInt(personIdentifyIndex));

                int groupIdentifyIndex = cursor.getColumnIndex("groupIdentify");
                person.setGroupIdentify(cursor.getInt(groupIdentifyIndex));

                int fNameIndex = cursor.getColumnIndex("fName");
                person.setfName(cursor.getString(fNameIndex));

                int lNameIndex = cursor.getColumnIndex("lName");
                person.setlName(cursor.getString(lNameIndex));

                int sexIndex = cursor.getColumnIndex("sex");
                person.setSex(cursor.getShort(sexIndex));

                int ageIndex = cursor.getColumnIndex("age");
                person.setAge(cursor.getShort(ageIndex));

                int marriedIndex = cursor.getColumnIndex("married");
                person.setMarried(cursor.getShort(marriedIndex));

                int educationIndex = cursor.getColumnIndex("education");
                person.setEducation(cursor.getShort(educationIndex));

                int sickStatusIndex = cursor.getColumnIndex("sickStatus");
                person.setSickStatus(cursor.getShort(sickStatusIndex));

                int sickPeriodIndex = cursor.getColumnIndex("sickPeriod");
                person.setSickPeriod(cursor.getShort(sickPeriodIndex));

                int jobTitleIndex = cursor.getColumnIndex("jobTitle");
                person.setJobTitle(cursor.getString(jobTitleIndex));

                int operationPlaceIndex = cursor.getColumnIndex("operationPlace");
                person.setOperationPlace(cursor.getString(operationPlaceIndex));

                int persianDateIndex = cursor.getColumnIndex("persianDate");
                person.setPersianDate(cursor.getInt(persianDateIndex));

                cursor.moveToNext();
            }

            return person;

        } catch (Exception ex) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Turns a raw score into a BR value from the range rows of tbl_ScoreConversion for the exam
     * triable's sex. Returns 0 when no range holds the score or the query fails.
     */
    public int getBrByRawScore(int examHeaderId, int rawScore) {
        int result = 0;

        String order = "SCORE_ID DESC";
        String limit = "1";

        String table = "tbl_ScoreConversion";

        Cursor cursor = null;
        try {
            int sex = getTriableSex(examHeaderId);

            // Both ends of the range are inclusive. A row with FX_SCORE 10 and TX_SCORE 14 matches
            // a rawScore of 10, 12 or 14. If ranges overlap, the row with the highest SCORE_ID wins.
            String selectCondition = "SEX_ID = " + sex
                    + " AND FX_SCORE <= " + rawScore
                    + " AND TX_SCORE >= " + rawScore;

            cursor = database.query(table, new String[]{"BR"}, selectCondition,
                    null, null, null, order, limit);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int brIndex = cursor.getColumnIndex("BR");
                result = cursor.getInt(brIndex);

                cursor.moveToNext();
            }

        } catch (Exception ex) {
            cursor.close();
            return 0;
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * True when the triable has any header, complete or not.
     */
    public Boolean hasExamsForTriable(int tblTriableId) {
        Boolean result = false;

        String selectCondition = "TriableId = "+tblTriableId;

        Cursor cursor=database.query("tbl_ExamHeader", null, selectCondition, null, null, null, null);

        cursor.moveToLast();
        int count =  cursor.getCount();
        cursor.close();
        if (count != 0) {
            return true;
        }

        return result;
    }

    /**
     * Adds one correction range; applyCorrection reads it back with the same inclusive From..To
     * test. Returns 1 unless an exception occurs.
     */
    public long insertCorrection(ScoreCorrection scoreCorrection) {
        // Gets the database in write mode
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("Correction_FromRawXScore", scoreCorrection.getCorrection_FromRawXScore());
            contentValues.put("Correction_ToRawXScore", scoreCorrection.getCorrection_ToRawXScore());
            contentValues.put("Correction_XScore", scoreCorrection.getCorrection_XScore());

            database.insert("tbl_CorrectionXScore", null, contentValues);

            return 1;

        } catch (Exception ex) {
            return 0;//failed
        }
    }

    /**
     * Finds the half-correction row whose range holds rawXScore, taking the highest
     * HalfCorrectionId when several do, and adds its value to six fields of the given
     * BranchScores: S, C, P, SS, CC and PP. A row 10..20 with value 3 and rawXScore 15 turn BrS 60
     * into 63. The object is changed in place and nothing is saved, so calling it twice adds the
     * value twice. Returns 1 unless an exception occurs, then 0.
     */
    public int applyHalfCorrection(int rawXScore, BranchScores branchScores){
        Cursor cursor=null;

        try {

            String[] selectHalfCorrectionColumns = new String[]{"HalfCorrection_XScore"};
            // Both range ends are inclusive, so a score equal to From or To matches.
            String selectCondition = "HalfCorrection_FromRawXScore <= "+rawXScore
                    +" AND HalfCorrection_ToRawXScore >= "+rawXScore;
            String order="HalfCorrectionId DESC";
            String limit="1";

            cursor=database.query("tbl_HalfCorrectionXScore", selectHalfCorrectionColumns, selectCondition, null, null, null, order, limit);

            cursor.moveToFirst();

            // Stays 0 when no range matches, so the additions below leave the fields unchanged.
            int half_correction_value=0;
            while (!cursor.isAfterLast()) {
                int half_correctionIndex=cursor.getColumnIndex("HalfCorrection_XScore");
                half_correction_value=cursor.getInt(half_correctionIndex);
                cursor.moveToNext();
            }

            //UPDATE BRANCH SCORES

            branchScores.setBrS(branchScores.getBrS()+half_correction_value);
            branchScores.setBrC(branchScores.getBrC()+half_correction_value);
            branchScores.setBrP(branchScores.getBrP()+half_correction_value);

            branchScores.setBrSS(branchScores.getBrSS()+half_correction_value);
            branchScores.setBrCC(branchScores.getBrCC()+half_correction_value);
            branchScores.setBrPP(branchScores.getBrPP()+half_correction_value);


        } catch (Exception ex) {
            cursor.close();
            return 0;//failed
        }finally {
            cursor.close();
        }

        return 1;
    }

    /**
     * True when at least one triable row has this groupIdentify.
     */
    public boolean hasTriablesInGroup(int tblGroupInfoId) {
        String selectCondition = "groupIdentify = "+tblGroupInfoId;

        Cursor cursor=database.query("tbl_triable", null, selectCondition, null, null, null, null);

        cursor.moveToFirst();
        boolean exists = !cursor.isAfterLast();
        cursor.close();

        return exists;
    }

    /**
     * Same lookup as applyHalfCorrection against tbl_CorrectionXScore, but the value goes to
     * eighteen other BranchScores fields: One through EightB, then A, B, D, H, N, R and T. The two
     * corrections touch disjoint fields, and X, Y and Z are changed by neither. A matching value
     * of -2 lowers BrOne from 70 to 68. Changes stay in memory; completeExam is the method that
     * stores BR values.
     */
    public int applyCorrection(int rawXscore, BranchScores branchScores){
        Cursor cursor=null;

        try {

            String[] selectCorrectionColumns = new String[]{"Correction_XScore"};
            String selectCondition = "Correction_FromRawXScore <= "+rawXscore
                    +" AND Correction_ToRawXScore >= "+rawXscore;
            String order="CorrectionId DESC";
            String limit="1";

            cursor=database.query("tbl_CorrectionXScore", selectCorrectionColumns, selectCondition, null, null, null, order, limit);

            cursor.moveToFirst();

            // Stays 0 when no range matches, so the additions below leave the fields unchanged.
            int correction_value=0;
            while (!cursor.isAfterLast()) {
                int correctionIndex=cursor.getColumnIndex("Correction_XScore");
                correction_value=cursor.getInt(correctionIndex);
                cursor.moveToNext();
            }

            //UPDATE BRANCH SCORES

            branchScores.setBrOne(branchScores.getBrOne()+correction_value);
            branchScores.setBrTwoA(branchScores.getBrTwoA()+correction_value);
            branchScores.setBrTwoB(branchScores.getBrTwoB()+correction_value);
            branchScores.setBrThree(branchScores.getBrThree()+correction_value);
            branchScores.setBrFour(branchScores.getBrFour()+correction_value);
            branchScores.setBrFive(branchScores.getBrFive()+correction_value);
            branchScores.setBrSixA(branchScores.getBrSixA()+correction_value);
            branchScores.setBrSixB(branchScores.getBrSixB()+correction_value);
            branchScores.setBrSeven(branchScores.getBrSeven()+correction_value);

            branchScores.setBrEightA(branchScores.getBrEightA()+correction_value);
            branchScores.setBrEightB(branchScores.getBrEightB()+correction_value);
            branchScores.setBrA(branchScores.getBrA()+correction_value);
            branchScores.setBrB(branchScores.getBrB()+correction_value);
            branchScores.setBrD(branchScores.getBrD()+correction_value);
            branchScores.setBrH(branchScores.getBrH()+correction_value);
            branchScores.setBrN(branchScores.getBrN()+correction_value);
            branchScores.setBrR(branchScores.getBrR()+correction_value);
            branchScores.setBrT(branchScores.getBrT()+correction_value);

        } catch (Exception ex) {
            cursor.close();
            return 0;//failed
        }finally {
            cursor.close();
        }

        return 1;
    }

    /**
     * Returns the personIdentify of the last row the unordered query yields, plus one: an empty
     * table gives 1, and a last row holding 41 gives 42. The loop runs at most once because it
     * starts at the last row. The value is the last row's number, not the maximum over the table.
     */
    public int nextPersonIdentify() {
        int nextPersonIdentify=0;

        Cursor cursor=database.query("tbl_triable", null, null, null, null, null, null);
        cursor.moveToLast();
        while (!cursor.isAfterLast()) {

            int personIdentifyIndex=cursor.getColumnIndex("personIdentify");
            nextPersonIdentify=cursor.getInt(personIdentifyIndex);
            cursor.moveToNext();
        }
        cursor.close();

        nextPersonIdentify++;

        return nextPersonIdentify;
    }

    /**
     * Deletes every answer row of a header and returns true unless delete throws, including when
     * there were no rows.
     */
    public boolean deleteExamDetails(int tblExamHeaderId) {
        try {
            database.delete("tbl_ExamDetail", "ExamHeaderId = "+tblExamHeaderId, null);
            return true;//SUCCESS
        } catch (Exception ex) {
            return false;//FAILED
        }
    }

    /**
     * Stores one notification, with the text from getTittle going into the title column. Returns 1
     * unless an exception occurs, whatever insert itself returned.
     */
    public long insertMessage(Notification notification) {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("message", notification.getMessage());
            contentValues.put("siteurl", notification.getSiteurl());
            contentValues.put("messagetype", notification.getMessagetype());
            contentValues.put("persianDate", notification.getPersianDate());
            contentValues.put("was_read", notification.getWas_read());
            contentValues.put("imageurl", notification.getImageurl());
            contentValues.put("imagepath", notification.getImagepath());
            contentValues.put("datetime", notification.getDatetime());
            contentValues.put("title", notification.getTittle());

            database.insert("tbl_message", null, contentValues);

            return 1;

        } catch (Exception ex) {
            return 0;//failed
        }


    }

    // Adds an empty answer row to the exam for every question
    public long createExamDetailsForQuestions(long examHeaderId) {


        // Every question row gets an answer row, so at creation the exam's answer count equals the
        // question count; questions added later have no row in older exams.
        Cursor cursor = database.query("tbl_Question", null, null, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            ContentValues contentValues = new ContentValues();
            // Only header and question are set; Answer is left to the table default, and the
            // completeness checks treat Answer = 0 as unanswered.
            contentValues.put("ExamHeaderId", examHeaderId);

            int questionIdIndex=cursor.getColumnIndex("QuestionID");
            int questionId=cursor.getInt(questionIdIndex);
            contentValues.put("QuestionId", questionId);

            // The insert result is not checked, and the method returns 1 even with zero questions
            // or failed inserts.
            database.insert("tbl_ExamDetail", null, contentValues);

            cursor.moveToNext();
        }
        cursor.close();

        return 1;
    }

    /**
     * Lists every message, newest first by Id, mapping each column into a Notification; was_read
     * and persianDate are read as strings.
     */
    public List<Notification> getMessages() {
        List<Notification> messageList = new ArrayList<>();

        String order="Id Desc";

        Cursor cursor=database.query("tbl_message", null, null, null, null, null, order);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Notification message = new Notification();
            int idIndex=cursor.getColumnIndex("Id");
            message.setId(cursor.getInt(idIndex));

            int imagePathIndex=cursor.getColumnIndex("imagepath");
            message.setImagepath(cursor.getString(imagePathIndex));

            int imageUrlIndex=cursor.getColumnIndex("imageurl");
            message.setImageurl(cursor.getString(imageUrlIndex));

            int persianDateIndex=cursor.getColumnIndex("persianDate");
            message.setPersianDate(cursor.getString(persianDateIndex));

            int wasReadIndex=cursor.getColumnIndex("was_read");
            message.setWas_read(cursor.getString(wasReadIndex));

            int messageIndex=cursor.getColumnIndex("message");
            message.setMessage(cursor.getString(messageIndex));

            int messageTypeIndex=cursor.getColumnIndex("messagetype");
            message.setMessagetype(cursor.getShort(messageTypeIndex));

            int siteUrlIndex=cursor.getColumnIndex("siteurl");
            message.setSiteurl(cursor.getString(siteUrlIndex));

            int messageDateTimeindex=cursor.getColumnIndex("datetime");
            message.setDatetime(cursor.getString(messageDateTimeindex));

            int messageTittleIndex=cursor.getColumnIndex("title");
            message.setTittle(cursor.getString(messageTittleIndex));

            messageList.add(message);
            cursor.moveToNext();
        }
        cursor.close();

        return messageList;
    }

    /**
     * Returns the answer rows of a header joined with their questions, so each ExamAnswer carries
     * number, title and mandatory flag. Answer rows whose QuestionId has no question row are left
     * out by the join. An exception gives null; the order is whatever SQLite returns.
     */
    public List<ExamAnswer> getExamDetails(int tblExamHeaderId) {

        List<ExamAnswer> examAnswerList = new ArrayList<>();
        Cursor cursor=null;

        try {
            String[] selectCursorQuery = new String[]{"tbl_ExamDetail.Id",
                    "tbl_ExamDetail.QuestionId",
                    "tbl_ExamDetail.Answer",
                    "tbl_ExamDetail.ExamHeaderId",
                    "tbl_Question.QuestionNo",
                    "tbl_Question.QuestionTitle",
                    "tbl_Question.QuestionMandatory"
            };
            String selectCondition = "tbl_ExamDetail.QuestionID=tbl_Question.QuestionID  And ExamHeaderId = "
                    + tblExamHeaderId;

            cursor = database.query("tbl_ExamDetail,tbl_Question",
                    selectCursorQuery, selectCondition, null, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ExamAnswer answer = new ExamAnswer(this.context);

                // Only tbl_ExamDetail.Id is selected, so Id here is the answer row id that
                // updateAnswer and getExamDetail take.
                int detailIdIndex = cursor.getColumnIndex("Id");
                answer.setId(cursor.getInt(detailIdIndex));

                int questionIdIndex = cursor.getColumnIndex("QuestionId");
                answer.setQuestionID((cursor.getInt(questionIdIndex)));

                int answerIndex = cursor.getColumnIndex("Answer");
                answer.setAnswer(cursor.getInt(answerIndex));

                int examHeaderIdIndex = cursor.getColumnIndex("ExamHeaderId");
                answer.setExamHeaderId(cursor.getInt(examHeaderIdIndex));

                int questionNoIndex = cursor.getColumnIndex("QuestionNo");
                answer.setQuestionNO(cursor.getInt(questionNoIndex));

                int questionTitleIndex = cursor.getColumnIndex("QuestionTitle");
                answer.setQuestionTitle(cursor.getString(questionTitleIndex));

                int questionMandatoryIndex = cursor.getColumnIndex("QuestionMandatory");
                answer.setQuestionMandatory(cursor.getInt(questionMandatoryIndex));

                examAnswerList.add(answer);

                cursor.moveToNext();
            }

            return examAnswerList;

        } catch (Exception ex) {
            return null;
        } finally {
            cursor.close();
        }

    }

    /**
     * Swaps the shared handle for a readable one and returns this so the call can be chained;
     * later operations through the field use that handle.
     */
    public ExamDao openReadableDatabase() {
        database = dbHelper.getReadableDatabase();

        return this;
    }

    /**
     * Loads one answer row with its question fields. An unknown id still returns an ExamAnswer
     * with default fields; only an exception returns null.
     */
    public ExamAnswer getExamDetail(int tblExamDetailId) {
        Cursor cursor = null;

        try {
            String[] selectCursorQuery = new String[]{"tbl_ExamDetail.Id",
                    "tbl_ExamDetail.QuestionId",
                    "tbl_ExamDetail.Answer",
                    "tbl_ExamDetail.ExamHeaderId",
                    "tbl_Question.QuestionNo",
                    "tbl_Question.QuestionTitle",
                    "tbl_Question.QuestionMandatory"
            };
            String selectCondition = "tbl_ExamDetail.QuestionID=tbl_Question.QuestionID  And tbl_ExamDetail.Id = "
                    + tblExamDetailId;

            cursor = database.query("tbl_ExamDetail,tbl_Question",
                    selectCursorQuery, selectCondition, null, null, null, null);

            cursor.moveToFirst();
            // Created before the loop, so a query with no rows still returns an object.
            ExamAnswer answer = new ExamAnswer(this.context);
            while (!cursor.isAfterLast()) {
                int detailIdIndex = cursor.getColumnIndex("Id");
                answer.setId(cursor.getInt(detailIdIndex));

                int questionIdIndex = cursor.getColumnIndex("QuestionId");
                answer.setQuestionID((cursor.getInt(questionIdIndex)));

                int answerIndex = cursor.getColumnIndex("Answer");
                answer.setAnswer(cursor.getInt(answerIndex));

                int examHeaderIdIndex = cursor.getColumnIndex("ExamHeaderId");
                answer.setExamHeaderId(cursor.getInt(examHeaderIdIndex));

                int questionNoIndex = cursor.getColumnIndex("QuestionNo");
                answer.setQuestionNO(cursor.getInt(questionNoIndex));

                int questionTitleIndex = cursor.getColumnIndex("QuestionTitle");
                answer.setQuestionTitle(cursor.getString(questionTitleIndex));

                int questionMandatoryIndex = cursor.getColumnIndex("QuestionMandatory");
                answer.setQuestionMandatory(cursor.getInt(questionMandatoryIndex));

                cursor.moveToNext();
            }

            return answer;

        } catch (Exception ex) {
            return null;
        } finally {
            cursor.close();
        }

    }

    /**
     * Creates a triable and its first exam in one call: the triable row is inserted, then
     * insertExamHeaderAndDetails adds a header and one blank answer row per question. Returns that
     * header id, 0 on an exception, or -1 passed up when the header insert fails without one.
     */
    public long insertTriableAndExam(PersonInfo person) {
        // Gets the database in write mode
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("personIdentify", person.getPersonIdentify());
            contentValues.put("groupIdentify", person.getGroupIdentify());
            contentValues.put("fName", person.getfName());
            contentValues.put("lName", person.getlName());
            contentValues.put("sex", person.getSex());
            contentValues.put("age", person.getAge());
            contentValues.put("married", person.getMarried());
            contentValues.put("education", person.getEducation());
            contentValues.put("sickStatus", person.getSickStatus());
            contentValues.put("sickPeriod", person.getSickPeriod());
            contentValues.put("jobTitle", person.getJobTitle());
            contentValues.put("operationPlace", person.getOperationPlace());
            contentValues.put("persianDate", person.getPersianDate());

            long triableId = database.insert("tbl_triable", null, contentValues);

            // The triable's own persianDate serves as the exam date, whereas insertTriable takes
            // the date as a separate argument.
            return insertExamHeaderAndDetails(triableId, person.getPersianDate());
        } catch (Exception ex) {
            return 0;//failed
        }
    }

    /**
     * Returns the stored answers of one header for the given question ids, each as an ExamAnswer
     * with only QuestionID and Answer filled. Ids without an answer row are absent, so the list
     * can be shorter than the array.
     */
    public List<ExamAnswer> getAnswersForQuestions(int examHeaderId, int[] questionIds) {
        List<ExamAnswer> answerList = new ArrayList<>();

        String questionIdsStr="";
        // Each id is followed by a comma and a space, so the ids 5 and 9 build 5, 9, and the
        // closing 0 below makes it 5, 9, 0.
        for (int i=0;i<=questionIds.length-1;i++){
            questionIdsStr+=questionIds[i]+", ";
        }
        // The trailing 0 closes the list after the last comma and keeps it valid for an empty
        // array, which yields IN (0).
        questionIdsStr+="0";
        Cursor cursor=null;

        try {
            cursor = database.query("tbl_ExamDetail",
                    new String[]{"QuestionId", "Answer"},
                    "QuestionId IN (" + questionIdsStr + ") AND ExamHeaderId = " + examHeaderId,
                    null, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ExamAnswer answer = new ExamAnswer(this.context);

                int questionIdIndex = cursor.getColumnIndex("QuestionId");
                answer.setQuestionID(cursor.getInt(questionIdIndex));

                int answerIndex = cursor.getColumnIndex("Answer");
                answer.setAnswer(cursor.getInt(answerIndex));

                answerList.add(answer);

                cursor.moveToNext();
            }

            return answerList;

        } catch (Exception ex) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Lists every triable joined with its group, adding GroupInfoName; triables whose
     * groupIdentify matches no group row are left out.
     */
    public List<PersonInfo> getAllTriables() {
        List<PersonInfo> triableList = new ArrayList<>();

        String selectCondition="tbl_triable.groupIdentify = tbl_tblGroupInfo.GroupInfoID";
        String table="tbl_triable, tbl_tblGroupInfo";

        Cursor cursor=database.query(table, null, selectCondition, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PersonInfo person=new PersonInfo();

            int idIndex=cursor.getColumnIndex("Id");
            person.setId(cursor.getInt(idIndex));

            int personIdentifyIndex=cursor.getColumnIndex("personIdentify");
            person.setPersonIdentify(cursor.getInt(personIdentifyIndex));

            int groupIdentifyIndex=cursor.getColumnIndex("groupIdentify");
            person.setGroupIdentify(cursor.getInt(groupIdentifyIndex));

            int fNameIndex=cursor.getColumnIndex("fName");
            person.setfName(cursor.getString(fNameIndex));

            int lNameIndex=cursor.getColumnIndex("lName");
            person.setlName(cursor.getString(lNameIndex));

            int sexIndex=cursor.getColumnIndex("sex");
            person.setSex(cursor.getInt(sexIndex));

            int ageIndex=cursor.getColumnIndex("age");
            person.setAge(cursor.getInt(ageIndex));

            int marriedIndex=cursor.getColumnIndex("married");
            person.setMarried(cursor.getInt(marriedIndex));

            int educationIndex=cursor.getColumnIndex("education");
            person.setEducation(cursor.getInt(educationIndex));

            int sickStatusIndex=cursor.getColumnIndex("sickStatus");
            person.setSickStatus(cursor.getInt(sickStatusIndex));

            int sickPeriodIndex=cursor.getColumnIndex("sickPeriod");
            person.setSickPeriod(cursor.getInt(sickPeriodIndex));

            int jobTitleIndex=cursor.getColumnIndex("jobTitle");
            person.setJobTitle(cursor.getString(jobTitleIndex));

            int operationPlaceIndex=cursor.getColumnIndex("operationPlace");
            person.setOperationPlace(cursor.getString(operationPlaceIndex));

            int persianDateIndex=cursor.getColumnIndex("persianDate");
            person.setPersianDate(cursor.getInt(persianDateIndex));

            int groupInfoNameIndex=cursor.getColumnIndex("GroupInfoName");
            person.setGroupInfoName(cursor.getString(groupInfoNameIndex));

            triableList.add(person);
            cursor.moveToNext();
        }
        cursor.close();

        return triableList;
    }

    /**
     * Sets the answer of one answer row by id. Returns 1 unless an exception occurs, even when no
     * row has that id.
     */
    public long updateAnswer(int answer, int tblExamDetailId) {
        // Gets the database in write mode
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("Answer", answer);

            database.update("tbl_ExamDetail", contentValues, "Id = "+tblExamDetailId, null);

            return 1;

        } catch (Exception ex) {
            return 0;//failed
        }
    }

    /**
     * Filters triables joined with their groups. An empty name string, an empty age string, a zero
     * date and a zero group id each mean no filter on that field. minAgeStr and maxAgeStr must be
     * non-null, since equals is called on them.
     */
    public List<PersonInfo> searchTriables(String searchedFName, String searchedLName, String minAgeStr, String maxAgeStr, int fromPersianDate, int toPersianDate, int searchedGroupInfoId) {
        List<PersonInfo> list = new ArrayList<>();
        String persianDateCondition="";

        // With both dates set the range is inclusive: from 100 and to 200 keep persianDate 100
        // through 200; a zero bound leaves that side open.
        if (fromPersianDate!=0 && toPersianDate!=0){
            persianDateCondition=" And (persianDate BETWEEN "+fromPersianDate+" And "+toPersianDate+" )";
        }else if (fromPersianDate==0 && toPersianDate!=0){
            persianDateCondition=" And (persianDate <= "+toPersianDate+"  )";
        }else if (fromPersianDate!=0 && toPersianDate==0){
            persianDateCondition=" And (persianDate >= "+fromPersianDate+"  )";
        }

        String personAgeCondition="";
        List<String> ageArgs = new ArrayList<>();
        // Ages are passed as bound arguments, appended to ageArgs in the same order as their
        // placeholders.
        if (!minAgeStr.equals("") && !maxAgeStr.equals("")){
            personAgeCondition = " And (age BETWEEN ? And ? )";
            ageArgs.add(minAgeStr);
            ageArgs.add(maxAgeStr);
        }else if (minAgeStr.equals("") && !maxAgeStr.equals("")){
            personAgeCondition = " And (age <= ? )";
            ageArgs.add(maxAgeStr);
        }else if (!minAgeStr.equals("") && maxAgeStr.equals("")){
            personAgeCondition = " And (age >= ?  )";
            ageArgs.add(minAgeStr);
        }

        // Each name filter is LIKE with the term wrapped in % plus an equality test against ''. An
        // empty term therefore matches every row, including rows whose name is NULL, which LIKE
        // '%%' alone would drop. Passing group id 0 makes the group test true for every row.
        String selectCondition="tbl_triable.groupIdentify = tbl_tblGroupInfo.GroupInfoID"
                +" And (fName LIKE ? OR ? = '')"
                +" And (lName LIKE ? OR ? = '')"
                +personAgeCondition
                +persianDateCondition
                +" And (groupIdentify = "+searchedGroupInfoId+" OR "+searchedGroupInfoId+" = 0)";

        // The argument order follows the placeholders: fName pattern, fName term, lName pattern,
        // lName term, then the age values. Searching abc gives %abc% and abc for the first two.
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add("%"+searchedFName+"%");
        selectionArgs.add(String.valueOf(searchedFName));
        selectionArgs.add("%"+searchedLName+"%");
        selectionArgs.add(String.valueOf(searchedLName));
        selectionArgs.addAll(ageArgs);

        String table="tbl_triable, tbl_tblGroupInfo";

        Cursor cursor=database.query(table, null, selectCondition,
                selectionArgs.toArray(new String[0]), null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PersonInfo person=new PersonInfo();

            int idIndex=cursor.getColumnIndex("Id");
            person.setId(cursor.getInt(idIndex));

            int personIdentifyIndex=cursor.getColumnIndex("personIdentify");
            person.setPersonIdentify(cursor.getInt(personIdentifyIndex));

            int groupIdentifyIndex=cursor.getColumnIndex("groupIdentify");
            person.setGroupIdentify(cursor.getInt(groupIdentifyIndex));

            int fNameIndex=cursor.getColumnIndex("fName");
            person.setfName(cursor.getString(fNameIndex));

            int lNameIndex=cursor.getColumnIndex("lName");
            person.setlName(cursor.getString(lNameIndex));

            int sexIndex=cursor.getColumnIndex("sex");
            person.setSex(cursor.getInt(sexIndex));

            int ageIndex=cursor.getColumnIndex("age");
            person.setAge(cursor.getInt(ageIndex));

            int marriedIndex=cursor.getColumnIndex("married");
            person.setMarried(cursor.getInt(marriedIndex));

            int educationIndex=cursor.getColumnIndex("education");
            person.setEducation(cursor.getInt(educationIndex));

            int sickStatusIndex=cursor.getColumnIndex("sickStatus");
            person.setSickStatus(cursor.getInt(sickStatusIndex));

            int sickPeriodIndex=cursor.getColumnIndex("sickPeriod");
            person.setSickPeriod(cursor.getInt(sickPeriodIndex));

            int jobTitleIndex=cursor.getColumnIndex("jobTitle");
            person.setJobTitle(cursor.getString(jobTitleIndex));

            int operationPlaceIndex=cursor.getColumnIndex("operationPlace");
            person.setOperationPlace(cursor.getString(operationPlaceIndex));

            int persianDateIndex=cursor.getColumnIndex("persianDate");
            person.setPersianDate(cursor.getInt(persianDateIndex));

            int groupInfoNameIndex=cursor.getColumnIndex("GroupInfoName");
            person.setGroupInfoName(cursor.getString(groupInfoNameIndex));

            list.add(person);
            cursor.moveToNext();
        }
        cursor.close();

        return list;
    }

    /**
     * Lists the triable's headers with ExamComplete 1 as summaries holding id, date, triable id
     * and the flag.
     */
    public List<ExamHeaderSummary> getCompletedExams(long triableId){
        List<ExamHeaderSummary> examHeaderList = new ArrayList<>();

        String selectCondition = "TriableId = "+triableId+" AND ExamComplete = 1";

        Cursor cursor=database.query("tbl_ExamHeader", null, selectCondition, null, null, null, null);


        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ExamHeaderSummary examHeader=new ExamHeaderSummary();

            int idIndex=cursor.getColumnIndex("Id");
            examHeader.setId(cursor.getInt(idIndex));

            int examDateIndex=cursor.getColumnIndex("ExamDate");
            examHeader.setExamDate(cursor.getInt(examDateIndex));

            int triableIdIndex=cursor.getColumnIndex("TriableId");
            examHeader.setTriableId(cursor.getInt(triableIdIndex));

            int examCompleteIndex=cursor.getColumnIndex("ExamComplete");
            examHeader.setExamComplete(cursor.getInt(examCompleteIndex));

            examHeaderList.add(examHeader);

            cursor.moveToNext();
        }
        cursor.close();

        return examHeaderList;
    }

    /**
     * Returns a list holding the triable with this id, or an empty list. There is no group join,
     * so GroupInfoName is not filled.
     */
    public List<PersonInfo> getTriablesById(int tblTriableId){
        List<PersonInfo> list = new ArrayList<>();

        String selectCondition="tbl_triable.Id = "+tblTriableId;

        String table="tbl_triable";

        Cursor cursor=database.query(table, null, selectCondition, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PersonInfo person=new PersonInfo();

            int idIndex=cursor.getColumnIndex("Id");
            person.setId(cursor.getInt(idIndex));

            int personIdentifyIndex=cursor.getColumnIndex("personIdentify");
            person.setPersonIdentify(cursor.getInt(personIdentifyIndex));

            int groupIdentifyIndex=cursor.getColumnIndex("groupIdentify");
            person.setGroupIdentify(cursor.getInt(groupIdentifyIndex));

            int fNameIndex=cursor.getColumnIndex("fName");
            person.setfName(cursor.getString(fNameIndex));

            int lNameIndex=cursor.getColumnIndex("lName");
            person.setlName(cursor.getString(lNameIndex));

            int sexIndex=cursor.getColumnIndex("sex");
            person.setSex(cursor.getInt(sexIndex));

            int ageIndex=cursor.getColumnIndex("age");
            person.setAge(cursor.getInt(ageIndex));

            int marriedIndex=cursor.getColumnIndex("married");
            person.setMarried(cursor.getInt(marriedIndex));

            int educationIndex=cursor.getColumnIndex("education");
            person.setEducation(cursor.getInt(educationIndex));

            int sickStatusIndex=cursor.getColumnIndex("sickStatus");
            person.setSickStatus(cursor.getInt(sickStatusIndex));

            int sickPeriodIndex=cursor.getColumnIndex("sickPeriod");
            person.setSickPeriod(cursor.getInt(sickPeriodIndex));

            int jobTitleIndex=cursor.getColumnIndex("jobTitle");
            person.setJobTitle(cursor.getString(jobTitleIndex));

            int operationPlaceIndex=cursor.getColumnIndex("operationPlace");
            person.setOperationPlace(cursor.getString(operationPlaceIndex));

            int persianDateIndex=cursor.getColumnIndex("persianDate");
            person.setPersianDate(cursor.getInt(persianDateIndex));

            list.add(person);
            cursor.moveToNext();
        }
        cursor.close();

        return list;
    }

    /**
     * Inserts a header only, with no answer rows, leaving ExamComplete and the score columns to
     * table defaults. Returns the row id, -1 when insert fails without an exception, or 0 when one
     * is thrown.
     */
    public long insertExamHeader(long tblTriableId, Integer examDate){
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("TriableId", tblTriableId);
            contentValues.put("ExamDate",examDate);

            return database.insert("tbl_ExamHeader", null, contentValues);
        } catch (Exception ex) {
            return 0;//failed
        }
    }

    /**
     * Overwrites every editable triable field of the row with person.getId(); personIdentify is
     * not changed. Returns the number of rows updated, or 0 on an exception.
     */
    public int updateTriable(PersonInfo person){
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("groupIdentify", person.getGroupIdentify());
            contentValues.put("fName", person.getfName());
            contentValues.put("lName", person.getlName());
            contentValues.put("sex", person.getSex());
            contentValues.put("age", person.getAge());
            contentValues.put("married", person.getMarried());
            contentValues.put("education", person.getEducation());
            contentValues.put("sickStatus", person.getSickStatus());
            contentValues.put("sickPeriod", person.getSickPeriod());
            contentValues.put("jobTitle", person.getJobTitle());
            contentValues.put("operationPlace", person.getOperationPlace());
            contentValues.put("persianDate", person.getPersianDate());

            int triableId = person.getId();
            int result=database.update("tbl_triable", contentValues, "ID = "+triableId, null);

            return result;

        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Counts this header's answer rows that join a question and still have Answer 0, and returns
     * true when there are 11 or fewer: 9 unanswered gives true, 12 gives false. Rows whose
     * question id matches no question are not counted. An exception gives false.
     */
    public boolean isAlmostComplete(int tblExamHeaderId) {
        Cursor cursor=null;
        int count;

        try {
            String[] selectCursorQuery=new String[]{"tbl_ExamDetail.Id"};
            String selectCondition="tbl_ExamDetail.QuestionID=tbl_Question.QuestionID  And ExamHeaderId = "
                    +tblExamHeaderId +" And Answer = 0";

            cursor=database.query("tbl_ExamDetail,tbl_Question", selectCursorQuery, selectCondition, null, null, null, null);

            count=cursor.getCount();

        }catch (Exception ex) {
            cursor.close();
            return false;//failed
        }finally {
            cursor.close();
        }

        return count<=11;
    }

    /**
     * Deletes the triable's headers and their answer rows first, then the triable itself. When
     * deleteExamsForTriable reports false the triable row stays.
     */
    public boolean deleteTriable(int tblTriableId){
        boolean result=deleteExamsForTriable(tblTriableId);

        if (result){

            try {
                // The where text uses lowercase id, which SQLite matches against the Id column
                // because column names are not case-sensitive there.
                database.delete("tbl_triable", "id = "+tblTriableId, null);
                return true;//SUCCESS
            } catch (Exception ex) {
                return false;//FAILED
            }
        }else {
            return false;
        }
    }

    // Returns false as soon as two unanswered questions have adjacent numbers
    public boolean hasGapInUnanswered(int tblExamHeaderId) {
        // Reads this header's unanswered rows and compares each QuestionNo with the one before it
        // in cursor order; with no ORDER BY, neighbours are rows as SQLite returns them. Rows 7,
        // 12, 13 stop at 13 with false; rows 7, 12, 20 end with true. No unanswered rows gives
        // true, and an exception gives false.
        Cursor cursor=null;

        try {
            String[] selectCursorQuery=new String[]{"tbl_Question.QuestionNo"};
            String selectCondition="tbl_ExamDetail.QuestionID=tbl_Question.QuestionID  And ExamHeaderId = "
                    +tblExamHeaderId +" And Answer = 0";

            cursor=database.query("tbl_ExamDetail,tbl_Question", selectCursorQuery, selectCondition, null, null, null, null);

            cursor.moveToFirst();
            int previousQuestionNo=0;
            while (!cursor.isAfterLast()) {

                int questionNoIndex = cursor.getColumnIndex("QuestionNo");
                int questionNo=cursor.getInt(questionNoIndex);
                // The first row is compared with itself, which matches neither test.
                if (previousQuestionNo==0){
                    previousQuestionNo=questionNo;
                }

                // The pre-decrement turns the second test into previous minus one, so a step of
                // one up or down counts; the decremented value is replaced in the else branch
                // before the next row.
                if (previousQuestionNo+1==questionNo || --previousQuestionNo==questionNo) {
                    return false;
                }else {
                    cursor.moveToNext();
                    previousQuestionNo=questionNo;
                }
            }

            return true;

        }catch (Exception ex) {
            cursor.close();
            return false;//failed
        }finally {
            cursor.close();
        }
    }

    /**
     * Runs Controller.addTitleColumn on the shared handle when the stored version number is
     * exactly 1; any other number, including the 0 getDatabaseVersion returns on error, does
     * nothing. The version number is not changed here. Returns false only when the call throws.
     */
    public boolean migrateIfNeeded() {
        try{
            if (getDatabaseVersion()==1){
                Controller.addTitleColumn(this.database);
            }
        }catch (Exception e){

            return false;
        }

        return true;
    }

    /**
     * True when no mandatory question of the header still has Answer 0. An exception also gives
     * false, the same value as an unanswered mandatory question.
     */
    public boolean isMandatoryAnswered(int tblExamHeaderId) {

        Cursor cursor=null;
        int count;

        try {
            String[] selectCursorQuery=new String[]{"tbl_ExamDetail.Id"};
            String selectCondition="tbl_ExamDetail.QuestionID=tbl_Question.QuestionID  And ExamHeaderId = "
                    +tblExamHeaderId
                    +" And QuestionMandatory = 1"
                    +" And Answer = 0";

            cursor=database.query("tbl_ExamDetail,tbl_Question", selectCursorQuery, selectCondition, null, null, null, null);

            count=cursor.getCount();

        }catch (Exception ex) {
            cursor.close();
            return false;//failed
        }finally {
            cursor.close();
        }

        return count==0;
    }

    /**
     * Returns the activationCode of the newest tbl_userinfo row exactly as stored, which after
     * saveActivationCode is the output of Crypto.encrypt. An empty table or an exception gives an
     * empty string; a NULL column gives null.
     */
    public String getActivationCode() {

        String result;
        Cursor cursor=null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase() ;
            cursor = db.rawQuery("SELECT activationCode FROM tbl_userinfo order by Id Desc limit 1", null);

            cursor.moveToFirst();
            result="";
            while (!cursor.isAfterLast()) {

                int index = cursor.getColumnIndex("activationCode");
                result=cursor.getString(index);

                cursor.moveToNext();

            }

        } catch (Exception ex) {

            if(cursor != null) {
                cursor.close();
            }

            return "";
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Deletes the header and then its answer rows. The result of deleteExamDetails is ignored, so
     * the method reports true once the header delete has not thrown.
     */
    public boolean deleteExamHeader(int tblExamHeaderId) {
        try {
            database.delete("tbl_ExamHeader", "Id = "+tblExamHeaderId, null);

            deleteExamDetails(tblExamHeaderId);

            return true;//SUCCESS
        } catch (Exception ex) {
            return false;//FAILED
        }
    }

    /**
     * Returns appVersion_Code of the newest tbl_userinfo row, or an empty string when there is
     * none or the query fails; LIMIT 1 keeps the list to at most one value.
     */
    public String getAppVersionCode() {

        String result="";
        SQLiteDatabase db = dbHelper.getReadableDatabase() ;

        try {
            ArrayList<String> appVersionCodes = new ArrayList<String>();

            Cursor cursor = db.rawQuery("SELECT appVersion_Code FROM tbl_userinfo order by Id Desc limit 1", null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                int index = cursor.getColumnIndex("appVersion_Code");
                appVersionCodes.add(cursor.getString(index));

                cursor.moveToNext();
            }
            cursor.close();
            if (appVersionCodes.size()!=0){
                result=appVersionCodes.get(0);
            }

        } catch (Exception ex) {
            result="";
        }

        return result;
    }

    /**
     * Deletes the answer rows of each of the triable's headers, then all its headers. result holds
     * only the last deleteExamDetails outcome, since each iteration overwrites it; with no headers
     * it stays true and the header delete still runs.
     */
    public boolean deleteExamsForTriable(int tblTriableId) {

        List<ExamHeaderSummary> examHeaders=getExamIds(tblTriableId);
        boolean result=true;
        for (ExamHeaderSummary item: examHeaders) {
            result=deleteExamDetails(item.getId());
        }

        if (result){
            try {
                // The headers go in one statement keyed by TriableId, after their answer rows are
                // removed.
                database.delete("tbl_ExamHeader", "TriableId = "+tblTriableId, null);

                return true;//SUCCESS
            } catch (Exception ex) {
                return false;//FAILED
            }
        }else {
            return false;
        }

    }

    /**
     * Returns phonenumber of the newest tbl_userinfo row, or an empty string when the table is
     * empty or the query fails. getPhoneNumberSafe runs the same query.
     */
    public String getPhoneNumber() {

        String result="";
        Cursor cursor=null;

        try {
            ArrayList<String> phoneNumbers = new ArrayList<String>();

            SQLiteDatabase db = dbHelper.getReadableDatabase() ;
            cursor = db.rawQuery("SELECT phonenumber FROM tbl_userinfo order by Id Desc limit 1", null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                int index = cursor.getColumnIndex("phonenumber");
                phoneNumbers.add(cursor.getString(index));

                cursor.moveToNext();

            }
            if (phoneNumbers.size()!=0) {
                result=phoneNumbers.get(0).toString();
            }

        } catch (Exception ex) {

            cursor.close();
            return "";

        }finally {
            cursor.close();
        }

        return result;
    }

    /**
     * Returns the ExamComplete value of one header. The header is expected to exist, as the first
     * row is read without checking that the cursor has one.
     */
    public int getExamCompleteStatus(int examId) {
        int result=0;

        String selectCondition="Id = "+examId;

        Cursor cursor=database.query("tbl_ExamHeader", null, selectCondition, null, null, null, null);

        cursor.moveToFirst();

        int examCompleteIndex=cursor.getColumnIndex("ExamComplete");
        result=cursor.getInt(examCompleteIndex);

        cursor.close();

        return result;
    }

    /**
     * Returns the password column of the newest tbl_userinfo row as stored, or an empty string
     * when the table has no rows; getStoredPassword runs the same query.
     */
    public String getPassword() {

        String result="";
        ArrayList<String> passwords = new ArrayList<String>();
        Cursor cursor=null;


        SQLiteDatabase db = dbHelper.getReadableDatabase() ;
        cursor = db.rawQuery("SELECT password FROM tbl_userinfo order by Id Desc limit 1", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            int index = cursor.getColumnIndex("password");
            passwords.add(cursor.getString(index));

            cursor.moveToNext();
        }
        cursor.close();

        if (passwords.size()!=0){
            result=passwords.get(0).toString();
        }

        return result;

    }

    /**
     * Returns names and exam date for one header joined with its triable; an unknown id gives an
     * empty summary.
     */
    public ExamHeaderSummary getExamHeaderInfo(int tblExamHeaderId) {
        ExamHeaderSummary header=new ExamHeaderSummary();

        String[] selectExamHeaderQuery=new String[]{"tbl_triable.fName",
                "tbl_triable.lName",
                "tbl_ExamHeader.ExamDate",
        };
        String selectCondition="tbl_ExamHeader.TriableId=tbl_triable.Id  And tbl_ExamHeader.Id = "
                +tblExamHeaderId;

        Cursor cursor=database.query("tbl_ExamHeader,tbl_triable", selectExamHeaderQuery, selectCondition, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            int fNameIndex=cursor.getColumnIndex("fName");
            header.setfName(cursor.getString(fNameIndex));

            int lNameIndex=cursor.getColumnIndex("lName");
            header.setlName(cursor.getString(lNameIndex));

            int examDateIndex=cursor.getColumnIndex("ExamDate");
            header.setExamDate(cursor.getInt(examDateIndex));

            cursor.moveToNext();
        }

        cursor.close();

        return header;
    }

    /**
     * Writes the version name and code into every tbl_userinfo row, since no where clause is
     * given. Returns true whenever update does not throw; an exception propagates to the caller.
     */
    public boolean updateAppVersion(String versionName, String versionCode) {
        SQLiteDatabase db = dbHelper.getWritableDatabase() ;

        ContentValues contentValues = new ContentValues();
        contentValues.put("appVersion", versionName);
        contentValues.put("appVersion_Code",versionCode);

        db.update("tbl_userinfo", contentValues, null, null);

        return true;

    }

    /**
     * Inserts a header, then one blank answer row per question through
     * createExamDetailsForQuestions. When insert returns -1 without an exception, the answer rows
     * are still created with ExamHeaderId -1 and -1 is returned.
     */
    public long insertExamHeaderAndDetails(long tblTriableId, Integer examDate) {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("TriableId", tblTriableId);
            contentValues.put("ExamDate",examDate);

            long examHeaderId=database.insert("tbl_ExamHeader", null, contentValues);

            createExamDetailsForQuestions(examHeaderId);

            return examHeaderId;
        } catch (Exception ex) {
            return 0;//failed
        }
    }

    /**
     * Stores the activation code in every tbl_userinfo row. A non-empty code is first passed
     * through Crypto.encrypt with the bytes of the IMEI string from the application object, so
     * getActivationCode returns that output; an empty code is stored as empty. Any exception gives
     * false, including a ClassCastException when the application context is not a Controller.
     */
    public boolean saveActivationCode(String activationCode) {
        try {
            if (!activationCode.equals("")){
                controller=(Controller) context.getApplicationContext();
                activationCode=Crypto.encrypt(activationCode,controller.getImei().getBytes());
            }else {
                activationCode="";
            }

            SQLiteDatabase db = dbHelper.getWritableDatabase() ;

            ContentValues contentValues = new ContentValues();
            contentValues.put("activationCode", activationCode);

            db.update("tbl_userinfo", contentValues, null, null);

            return true;

        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Lists every header of the triable, complete or not, as summaries.
     */
    public List<ExamHeaderSummary> getExamsForTriable(long triableId){
        List<ExamHeaderSummary> examHeaderList = new ArrayList<>();

        String selectCondition = "TriableId = "+triableId;

        Cursor cursor=database.query("tbl_ExamHeader", null, selectCondition, null, null, null, null);


        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ExamHeaderSummary examHeader=new ExamHeaderSummary();

            int idIndex=cursor.getColumnIndex("Id");
            examHeader.setId(cursor.getInt(idIndex));

            int examDateIndex=cursor.getColumnIndex("ExamDate");
            examHeader.setExamDate(cursor.getInt(examDateIndex));

            int triableIdIndex=cursor.getColumnIndex("TriableId");
            examHeader.setTriableId(cursor.getInt(triableIdIndex));

            int examCompleteIndex=cursor.getColumnIndex("ExamComplete");
            examHeader.setExamComplete(cursor.getInt(examCompleteIndex));

            examHeaderList.add(examHeader);

            cursor.moveToNext();
        }
        cursor.close();

        return examHeaderList;
    }

    /**
     * Inserts the user row with phone, salt, SIM and IMEI data and the password, plus the app
     * version name and code from string resources. activationCode is not set here;
     * saveActivationCode writes it. Returns 1 unless an exception occurs.
     */
    public long insertUserInfo(UserInfo userInfo) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase() ;

            ContentValues contentValues = new ContentValues();
            contentValues.put("phonenumber", userInfo.getPhonenumber());
            contentValues.put("salt", userInfo.getSalt());
            contentValues.put("simID", userInfo.getSimID());
            contentValues.put("telNumber", userInfo.getTelNumber());
            contentValues.put("IMEI", userInfo.getIMEI());
            contentValues.put("password", userInfo.getPassword());
            contentValues.put("appVersion",context.getString(R.string.versionName));
            contentValues.put("appVersion_Code",context.getString(R.string.versionCode));

            db.insert("tbl_userinfo", null, contentValues);

            return 1;

        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Returns the triable's headers with only Id filled; deleteExamsForTriable uses them to find
     * the answer rows to delete.
     */
    public List<ExamHeaderSummary> getExamIds(int tblTriableId) {

        List<ExamHeaderSummary> examIds=new ArrayList<>();

        String[] selectExamHeaderIdQuery = new String[]{"Id"};
        String selectCondition = "TriableId = " + tblTriableId;

        Cursor cursor = database.query("tbl_ExamHeader", selectExamHeaderIdQuery, selectCondition, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ExamHeaderSummary examHeader=new ExamHeaderSummary();

            int idIndex=cursor.getColumnIndex("Id");
            examHeader.setId(cursor.getInt(idIndex));

            examIds.add(examHeader);

            cursor.moveToNext();
        }
        cursor.close();

        return examIds;
    }

    /**
     * Replaces password and salt in every tbl_userinfo row; getUserSalt and getPassword then read
     * them from the newest row. Returns 1 unless an exception occurs.
     */
    public long updatePasswordAndSalt(String password, byte[] salt) {
        // Gets the database in write mode
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("password", password);
            contentValues.put("salt", salt);

            database.update("tbl_userinfo", contentValues, null, null);

            return 1;

        } catch (Exception ex) {
            return 0;//failed
        }
    }

    /**
     * Marks a header complete and stores both score sets, the columns getRawScores, getBrScores
     * and getLatestCompletedExam read back. Returns 1 even if no header has that id; 0 only on an
     * exception.
     */
    public long completeExam(int tblExamHeaderId, RawScores scores, BranchScores brScores) {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            // Setting ExamComplete to 1 moves the header from hasIncompleteExam's count to
            // hasCompletedExam and getCompletedExams.
            contentValues.put("ExamComplete", 1);
            contentValues.put("One", scores.getOne());
            contentValues.put("TwoA", scores.getTwoA());
            contentValues.put("TwoB", scores.getTwoB());
            contentValues.put("Three", scores.getThree());
            contentValues.put("Four", scores.getFour());
            contentValues.put("Five", scores.getFive());
            contentValues.put("SixA", scores.getSixA());
            contentValues.put("SixB", scores.getSixB());
            contentValues.put("Seven", scores.getSeven());
            contentValues.put("EightA", scores.getEightA());
            contentValues.put("EightB", scores.getEightB());
            contentValues.put("S", scores.getS());
            contentValues.put("C", scores.getC());
            contentValues.put("P", scores.getP());
            contentValues.put("A", scores.getA());
            contentValues.put("H", scores.getH());
            contentValues.put("N", scores.getN());
            contentValues.put("D", scores.getD());
            contentValues.put("B", scores.getB());
            contentValues.put("T", scores.getT());
            contentValues.put("R", scores.getR());
            contentValues.put("SS", scores.getSS());
            contentValues.put("CC", scores.getCC());
            contentValues.put("PP", scores.getPP());
            contentValues.put("X", scores.getX());
            contentValues.put("Y", scores.getY());
            contentValues.put("Z", scores.getZ());
            contentValues.put("V", scores.getV());

            contentValues.put("BR_One", brScores.getBrOne());
            contentValues.put("BR_TwoA", brScores.getBrTwoA());
            contentValues.put("BR_TwoB", brScores.getBrTwoB());
            contentValues.put("BR_Three", brScores.getBrThree());
            contentValues.put("BR_Four", brScores.getBrFour());
            contentValues.put("BR_Five", brScores.getBrFive());
            contentValues.put("BR_SixA", brScores.getBrSixA());
            contentValues.put("BR_SixB", brScores.getBrSixB());
            contentValues.put("BR_Seven", brScores.getBrSeven());
            contentValues.put("BR_EightA", brScores.getBrEightA());
            contentValues.put("BR_EightB", brScores.getBrEightB());
            contentValues.put("BR_S", brScores.getBrS());
            contentValues.put("BR_C", brScores.getBrC());
            contentValues.put("BR_P", brScores.getBrP());
            contentValues.put("BR_A", brScores.getBrA());
            contentValues.put("BR_H", brScores.getBrH());
            contentValues.put("BR_N", brScores.getBrN());
            contentValues.put("BR_D", brScores.getBrD());
            contentValues.put("BR_B", brScores.getBrB());
            contentValues.put("BR_T", brScores.getBrT());
            contentValues.put("BR_R", brScores.getBrR());
            contentValues.put("BR_SS", brScores.getBrSS());
            contentValues.put("BR_CC", brScores.getBrCC());
            contentValues.put("BR_PP", brScores.getBrPP());
            contentValues.put("BR_X", brScores.getBrX());
            contentValues.put("BR_Y", brScores.getBrY());
            contentValues.put("BR_Z", brScores.getBrZ());

            database.update("tbl_ExamHeader", contentValues,
                    "Id = "+tblExamHeaderId, null);

            return 1;

        } catch (Exception ex) {
            return 0;//failed
        }
    }

    /**
     * Same query and result as getPhoneNumber: the newest row's phonenumber, or an empty string
     * when none exists or the query fails.
     */
    public String getPhoneNumberSafe() {

        String result="";
        Cursor cursor=null;

        try {
            ArrayList<String> phoneNumbers = new ArrayList<String>();

            SQLiteDatabase db = dbHelper.getReadableDatabase() ;
            cursor = db.rawQuery("SELECT phonenumber FROM tbl_userinfo order by Id Desc limit 1", null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                int index = cursor.getColumnIndex("phonenumber");
                phoneNumbers.add(cursor.getString(index));

                cursor.moveToNext();

            }
            if (phoneNumbers.size()!=0) {
                result=phoneNumbers.get(0).toString();
            }

        } catch (Exception ex) {

            cursor.close();
            return "";

        }finally {
            cursor.close();
        }

        return result;
    }

    /**
     * Soft-deletes a group: DeleteStatus 1 hides it from getNonDeletedGroupInfos and status 0
     * hides it from getActiveGroupInfos, while the row stays, so triables pointing at it still
     * join in getAllTriables and searchTriables. Returns the number of rows changed, or 0 on an
     * exception.
     */
    public int markGroupDeleted(int tblGroupInfoId) {
        int result=0;

        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("DeleteStatus", 1);
            contentValues.put("GroupInfoStatus", 0);

            result=database.update("tbl_tblGroupInfo", contentValues, "GroupInfoID = " + tblGroupInfoId, null);

        } catch (Exception ex) {
            return result;
        }

        return result;
    }

    /**
     * Returns the newest tbl_userinfo password as stored, or an empty string when the table has no
     * rows; it matches getPassword.
     */
    public String getStoredPassword() {

        String result="";
        ArrayList<String> passwords = new ArrayList<String>();
        Cursor cursor=null;


        SQLiteDatabase db = dbHelper.getReadableDatabase() ;
        cursor = db.rawQuery("SELECT password FROM tbl_userinfo order by Id Desc limit 1", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            int index = cursor.getColumnIndex("password");
            passwords.add(cursor.getString(index));

            cursor.moveToNext();
        }
        cursor.close();

        if (passwords.size()!=0){
            result=passwords.get(0).toString();
        }

        return result;

    }

}
