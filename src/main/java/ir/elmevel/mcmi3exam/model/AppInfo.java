/*
 * Plain Serializable holder for three strings, AppName, Comment and Name, which are filled through
 * setters and read back through getters with no checks; a field never set reads as null.
 */
package ir.elmevel.mcmi3exam.model;

import java.io.Serializable;

public class AppInfo implements Serializable
{
    private String AppName;
    private String Comment;
    private String Name;

    public String getAppName() {
        return AppName;
    }

    public String getComment() {
        return Comment;
    }

    public String getName() {
        return Name;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setName(String name) {
        Name = name;
    }
}
