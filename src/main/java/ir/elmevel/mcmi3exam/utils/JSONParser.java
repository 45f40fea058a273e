/*
 * Moves exam data between JSON and the app. The static methods read or write a list of exam header
 * models, either with Gson or as an org.json object with a fixed key for each field. The instance
 * methods fill the local exam database from JSON asset files. Each of them loads its asset as text
 * through loadJSONFromAsset, walks one named array, copies each element's fields into one reused
 * model object and inserts it through ExamDao, opening and closing the database around every row.
 * They return true once the whole array has been walked and false on a JSON error.
 */
package ir.elmevel.mcmi3exam.utils;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.google.android.gms.common.annotation.KeepName;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.database.ExamDao;
import ir.elmevel.mcmi3exam.model.ExamHeaderWithTriableScore_Model;
import ir.elmevel.mcmi3exam.model.HalfCorrection;
import ir.elmevel.mcmi3exam.model.Question;
import ir.elmevel.mcmi3exam.model.RawScores;
import ir.elmevel.mcmi3exam.model.ScoreCorrection;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
@KeepName
public class JSONParser {
    /**
     * Supplies the asset manager and the ExamDao constructor; the static methods do not use it.
     */
    private Context context;

    public JSONParser(Context context) {
        this.context = context;
    }

    /**
     * Reads the file at path as a JSON array of header models, using a TypeToken so that Gson
     * knows the element type. Any failure to open or parse is logged and returns null, so callers
     * must handle null.
     */
    public static  final List<ExamHeaderWithTriableScore_Model> readFromJSON(String path, String json){

        Gson gson = new Gson();
        BufferedReader br = null;

        try {
            br = new BufferedReader(new FileReader(path));
            Type type = new TypeToken<List<ExamHeaderWithTriableScore_Model>>() {}.getType();

            return gson.fromJson(br, type);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        } finally {

            // The finally block closes the reader on every path, including after a successful
            // return. A close failure is only logged, so it never replaces the result.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }
    }


    /**
     * Gson takes the key names from the model's fields or their annotations, so they may differ
     * from the keys chosen in writeListModelToJSON. A null list serializes to the text "null".
     */
    public static final String writeListAsJSON(List<ExamHeaderWithTriableScore_Model> models){
        return new GsonBuilder().create().toJson(models);
    }

    /**
     * Produces {"Triable": [...]} with one object per model, using explicit key names. The array
     * is attached only after the loop, so a JSONException partway through returns an empty object
     * with no "Triable" key.
     */
    public static final JSONObject writeListModelToJSON(List<ExamHeaderWithTriableScore_Model> models){
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {

            for (ExamHeaderWithTriableScore_Model model : models) {

                JSONObject object = new JSONObject();

                // org.json's put removes the key when the value is null, so a getter that returns
                // null leaves that key out of the element.
                object.put("groupIdentify", model.getGroupIdentify());
                object.put("fName", model.getfName());
                object.put("lName", model.getlName());
                object.put("sex", model.getSex());
                object.put("age", model.getAge());
                object.put("married", model.getMarried());
                object.put("education", model.getEducation());
                object.put("sickStatus", model.getSickStatus());
                object.put("sickPeriod", model.getSickPeriod());
                object.put("jobTitle", model.getJobTitle());
                object.put("operationPlace", model.getOperationPlace());
                object.put("persianDate", model.getPersianDate());
                object.put("GroupInfoName", model.getGroupInfoName());
                object.put("ExamDate", model.getExamDate());
                object.put("ExamComplete", model.getExamComplete());

                // Score fields are written under their short names here, then again below from the
                // getBr getters under the same names with a BR_ prefix.
                object.put("One", model.getOne());
                object.put("TwoA", model.getTwoA());
                object.put("TwoB", model.getTwoB());
                object.put("Three", model.getThree());
                object.put("Four", model.getFour());
                object.put("Five", model.getFive());
                object.put("SixA", model.getSixA());
                object.put("SixB", model.getSixB());
                object.put("Seven", model.getSeven());
                object.put("EightA", model.getEightA());
                object.put("EightB", model.getEightB());

                object.put("S", model.getS());
                object.put("C", model.getC());
                object.put("P", model.getP());
                object.put("A", model.getA());
                object.put("H", model.getH());
                object.put("N", model.getN());
                object.put("D", model.getD());
                object.put("B", model.getB());
                object.put("T", model.getT());
                object.put("R", model.getR());
                object.put("SS", model.getSS());
                object.put("CC", model.getCC());
                object.put("PP", model.getPP());
                object.put("X", model.getX());
                object.put("Y", model.getY());
                object.put("Z", model.getZ());
                object.put("V", model.getV());

                object.put("BR_One", model.getBrOne());
                object.put("BR_TwoA", model.getBrTwoA());
                object.put("BR_TwoB", model.getBrTwoB());
                object.put("BR_Three", model.getBrThree());
                object.put("BR_Four", model.getBrFour());
                object.put("BR_Five", model.getBrFive());
                object.put("BR_SixA", model.getBrSixA());
                object.put("BR_SixB", model.getBrSixB());
                object.put("BR_Seven", model.getBrSeven());
                object.put("BR_EightA", model.getBrEightA());
                object.put("BR_EightB", model.getBrEightB());

                object.put("BR_S", model.getBrS());
                object.put("BR_C", model.getBrC());
                object.put("BR_P", model.getBrP());
                object.put("BR_A", model.getBrA());
                object.put("BR_H", model.getBrH());
                object.put("BR_N", model.getBrN());
                object.put("BR_D", model.getBrD());
                object.put("BR_B", model.getBrB());
                object.put("BR_T", model.getBrT());
                object.put("BR_R", model.getBrR());
                object.put("BR_SS", model.getBrSS());
                object.put("BR_CC", model.getBrCC());
                object.put("BR_PP", model.getBrPP());
                object.put("BR_X", model.getBrX());
                object.put("BR_Y", model.getBrY());
                object.put("BR_Z", model.getBrZ());

                // JSONArray.put appends, so the elements keep the order of the input list.
                jsonArray.put(object);

            }

            jsonObject.put("Triable", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Fills the score-correction ranges from the "Reforms" array of MCMI3CorrectionXScore.json.
     * Each element gives a from and a to raw score and the score for that range, all as strings
     * parsed to int. Only JSONException is caught, so a value that is not an integer string throws
     * NumberFormatException out of this method.
     */
    public boolean getCorrectionXScoreFromLocalJSON() {

        try {
            // One ScoreCorrection is created before the loop and overwritten on each pass; all
            // three setters run every time, so its fields hold the current element's values at
            // each insert.
            ScoreCorrection correction = new ScoreCorrection();
            ExamDao db_exam = new ExamDao(context);
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset("MCMI3CorrectionXScore.json"));
            JSONArray jsonArray = jsonObject.getJSONArray("Reforms");

            // For example, an element with from "10", to "20" and score "5" is stored as 10, 20
            // and 5. getString also accepts numeric JSON values and returns them as text.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo_inside = jsonArray.getJSONObject(i);

                correction.setCorrection_FromRawXScore(Integer.parseInt(jo_inside.getString("Correction_FromRawXScore")));
                correction.setCorrection_ToRawXScore(Integer.parseInt(jo_inside.getString("Correction_ToRawXScore")));
                correction.setCorrection_XScore(Integer.parseInt(jo_inside.getString("Correction_XScore")));

                // The database is opened and closed around each single insert, so an empty array
                // never opens it at all.
                db_exam.openReadableDatabase();
                db_exam.insertCorrection(correction);
                db_exam.closeDatabase();
            }

            return true;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            return false;
        }
    }

    /**
     * Same flow as the full correction loader, but it reads the "HalfReforms" array of
     * MCMI3HalfCorrectionXScore.json, uses HalfCorrection_ keys and inserts through
     * insertHalfCorrection.
     */
    public boolean getHalfCorrectionXScoreFromLocalJSON() {

        try {
            HalfCorrection halfCorrection = new HalfCorrection();
            ExamDao db_exam = new ExamDao(context);
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset("MCMI3HalfCorrectionXScore.json"));
            JSONArray jsonArray = jsonObject.getJSONArray("HalfReforms");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo_inside = jsonArray.getJSONObject(i);

                halfCorrection.setHalfCorrection_FromRawXScore(Integer.parseInt(jo_inside.getString("HalfCorrection_FromRawXScore")));
                halfCorrection.setHalfCorrection_ToRawXScore(Integer.parseInt(jo_inside.getString("HalfCorrection_ToRawXScore")));
                halfCorrection.setHalfCorrection_XScore(Integer.parseInt(jo_inside.getString("HalfCorrection_XScore")));

                db_exam.openReadableDatabase();
                db_exam.insertHalfCorrection(halfCorrection);
                db_exam.closeDatabase();
            }

            return true;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            return false;
        }

    }

