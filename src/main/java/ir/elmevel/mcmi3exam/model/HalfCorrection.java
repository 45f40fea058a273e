/*
 * Serializable row with an id, a From/To pair of raw X scores and a single X score, which the
 * getters and setters store and return unchanged. It has the same shape as ScoreCorrection. It
 * does no lookup and does not check that From is not above To.
 */
package ir.elmevel.mcmi3exam.model;

import java.io.Serializable;

public class HalfCorrection implements Serializable
{
    private int halfCorrectionId;

    /**
     * These are primitive ints, so a fresh instance describes a 0-to-0 range mapped to an X score
     * of 0.
     */
    private int halfCorrection_FromRawXScore;

    private int halfCorrection_ToRawXScore;

    private int halfCorrection_XScore;

    public int getHalfCorrectionId()
    {
        return halfCorrectionId;
    }

    public int getHalfCorrection_FromRawXScore() {
        return halfCorrection_FromRawXScore;
    }

    public int getHalfCorrection_ToRawXScore()
    {
        return halfCorrection_ToRawXScore;
    }

    public int getHalfCorrection_XScore()
    {
        return halfCorrection_XScore;
    }

    public void setHalfCorrectionId(int halfCorrectionId)
    {
        this.halfCorrectionId = halfCorrectionId;
    }

    public void setHalfCorrection_FromRawXScore(int halfCorrection_FromRawXScore)
    {
        this.halfCorrection_FromRawXScore = halfCorrection_FromRawXScore;
    }

    public void setHalfCorrection_ToRawXScore(int halfCorrection_ToRawXScore)
    {
        this.halfCorrection_ToRawXScore = halfCorrection_ToRawXScore;
    }

    public void setHalfCorrection_XScore(int halfCorrection_XScore)
    {
        this.halfCorrection_XScore = halfCorrection_XScore;
    }
}
