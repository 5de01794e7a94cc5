/*
 * Holds the list of mock groups and derives a copy sorted latest start first, without the current
 * group and without groups that have not started.
 */
package com.zalravia.logicprocessor.model.activitys.api;

import com.zalravia.logicprocessor.model.activitys.YQMockGroup;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class YQMockListsModel {
    private List<YQMockGroup> groups;

    public List<YQMockGroup> getGroups() {
        return groups;
    }

    public List<YQMockGroup> getGroupsExceptCurrent(int currentMockGroupId) {
        if (groups == null || groups.isEmpty()) {
            // Null or empty returns the field itself, not a new list.
            return groups;
        }

        long currentTime = TimeUtils.getInstance().getCurrentServerTime();

        // Sorting a copy leaves the field's order unchanged.
        List<YQMockGroup> newGroups = new ArrayList<>(groups);
        Collections.sort(newGroups, new Comparator<YQMockGroup>() {
            @Override
            public int compare(YQMockGroup o1, YQMockGroup o2) {
                // 按照开始时间将套题列表降序排列（最晚开始的模考排在前面）
                return (int) (o2.getStartTime() - o1.getStartTime());
            }
        });
        Iterator<YQMockGroup> iterator = newGroups.iterator();
        while (iterator.hasNext()) {
            YQMockGroup group = iterator.next();
            // 1. 去掉当前模考
            // 2. 去掉未开始的模考
            if (group.getId() == currentMockGroupId || currentTime < group.getStartTime()) {
                iterator.remove();
            }
        }

        return newGroups;
    }
}
