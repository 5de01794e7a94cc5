/*
 * Reorders a course list for display and records which courses match the current user's profile.
 * getCourses picks one of two orderings: the recommend path puts courses matching the user's
 * province, course and segment all at once ahead of the rest, while the other path splits by
 * province match and then by subscription. Both paths rewrite the shared courses list in place and
 * rebuild matchCourses. getCurrentPosition searches matchCourses, so it reflects only the most
 * recent getCourses call.
 */
package com.zalravia.logicprocessor.model.activitys.api;

import android.text.TextUtils;

import app.util.TimeUtils;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.user.YQUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQCourseTogetherModel {

    /**
     * Reordered in place by each getCourses call, and this same list object is what callers
     * receive.
     */
    private List<YQTogetherCourseQuery> courses;
    /**
     * Courses that passed the last match test, in sorted order; null until getCourses runs on a
     * non-null courses list.
     */
    private List<YQTogetherCourseQuery> matchCourses;
    
    /**
     * Sorts by power descending, then splits into province matches followed by the rest;
     * Collections.sort is stable and the split keeps encounter order, so both groups stay
     * power-descending. With a user province, a course matches when its province text contains it,
     * e.g. user "A" against course text "A,B". With no user province, only courses whose text
     * contains one of the two fixed labels match.
     */
    private void getCivilProvinceList() {
        Collections.sort(this.courses, new Comparator<YQTogetherCourseQuery>() {
            @Override
            public int compare(YQTogetherCourseQuery lhs, YQTogetherCourseQuery rhs) {
                return rhs.getCourseData().getPower() - lhs.getCourseData().getPower();
            }
        });
        this.matchCourses = new ArrayList<>();
        List<YQTogetherCourseQuery> noMatchs = new ArrayList<>();
        String province = YQUserInfo.getInstance().getProvince();

        for (YQCourse course : this.courses) {
            boolean match = (!TextUtils.isEmpty(province) && !course.getCourseData().getProvince().isEmpty() && course.getCourseData().getProvince().contains(province)) || (TextUtils.isEmpty(province) && (course.getCourseData().getProvince().contains("全国") || course.getCourseData().getProvince().contains("全部地区")));
            if (match) {
                this.matchCourses.add((YQTogetherCourseQuery) course);
            } else {
                noMatchs.add((YQTogetherCourseQuery) course);
            }
        }
        // Refilled rather than replaced, so a list already returned to a caller sees the new
        // order.
        this.courses.clear();
        this.courses.addAll(this.matchCourses);
        this.courses.addAll(noMatchs);
    }
    /**
     * The final order is subscribed courses first, then unsubscribed ones, each by power
     * descending with ties broken by createTime descending. The province order from the first call
     * survives only among courses equal on both keys, but that call still leaves matchCourses set
     * for getCurrentPosition.
     */
    private void getCivilSortedList() {
        getCivilProvinceList();
        List<YQTogetherCourseQuery> joined = new ArrayList<>();
        List<YQTogetherCourseQuery> unJoined = new ArrayList<>();
        for (YQCourse course : this.courses) {
            if (course.getCourseData().isSubscribe()) {
                joined.add((YQTogetherCourseQuery) course);
            } else {
                unJoined.add((YQTogetherCourseQuery) course);
            }
        }
        Collections.sort(joined, new Comparator<YQTogetherCourseQuery>() {
            @Override
            public int compare(YQTogetherCourseQuery lhs, YQTogetherCourseQuery rhs) {
                if (rhs.getCourseData().getPower() < lhs.getCourseData().getPower()) {
                    return -1;
                } else if (rhs.getCourseData().getPower() == lhs.getCourseData().getPower()) {
                   // Equal power puts the larger createTime first.
                   return Long.compare(rhs.getCourseData().getCreateTime(), lhs.getCourseData().getCreateTime());
                }
                return 1;
            }
        });

        Collections.sort(unJoined, new Comparator<YQTogetherCourseQuery>() {
            @Override
            public int compare(YQTogetherCourseQuery lhs, YQTogetherCourseQuery rhs) {
                if (rhs.getCourseData().getPower() < lhs.getCourseData().getPower()) {
                    return -1;
                } else if (rhs.getCourseData().getPower() == lhs.getCourseData().getPower()) {
                    return Long.compare(rhs.getCourseData().getCreateTime(), lhs.getCourseData().getCreateTime());
                }
                return 1;
            }
        });

        this.courses.clear();
        this.courses.addAll(joined);
        this.courses.addAll(unJoined);
    }
    /**
     * A course matches only when province, course and segment all match. Each test needs a
     * non-empty user value and a non-empty course field that contains either the user value or one
     * of the fixed labels. So a user with an empty segment matches nothing, and every course falls
     * into the second group.
     */
    private void getSortedList() {
        Collections.sort(this.courses, new Comparator<YQTogetherCourseQuery>() {
            @Override
            public int compare(YQTogetherCourseQuery lhs, YQTogetherCourseQuery rhs) {
                return rhs.getCourseData().getPower() - lhs.getCourseData().getPower();
            }
        });
        this.matchCourses = new ArrayList<>();
        List<YQTogetherCourseQuery> noMatchs = new ArrayList<>();
        String province = YQUserInfo.getInstance().getProvince();
        String course = YQUserInfo.getInstance().getCourse();
        String segment = YQUserInfo.getInstance().getSegment();

        for (YQCourse yqCourse : this.courses) {
            boolean provinceMatch = (!TextUtils.isEmpty(province) && !yqCourse.getCourseData().getProvince().isEmpty() && (yqCourse.getCourseData().getProvince().contains(province) || yqCourse.getCourseData().getProvince().contains("全国") || yqCourse.getCourseData().getProvince().contains("全部地区")));
            boolean courseMatch = (!TextUtils.isEmpty(course) && !yqCourse.getCourseData().getCourse().isEmpty() && (yqCourse.getCourseData().getCourse().contains(course) || yqCourse.getCourseData().getCourse().contains("通用版") || yqCourse.getCourseData().getCourse().contains("全部")));
            boolean segmentMatch = (!TextUtils.isEmpty(segment) && !yqCourse.getCourseData().getSegment().isEmpty() && (yqCourse.getCourseData().getSegment().contains(segment) || yqCourse.getCourseData().getSegment().contains("全部") || yqCourse.getCourseData().getSegment().contains("全部学段")));
            boolean match = provinceMatch && courseMatch && segmentMatch;
            if (match) {
                this.matchCourses.add((YQTogetherCourseQuery) yqCourse);
            } else {
                noMatchs.add((YQTogetherCourseQuery) yqCourse);
            }
        }
        this.courses.clear();
        this.courses.addAll(this.matchCourses);
        this.courses.addAll(noMatchs);
    }

    /**
     * With no data this returns a new empty list and leaves matchCourses as it was; otherwise it
     * returns the reordered shared list itself.
     */
    public List<YQTogetherCourseQuery> getCourses(boolean recommend) {
        if (this.courses == null) {
            return new ArrayList<>();
        }
        if (recommend) {
            getSortedList();
        } else {
            getCivilSortedList();
        }
        return this.courses;
    }
    /**
     * Searches only matchCourses. For ids [5, 7, 9] and courseId 7 the loop stops at index 1 and
     * returns 1; courseId 5 returns 0 through the first-element check. A null or empty match list
     * gives 0.
     */
    public int getCurrentPosition(int courseId) {
        int pos = 0;
        long now = TimeUtils.getInstance().getCurrentTime();

        if (this.matchCourses != null && !this.matchCourses.isEmpty()) {
            // first matched course whose live lesson is running now, used when the id is not found
            int livePos = -1;
            for(int i = 0; i < this.matchCourses.size(); i++) {
                if (courseId == this.matchCourses.get(i).getCourseData().getId()) {
                    pos = i;
                    break;
                }

                // Only entries before the found id reach this check, because the loop breaks
                // there; a lesson counts as live only strictly between its start and end times.
                YQLesson liveLesson = this.matchCourses.get(i).getCourseLiveLesson();
                if (liveLesson != null) {
                    if (livePos == -1 && liveLesson.getStartTime() < now && liveLesson.getEndTime() > now) {
                        livePos = i;
                    }
                }
            }
            // A found id gives its index, 0 included; otherwise livePos. -1 is returned when
            // nothing was found and no course is live.
            if (pos > 0 || courseId == this.matchCourses.get(0).getCourseData().getId()) {
                return pos;
            }
            return  livePos;
        }
        return pos;
    }

}
