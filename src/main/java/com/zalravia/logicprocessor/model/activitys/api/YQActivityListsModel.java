/*
 * Holds the list returned by the activity home endpoint and builds sorted sublists from the raw
 * activities field. initActivities keeps only the entries whose show window contains the current
 * server time and splits them into in-app function entries and plain activities. initData buckets
 * every entry by type into course, mock and activity lists. Both methods read activities, so it
 * must be filled first. getFunction and the course and mock getters depend on the matching init
 * method having run.
 */
package com.zalravia.logicprocessor.model.activitys.api;

import com.zalravia.logicprocessor.model.activitys.YQActivity;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQActivityListsModel {

    /**
     * Visible non-function entries, filled by initActivities; it stays null until then, and
     * getActivity handles that case.
     */
    private List<YQActivity> activity;
    /**
     * Raw list as received; both init methods iterate it directly, so they need it to be non-null.
     */
    private List<YQActivity> activities;
    // app 内功能显示
    private List<YQActivity> function;
    private List<YQActivity> activityList;
    private List<YQActivity> courseList;
    private List<YQActivity> mockList;

    /**
     * The values are distinct powers of two, so they can be combined with bitwise OR.
     */
    public static final int CERTIFICATION_WRITE = 1;
    public static final int CERTIFICATION_INTERVIEW = 2;
    public static final int RECRUITMENT_WRITE = 4;
    public static final int RECRUITMENT_INTERVIEW = 8;

    private void sortLists(List<YQActivity> list) {
        Collections.sort(list, new Comparator<YQActivity>() {
            @Override
            public int compare(YQActivity lhs, YQActivity rhs) {
                // Orders by power from highest to lowest, so an entry with power 5 comes before
                // one with power 3.
                return rhs.getPower() - lhs.getPower();
            }
        });
    }

    public void initActivities() {
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        this.activity = new ArrayList<>();
        function = new ArrayList<>();
        for (YQActivity activity : activities) {
            // Both bounds are strict, so an entry whose start time equals the current time is not
            // shown yet.
            if (activity.getShowStartTime() < currentTime && activity.getShowEndTime() > currentTime) {
                if (activity.isFunctionDisplay()){
                    function.add(activity);
                }else {
                    this.activity.add(activity);
                }
            }
        }
        sortLists(this.activity);
        sortLists(function);

    }

    /**
     * * 以下是将数据分类数据读取后的结果
     */

    public void initData() {
        courseList = new ArrayList<>();
        mockList = new ArrayList<>();
        activityList = new ArrayList<>();
        for (YQActivity activity : activities) {
            // Types other than 0, 3 and 4 fall through the switch and land in no list.
            switch (activity.getType()) {
                case 0:
                    activityList.add(activity);
                    break;

                case 4:
                    courseList.add(activity);
                    break;

                case 3:
                    mockList.add(activity);
                    break;
            }
        }
        sortLists(courseList);
        sortLists(mockList);
        sortLists(activityList);
    }

    public List<YQActivity> getActivityList() {
        return activities;
    }

    public List<YQActivity> getCourseList() {
        return courseList;
    }

    public List<YQActivity> getMockList() {
        return mockList;
    }

    /**
     * 输出全部获取
     */
    public ArrayList<YQActivity> getAllActivityList() {
        return new ArrayList<>(activities);
    }

    public ArrayList<YQActivity> getAllMockList() {
        return new ArrayList<>(mockList);
    }

    /**
     * Splits source into chunks of n in order. For 10 items and n=4, number is 2 and the loop
     * yields [0..3], [4..7] and [8,9]. For 8 items the third chunk is empty and is dropped by the
     * isEmpty check. It returns null for null or empty input or n<=0.
     */
    public <T> List<List<T>> averageAssign(List<T> source, int n) {
        if (source == null || source.size() == 0 || n <= 0)
            return null;
        List<List<T>> result = new ArrayList<List<T>>();
        int number = source.size() / n; // 然后是商
        for (int i = 0; i < number + 1; i++) {
            List<T> value = new ArrayList<T>();
            for (int j = i * n; j < (i + 1) * n; j++) {
                if (j < source.size()) {
                    value.add(source.get(j));
                }
            }
            if (!value.isEmpty()){
                result.add(value);
            }
        }
        return result;
    }

    /**
     * 获取活动列表
     */
    public List<YQActivity> getActivity() {
        if (activity == null){
            return new ArrayList<>();
        }
        // The sort runs in place on every call, and the live list is returned rather than a copy.
        sortLists(activity);
        return activity;
    }

    public List<List<YQActivity>> getFunction() {
        if (function.isEmpty()){
            return new ArrayList<>();
        }
        // v is the ceiling of size/4, for example 10 entries give 3, and it only sets the initial
        // capacity.
        int i = function.size() % 4;
        int v = function.size() / 4 + (i == 0 ? 0 : 1);
        sortLists(function);
        List<List<YQActivity>> tempYQActivity = new ArrayList<>(v);
        tempYQActivity.clear();
        // averageAssign cannot return null here because the empty case returned above, so addAll
        // gets rows of four.
        tempYQActivity.addAll(averageAssign(function, 4));
        return tempYQActivity;
    }
}
