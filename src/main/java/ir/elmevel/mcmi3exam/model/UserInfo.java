/*
 * Bean holding a user's phone number, password, salt, SIM and device fields; it is Serializable
 * and checks none of its values.
 */
package ir.elmevel.mcmi3exam.model;

import java.io.Serializable;

/**
 * The user record of tbl_userinfo.
 */
public class UserInfo implements Serializable {
    private String phonenumber;
    private String password;
    /**
     * getSalt and setSalt hand over the same array object, so a caller that changes those bytes
     * changes the stored salt.
     */
    private byte[] salt;
    private String simID;
    private String telNumber;
    /**
     * The field name is kept in upper case, so its accessors are getIMEI and setIMEI.
     */
    private String IMEI;

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getPassword() {
        return password;
    }

    public byte[] getSalt() {
        return salt;
    }

    public String getSimID() {
        return simID;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSalt(byte[] salt) {
        this.salt = salt;
    }

    public void setSimID(String simID) {
        this.simID = simID;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }
}
