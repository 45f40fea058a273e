/*
 * Summary of one exam header layered on PersonInfo, holding ExamComplete, ExamDate, Id and
 * TriableId as ints. getId and setId are overridden to use this class's own Id field, so they
 * always read and write that field.
 */
package ir.elmevel.mcmi3exam.model;

public class ExamHeaderSummary extends PersonInfo
{
    private int ExamComplete;
    private int ExamDate;
    private int Id;
    private int TriableId;

    public int getExamComplete()
    {
        return ExamComplete;
    }

    public int getExamDate()
    {
        return ExamDate;
    }

    @Override
    public int getId()
    {
        return Id;
    }

    public int getTriableId()
    {
        return TriableId;
    }

    public void setExamComplete(int value)
    {
        ExamComplete = value;
    }

    public void setExamDate(int value)
    {
        ExamDate = value;
    }

    @Override
    public void setId(int value)
    {
        Id = value;
    }

    public void setTriableId(int value)
    {
        TriableId = value;
    }
}
