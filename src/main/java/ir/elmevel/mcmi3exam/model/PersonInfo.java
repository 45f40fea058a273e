/*
 * Mutable bean for one tested person. Because it extends GroupInfo, one object also carries its
 * group's fields, which is how MainActivity gets getGroupInfoName for its list. MainActivity fills
 * it on registration and ExamDao returns lists of it; no setter checks its value.
 */
package ir.elmevel.mcmi3exam.model;

/**
 * A person under test (a row of tbl_triable) with the group it belongs to. The codes of sex,
 * married, education, sickStatus and sickPeriod are those of the model.report enums; persianDate
 * is packed as yyyyMMdd.
 */
public class PersonInfo extends GroupInfo {
    /**
     * Database row id; MainActivity passes it to getExamsForTriable to find this person's exams.
     */
    private int id;
    /**
     * Set from ExamDao.nextPersonIdentify at registration, as a number separate from id.
     */
    private int personIdentify;
    /**
     * Id of the GroupInfo row the person belongs to, found by name or newly inserted in
     * MainActivity.
     */
    private int groupIdentify;
    private String fName;
    private String lName;
    /**
     * Holds the Male or Female code; the registration form always sets one of the two.
     */
    private int sex;
    private int age;
    private int married;
    private int education;
    private int sickStatus;
    private int sickPeriod;
    /**
     * Registration from the form stores an empty string here and in operationPlace.
     */
    private String jobTitle;
    private String operationPlace;
    /**
     * Packed as yyyyMMdd, so comparing two values as ints orders them by date.
     */
    private int persianDate;

    public int getId() {
        return id;
    }

    public int getPersonIdentify() {
        return personIdentify;
    }

    public int getGroupIdentify() {
        return groupIdentify;
    }

    public String getfName() {
        return fName;
    }

    public String getlName() {
        return lName;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getMarried() {
        return married;
    }

    public int getEducation() {
        return education;
    }

    public int getSickStatus() {
        return sickStatus;
    }

    public int getSickPeriod() {
        return sickPeriod;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getOperationPlace() {
        return operationPlace;
    }

    public int getPersianDate() {
        return persianDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPersonIdentify(int personIdentify) {
        this.personIdentify = personIdentify;
    }

    public void setGroupIdentify(int groupIdentify) {
        this.groupIdentify = groupIdentify;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setMarried(int married) {
        this.married = married;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public void setSickStatus(int sickStatus) {
        this.sickStatus = sickStatus;
    }

    public void setSickPeriod(int sickPeriod) {
        this.sickPeriod = sickPeriod;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setOperationPlace(String operationPlace) {
        this.operationPlace = operationPlace;
    }

    public void setPersianDate(int persianDate) {
        this.persianDate = persianDate;
    }
}
