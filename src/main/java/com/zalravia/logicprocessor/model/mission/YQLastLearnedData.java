/*
 * Plain holder for an entry id and a group id; both stay 0 until their setters are called.
 */
package com.zalravia.logicprocessor.model.mission;

public class YQLastLearnedData {
    private int entryId;
    private int groupId;

    public int getEntryId() {
        return entryId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
