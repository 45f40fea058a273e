/*
 * Serializable holder for twenty-seven int scores, each with a plain getter and setter and no
 * checks or derived values. The same twenty-seven br-prefixed names, with matching getters and
 * setters, appear again in ExamHeaderWithTriableScore_Model, so moving scores between the two
 * types means copying them field by field.
 */
package ir.elmevel.mcmi3exam.model;

import java.io.Serializable;

/**
 * Default Java serialization matches fields by name, so renaming one of these fields breaks
 * reading objects stored before the rename; reordering the declarations does not.
 */
public class BranchScores implements Serializable

{
    /**
     * Every field is a primitive int, so a score that was never set reads 0, not null, and a
     * caller cannot tell an unset score from a real zero.
     */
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
     * Each getter returns the stored value unchanged. The getters are listed alphabetically rather
     * than in declaration order, so getBrR sits between getBrPP and getBrS.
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

    /**
     * Setters store the argument as given, with no range check, so any int is accepted and
     * returned unchanged by the matching getter; for example, setBrR(-3) followed by getBrR()
     * gives -3.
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

    /**
     * Like each setter here, setBrZ changes only its own field; no other score is recomputed from
     * it.
     */
    public void setBrZ(int brZ) {
        this.brZ = brZ;
    }
}
