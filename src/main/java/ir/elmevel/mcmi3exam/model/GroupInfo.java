/*
 * Serializable group record with an id, a name, a status and a separate number; it defines
 * equality and string form over its fields.
 */
package ir.elmevel.mcmi3exam.model;

import java.io.Serializable;

public class GroupInfo implements Serializable {

    private int GroupInfoId;
    private String GroupInfoName;
    private int GroupInfoStatus;
    private int GroupInfoNo;

    public GroupInfo() {
    }

    /**
     * Leaves GroupInfoNo at 0; setGroupInfoNo has to be called afterwards to give it a value.
     */
    public GroupInfo(int groupinfoId, String groupinfoName, int groupinfoStatus) {
        this.GroupInfoId = groupinfoId;
        this.GroupInfoName = groupinfoName;
        this.GroupInfoStatus = groupinfoStatus;
    }

    @Override
    public boolean equals(Object obj) {
        // Two groups are equal when name, id and status match; GroupInfoNo is not compared, so
        // groups that differ only in number are equal. A null or non-GroupInfo argument returns
        // false. The argument's name is dereferenced, so a GroupInfo argument with a null name
        // throws NullPointerException.
        if (obj instanceof GroupInfo) {
            GroupInfo candidate = (GroupInfo) obj;
            return candidate.GroupInfoName.equals(this.GroupInfoName) &&
                    candidate.getGroupInfoId() == this.GroupInfoId &&
                    candidate.getGroupInfoStatus() == this.GroupInfoStatus;
        }
        return false;
    }

    public int getGroupInfoId() {
        return GroupInfoId;
    }

    public String getGroupInfoName() {
        return GroupInfoName;
    }

    public int getGroupInfoNo() {
        return GroupInfoNo;
    }

    public int getGroupInfoStatus() {
        return GroupInfoStatus;
    }

    public void setGroupInfoId(int groupinfoId) {
        this.GroupInfoId = groupinfoId;
    }

    public void setGroupInfoName(String groupinfoName) {
        this.GroupInfoName = groupinfoName;
    }

    public void setGroupInfoNo(int groupinfoNo) {
        this.GroupInfoNo = groupinfoNo;
    }

    public void setGroupInfoStatus(int groupinfoStatus) {
        this.GroupInfoStatus = groupinfoStatus;
    }

    @Override
    public String toString()
    {
        // Returns the name alone, possibly null, so anything that turns the object into text shows
        // just the name.
        return GroupInfoName;
    }
}