    /**
     * Loads the "Questions" array of MCMI3Questions.json. QuestionNumber and QuestionMandatory are
     * parsed to int, while QuestionTitle is kept as text.
     */
    public boolean getQuestionsFromLocalJSON() {

        try {
            Question question = new Question();
            ExamDao db_exam = new ExamDao(context);
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset("MCMI3Questions.json"));
            JSONArray jsonArray = jsonObject.getJSONArray("Questions");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo_inside = jsonArray.getJSONObject(i);

                question.setQuestionNO(Integer.parseInt(jo_inside.getString("QuestionNumber")));
                question.setQuestionTitle(jo_inside.getString("QuestionTitle"));
                question.setQuestionMandatory(Integer.parseInt(jo_inside.getString("QuestionMandatory")));

                db_exam.openReadableDatabase();
                db_exam.insertQuestion(question);
                db_exam.closeDatabase();
            }

            return true;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            return false;
        }
    }

    /**
     * Loads the "Scores" conversion table of MCMI3ScoresConversion.json. Each row is keyed by
     * SEX_ID and RAW_SCORE and carries one converted value per scale, plus FX_SCORE, TX_SCORE and
     * BR, all parsed from strings. A missing key makes getString throw JSONException, which ends
     * the loop and returns false after the inserts for earlier rows have already been made.
     */
    public boolean getScoresFromLocalJSON() {

        try {
            RawScores score = new RawScores();
            ExamDao db_exam = new ExamDao(context);
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset("MCMI3ScoresConversion.json"));
            JSONArray jsonArray = jsonObject.getJSONArray("Scores");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo_inside = jsonArray.getJSONObject(i);

                score.setSEX_ID(Integer.parseInt(jo_inside.getString("SEX_ID")));
                score.setRAW_SCORE(Integer.parseInt(jo_inside.getString("RAW_SCORE")));
                // Asset keys such as "1", "2A" and "8B" map to the setters setOne, setTwoA and
                // setEightB.
                score.setOne(Integer.parseInt(jo_inside.getString("1")));
                score.setTwoA(Integer.parseInt(jo_inside.getString("2A")));
                score.setTwoB(Integer.parseInt(jo_inside.getString("2B")));
                score.setThree(Integer.parseInt(jo_inside.getString("3")));
                score.setFour(Integer.parseInt(jo_inside.getString("4")));
                score.setFive(Integer.parseInt(jo_inside.getString("5")));
                score.setSixA(Integer.parseInt(jo_inside.getString("6A")));
                score.setSixB(Integer.parseInt(jo_inside.getString("6B")));
                score.setSeven(Integer.parseInt(jo_inside.getString("7")));
                score.setEightA(Integer.parseInt(jo_inside.getString("8A")));
                score.setEightB(Integer.parseInt(jo_inside.getString("8B")));
                score.setS(Integer.parseInt(jo_inside.getString("S")));
                score.setC(Integer.parseInt(jo_inside.getString("C")));
                score.setP(Integer.parseInt(jo_inside.getString("P")));
                score.setA(Integer.parseInt(jo_inside.getString("A")));
                score.setH(Integer.parseInt(jo_inside.getString("H")));
                score.setN(Integer.parseInt(jo_inside.getString("N")));
                score.setD(Integer.parseInt(jo_inside.getString("D")));
                score.setB(Integer.parseInt(jo_inside.getString("B")));
                score.setT(Integer.parseInt(jo_inside.getString("T")));
                score.setR(Integer.parseInt(jo_inside.getString("R")));
                score.setSS(Integer.parseInt(jo_inside.getString("SS")));
                score.setCC(Integer.parseInt(jo_inside.getString("CC")));
                score.setPP(Integer.parseInt(jo_inside.getString("PP")));
                score.setY(Integer.parseInt(jo_inside.getString("Y")));
                score.setZ(Integer.parseInt(jo_inside.getString("Z")));
                score.setFX_SCORE(Integer.parseInt(jo_inside.getString("FX_SCORE")));
                score.setTX_SCORE(Integer.parseInt(jo_inside.getString("TX_SCORE")));
                score.setBR(Integer.parseInt(jo_inside.getString("BR")));

                db_exam.openReadableDatabase();
                db_exam.insertRawScores(score);
                db_exam.closeDatabase();
            }

            return true;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            return false;
        }
    }

    /**
     * Reads the whole asset into a byte array sized by available() and decodes it as UTF-8. An
     * IOException, such as a missing asset, is logged and returns null.
     */
    public String loadJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
