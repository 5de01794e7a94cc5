/*
 * Holds the course list and the course groups parsed from JSON, and builds ordered or filtered
 * views of them for display. getCourses(boolean) sorts the shared courses list in place and
 * rebuilds matchCourses, the entries that fit the signed-in user's profile. getCurrentPosition
 * then searches matchCourses, so the sort must run before a position is asked for. getFilterMaps
 * narrows courses by province, segment and subject target info. getGroupCourseList spreads that
 * filtered result over the server groups plus generated subscription and ungrouped groups, and
 * records the total in allCourseCount; the three get...List methods collect the distinct filter
 * values found in the courses.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQTargetInfo;

import app.util.TimeUtils;
import app.user.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YQCourseTogetherModel {

    private static final String DEFAULT_PROVINCE = "全国";

    private static final String DEFAULT_SEGMENT = "全部学段";

    private static final String DEFAULT_COURSE = "全部学科";
    /**
     * Sum of course counts over the groups built by the last getGroupCourseList call; 0 until that
     * method runs.
     */
    private int allCourseCount;
    /**
     * Courses that matched the user profile in the last sort; replaced on each getCourses(boolean)
     * call and read by getCurrentPosition.
     */
    private List<YQTogetherCourseQuery> matchCourses;
    /**
     * Full course list; the sort methods reorder this same list object in place, so any caller
     * already holding it sees the new order.
     */
    private List<YQTogetherCourseQuery> courses;
    /**
     * Server groups; getGroupCourseList copies only the references, so the courses it sets end up
     * stored on these same group objects.
     */
    @SerializedName("courses_groups")
    private List<YQCoursesGroup> coursesGroups;

    /**
     * Returns the index in matchCourses to open: the clicked course if present, otherwise the
     * first course whose live lesson spans the current server time, otherwise -1; with no matched
     * courses it returns 0. The live scan only covers entries before the clicked one, because the
     * loop stops on a match. Since 0 means both "not found" and "found at the head", the return
     * re-checks the first id. Example: clicked id at index 3 gives 3; id absent and a lesson live
     * at index 2 gives 2.
     */
    public int getCurrentPosition(int clickCourseId) {
        // 当前直播的课程
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        int currentLiveCoursePosition = -1;
        int currentCoursePosition = 0;
        if (matchCourses != null && !matchCourses.isEmpty()) {
            for (int i = 0; i < matchCourses.size(); i++) {
                if (clickCourseId == matchCourses.get(i).getCourseData().getId()) {
                    currentCoursePosition = i;
                    break;
                }
                YQLesson lesson = matchCourses.get(i).getCourseLiveLesson();
                if (lesson != null) {
                    // Only the earliest live course in the scan is kept; later live courses do not
                    // replace it.
                    if (currentLiveCoursePosition == -1
                            && lesson.getStartTime() < currentTime
                            && lesson.getEndTime() > currentTime) {
                        currentLiveCoursePosition = i;
                    }
                }
            }

            // 如果在课程列表中找到了点击进入的课程，就显示点击进入的那个课程，否则显示正在直播的课程
            return currentCoursePosition > 0 || clickCourseId == matchCourses.get(0).getCourseData().getId()
                    ? currentCoursePosition : currentLiveCoursePosition;
        }
        // Null or empty matchCourses, including before any sort has run, lands here with 0.
        return currentCoursePosition;
    }

    public List<YQTogetherCourseQuery> getCourses() {
        // A null list yields a fresh empty list that is not stored, so anything added to it is
        // lost.
        return courses == null ? new ArrayList<>() : courses;
    }

    /**
     * Reorders courses in place by the teacher or non-teacher rule, refreshing matchCourses as a
     * side effect, and returns that same list. Null courses gives a fresh empty list and leaves
     * matchCourses untouched.
     */
    public List<YQTogetherCourseQuery> getCourses(boolean isTeacher) {
        if (courses == null) {
            return new ArrayList<>();
        } else {
            if (isTeacher) {
                getSortedList();
            } else {
                getCivilSortedList();
            }
            return courses;
        }
    }

    // 非教师端课程列表排序：省份相等课程列表，其他省份课程列表
    private void getCivilProvinceList() {
        // 按power值倒序排列
        Collections.sort(courses, new Comparator<YQTogetherCourseQuery>() {
            @Override
            public int compare(YQTogetherCourseQuery lhs, YQTogetherCourseQuery rhs) {
                // Descending power; Collections.sort is stable, so courses with equal power keep
                // their received order.
                return rhs.getCourseData().getPower() - lhs.getCourseData().getPower();
            }
        });

        // 获取匹配用户省份的课程
        matchCourses = new ArrayList<>();

        List<YQTogetherCourseQuery> unFilterCourses = new ArrayList<>();

        String userProvince = UserSession.getInstance().getProvince();
        for (YQTogetherCourseQuery query : courses) {
            // With a user province set, the course's province text must contain it; with none set,
            // only courses marked for the whole country or for all regions match.
            boolean matchProvince = (!TextUtils.isEmpty(userProvince) && !query.getCourseData().getProvince().isEmpty() && query.getCourseData().getProvince().contains(userProvince))
                    || (TextUtils.isEmpty(userProvince) && (query.getCourseData().getProvince().contains("全国") || query.getCourseData().getProvince().contains("全部地区")));
            if (matchProvince) {
                matchCourses.add(query);
            } else {
                unFilterCourses.add(query);
            }
        }

        // 匹配的放在最前面
        courses.clear();
        // Both halves keep the power order from the sort above, because each was filled by walking
        // the sorted list.
        courses.addAll(matchCourses);
        courses.addAll(unFilterCourses);
    }

    /**
     * Non-teacher order: subscribed courses first, then the rest, with each half ordered by power
     * and then by creation time, newest first. getCivilProvinceList still fills matchCourses. In
     * courses, though, the province-first order survives only between entries with equal power and
     * creation time, since the sorts below fully reorder each half.
     */
    private void getCivilSortedList() {
        getCivilProvinceList();
        // 已订阅的课程放在最前面
        List<YQTogetherCourseQuery> subscribeList = new ArrayList<>();
        List<YQTogetherCourseQuery> courseSortedList = new ArrayList<>();
        for (YQTogetherCourseQuery query : courses) {
            if (query.getCourseData().isSubscribe()) {
                subscribeList.add(query);
            } else {
                courseSortedList.add(query);
            }
        }

        Collections.sort(subscribeList, new Comparator<YQTogetherCourseQuery>() {
            @Override
            public int compare(YQTogetherCourseQuery lhs, YQTogetherCourseQuery rhs) {
                if (rhs.getCourseData().getPower() < lhs.getCourseData().getPower()) {
                    return -1;
                } else if (rhs.getCourseData().getPower() == lhs.getCourseData().getPower()) {
                    // Equal power falls back to newest creation time first.
                    return Long.compare(rhs.getCourseData().getCreateTime(), lhs.getCourseData().getCreateTime());
                } else {
                    return 1;
                }
            }
        });

        // Same ordering as for the subscribed half. Example: powers 5, 5, 9 with creation times
        // 10, 20, 1 come out as 9, then 5 at time 20, then 5 at time 10.
        Collections.sort(courseSortedList, new Comparator<YQTogetherCourseQuery>() {
            @Override
            public int compare(YQTogetherCourseQuery lhs, YQTogetherCourseQuery rhs) {
                if (rhs.getCourseData().getPower() < lhs.getCourseData().getPower()) {
                    return -1;
                } else if (rhs.getCourseData().getPower() == lhs.getCourseData().getPower()) {
                    return Long.compare(rhs.getCourseData().getCreateTime(), lhs.getCourseData().getCreateTime());
                } else {
                    return 1;
                }
            }
        });

        // Refill the same list object so that the reference returned by getCourses(boolean)
        // reflects the new order.
        courses.clear();
        courses.addAll(subscribeList);
        courses.addAll(courseSortedList);
    }

    // 教师端课程列表，拥有整个匹配规则
    private void getSortedList() {
        // 按power值倒序排列
        Collections.sort(courses, new Comparator<YQTogetherCourseQuery>() {
            @Override
            public int compare(YQTogetherCourseQuery lhs, YQTogetherCourseQuery rhs) {
                return rhs.getCourseData().getPower() - lhs.getCourseData().getPower();
            }
        });

        matchCourses = new ArrayList<>();

        List<YQTogetherCourseQuery> unFilterCourses = new ArrayList<>();

        String userProvince = UserSession.getInstance().getProvince();
        String userCourse = UserSession.getInstance().getCourse();
        String userSegment = UserSession.getInstance().getSegment();
        for (YQTogetherCourseQuery query : courses) {
            // The teacher rule needs province, subject and segment to each be set on both the user
            // and the course, and the course text must contain the user's value or a catch-all
            // value.
            boolean matchProvince = !TextUtils.isEmpty(userProvince) && !query.getCourseData().getProvince().isEmpty() && (query.getCourseData().getProvince().contains(userProvince) || query.getCourseData().getProvince().contains("全国")|| query.getCourseData().getProvince().contains("全部地区"));
            boolean matchCourse = !TextUtils.isEmpty(userCourse) && !query.getCourseData().getCourse().isEmpty() && (query.getCourseData().getCourse().contains(userCourse) || query.getCourseData().getCourse().contains("通用版")|| query.getCourseData().getCourse().contains("全部"));
            boolean matchSegment = !TextUtils.isEmpty(userSegment) && !query.getCourseData().getSegment().isEmpty() && (query.getCourseData().getSegment().contains(userSegment) || query.getCourseData().getSegment().contains("全部")
                    || query.getCourseData().getSegment().contains("全部学段"));
            // A course failing any one of the three checks goes to the unmatched tail, still in
            // power order.
            if (matchProvince && matchCourse && matchSegment) {
                matchCourses.add(query);
            } else {
                unFilterCourses.add(query);
            }
        }

        // 匹配的放在最前面
        courses.clear();
        courses.addAll(matchCourses);
        courses.addAll(unFilterCourses);
    }

    /**
     * Builds display groups from the courses that pass getFilterMaps. Order: a "我的订阅" group of
     * subscribed courses if there are any, then server groups by descending power and id, then an
     * "其他" group of ungrouped courses if any; empty groups are dropped. A course can sit in
     * several groups, the subscription group included. currentSegment and currentCourse must be
     * non-null, since getFilterMaps calls equals on them.
     */
    public List<YQCoursesGroup> getGroupCourseList(String currentProvince, String currentSegment, String currentCourse) {
        List<YQCoursesGroup> tempGroupCourses = new ArrayList<>();
        tempGroupCourses.clear();
        tempGroupCourses.addAll(coursesGroups);

        ArrayList<YQTogetherCourseQuery> filterMaps = getFilterMaps(currentProvince, currentSegment, currentCourse);

        //按分组的权重值排序
        Collections.sort(tempGroupCourses, new Comparator<YQCoursesGroup>() {
            @Override
            public int compare(YQCoursesGroup o1, YQCoursesGroup o2) {
                if (o2.getPower() < o1.getPower()) {
                    return -1;
                } else if (o2.getPower() == o1.getPower()) {
                    // Equal power falls back to the larger id first.
                    return o2.getId() - o1.getId();
                } else {
                    return 1;
                }
            }
        });

        for (YQCoursesGroup coursesGroup : tempGroupCourses) {
            ArrayList<YQTogetherCourseQuery> list = new ArrayList<YQTogetherCourseQuery>();
            for (YQTogetherCourseQuery query : filterMaps) {
                // A course joins every group whose id appears in its own list of group ids.
                if (query.getCourseData().getCoursesGroups().contains(coursesGroup.getId())) {
                    list.add(query);
                }
            }
            // This sets courses on the shared group object and replaces whatever a previous call
            // stored there.
            coursesGroup.setCourses(list);
        }

        for (int i = 0; i < tempGroupCourses.size(); i++) {
            // Groups already carrying the generated names are removed so that the groups built
            // below do not appear twice.
            if (tempGroupCourses.get(i).getName().equals("我的订阅") || tempGroupCourses.get(i).getName().equals("其他")) {
                tempGroupCourses.remove(i);
            }
        }
        // 已订阅的课程放第一个分组
        YQCoursesGroup coursesGroup = new YQCoursesGroup();
        coursesGroup.setName("我的订阅");
        ArrayList<YQTogetherCourseQuery> subscribeList = new ArrayList<YQTogetherCourseQuery>();
        for (YQTogetherCourseQuery query : filterMaps) {
            if (query.getCourseData().isSubscribe()) {
                subscribeList.add(query);
            }
        }

        // The subscription group is inserted only when at least one filtered course is subscribed.
        if (subscribeList != null && subscribeList.size() != 0) {
            coursesGroup.setCourses(subscribeList);
            tempGroupCourses.add(0, coursesGroup);
        }

        // 没有分组的课程，处于"其他"分类中
        YQCoursesGroup coursesGroup2 = new YQCoursesGroup();
        coursesGroup2.setName("其他");
        ArrayList<YQTogetherCourseQuery> subscribeList2 = new ArrayList<YQTogetherCourseQuery>();
        for (YQTogetherCourseQuery query : filterMaps) {
            if (query.getCourseData().getCoursesGroups().isEmpty()) {
                subscribeList2.add(query);
            }
        }
        if (subscribeList2 != null && subscribeList2.size() != 0) {
            coursesGroup2.setCourses(subscribeList2);
            tempGroupCourses.add(coursesGroup2);
        }

        // Counted per group, so a subscribed course is counted again in each group it belongs to.
        // Example: groups of 3 and 2 plus a subscription group of 1 give 6.
        allCourseCount = 0;
        Iterator<YQCoursesGroup> iterator = tempGroupCourses.iterator();
        while (iterator.hasNext()){
            YQCoursesGroup next = iterator.next();
            allCourseCount += next.getCourses().size();
            if (next.getCourses().size() == 0) {
                // Iterator.remove drops empty groups without a ConcurrentModificationException
                // during the walk.
                iterator.remove();
            }
        }

        return tempGroupCourses;
    }

    public int getAllCourseCount() {
        return allCourseCount;
    }

    /**
     * Returns a new list of the courses kept by three filters applied in turn: province, segment,
     * then subject. Each filter keeps any course whose matching target list is null or empty, so
     * untargeted courses pass every filter. A null province or "全国" skips the province filter, and
     * "全部学段" or "全部学科" skips the segment or subject filter; those two arguments must be non-null.
     */
    public ArrayList<YQTogetherCourseQuery> getFilterMaps(String currentProvince, String currentSegment, String currentCourse) {
        ArrayList<YQTogetherCourseQuery> list = new ArrayList<>();
        list.clear();
        if (currentProvince != null && !currentProvince.equals("全国")) {
            for (YQTogetherCourseQuery coursesQuery : courses) {
                YQTargetInfo targetInfo = coursesQuery.getCourseData().getTargetInfo();
                // A target info reporting size 0 is treated as untargeted, and the course is kept.
                if (targetInfo.getSize() > 0) {
                    List<String> provinces = targetInfo.getProvinces();
                    if (provinces == null || provinces.size() == 0) {
                        list.add(coursesQuery);
                    } else if (provinces.contains("全国") || provinces.contains(currentProvince)) {
                        list.add(coursesQuery);
                    }
                } else {
                    list.add(coursesQuery);
                }
            }
        } else {
            list.addAll(courses);
        }

        if (!currentSegment.equals("全部学段")) {
            Iterator<YQTogetherCourseQuery> iterator = list.iterator();
            while (iterator.hasNext()) {
                YQTargetInfo targetInfo = iterator.next().getCourseData().getTargetInfo();

                List<String> segments = targetInfo.getSegments();
                if (segments != null && segments.size() != 0) {
                    // Example: the filter "高中" removes a course that targets only "初中" but keeps
                    // one that targets both.
                    if (!segments.contains(currentSegment)) {
                        iterator.remove();
                    }
                }
            }
        }

        if (!currentCourse.equals("全部学科")) {
            Iterator<YQTogetherCourseQuery> iterator = list.iterator();
            while (iterator.hasNext()) {
                YQTargetInfo targetInfo = iterator.next().getCourseData().getTargetInfo();

                List<String> targetInfoCourses = targetInfo.getCourses();

                if (targetInfoCourses != null && !targetInfoCourses.isEmpty()) {
                    // "通用版", "综合素质" and "教育综合" fit any selected subject. Example: with "数学"
                    // selected, a course targeting ["语文"] is removed and one targeting ["通用版"]
                    // stays.
                    if (!targetInfoCourses.contains("通用版") && !targetInfoCourses.contains(currentCourse) && !targetInfoCourses.contains("综合素质") && !targetInfoCourses.contains("教育综合")) {
                        iterator.remove();
                    }
                }
            }
        }

        return list;
    }

    /**
     * Collects each distinct province from the courses' province-city targets in first-seen order,
     * then sorts by position in tempProvinceList, with unlisted provinces placed after listed
     * ones. Example: reference [北京, 上海] and found [上海, 广东, 北京] give [北京, 上海, 广东].
     */
    public List<String> getProvinceList(final List<String> tempProvinceList) {
        // The LinkedHashMap keys remove duplicates while keeping insertion order.
        Map<String, String> provinceLists = new LinkedHashMap<>();
        for (YQTogetherCourseQuery query : courses) {
            List<YQProvinceCity> provinceCities = query.getCourseData().getTargetInfo().getProvinceCity();
            for (YQProvinceCity city : provinceCities) {
                provinceLists.put(city.getProvince(), city.getProvince());
            }
        }
        List<String> allProvinceList = new ArrayList<>(provinceLists.keySet());

        Collections.sort(allProvinceList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                int lp = tempProvinceList.indexOf(lhs);
                int rp = tempProvinceList.indexOf(rhs);
                if (lp == -1) {
                    return 1;
                } else if (rp == -1) {
                    return -1;
                }
                return (lp - rp);
            }
        });

        return allProvinceList;
    }

    /**
     * Works like getProvinceList, but for target subjects ordered by tempCourseList.
     */
    public List<String> getCourseList(final List<String> tempCourseList) {
        Map<String, String> courseLists = new LinkedHashMap<>();
        for (YQTogetherCourseQuery query : courses) {
            List<String> strings = query.getCourseData().getTargetInfo().getCourses();
            for (String course : strings) {
                courseLists.put(course, course);
            }
        }
        List<String> allCourseList = new ArrayList<>(courseLists.keySet());

        Collections.sort(allCourseList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                int lp = tempCourseList.indexOf(lhs);
                int rp = tempCourseList.indexOf(rhs);
                if (lp == -1) {
                    return 1;
                } else if (rp == -1) {
                    return -1;
                }
                return (lp - rp);
            }
        });

        return allCourseList;
    }

    /**
     * Works like getProvinceList, but for target segments ordered by tempSegmentList.
     */
    public List<String> getSegmentList(final List<String> tempSegmentList) {
        Map<String, String> segmentMaps = new LinkedHashMap<>();
        for (YQTogetherCourseQuery query : courses) {
            List<String> segments = query.getCourseData().getTargetInfo().getSegments();
            for (String segment : segments) {
                segmentMaps.put(segment, segment);
            }
        }
        List<String> allSegmentList = new ArrayList<>(segmentMaps.keySet());

        // 排序
        Collections.sort(allSegmentList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                int lp = tempSegmentList.indexOf(lhs);
                int rp = tempSegmentList.indexOf(rhs);
                if (lp == -1) {
                    return 1;
                } else if (rp == -1) {
                    return -1;
                }
                return (lp - rp);
            }
        });

        return allSegmentList;
    }

    /**
     * A server course group. Its id, name, exam, test type and power come from JSON or a Parcel,
     * while courses is filled locally by getGroupCourseList. Courses is not written to the Parcel,
     * so an unparceled group starts with no courses.
     */
    public static class YQCoursesGroup implements Parcelable {

        private int id;
        private String name;
        private String exam;
        private String testType;
        private int power;
        private ArrayList<YQTogetherCourseQuery> courses;

        /**
         * Creates and stores an empty list on first access, so callers never receive null.
         */
        public ArrayList<YQTogetherCourseQuery> getCourses() {
            if (courses == null) {
                courses = new ArrayList<>();
            }
            return courses;
        }

        public YQCoursesGroup() {
        }

        public void setCourses(ArrayList<YQTogetherCourseQuery> courses) {
            this.courses = courses;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExam() {
            return exam;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPower() {
            return power;
        }

        public String getTestType() {
            return testType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match the reads in the Parcel constructor.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.exam);
            dest.writeString(this.testType);
            dest.writeInt(this.power);
        }

        public YQCoursesGroup(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.exam = in.readString();
            this.testType = in.readString();
            this.power = in.readInt();
        }

        public static final Creator<YQCoursesGroup> CREATOR = new Creator<YQCoursesGroup>() {
            public YQCoursesGroup createFromParcel(Parcel source) {
                return new YQCoursesGroup(source);
            }

            public YQCoursesGroup[] newArray(int size) {
                return new YQCoursesGroup[size];
            }
        };
    }
}
