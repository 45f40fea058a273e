/*
 * Holds one answer (id, answer value and parent examHeaderId) on top of Question's fields and can
 * be handed between Android components as a Parcelable. Only the three own ints go into the
 * Parcel; the Question fields and the Context do not, so a copy rebuilt from a Parcel has those
 * fields at their defaults and a null Context.
 */
package ir.elmevel.mcmi3exam.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.database.ExamDao;

public class ExamAnswer extends Question implements Parcelable {

    private Context mContext;

    private int id;
    private int answer;
    private int examHeaderId;

    public ExamAnswer(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Reads in the same order writeToParcel writes: id, answer, examHeaderId. Changing one order
     * without the other swaps the values.
     */
    protected ExamAnswer(Parcel in) {
        id = in.readInt();
        answer = in.readInt();
        examHeaderId = in.readInt();
    }

    public static final Creator<ExamAnswer> CREATOR = new Creator<ExamAnswer>() {
        @Override
        public ExamAnswer createFromParcel(Parcel in) {
            return new ExamAnswer(in);
        }

        @Override
        public ExamAnswer[] newArray(int size) {
            return new ExamAnswer[size];
        }
    };

    public int getAnswer() {
        return answer;
    }

    public int getExamHeaderId() {
        return examHeaderId;
    }

    public int getExamHeaderState()
    {
        // Each call opens a fresh ExamDao, reads the completion status for examHeaderId and then
        // closes it, so it needs the Context given to the public constructor.
        ExamDao examDao = new ExamDao(mContext);
        examDao.openReadableDatabase();
        int examHeaderState = examDao.getExamCompleteStatus(examHeaderId);
        examDao.closeDatabase();
        return examHeaderState;
    }

    public int getId() {
        return id;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setExamHeaderId(int examHeaderId) {
        this.examHeaderId = examHeaderId;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(answer);
        dest.writeInt(examHeaderId);
    }
}
