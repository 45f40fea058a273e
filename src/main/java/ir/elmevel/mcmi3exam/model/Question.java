/*
 * Serializable question record with a number, title, id and mandatory value, all stored and
 * returned unchanged. ExamAnswer extends it, but ExamAnswer's Parcel form carries none of these
 * four fields.
 */
package ir.elmevel.mcmi3exam.model;

import java.io.Serializable;

public class Question implements Serializable
{
    /**
     * questionMandatory is an int, not a boolean, and this class places no limit on its value.
     */
    private int         questionMandatory;
    private int         questionNO;
    private String      questionTitle;
    private int         questionID;

    public int getQuestionID() {
        return questionID;
    }

    public int getQuestionMandatory()
    {
        return questionMandatory;
    }

    public int getQuestionNO()
    {
        return questionNO;
    }

    public String getQuestionTitle() 
    {
        return questionTitle;
    }
    
    public void setQuestionID(int value)
    {
       this.questionID = value; 
    }

    public void setQuestionMandatory(int value) 
    {
        this.questionMandatory = value;
    }

    public void setQuestionNO(int value)
    {
        this.questionNO = value ;
    }

    public void setQuestionTitle(String value) 
    {
         this.questionTitle = value;
    }
}
