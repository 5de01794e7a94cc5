/*
 * Builds a two-level sidebar list from a flat list of entries that are linked by parent id. The
 * top-level groups go into currentGroup, and each group's matching entries go into child at the
 * same index. setEntries must be called before initData, and the getters then expose the built
 * lists.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.zalravia.logicprocessor.model.mission.YQEntry;

import java.util.ArrayList;
import java.util.List;

public class YQEntryListsModel {

    private static final int TYPE_ALL_ENTRY = -1;
    private static final int TYPE_LEARNT = 1;
    private static final int TYPE_NOT_LEARNT = 0;
    private static final int SIZE = 3;

    private List<ArrayList<ArrayList<YQEntry>>> children;
    private List<ArrayList<YQEntry>> data;
    private ArrayList<YQEntry> currentGroup;
    private ArrayList<ArrayList<YQEntry>> child;
    private ArrayList<YQEntry> entries;
    private ArrayList<ArrayList<YQEntry>> groups;

    public YQEntryListsModel() {
        currentGroup = new ArrayList<>();
        child = new ArrayList<>();
    }

    public ArrayList<ArrayList<YQEntry>> getChild() {
        return child;
    }

    public List<ArrayList<ArrayList<YQEntry>>> getChildren() {
        return children;
    }

    public ArrayList<YQEntry> getCurrentGroup() {
        return currentGroup;
    }

    public List<ArrayList<YQEntry>> getData() {
        return data;
    }

    public ArrayList<YQEntry> getEntries() {
        return entries;
    }

    public ArrayList<ArrayList<YQEntry>> getGroups() {
        return groups;
    }

    // 这个函数用来构建侧边栏二级列表
    public void initData(int learnType) {
        // 传入的参数表示要构建的列表类型：全部、已学、未学，以下涉及前期数据筛选的默认不收纳文件夹
        List<Integer> groupIds = new ArrayList<>();
        // First pass: record the parent id of every non-folder entry that passes the learnt
        // filter. Any learnType other than -1 or 1 acts as the not-learnt filter (learnt == 0).
        // Ids may repeat, since the next pass only checks contains.
        for (YQEntry entry : entries) {
            if (learnType == TYPE_ALL_ENTRY) {
                if (!entry.isFolder())
                    groupIds.add(entry.getParentId());
            } else if (learnType == TYPE_LEARNT) {
                if (!entry.isFolder())
                    if (entry.getLearnt() == 1)
                        groupIds.add(entry.getParentId());
            } else {
                if (!entry.isFolder())
                    if (entry.getLearnt() == 0)
                        groupIds.add(entry.getParentId());
            }
        }

        // 接下来先把大组遍历出来
        for (YQEntry entry : entries) {
            // Only entries with parent id -1 whose id was recorded become groups, so a top-level
            // group with no matching non-folder child is left out. Groups keep the order they have
            // in entries.
            if (entry.getParentId() == -1 && groupIds.contains(entry.getId())) {
                currentGroup.add(entry);
            }
        }

        // 接下来遍历出每一个大组中满足条件的小组，并把小组加入列表
        for (YQEntry groupEntry: currentGroup) {
            // Unlike the first pass, this pass does not skip folders, so a folder child whose
            // learnt value matches the filter is listed too.
            ArrayList<YQEntry> currentChild = new ArrayList<>();
            for (YQEntry entry : entries) {
                if (learnType == TYPE_ALL_ENTRY) {
                    if (groupEntry.getId() == entry.getParentId())
                        currentChild.add(entry);
                } else if (learnType == TYPE_LEARNT) {
                    if (groupEntry.getId() == entry.getParentId() && entry.getLearnt() == 1)
                        currentChild.add(entry);
                } else {
                    if (groupEntry.getId() == entry.getParentId() && entry.getLearnt() == 0)
                        currentChild.add(entry);
                }
            }
            // There is one child list per group, so child.get(i) belongs to currentGroup.get(i).
            // Both lists are only appended to here, which keeps their indexes aligned.
            child.add(currentChild);
        }
    }

    public void setEntries(ArrayList<YQEntry> entries) {
        this.entries = entries;
    }
}
