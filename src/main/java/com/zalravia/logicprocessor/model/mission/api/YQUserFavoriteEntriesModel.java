/*
 * Splits a flat list of entries into folder entries (groups) and, for each folder, the non-folder
 * entries whose parent id matches it (childs), for a two-level listing. filterData must run after
 * setEntries; until it does, the group, child and real-entry getters return fresh empty lists. The
 * favorite total is summed separately from entry_groups.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.logicprocessor.model.mission.YQEntryGroup;

import java.util.ArrayList;
import java.util.List;

public class YQUserFavoriteEntriesModel {
    private ArrayList<YQEntry> entries;

    @SerializedName("entry_groups")
    private List<YQEntryGroup> entryGroups;

    private ArrayList<ArrayList<YQEntry>> childs;
    private ArrayList<YQEntry> groups;
    private ArrayList<YQEntry> realEntries;

    /**
     * When entries is null or empty, the method returns early and leaves the results of any
     * earlier call in place.
     */
    public void filterData() {
        // 如果 entries 为null 或为空 不执行此方法
        if (null == entries || entries.isEmpty()) {
            return;
        }

        ArrayList<YQEntry> singleEntry = new ArrayList<>();

        realEntries = new ArrayList<>();
        groups = new ArrayList<>();
        childs = new ArrayList<>();

        for (YQEntry entry : entries) {
            if (entry.isFolder()) {
                groups.add(entry);
            } else {
                singleEntry.add(entry);
            }
        }

        // Each folder collects the non-folder entries whose parent id equals its id. A folder with
        // no children is removed, and i is stepped back so the next folder, now at the same index,
        // is not skipped. A non-folder entry whose parent matches no folder lands in no group and
        // is left out of realEntries. For example, folders with ids 1 and 2 and entries with
        // parents 1 and 9 give groups [folder 1], childs [[entry with parent 1]] and realEntries
        // holding only that entry.
        for (int i = 0; i < groups.size(); i++) {

            ArrayList<YQEntry> group = new ArrayList<>();

            for (YQEntry entry : singleEntry) {
                if (groups.get(i).getId() == entry.getParentId()) {
                    group.add(entry);
                    realEntries.add(entry);
                }
            }

            if (group.isEmpty()) {
                groups.remove(i);
                i--;
            } else {
                childs.add(group);
            }
        }
    }

    /**
     * When unset, this and the other list getters hand back a new list without storing it, so
     * additions to that list are lost.
     */
    public ArrayList<ArrayList<YQEntry>> getChilds() {
        if (null == childs) {
            return new ArrayList<>();
        }
        return childs;
    }

    public ArrayList<YQEntry> getEntries() {
        return entries;
    }

    public List<YQEntryGroup> getEntryGroups() {
        if (null == entryGroups) {
            return new ArrayList<>();
        }

        return entryGroups;
    }


    /**
     * Adds up favoriteCount over every entry group and gives 0 when entry_groups is absent,
     * because getEntryGroups then returns an empty list.
     */
    public int getFavorites() {

        int count = 0;
        for (YQEntryGroup entryGroup : getEntryGroups()) {
            count += entryGroup.getProgress().getFavoriteCount();
        }


        return count;
    }

    public ArrayList<YQEntry> getGroups() {
        if (null == groups) {
            return new ArrayList<>();
        }
        return groups;
    }

    public ArrayList<YQEntry> getRealEntries() {
        if (null == realEntries) {
            return new ArrayList<>();
        }
        return realEntries;
    }


    public void setEntries(ArrayList<YQEntry> entries) {
        this.entries = entries;
    }

    public void setEntryGroups(List<YQEntryGroup> entryGroups) {
        this.entryGroups = entryGroups;
    }
}
