/*
 * Builds the course lists for a course screen from the `courses` list, using session and config
 * values as the default filters. getFilterCourses narrows `courses` by province, segment and
 * course subject into the shared `filterCourses` list, and getSortedList then orders that list
 * with owned courses last. getSortFilterCourses and target prune category beans by three chosen
 * names. getSecondClassCourse attaches the matching courses to each category. Many methods reorder
 * or change the lists they take or return instead of copying them. setExam, setTestType and
 * setViewPagerPosition feed isCurrentTarget and the segment lookups, so they should be set before
 * the init getters are called.
 */
package com.zalravia.logicprocessor.model.course.api;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.CourseOneLevelBean;
import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.course.YQCourseSecondaryModel;
import com.zalravia.logicprocessor.model.course.YQProvinceCity;

import app.util.AppConstants;
import app.context.AppContext;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The int constants name the sort types for getSortedList, the segment display modes stored in
 * `array`, and the page keys of `array`.
 */
public class YQCourseListModel {
    /**
     * Treated by the filters as "no restriction" for segment and course; the same literal also
     * appears inline in getCourseList and findFilter.
     */
    private static final String ALL = "全部";
    /**
     * Sort types for getSortedList: 0 orders by power, 1 by update time, 2 by price from high to
     * low, and 3 by price from low to high; any other value makes the comparator return 0, so the
     * order stays as it was.
     */
    private static final int SORT_TYPE_DEFAULT = 0;
    private static final int SORT_TYPE_UPDATE_TIME = 1;
    private static final int SORT_TYPE_FEATURED = 2;
    private static final int SORT_TYPE_FREE_FIRST = 3;

    /**
     * Mapped from the JSON key "extra_url" by Gson; nothing in this class reads it.
     */
    @SerializedName("extra_url")
    private String extraUrl;

    /**
     * The raw course list; it may be null. getCourses and getSortedList check for null, but
     * getSecondClassCourse and getSortFilterCourses iterate it directly and so require it to be
     * non-null.
     */
    private ArrayList<YQCourseList> courses;
    private List<String> provinceList;

    /**
     * Every getCourseList call reuses this list, clearing and refilling it, so a list returned
     * earlier changes on the next call.
     */
    private List<String> courseLists;

    /**
     * The exam and test type this model was built for. They start empty and isCurrentTarget
     * compares them with the session, so until the setters match the session every init getter
     * returns its "all" default.
     */
    private String exam = "";
    private String testType = "";
    /**
     * The view pager page index, used as the key into `array`; it defaults to 0.
     */
    private int position;
    /**
     * Cached on the first getSegmentList call and never rebuilt, so the value of `position` at
     * that moment fixes the choice between levels and groups.
     */
    private List<String> segmentLists;

    /**
     * When `array` holds this value the full level list is shown; any other value switches to the
     * grouped list. SparseIntArray.get returns 0 for keys that were never put, so positions 4 and
     * 5, which initFilterData does not store, behave as SHOW_ALL_SEGMENT.
     */
    private static final int SHOW_ALL_SEGMENT = 0;
    private static final int SHOW_PRIVILEGE_HINT = 1;
    private static final int TOGETHER_CERTIFICATION = 0;
    private static final int TOGETHER_RECRUITMENT = 1;
    private static final int COURSE_BY_PRIVILEGE = 0;
    private static final int COURSE_BY_ORDER = 1;
    /**
     * Keys into `array` for each view pager page; initFilterData fills only 0 to 3.
     */
    private static final int ALL_POSITION = 0;
    private static final int KINDERGARTEN_POSITION = 1;
    private static final int PRIMARY_POSITION = 2;
    private static final int MIDDLE_POSITION = 3;
    private static final int HIGH_POSITION = 4;
    private static final int SECONDARY_VOCATIONAL_POSITION = 5;

    /**
     * Segment display mode per page, filled from AppConfig by initFilterData.
     */
    private SparseIntArray array;
    /**
     * A working list that each getFilterCourses call refills and that getFilterSortList reuses.
     * Callers get this same instance back, so a later filter call replaces what an earlier caller
     * holds.
     */
    private ArrayList<YQCourseList> filterCourses;


    /**
     * Sets up the segment-mode table and the empty filter list; getSegmentList, getInitSegment and
     * getFilterCourses dereference both.
     */
    public YQCourseListModel() {
        initFilterData();
    }

    /**
     * Reads the four per-page flags from AppConfig once, so this instance does not see later
     * config changes.
     */
    private void initFilterData() {
        array = new SparseIntArray();
        array.put(ALL_POSITION, AppConfig.getInstance().getCourseKzbs());
        array.put(KINDERGARTEN_POSITION, AppConfig.getInstance().getCourseKzms());
        array.put(PRIMARY_POSITION, AppConfig.getInstance().getCourseKbbs());
        array.put(MIDDLE_POSITION, AppConfig.getInstance().getCourseKbms());
        filterCourses = new ArrayList<>();
    }

