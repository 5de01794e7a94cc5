/*
 * Holds learnt entries together with the entry_data list. getEntryDatas creates an empty list and
 * stores it on the first call.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQEntry;

import app.util.MissionSession;

import java.util.ArrayList;

public class YQUserLearntEntriesModel {
    private ArrayList<YQEntry> entries;
    @SerializedName("entry_data")
    private ArrayList<YQEntry> entryDatas;

    public ArrayList<YQEntry> getEntries() {
        return entries;
    }

    public ArrayList<YQEntry> getEntryDatas() {
        if (null == entryDatas) {
            entryDatas = new ArrayList<>();
        }

        return entryDatas;
    }

    /**
     * Passes the entries to MissionSession's selectSession with the flag true and returns its
     * result. When entries is unset, it returns a new empty list instead.
     */
    public ArrayList<YQEntry> getRandomEntries() {
        if (null == entries) {
            return new ArrayList<>();
        }

        return MissionSession.getInstance().selectSession(entries, true);
    }

    public void setEntries(ArrayList<YQEntry> entries) {
        this.entries = entries;
    }

    public void setEntryDatas(ArrayList<YQEntry> entryDatas) {
        this.entryDatas = entryDatas;
    }


}
