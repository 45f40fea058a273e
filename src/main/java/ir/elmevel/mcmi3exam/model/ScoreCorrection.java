/*
 * Serializable row with an id, a From/To pair of raw X scores and one X score, the same shape as
 * HalfCorrection under correction_ names. Getters return and setters store values unchanged, with
 * no check on the range order and no lookup by score.
 */
package ir.elmevel.mcmi3exam.model;

import java.io.Serializable;

public class ScoreCorrection implements Serializable
{
    private int correctionId;

    /**
     * The fields default to 0, so a new instance reads as id 0 with a 0-to-0 range and an X score
     * of 0 until each setter is called.
     */
    private int correction_FromRawXScore;

    private int correction_ToRawXScore;

    private int correction_XScore;

    public int getCorrectionId()
    {
        return correctionId;
    }

    public int getCorrection_FromRawXScore()
    {
        return correction_FromRawXScore;
    }

    public int getCorrection_ToRawXScore()
    {
        return correction_ToRawXScore;
    }

    public int getCorrection_XScore()
    {
        return correction_XScore;
    }

    public void setCorrectionId(int inCorrectionId)
    {
        this.correctionId = inCorrectionId;
    }

    public void setCorrection_FromRawXScore(int inCorrection_FromRawXScore)
    {
        this.correction_FromRawXScore = inCorrection_FromRawXScore;
    }

    public void setCorrection_ToRawXScore(int inCorrection_ToRawXScore)
    {
       this.correction_ToRawXScore = inCorrection_ToRawXScore;
    }

    public void setCorrection_XScore(int inCorrection_XScore)
    {
        this.correction_XScore = inCorrection_XScore;
    }
}