    /**
     * Never returns null. When `courses` is set it returns the live list, so changes made by the
     * caller or by the sorting methods show up in both.
     */
    public ArrayList<YQCourseList> getCourses() {
        return this.courses == null ? new ArrayList<>() : this.courses;
    }

    /**
     * For the session's current target in teacher-service mode, returns the list filtered by the
     * session defaults. Otherwise it sorts `courses` in place by power and returns that same list,
     * or a new empty list when `courses` is null.
     */
    public ArrayList<YQCourseList> getAllCourses() {
        if (isCurrentTarget() && AppContext.getInstance().isTeacherService()) {
            return getFilterCourses(getInitProvince(), getInitSegment(), getInitCourse());
        } else {
            return getSortedList(this.courses, 0);
        }
    }

    /**
     * Built once from the configured province names, with "全国" inserted at index 0.
     * getFilterCourses relies on that first entry to mean no province filter.
     */
    public List<String> getProvinceList() {
        if (this.provinceList == null) {
            this.provinceList = new ArrayList<>();
            this.provinceList.addAll(AppConfig.getInstance().getProvinceNames());
            provinceList.add(0, "全国");
        }

        return this.provinceList;
    }

    /**
     * The list always starts with "全部". When initSegment equals the first or second entry of
     * getSegmentList, no subjects are added, so that one entry is the whole list. getSegmentList
     * must therefore have at least two entries.
     */
    public List<String> getCourseList(String initSegment) {
        if (this.courseLists == null) {
            this.courseLists = new ArrayList<>();
        }
        this.courseLists.clear();

        this.courseLists.add("全部");
        if (getSegmentList().get(1).equals(initSegment) || getSegmentList().get(0).equals(initSegment)) {

        } else {
            this.courseLists.addAll(AppConfig.getInstance().getCourses());
        }

        return this.courseLists;
    }


    private boolean isCollageGroupBuy(YQCourseList yqCourse) {
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        boolean collageGroup = yqCourse.getCourseData().isCollageGroup();
        boolean haveProgress = (yqCourse.getProgress() == null || yqCourse.getProgress().getIsBought() != 1);
        boolean haveExpiration = (!haveProgress && yqCourse.getProgress().getIsBought() == 1
                && yqCourse.getProgress().getExpiration() < currentTime
                && yqCourse.getUserMaxEndTimeInCourseVips() < currentTime);
        boolean haveStatus = (!haveProgress && yqCourse.getProgress().getIsBought() == 1 && yqCourse.getProgress().getCourseActivityGroupId() > 0);

        boolean returnBoolean = !(collageGroup && (haveProgress || haveExpiration || haveStatus));
        return returnBoolean && yqCourse.getCourseData().getStoreCategoryName().equals("拼团优惠");
    }

    private boolean isCanAddAgain(YQCourseList yqCourse, long currentTime) {
        if (yqCourse.getProgress() != null && yqCourse.getProgress().getStatus() == 1 && yqCourse.getProgress().getIsBought() == 1 && yqCourse.getProgress().getExpiration() > currentTime
                || (yqCourse.getProgress() != null && yqCourse.getProgress().getStatus() == 1 && yqCourse.getProgress().getIsBought() == 0 && yqCourse.isCourseVipUserHave())) {
            return true;
        }
        return false;
    }

    /**
     * Reorders the given list in place and returns it. Courses the user already holds and courses
     * that can be added again are taken out, the rest are sorted by sortType, and then the
     * can-add-again group and finally the held group are appended. A null list gives a new empty
     * list. Example: [A held, B power 5, C power 9] with sortType 0 becomes [C, B, A].
     */
    private ArrayList<YQCourseList> getSortedList(ArrayList<YQCourseList> courses, final int sortType) {
        if (courses == null) {
            return new ArrayList<>();
        }

        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        List<YQCourseList> hasGotCourse = new ArrayList<>();
        List<YQCourseList> canAddAgain = new ArrayList<>();
        for (YQCourseList yqCourse : courses) {

            // A course counts as held when its progress status is 0 and it either expires after
            // the current server time or is covered through isCourseVipUserHave. A null progress
            // never counts as held.
            if (yqCourse.getProgress() != null && yqCourse.getProgress().getStatus() == 0 && yqCourse.getProgress().getExpiration() > currentTime
                    || (yqCourse.getProgress() != null && yqCourse.getProgress().getStatus() == 0 && yqCourse.isCourseVipUserHave())) {
                hasGotCourse.add(yqCourse);
            } else {
                // Checked only for courses that are not held, so a course lands in at most one of
                // the two groups.
                if (isCanAddAgain(yqCourse, currentTime)) {
                    canAddAgain.add(yqCourse);
                }
            }
        }

        // removeAll matches through YQCourseList.equals; the removed courses are appended again
        // after the sort.
        courses.removeAll(hasGotCourse);
        courses.removeAll(canAddAgain);
        // Collections.sort is stable, so courses with equal keys keep their previous relative
        // order.
        Collections.sort(courses, new Comparator<YQCourseList>() {
            @Override
            public int compare(YQCourseList lhs, YQCourseList rhs) {
                switch (sortType) {
                    case SORT_TYPE_DEFAULT:
                        // The result is positive when rhs has more power, so higher power comes
                        // first: lhs power 3 and rhs power 7 give 4, and rhs goes ahead.
                        return (rhs.getCourseData().getPower() - lhs.getCourseData().getPower());

                    case SORT_TYPE_UPDATE_TIME:
                        return (int) (rhs.getCourseData().getUpdateTime() - lhs.getCourseData().getUpdateTime());

                    case SORT_TYPE_FEATURED:
                        return (rhs.getCourseData().getPrice() - lhs.getCourseData().getPrice());

                    case SORT_TYPE_FREE_FIRST:
                        return (lhs.getCourseData().getPrice() - rhs.getCourseData().getPrice());

                    default:
                        return 0;
                }
            }
        });

        // The order of these two calls fixes the tail: re-addable courses come before held ones.
        courses.addAll(canAddAgain);
        courses.addAll(hasGotCourse);
        return courses;
    }

