/*
 * Plain bean of int fields: one per scale, plus five fields for conversion rows. Every field
 * starts at 0 and changes only through its setter. calculateExamResults fills the 28 scale fields
 * from ScoreCalculator, reads them back to look up BR values, then passes the object to
 * completeExam; the conversion fields stay 0 there. Being Serializable, it can be put into a
 * Bundle or Intent.
 */
package ir.elmevel.mcmi3exam.model;

import java.io.Serializable;

/**
 * Raw scores of the 28 scales of one exam. The loader of tbl_ScoreConversion reuses it for one
 * conversion row: SEX_ID, RAW_SCORE, the BR of each scale at that raw score, and the X range
 * FX_SCORE..TX_SCORE with its BR.
 */
public class RawScores implements Serializable {
    /**
     * In an exam record each scale field holds the raw score from calculateExamResults. Section
     * numbers map to scales by setter name, not by field order: One comes from section 12 and A
     * from section 1.
     */
    private int One;
    private int TwoA;
    private int TwoB;
    private int Three;
    private int Four;
    private int Five;
    private int SixA;
    private int SixB;
    private int Seven;
    private int EightA;
    private int EightB;
    private int S;
    private int C;
    private int P;
    private int A;
    private int H;
    private int N;
    private int D;
    private int B;
    private int T;
    private int R;
    private int SS;
    private int CC;
    private int PP;
    /**
     * X is the only scale filled from computeTotalScore. Its BR comes from getBrByRawScore, and
     * its raw value also drives both X corrections.
     */
    private int X;
    private int Y;
    private int Z;
    /**
     * V gets a raw score from section 25, but calculateExamResults looks up no BR for it.
     */
    private int V;
    /**
     * calculateExamResults never sets these conversion-row fields, so an exam record keeps 0 in
     * all five.
     */
    private int SEX_ID;
    private int RAW_SCORE;
    /**
     * The lower and upper raw X bounds of a conversion row; BR holds the value that range maps to.
     */
    private int FX_SCORE;
    private int TX_SCORE;
    private int BR;

    /**
     * The accessors keep each field's exact case, as in getSEX_ID and getTwoA, and none of them
     * converts its value.
     */
    public int getOne() {
        return One;
    }

    public int getTwoA() {
        return TwoA;
    }

    public int getTwoB() {
        return TwoB;
    }

    public int getThree() {
        return Three;
    }

    public int getFour() {
        return Four;
    }

    public int getFive() {
        return Five;
    }

    public int getSixA() {
        return SixA;
    }

    public int getSixB() {
        return SixB;
    }

    public int getSeven() {
        return Seven;
    }

    public int getEightA() {
        return EightA;
    }

    public int getEightB() {
        return EightB;
    }

    public int getS() {
        return S;
    }

    public int getC() {
        return C;
    }

    public int getP() {
        return P;
    }

    public int getA() {
        return A;
    }

    public int getH() {
        return H;
    }

    public int getN() {
        return N;
    }

    public int getD() {
        return D;
    }

    public int getB() {
        return B;
    }

    public int getT() {
        return T;
    }

    public int getR() {
        return R;
    }

    public int getSS() {
        return SS;
    }

    public int getCC() {
        return CC;
    }

    public int getPP() {
        return PP;
    }

    public int getX() {
        return X;
    }

    public int getY() {
        return Y;
    }

    public int getZ() {
        return Z;
    }

    public int getV() {
        return V;
    }

    public int getSEX_ID() {
        return SEX_ID;
    }

    public int getRAW_SCORE() {
        return RAW_SCORE;
    }

    public int getFX_SCORE() {
        return FX_SCORE;
    }

    public int getTX_SCORE() {
        return TX_SCORE;
    }

    public int getBR() {
        return BR;
    }

    /**
     * The setters accept any int, negatives included.
     */
    public void setOne(int One) {
        this.One = One;
    }

    public void setTwoA(int TwoA) {
        this.TwoA = TwoA;
    }

    public void setTwoB(int TwoB) {
        this.TwoB = TwoB;
    }

    public void setThree(int Three) {
        this.Three = Three;
    }

    public void setFour(int Four) {
        this.Four = Four;
    }

    public void setFive(int Five) {
        this.Five = Five;
    }

    public void setSixA(int SixA) {
        this.SixA = SixA;
    }

    public void setSixB(int SixB) {
        this.SixB = SixB;
    }

    public void setSeven(int Seven) {
        this.Seven = Seven;
    }

    public void setEightA(int EightA) {
        this.EightA = EightA;
    }

    public void setEightB(int EightB) {
        this.EightB = EightB;
    }

    public void setS(int S) {
        this.S = S;
    }

    public void setC(int C) {
        this.C = C;
    }

    public void setP(int P) {
        this.P = P;
    }

    public void setA(int A) {
        this.A = A;
    }

    public void setH(int H) {
        this.H = H;
    }

    public void setN(int N) {
        this.N = N;
    }

    public void setD(int D) {
        this.D = D;
    }

    public void setB(int B) {
        this.B = B;
    }

    public void setT(int T) {
        this.T = T;
    }

    public void setR(int R) {
        this.R = R;
    }

    public void setSS(int SS) {
        this.SS = SS;
    }

    public void setCC(int CC) {
        this.CC = CC;
    }

    public void setPP(int PP) {
        this.PP = PP;
    }

    public void setX(int X) {
        this.X = X;
    }

    public void setY(int Y) {
        this.Y = Y;
    }

    public void setZ(int Z) {
        this.Z = Z;
    }

    public void setV(int V) {
        this.V = V;
    }

    public void setSEX_ID(int SEX_ID) {
        this.SEX_ID = SEX_ID;
    }

    public void setRAW_SCORE(int RAW_SCORE) {
        this.RAW_SCORE = RAW_SCORE;
    }

    public void setFX_SCORE(int FX_SCORE) {
        this.FX_SCORE = FX_SCORE;
    }

    public void setTX_SCORE(int TX_SCORE) {
        this.TX_SCORE = TX_SCORE;
    }

    public void setBR(int BR) {
        this.BR = BR;
    }
}
