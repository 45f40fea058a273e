/*
 * Flat, Serializable record that joins PersonInfo data with one exam header (Id, TriableId,
 * ExamDate, ExamComplete), a list of AnswerDetail and two parallel sets of int scores. One set has
 * plain names; the other is br-prefixed and uses BranchScores' twenty-seven names. Every member is
 * a bare getter or setter with no validation or computation, so each value is exactly what the
 * code filling the object stored.
 */
package ir.elmevel.mcmi3exam.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ExamHeaderWithTriableScore_Model extends PersonInfo implements Serializable
{
    /**
     * All score fields are primitive ints, so an unset score reads 0. A plain name such as One, A
     * or CC and its br-prefixed partner such as brOne, brA or brCC are separate fields.
     */
    private int EightA;
    private int EightB;
    private int ExamComplete;
    private int ExamDate;
    private int Five;
    private int Four;
    private int Id;
    private int One;
    private int R;
    private int Seven;
    private int SixA;
    private int SixB;
    private int Three;
    private int TriableId;
    private int TwoA;
    private int TwoB;
    private int A;
    private int B;
    private int C;
    private int CC;
    private int D;
    private int H;
    private int N;
    private int P;
    private int PP;
    private int S;
    private int SS;
    private int T;
    /**
     * Of the plain-named score fields, only V has no br-prefixed counterpart, so code that copies
     * scores in pairs must handle it on its own.
     */
    private int V;
    private int X;
    private int Y;
    private int Z;
    private int brA;
    private int brB;
    private int brC;
    private int brCC;
    private int brD;
    private int brH;
    private int brN;
    private int brP;
    private int brPP;
    private int brS;
    private int brSS;
    private int brT;
    private int brX;
    private int brY;
    private int brZ;
    private int brOne;
    private int brTwoA;
    private int brTwoB;
    private int brThree;
    private int brFour;
    private int brFive;
    private int brSixA;
    private int brSixB;
    private int brSeven;
    private int brEightA;
    private int brEightB;
    private int brR;

    /**
     * Returns the stored list reference itself, so changes the caller makes to that list show up
     * in this object; it is null until setAnswerList is called.
     */
    public List<AnswerDetail> getAnswerList() {
        return answerList;
    }

    /**
     * Keeps the caller's list reference without copying. For Java serialization of this object to
     * succeed, the list implementation and every AnswerDetail in it must be serializable;
     * otherwise writing throws NotSerializableException.
     */
    public void setAnswerList(List<AnswerDetail> answerList) {
        this.answerList = answerList;
    }

    private List<AnswerDetail> answerList;

    public int getA()
    {
        return A;
    }

    /**
     * Each br getter reads only its own field; for example, after setA(7) and setBrA(3), getA()
     * gives 7 and getBrA() gives 3.
     */
    public int getBrA() {
        return brA;
    }

    public int getBrB() {
        return brB;
    }

    public int getBrC() {
        return brC;
    }

    public int getBrCC() {
        return brCC;
    }

    public int getBrD() {
        return brD;
    }

    public int getBrEightA() {
        return brEightA;
    }

    public int getBrEightB() {
        return brEightB;
    }

    public int getBrFive() {
        return brFive;
    }

    public int getBrFour() {
        return brFour;
    }

    public int getBrH() {
        return brH;
    }

    public int getBrN() {
        return brN;
    }

    public int getBrOne() {
        return brOne;
    }

    public int getBrP() {
        return brP;
    }

    public int getBrPP() {
        return brPP;
    }

    public int getBrR() {
        return brR;
    }

    public int getBrS() {
        return brS;
    }

    public int getBrSS() {
        return brSS;
    }

    public int getBrSeven() {
        return brSeven;
    }

    public int getBrSixA() {
        return brSixA;
    }

    public int getBrSixB() {
        return brSixB;
    }

    public int getBrT() {
        return brT;
    }

    public int getBrThree() {
        return brThree;
    }

    public int getBrTwoA() {
        return brTwoA;
    }

    public int getBrTwoB() {
        return brTwoB;
    }

    public int getBrX() {
        return brX;
    }

    public int getBrY() {
        return brY;
    }

    public int getBrZ() {
        return brZ;
    }

    public int getB()
    {
        return B;
    }

    public int getC()
    {
        return C;
    }

    public int getCC()
    {
        return CC;
    }

    public int getD()
    {
        return D;
    }

    public int getEightA()
    {
        return EightA;
    }

    public int getEightB()
    {
        return EightB;
    }

    public int getExamComplete()
    {
        return ExamComplete;
    }

    public int getExamDate()
    {
        return ExamDate;
    }

    public int getFive()
    {
        return Five;
    }

    public int getFour()
    {
        return Four;
    }

    public int getH()
    {
        return H;
    }

    /**
     * Returns this class's own Id field, which only the overriding setId below writes.
     */
    @Override
    public int getId()
    {
        return Id;
    }

    public int getN()
    {
        return N;
    }

    public int getOne()
    {
        return One;
    }

    public int getP()
    {
        return P;
    }

    public int getPP()
    {
        return PP;
    }

    public int getR()
    {
        return R;
    }

    public int getS()
    {
        return S;
    }

    public int getSS()
    {
        return SS;
    }

    public int getSeven()
    {
        return Seven;
    }

    public int getSixA()
    {
        return SixA;
    }

    public int getSixB()
    {
        return SixB;
    }

    public int getT()
    {
        return T;
    }

    public int getThree()
    {
        return Three;
    }

    /**
     * TriableId and Id are independent ints, and setting one never changes the other.
     */
    public int getTriableId()
    {
        return TriableId;
    }

    public int getTwoA()
    {
        return TwoA;
    }

    public int getTwoB()
    {
        return TwoB;
    }

    public int getV()
    {
        return V;
    }

    public int getX()
    {
        return X;
    }

    public int getY()
    {
        return Y;
    }

    public int getZ()
    {
        return Z;
    }

    /**
     * Setters store any int as given, with no range check; for example, setA(-1) makes getA()
     * return -1.
     */
    public void setA(int inValue)
    {
        A = inValue;
    }

    /**
     * The br setters write only the br-prefixed field and leave the plain-named score of the same
     * letter untouched, so both sets must be filled separately when an instance is built.
     */
    public void setBrA(int brA) {
        this.brA = brA;
    }

    public void setBrB(int brB) {
        this.brB = brB;
    }

    public void setBrC(int brC) {
        this.brC = brC;
    }

    public void setBrCC(int brCC) {
        this.brCC = brCC;
    }

    public void setBrD(int brD) {
        this.brD = brD;
    }

    public void setBrEightA(int brEightA) {
        this.brEightA = brEightA;
    }

    public void setBrEightB(int brEightB) {
        this.brEightB = brEightB;
    }

    public void setBrFive(int brFive) {
        this.brFive = brFive;
    }

    public void setBrFour(int brFour) {
        this.brFour = brFour;
    }

    public void setBrH(int brH) {
        this.brH = brH;
    }

    public void setBrN(int brN) {
        this.brN = brN;
    }

    public void setBrOne(int brOne) {
        this.brOne = brOne;
    }

    public void setBrP(int brP) {
        this.brP = brP;
    }

    public void setBrPP(int brPP) {
        this.brPP = brPP;
    }

    public void setBrR(int brR) {
        this.brR = brR;
    }

    public void setBrS(int brS) {
        this.brS = brS;
    }

    public void setBrSS(int brSS) {
        this.brSS = brSS;
    }

    public void setBrSeven(int brSeven) {
        this.brSeven = brSeven;
    }

    public void setBrSixA(int brSixA) {
        this.brSixA = brSixA;
    }

    public void setBrSixB(int brSixB) {
        this.brSixB = brSixB;
    }

    public void setBrT(int brT) {
        this.brT = brT;
    }

    public void setBrThree(int brThree) {
        this.brThree = brThree;
    }

    public void setBrTwoA(int brTwoA) {
        this.brTwoA = brTwoA;
    }

    public void setBrTwoB(int brTwoB) {
        this.brTwoB = brTwoB;
    }

    public void setBrX(int brX) {
        this.brX = brX;
    }

    public void setBrY(int brY) {
        this.brY = brY;
    }

    public void setBrZ(int brZ) {
        this.brZ = brZ;
    }

    public void setB(int inValue)
    {
        B = inValue;
    }

    public void setC(int inValue)
    {
        C = inValue;
    }

    public void setCC(int inValue)
    {
        CC = inValue;
    }

    public void setD(int inValue)
    {
        D = inValue;
    }

    public void setEightA(int inValue)
    {
        EightA = inValue;
    }

    public void setEightB(int inValue)
    {
        EightB = inValue;
    }

    /**
     * ExamComplete and ExamDate are plain ints that this class neither interprets nor checks, so
     * their encoding is decided by whatever fills the object.
     */
    public void setExamComplete(int inValue)
    {
        ExamComplete = inValue;
    }

    public void setExamDate(int inValue)
    {
        ExamDate = inValue;
    }

    public void setFive(int inValue)
    {
        Five = inValue;
    }

    public void setFour(int inValue)
    {
        Four = inValue;
    }

    public void setH(int inValue)
    {
        H = inValue;
    }

    /**
     * Overrides PersonInfo's setId to write this class's Id, which keeps getId and setId paired on
     * the same field.
     */
    @Override
    public void setId(int inValue)
    {
        Id = inValue;
    }

    public void setN(int inValue)
    {
        N = inValue;
    }

    public void setOne(int inValue)
    {
        One = inValue;
    }

    public void setP(int inValue)
    {
        P = inValue;
    }

    public void setPP(int inValue)
    {
        PP = inValue;
    }

    public void setR(int inValue)
    {
        R = inValue;
    }

    public void setS(int inValue)
    {
        S = inValue;
    }

    public void setSS(int inValue)
    {
        SS = inValue;
    }

    public void setSeven(int inValue)
    {
        Seven = inValue;
    }

    public void setSixA(int inValue)
    {
        SixA = inValue;
    }

    public void setSixB(int inValue)
    {
        SixB = inValue;
    }

    public void setT(int inValue)
    {
        T = inValue;
    }

    public void setThree(int inValue)
    {
        Three = inValue;
    }

    public void setTriableId(int inValue)
    {
        TriableId = inValue;
    }

    public void setTwoA(int inValue)
    {
        TwoA = inValue;
    }

    public void setTwoB(int inValue)
    {
        TwoB = inValue;
    }

    /**
     * setV fills the one plain-named score that has no br partner in this class.
     */
    public void setV(int inValue)
    {
        V = inValue;
    }

    public void setX(int inValue)
    {
        X = inValue;
    }

    public void setY(int inValue)
    {
        Y = inValue;
    }

    /**
     * Like every setter here, setZ changes one field only; nothing recomputes the br set from it.
     */
    public void setZ(int inValue)
    {
        Z = inValue;
    }
}