    /**
     * Re-sorts the list left by the last getFilterCourses call using the chosen sort type; before
     * any filter call that list is empty. It reorders the same instance that getFilterCourses
     * returned.
     */
    public ArrayList<YQCourseList> getFilterSortList(final int type) {
        return getSortedList(filterCourses, type);
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    /**
     * Returns the session province only when this model matches the session target, the session
     * exam equals the second entry of AppConstants.EXAM_TYPES, and the province is in the
     * configured list. Every other case gives "全部地区", which getFilterCourses treats as no province
     * filter.
     */
    public String getInitProvince() {
        String str;
        if (!isCurrentTarget()) {
            str = "全部地区";
        } else {
            List<String> exams = Arrays.asList(AppConstants.EXAM_TYPES);
            List<String> provinces = AppConfig.getInstance().getProvinceNames();
            // Needs EXAM_TYPES to have at least two entries and getExam() to be non-null, because
            // equals is called on it.
            if (!UserSession.getInstance().getExam().equals(exams.get(1))) {
                str = "全部地区";
            } else if (provinces == null || provinces.size() == 0 || !provinces.contains(UserSession.getInstance().getProvince())) {
                str = "全部地区";
            } else {
                str = UserSession.getInstance().getProvince();
            }
        }

        return str;
    }

    /**
     * The session course is used only for the current target and only when it is non-empty. The
     * "全部" fallback turns off course filtering in getFilterCourses.
     */
    public String getInitCourse() {
        String str;
        if (!TextUtils.isEmpty(UserSession.getInstance().getCourse()) && isCurrentTarget()) {
            str = UserSession.getInstance().getCourse();
        } else {
            str = "全部";
        }

        return str;
    }

    /**
     * For the current target with a non-empty session segment: in SHOW_ALL_SEGMENT mode the
     * segment is returned as it is. In the other mode, levels 3, 4 and 5 of SEGMENT_LEVELS
     * collapse into entry 3 of SEGMENT_GROUPS, matching the grouped list getSegmentList shows in
     * that mode. Without a target match the result is "全部学段".
     */
    public String getInitSegment() {
        String str;
        if (!TextUtils.isEmpty(UserSession.getInstance().getSegment()) && isCurrentTarget()) {
            String segment = UserSession.getInstance().getSegment();
            List<String> group = Arrays.asList(AppConstants.SEGMENT_GROUPS);
            List<String> level = Arrays.asList(AppConstants.SEGMENT_LEVELS);
            // Reads the current `position`, unlike getSegmentList, which caches its list on the
            // first call.
            if (array.get(position) == SHOW_ALL_SEGMENT) {
                str = segment;
            } else {
                if (segment.equals(level.get(3)) || segment.equals(level.get(4)) || segment.equals(level.get(5))) {
                    str = group.get(3);
                } else {
                    str = segment;
                }
            }
        } else {
            str = "全部学段";
        }

        return str;
    }

    public void setViewPagerPosition(int position) {
        this.position = position;
    }

    /**
     * `isShowAll` is computed on every call but only matters while the cache is empty.
     */
    public List<String> getSegmentList() {
        boolean isShowAll = array.get(position) == SHOW_ALL_SEGMENT;
        if (this.segmentLists == null) {
            // Arrays.asList returns a fixed-size view of the constant array, so adding to or
            // removing from the returned list throws UnsupportedOperationException.
            this.segmentLists = Arrays.asList(isShowAll ? AppConstants.SEGMENT_LEVELS : AppConstants.SEGMENT_GROUPS);
            return this.segmentLists;
        } else {
            return this.segmentLists;
        }
    }

    /**
     * Applies three filters in order into `filterCourses`, then sorts that list in place by power
     * and returns it. For the province filter, a null value, the first getProvinceList entry or
     * "全部地区" keeps every course. Any other value keeps a course only when its province string
     * contains "全国" or the chosen province.
     */
    public ArrayList<YQCourseList> getFilterCourses(String province, String segment, String course) {
        filterCourses.clear();
        if (province == null || province.equals(getProvinceList().get(0)) || province.equals("全部地区")) {
            if (courses != null) {
                filterCourses.addAll(courses);
            }
        } else {
            if (courses != null) {
                for (YQCourseList yqCourse : courses) {
                    // A substring match, so a course that lists several provinces in one string
                    // passes for any of them.
                    if (yqCourse.getCourseData().getProvince().contains("全国") || yqCourse.getCourseData().getProvince().contains(province)) {
                        filterCourses.add(yqCourse);
                    }
                }
            }
        }

        // The first entry of the segment list, or "全部", means no segment filter. The segment must
        // be non-null, because equals is called on it.
        if (segment.equals(getSegmentList().get(0)) || segment.equals(ALL)) {

        } else {
            Iterator<YQCourseList> iterator = filterCourses.iterator();
            List<String> group = Arrays.asList(AppConstants.SEGMENT_GROUPS);
            List<String> level = Arrays.asList(AppConstants.SEGMENT_LEVELS);
            while (iterator.hasNext()) {
                YQCourseList yqCourse = iterator.next();
                // The last entry of SEGMENT_GROUPS stands for levels 3 to 5 together, and a course
                // stays if its segment contains any of them. For example, with that group
                // selected, a course whose segment holds only level 1 is removed.
                if (segment.equals(group.get(group.size() - 1))) {
                    if ((!yqCourse.getCourseData().getSegment().contains(level.get(3))) &&
                            (!yqCourse.getCourseData().getSegment().contains(level.get(4))) &&
                            (!yqCourse.getCourseData().getSegment().contains(level.get(5)))) {
                        iterator.remove();
                    }

                } else {
                    if (!yqCourse.getCourseData().getSegment().contains(segment)) {
                        iterator.remove();
                    }
                }
            }
        }

        // The course filter never removes a course whose course field is null or contains "通用版".
        // Any other course must contain the chosen course as a substring.
        if (course.equals(ALL)) {

        } else {
            Iterator<YQCourseList> iterator = filterCourses.iterator();
            while (iterator.hasNext()) {
                YQCourseList yqCourse = iterator.next();
                if (yqCourse.getCourseData().getCourse() != null && !yqCourse.getCourseData().getCourse().contains("通用版") && !yqCourse.getCourseData().getCourse().contains(course)) {
                    iterator.remove();
                }
            }
        }

        // Returns `filterCourses` itself after the default sort, with held and re-addable courses
        // placed last.
        return getSortedList(filterCourses, 0);
    }

    /**
     * Each of the three names may be a course, a segment or a province. For each filter, the first
     * of nameOne, nameTwo and nameThree found in that filter's list is used. If none is found,
     * course and segment fall back to "全部" and province to "全国"; getFilterCourses reads "全国" as no
     * province filter because it is the first entry of getProvinceList.
     */
    public ArrayList<YQCourseList> getSelectFilterCourses(String nameOne, String nameTwo, String nameThree) {
        List<String> Courses = Arrays.asList(AppConstants.COURSE_FILTERS);
        List<String> Segments = Arrays.asList(AppConstants.SEGMENT_FILTERS);
        List<String> provinces = AppConfig.getInstance().getProvinceNames();
        String course = findFilter(Courses, nameOne, nameTwo, nameThree, false);
        String segment = findFilter(Segments, nameOne, nameTwo, nameThree, false);
        String province = findFilter(provinces, nameOne, nameTwo, nameThree, true);

        return getFilterCourses(province, segment, course);
    }

    /**
     * Checks the names in the order nameOne, nameTwo, nameThree. For example, if only nameTwo is
     * in filterLists, nameTwo is returned.
     */
    private String findFilter(List<String> filterLists, String nameOne, String nameTwo, String nameThree, boolean isProvince)
    {
        String str;
        if (filterLists.contains(nameOne)) {
            str = nameOne;
        } else if (filterLists.contains(nameTwo)) {
            str = nameTwo;
        } else if (filterLists.contains(nameThree)) {
            str = nameThree;
        } else {
            if (isProvince) {
                str = "全国";
            } else {
                str = "全部";
            }
        }
        return str;
    }

    private String findCourse(String StoreOneName, String StoreTwoName, String StoreThreeName)
    {
        String str;
        List<String> course = Arrays.asList(AppConstants.COURSE_FILTERS);
        if (course.contains(StoreOneName) && !StoreOneName.equals(ALL)) {
            str = StoreOneName;
        } else if (course.contains(StoreTwoName) && !StoreTwoName.equals(ALL)) {
            str = StoreTwoName;
        } else if (course.contains(StoreThreeName) && !StoreThreeName.equals(ALL)) {
            str = StoreThreeName;
        } else {
            str = ALL;
        }
        return str;
    }

    private String findSegment(String StoreOneName, String StoreTwoName, String StoreThreeName)
    {
        String str;
        List<String> segment = Arrays.asList(AppConstants.SEGMENT_FILTERS);
        if (segment.contains(StoreOneName) && !StoreOneName.equals(ALL)) {
            str = StoreOneName;
        } else if (segment.contains(StoreTwoName) && !StoreTwoName.equals(ALL)) {
            str = StoreTwoName;
        } else if (segment.contains(StoreThreeName) && !StoreThreeName.equals(ALL)) {
            str = StoreThreeName;
        } else {
            str = ALL;
        }
        return str;
    }

    private String findProvince(String StoreOneName, String StoreTwoName, String StoreThreeName)
    {
        String str;
        List<String> provinces = AppConfig.getInstance().getProvinceNames();
        if (provinces.contains(StoreOneName) && !StoreOneName.equals("全国")) {
            str = StoreOneName;
        } else if (provinces.contains(StoreTwoName) && !StoreTwoName.equals("全国")) {
            str = StoreTwoName;
        } else if (provinces.contains(StoreThreeName) && !StoreThreeName.equals("全国")) {
            str = StoreThreeName;
        } else {
            str = "全国";
        }
        return str;
    }

    /**
     * Copies into a new list the courses whose store category id equals id, then sorts them by
     * YQCourseList's natural ordering; the input list is left unchanged.
     */
    public ArrayList<YQCourseList> getSelectChoiceFilterCourses(ArrayList<YQCourseList> CoursesSelect, int id) {
        ArrayList<YQCourseList> CourseMergeies = new ArrayList<>();
        Iterator<YQCourseList> iterator = CoursesSelect.iterator();
        while (iterator.hasNext()) {
            YQCourseList yqCourse = iterator.next();
            if (yqCourse.getCourseData().getStoreCategoryId() == id) {
                CourseMergeies.add(yqCourse);
            }
        }
        // Sorting without a comparator needs YQCourseList to be Comparable.
        Collections.sort(CourseMergeies);

        return CourseMergeies;
    }

    /**
     * Returns null when targetName is null or has no categories. Otherwise it prunes the
     * categories with target, orders them by YQCourseSecondaryModel's natural order and groups
     * entries that share a name. For each entry it collects the courses whose store category name
     * and id both match, concatenates the results in category order, and drops duplicate course
     * ids, keeping the first. Requires `courses` to be non-null.
     */
    public ArrayList<YQCourseList> getSortFilterCourses(CourseOneLevelBean.CategoryListBean.TargetInfoBean targetInfoBeans, CourseOneLevelBean targetName, String nameOne, String nameTwo, String nameThree) {

        ArrayList<YQCourseList> CoursesSelect;
        ArrayList<YQCourseList> newCoursesSelect = new ArrayList<>();
        List<YQCourseSecondaryModel> qualifiedCourses = new ArrayList<>();
        HashMap<String, Integer> levelmap = new HashMap<>();

        List<YQCourseSecondaryModel> levels = new ArrayList<>();
        if (targetName != null && !targetName.getCategory_list().isEmpty()) {
            List<CourseOneLevelBean.CategoryListBean> categoryLists = target(targetInfoBeans, targetName, nameOne, nameTwo, nameThree);
            for (CourseOneLevelBean.CategoryListBean categoryList : categoryLists) {
                YQCourseSecondaryModel qualifiedCourseModel = new YQCourseSecondaryModel(categoryList.getId(), categoryList.getName(), categoryList.getPower());
                levels.add(qualifiedCourseModel);
            }
            Collections.sort(levels);

            // Moves each entry whose name was already seen to just after the last entry with that
            // name, and shifts the recorded positions of the names in between by one. Trace: names
            // [A, B, A]; at i=2, A is found at 0, B moves from 1 to 2, the second A is inserted at
            // 1 and then removed from index 3, giving [A, A, B].
            for (int i = 0; i < levels.size(); i++) {
                Integer number = levelmap.get(levels.get(i).getName());
                if (number == null) {
                    levelmap.put(levels.get(i).getName(), i);
                } else {
                    HashMap<String, Integer> updateLevelMap = new HashMap<>();

                    for (int j = number + 1; j < i; j++) {
                        Integer name = levelmap.get(levels.get(j).getName());

                        if (name != null && updateLevelMap.get(levels.get(j).getName()) == null) {
                            updateLevelMap.put(levels.get(j).getName(), name);

                            levelmap.put(levels.get(j).getName(), name + 1);
                        }
                    }

                    levelmap.put(levels.get(i).getName(), number + 1);
                    // The insert comes first and shifts the original entry from i to i+1, which is
                    // why index i + 1 is removed.
                    levels.add(number + 1, levels.get(i));
                    levels.remove(i + 1);
                }
            }

            // Courses are matched by name here and by category id in getSelectChoiceFilterCourses,
            // so a course is listed under a category only if both match.
            CoursesSelect = courses;
            for (YQCourseSecondaryModel level : levels) {
                ArrayList<YQCourseList> CoursesSelects = new ArrayList<>();
                for (int i = 0; i < CoursesSelect.size(); i++) {
                    if (CoursesSelect.get(i).getCourseData().getStoreCategoryName().equals(level.getName())) {
                        CoursesSelects.add(CoursesSelect.get(i));
                    }
                }
                qualifiedCourses.add(new YQCourseSecondaryModel(level.getId(), level.getName(), level.getPower(), CoursesSelects));
            }

            for (YQCourseSecondaryModel qualifiedCourse : qualifiedCourses) {
                ArrayList<YQCourseList> CourseMergeies = getSelectChoiceFilterCourses(qualifiedCourse.getCourseLists(), qualifiedCourse.getId());
                newCoursesSelect.addAll(CourseMergeies);
            }

            // A course can match several entries, for example when two categories share both name
            // and id; removeDuplicate keeps the first position.
            return removeDuplicate(newCoursesSelect);
        }

        return null;
    }

    /**
     * Assigns the three selected names to course, segment and province by the target info sort
     * values. It then removes from targetName's category list every category that fails any of the
     * three filters. "全部" for course or segment, or "全国" for province, skips that filter.
     */
    private List<CourseOneLevelBean.CategoryListBean> target(CourseOneLevelBean.CategoryListBean.TargetInfoBean targetInfoBeans, CourseOneLevelBean targetName, String nameOne, String nameTwo, String nameThree)
    {
        List<CourseOneLevelBean.CategoryListBean> categoryLists = new ArrayList<>();
        // The sort values are sorted ascending below. The filter with the highest value takes
        // nameOne, the next takes nameTwo and the lowest takes nameThree. For example, course 3,
        // segment 1 and province 2 give course nameOne, province nameTwo and segment nameThree.
        Integer[] targetInfoBean = {targetInfoBeans.getCourse_sort(), targetInfoBeans.getSegment_sort(), targetInfoBeans.getProvince_sort()};
        String[] target = {nameOne, nameTwo, nameThree};
        Arrays.sort(targetInfoBean);
        String course = ALL;
        String segment = ALL;
        String provices = ALL;
        String proviceOne = "全国";
        for (int i = targetInfoBean.length; i > 0; i--) {
            if (targetInfoBeans.getCourse_sort() == targetInfoBean[i - 1]) {
                course = target[targetInfoBean.length - i];
            }
            if (targetInfoBeans.getSegment_sort() == targetInfoBean[i - 1]) {
                segment = target[targetInfoBean.length - i];
            }
            if (targetInfoBeans.getProvince_sort() == targetInfoBean[i - 1]) {
                proviceOne = target[targetInfoBean.length - i];
                // A name in the form "province-city" is split, so the first part becomes the
                // province and the second the city. Any other form leaves the city as "全部", and
                // only the province is checked.
                String[] province = target[targetInfoBean.length - i].split("-");
                if (province.length == 2) {
                    proviceOne = province[0];
                    provices = province[1];
                }
            }
        }
        // The removals below go through iterators on this list. If the getter returns targetName's
        // own list, that list is pruned as well.
        categoryLists = targetName.getCategory_list();
        // A category passes when its course field contains the chosen course or "全部"; the segment
        // pass below uses the same rule.
        if (!course.equals(ALL)) {
            Iterator<CourseOneLevelBean.CategoryListBean> categoryListsIterator = categoryLists.iterator();
            while (categoryListsIterator.hasNext()) {
                CourseOneLevelBean.CategoryListBean categoryList = categoryListsIterator.next();
                if (categoryList.getCourse().contains(course) || categoryList.getCourse().contains(ALL)) {

                } else {
                    categoryListsIterator.remove();
                }
            }
        }

        if (!segment.equals(ALL)) {
            Iterator<CourseOneLevelBean.CategoryListBean> categoryListsIterator = categoryLists.iterator();
            while (categoryListsIterator.hasNext()) {
                CourseOneLevelBean.CategoryListBean categoryList = categoryListsIterator.next();
                if (categoryList.getSegment().contains(segment) || categoryList.getSegment().contains(ALL)) {

                } else {
                    categoryListsIterator.remove();
                }
            }
        }
        //全国意味着在category_list 拿所有
        try {
            // A category is kept only if at least one of its province-city entries matches on both
            // counts. Its province must contain the chosen province or "全国", and, when a city was
            // given, its city must contain that city or "全部". A category with no entries is
            // removed. Trace: for "P-C" and entries [(P, D)], the only entry fails on the city, so
            // the category is removed.
            if (!proviceOne.equals("全国")) {
                Iterator<CourseOneLevelBean.CategoryListBean> categoryListsIterator = categoryLists.iterator();
                while (categoryListsIterator.hasNext()) {
                    CourseOneLevelBean.CategoryListBean categoryList = categoryListsIterator.next();
                    List<YQProvinceCity> provinceCities = categoryList.getProvinceCity();
                    List<Boolean> provinceBooean = new ArrayList<>();
                    List<Boolean> cityBooean = new ArrayList<>();
                    for (int i = 0; i < provinceCities.size(); ++i) {
                        if (provinceCities.get(i).getProvince().contains(proviceOne) || provinceCities.get(i).getProvince().contains("全国")) {
                            if (provices.equals(ALL)) {
                                provinceBooean.add(false);
                                cityBooean.add(false);

                            } else {
                                if (provinceCities.get(i).getCity().contains(provices) || provinceCities.get(i).getCity().contains(ALL)) {
                                    provinceBooean.add(false);
                                    cityBooean.add(false);
                                } else {
                                    cityBooean.add(true);
                                }
                            }
                        } else {
                            provinceBooean.add(true);
                        }
                    }

                    if (!provinceBooean.contains(false)) {
                        categoryListsIterator.remove();
                    } else {
                        if (!cityBooean.contains(false)) {
                            categoryListsIterator.remove();

                        }
                    }
                }
            }
        } catch (Exception exception) {
            // Any exception in the province pass, such as a null province-city list, is printed
            // and swallowed. Categories already removed stay removed, and the rest are returned
            // without further province filtering.
            System.out.println("error");
        }

        return categoryLists;
    }

    /**
     * Sorts dataResourceList in place by each string's index in the reference array and returns
     * that same list; strings missing from the array go after the ones found. For example,
     * reference [A, B, C] and data [C, X, A] give [A, C, X].
     */
    public static List<String> sortList(String[] beCompareStringArray, List<String> dataResourceList) {
        final List<String> beCompareList = Arrays.asList(beCompareStringArray);
        Collections.sort(dataResourceList, new Comparator<String>() {
            @Override
            public int compare(String sourceStr, String beCompareStr) {
                int sourceIndex = beCompareList.indexOf(sourceStr);
                int beCompareIndex = beCompareList.indexOf(beCompareStr);
                if (sourceIndex == -1) {
                    return 1;
                }
                if (beCompareIndex == -1) {
                    return -1;
                }
                return sourceIndex - beCompareIndex;
            }
        });
        return dataResourceList;
    }

    /**
     * Removes, in place, every later entry whose course id matches an earlier one, keeping the
     * first occurrence of each id. Scanning j downward keeps the indices valid after each removal.
     * For example, ids [1, 2, 1, 2] become [1, 2].
     */
    public ArrayList<YQCourseList> removeDuplicate(ArrayList<YQCourseList> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getCourseData().getId() == list.get(i).getCourseData().getId()) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * 对代金券进行排序，把满足条件的放在前列
     */
    public ArrayList<YQCourseList> getVoucherCourses() {

        // Sorts `courses` itself by power, high first, then splits it into four groups appended in
        // this order: current, not yet started, sale ended, and bought. Collections.sort is
        // stable, so each group keeps the power order. A null list gives a new empty list.
        if (courses == null) {
            return new ArrayList<>();
        }

        Collections.sort(courses, new Comparator<YQCourseList>() {
            @Override
            public int compare(YQCourseList lhs, YQCourseList rhs) {
                return (rhs.getCourseData().getPower() - lhs.getCourseData().getPower());
            }
        });

        ArrayList<YQCourseList> voucherCategory;
        List<YQCourseList> nonActivityCategory = new ArrayList<>();
        List<YQCourseList> activityEndCategory = new ArrayList<>();
        List<YQCourseList> activityStartCategory = new ArrayList<>();

        ArrayList<YQCourseList> storeCategory;
        List<YQCourseList> hasGotCourse = new ArrayList<>();


        // Bought courses are set aside first. A non-zero end sale time alone decides between the
        // current group, when now is before it, and the ended group. Only when the end time is 0
        // does the start time matter: 0 or a passed start means current, and a future start means
        // not yet started.
        for (YQCourseList yqCourse : courses) {
            long currentTime = TimeUtils.getInstance().getCurrentServerTime();
            long startTime = yqCourse.getCourseData().getStartSaleTime();
            long endTime = yqCourse.getCourseData().getEndSaleTime();
            if (yqCourse.isUserBoughtCourse()) {
                hasGotCourse.add(yqCourse);
            } else {
                if (endTime != 0) {
                    if (currentTime < endTime) {
                        nonActivityCategory.add(yqCourse);
                    } else {
                        activityEndCategory.add(yqCourse);
                    }
                } else {
                    if (startTime == 0) {
                        nonActivityCategory.add(yqCourse);
                    } else {
                        if (currentTime < startTime) {
                            activityStartCategory.add(yqCourse);
                        } else {
                            nonActivityCategory.add(yqCourse);
                        }
                    }
                }
            }
        }

        // A new list is returned, while `courses` keeps only the power ordering.
        voucherCategory = new ArrayList<>();
        voucherCategory.addAll(nonActivityCategory);
        voucherCategory.addAll(activityStartCategory);
        voucherCategory.addAll(activityEndCategory);
        voucherCategory.addAll(hasGotCourse);

        storeCategory = voucherCategory;

        return storeCategory;
    }

    // Groups the courses under their store category; categories without courses are removed
    public List<CourseOneLevelBean.CategoryListBean> getSecondClassCourse(List<CourseOneLevelBean.CategoryListBean> title) {
        // Requires `courses` to be non-null. Categories left without courses are also removed from
        // the caller's `title` through its iterator, so `title` and the result end up holding the
        // same items.
        List<CourseOneLevelBean.CategoryListBean> storeCategory = new ArrayList<>();
        Iterator<CourseOneLevelBean.CategoryListBean> titleIterator = title.iterator();
        while (titleIterator.hasNext()) {
            CourseOneLevelBean.CategoryListBean item = titleIterator.next();
            if (item.hasSubItem()) {
                // Clearing first means that repeated calls rebuild each category's sub-items
                // instead of appending to the earlier results.
                item.getSubItems().clear();
            }

            Iterator<YQCourseList> coursesIterator = courses.iterator();
            while (coursesIterator.hasNext()) {
                YQCourseList course = coursesIterator.next();
                if (item.getName().equals(course.getCourseData().getStoreCategoryName())) {
                    if (item.getSubItems() == null) {
                        item.addSubItem(course);
                    } else {
                        boolean add = true;
                        for (YQCourseList secondCourse : item.getSubItems()) {
                            if (secondCourse.getCourseData().getId() == course.getCourseData().getId()) {
                                add = false;
                                // When a course id is already present, the existing sub-item keeps
                                // its place but takes the higher of the two powers, changing that
                                // course object's data in place.
                                if (secondCourse.getCourseData().getPower() < course.getCourseData().getPower()) {
                                    secondCourse.getCourseData().setPower(course.getCourseData().getPower());
                                }
                            }
                        }
                        if (add) {
                            item.addSubItem(course);
                        }
                    }
                }
            }

            if(!item.hasSubItem()){
                titleIterator.remove();
            }

            if (item.hasSubItem()) {
                // Sub-items are ordered by power from high to low, with ties broken by the lower
                // id first.
                categorySort(item.getSubItems());
                storeCategory.add(item);
            }
        }

        return storeCategory;
    }

    // Like getSecondClassCourse(title); with keyChoiceEstablished all courses are merged into the first category
    public List<CourseOneLevelBean.CategoryListBean> getSecondClassCourse(List<CourseOneLevelBean.CategoryListBean> title, boolean keyChoiceEstablished) {
        // Grouping, removal from `title` and sorting work as in the one-argument version.
        List<CourseOneLevelBean.CategoryListBean> storeCategory = new ArrayList<>();
        Iterator<CourseOneLevelBean.CategoryListBean> titleIterator = title.iterator();
        while (titleIterator.hasNext()) {
            CourseOneLevelBean.CategoryListBean item = titleIterator.next();
            if (item.hasSubItem()) {
                item.getSubItems().clear();
            }

            Iterator<YQCourseList> coursesIterator = courses.iterator();
            while (coursesIterator.hasNext()) {
                YQCourseList course = coursesIterator.next();
                if (item.getName().equals(course.getCourseData().getStoreCategoryName())) {
                    if (item.getSubItems() == null) {
                        item.addSubItem(course);
                    } else {
                        boolean add = true;
                        for (YQCourseList secondCourse : item.getSubItems()) {
                            if (secondCourse.getCourseData().getId() == course.getCourseData().getId()) {
                                add = false;
                                if (secondCourse.getCourseData().getPower() < course.getCourseData().getPower()) {
                                    secondCourse.getCourseData().setPower(course.getCourseData().getPower());
                                }
                            }
                        }
                        if (add) {
                            item.addSubItem(course);
                        }
                    }
                }
            }

            if(!item.hasSubItem()){
                titleIterator.remove();
            }

            if (item.hasSubItem()) {
                categorySort(item.getSubItems());
                storeCategory.add(item);
            }
        }

        // The merged result reuses the first category object, so its own sub-item list grows by
        // the others' items, and the appended items are not sorted again. With zero or one
        // category the grouped list is returned as it is.
        if (keyChoiceEstablished && storeCategory.size() > 1) {
            List<CourseOneLevelBean.CategoryListBean> newStoreCategory = new ArrayList<>();
            CourseOneLevelBean.CategoryListBean newSubItems = storeCategory.get(0);
            for (int i = 1; i < storeCategory.size(); i++) {
                newSubItems.getSubItems().addAll(storeCategory.get(i).getSubItems());
            }
            newStoreCategory.add(newSubItems);

            return newStoreCategory;
        } else {
            return storeCategory;
        }
    }

    /**
     * Sorts by power from high to low, then by id from low to high on equal power. For example,
     * (power 5, id 9), (power 5, id 2) and (power 8, id 4) sort to id 4, id 2, id 9.
     */
    private void categorySort(List<YQCourseList> courseLists) {
        Collections.sort(courseLists, new Comparator<YQCourseList>() {
            @Override
            public int compare(YQCourseList lhs, YQCourseList rhs) {
                int power = lhs.getCourseData().getPower();
                if (rhs.getCourseData().getPower() == power) {
                    return (lhs.getCourseData().getId() - rhs.getCourseData().getId());
                } else {
                    return (rhs.getCourseData().getPower() - power);
                }
            }
        });

    }

    /**
     * True only when both exam and testType equal the session's values. getAllCourses and the init
     * getters for province, course and segment all branch on it.
     */
    private boolean isCurrentTarget()
    {
        return exam.equals(UserSession.getInstance().getExam())
                && testType.equals(UserSession.getInstance().getTestType());
    }

}
