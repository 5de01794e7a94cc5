/*
 * Holds a course-list response that Gson deserializes and turns it into lists for the screen:
 * lessons filtered by province, segment and subject labels, today's lessons grouped into living,
 * replay and upcoming, and a popular list of at most six. setLiveFilterData builds the filter
 * option lists from the lessons' target info and stores them in the three choose-list slots. The
 * default-name fields hold one label per slot. initScanner and getPopularSeriesList read those
 * labels back with the same slot mapping, chosen by AppContext's teacher-service flag and the
 * school section, and pass them to chooseLiveData. Many getters sort or change the stored lists
 * and lesson objects in place rather than returning copies, so flags and orders set by one call
 * stay visible to later calls.
 */
package com.zalravia.logicprocessor.model.activitys.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;
import com.zalravia.logicprocessor.model.course.YQProvinceCity;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQTargetInfo;

import app.user.AppConfig;
import app.course.lesson.LessonStatusResolver;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.context.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQCourseTodayModel {

    /**
     * Sentinel labels that mean no restriction: chooseLiveData treats a selection equal to one of
     * them as matching every lesson, and the option lists and sort orders below put them first.
     */
    private static final String DEFAULT_SEGMENT = "全学段";
    private static final String DEFAULT_COURSE = "全学科";
    private static final String DEFAULT_PROVINCE = "全国";
    /**
     * 直播和热门类型
     */
    private static final int SCHEDULE_TYPE_LIVE = 0;
    /**
     * Passed by getPopularSeriesList; any schedule type other than SCHEDULE_TYPE_LIVE keeps
     * chooseLiveData's output in input order.
     */
    private static final int SCHEDULE_TYPE_HOT = 4;
    /**
     * Exposed as a plain int through getTogetherRecommend; no logic in this model branches on it.
     */
    @SerializedName("together_recommend")
    private int togetherRecommend;//是否有推荐
    /**
     * Today's lessons. getLessons and getTodayLessons copy progress flags onto these objects on
     * each call and return this same list instance.
     */
    private ArrayList<YQLesson> lessons;
    @SerializedName("hot_show")
    private int hotShow;//热门也可展示
    /**
     * getSubscribeCourses re-sorts this list in place by power, highest first, and
     * getPopularSeriesList marks each entry as subscribed.
     */
    @SerializedName("subscribe_courses")
    private ArrayList<YQLesson> subscribeCourses;//已订阅课程列表
    /**
     * Filled from the JSON key courses. getUnSubscribeCourses re-sorts it in place, and
     * getPopularSeriesList appends it after the subscribed courses.
     */
    @SerializedName("courses")
    private ArrayList<YQLesson> unSubscribeCourses;//未订阅课程列表
    /**
     * Filter option slots filled by setLiveFilterData. Whether a slot holds province, segment or
     * subject options depends on the teacher-service flag and school section, and slot three is
     * null whenever only two filters apply.
     */
    private ArrayList<YQCourseScannerData> chooseListOne;
    private ArrayList<YQCourseScannerData> chooseListTwo;
    private ArrayList<YQCourseScannerData> chooseListThere;
    private int leftCount;//剩余直播次数
    private String liveCoverImgUrl;//直播封面
    /**
     * One selected label per choose-list slot. initScanner and getPopularSeriesList map them to
     * province, segment or subject with the same slot rules as setLiveFilterData. A null or empty
     * label leaves that filter at its sentinel default.
     */
    private String defaultNameOne;
    private String defaultNameTwo;
    private String defaultNameThere;

    /**
     * 倒序排列直播数据
     *
     * @param playBackLessons 待排序的数据
     */
    private void reverseLive(List<YQLesson> playBackLessons) {
        // Reverses in place, so the caller's list itself is reordered; chooseLiveData relies on
        // this instead of building a new list.
        Collections.reverse(playBackLessons);

    }

    /**
     * 根据进度设置课程状态
     */
    private ArrayList<YQLesson> setLessonStatus(ArrayList<YQLesson> lessons) {
        // Mutates each lesson by copying bought, finished and commented from its progress object.
        // It returns the same list instance, so callers get the stored list and not a copy.
        for (final YQLesson lesson : lessons) {
            lesson.setBought(lesson.getProgress().isBought());
            lesson.setFinished(lesson.getProgress().isFinished());
            lesson.setCommented(lesson.getProgress().isCommented());
        }
        return lessons;
    }

    /**
     * 数据筛选过滤
     */
    public ArrayList<YQLesson> chooseLiveData(int scheduleType, final List<YQLesson> lessons, String provinval, String segment, String course, boolean isJustWatchFree) {
        ArrayList<YQLesson> playBackLessons = new ArrayList<>();
        playBackLessons.clear();
        Log.e("Scanner==", scheduleType + "省城：" + provinval + "，学段：" + segment + "，学科：" + course);
        // Keeps a lesson only when the segment, subject and province tests all pass; a lesson with
        // no target info skips the tests and is always kept. Example: the selection 北京/小学/数学 keeps
        // a lesson with segments [小学, 初中], no courses and no provinces. It drops a lesson whose
        // only province is 上海.
        for (int i = 0; i < lessons.size(); i++) {
            YQLesson lesson = lessons.get(i);
            if (lesson.getTargetInfo() != null) {
                YQTargetInfo targetInfo = lesson.getTargetInfo();
                boolean isMathSeq = false;
                boolean isMathSub = false;
                boolean isMathPro = false;
                //学段为空、选择全学段或包含当前选择时匹配
                List<String> segments = targetInfo.getSegments();
                // A null or empty segment list means the lesson targets every segment, so it
                // matches whatever is selected; courses follow the same rule.
                if (segments == null || segments.size() == 0 || DEFAULT_SEGMENT.equals(segment) || segments.contains(segment)) {
                    isMathSeq = true;
                }
                List<String> courses = targetInfo.getCourses();
                if (courses == null || courses.size() == 0 || DEFAULT_COURSE.equals(course) || courses.contains(course)) {
                    isMathSub = true;
                }
                //province_city包含当前选择
                if (!DEFAULT_PROVINCE.equals(provinval)) {
                    List<YQProvinceCity> provinceCity = targetInfo.getProvinceCity();
                    if (provinceCity == null || provinceCity.size() == 0) {
                        isMathPro = true;
                    } else {
                        for (YQProvinceCity item : provinceCity) {
                            if (item.getProvince().equals(provinval)) {
                                isMathPro = true;
                                break;
                            }
                        }
                    }
                } else {
                    isMathPro = true;
                }
                if (!isMathSeq || !isMathSub || !isMathPro) {
                    continue;
                }
                playBackLessons.add(lesson);
            } else {
                playBackLessons.add(lesson);
            }
        }

        // Reversal runs after filtering, so for SCHEDULE_TYPE_LIVE the result is the matching
        // lessons in the opposite of input order.
        if (scheduleType == SCHEDULE_TYPE_LIVE) {
            //直播按时间倒序
            reverseLive(playBackLessons);
        }
        return playBackLessons;
    }

    /**
     * 选择一
     */
    public ArrayList<YQCourseScannerData> getChooseListOne() {
        return chooseListOne;
    }

    /**
     * 选择三
     */
    public ArrayList<YQCourseScannerData> getChooseListThere() {
        return chooseListThere;
    }

    /**
     * 选择二
     */
    public ArrayList<YQCourseScannerData> getChooseListTwo() {
        return chooseListTwo;
    }

    public ArrayList<YQCourseScannerData> getCourseList(ArrayList<YQCourseScannerData> mSecCourse) {
        // Ranks subject titles by their position in this list. The caller's list is sorted in
        // place, so 全学科 comes first and any title not in this list is placed after every listed
        // one.
        final List<String> tempList = Arrays.asList(DEFAULT_COURSE, "语文", "数学", "英语", "音乐", "体育", "美术", "其他");
        Collections.sort(mSecCourse, new Comparator<YQCourseScannerData>() {
            @Override
            public int compare(YQCourseScannerData o1, YQCourseScannerData o2) {
                int index1 = tempList.indexOf(o1.getTitle());
                int index2 = tempList.indexOf(o2.getTitle());
                if (index1 == -1) {
                    return 1;
                } else if (index2 == -1) {
                    return -1;
                } else {
                    return index1 - index2;
                }
            }
        });
        return mSecCourse;
    }

    /**
     * 付费课程数
     */
    public int getCoursePaidCount(List<YQLesson> originalPlayBackLessons, String examTestType) {
        LessonStatusResolver lessonStatusResolver = new LessonStatusResolver(false);
        List<YQLesson> paidLessons = new ArrayList<>();
        // Counts lessons the resolver classes as priced or tried, plus today's recorded lessons
        // with a non-zero price; free recorded lessons and all other states are left out. Example:
        // states LESSON_PRICE, LESSON_TRIED and TODAY_RECORD at price 0 give 2.
        for (int i = 0; i < originalPlayBackLessons.size(); i++) {
            YQLesson lesson1 = originalPlayBackLessons.get(i);
            LessonStatusResolver.LessonState lessonState = lessonStatusResolver.getLessonState(lesson1, examTestType);
            if (lessonState == LessonStatusResolver.LessonState.LESSON_PRICE || lessonState == LessonStatusResolver.LessonState.LESSON_TRIED) {
                paidLessons.add(lesson1);
            }
            if (lessonState == LessonStatusResolver.LessonState.TODAY_RECORD) {
                if (lesson1.getPrice() != 0) {
                    paidLessons.add(lesson1);
                }
            }
        }
        return paidLessons.size();
    }

    /**
     * 课程剩余试听数
     */
    public int getCourseTryCount(List<YQLesson> originalPlayBackLessons, YQLesson currentLesson, String examTestType) {
        int courseTryCount = 0;
        // The available free tries are capped by the paid lesson count, then reduced by the tries
        // already used and floored at zero. Example: total 5, paid 3 and used 1 gives min(5, 3) -
        // 1 = 2; with used 4 the value would be -1 and 0 is returned.
        int freeTryTotalNumber = currentLesson.getFreeTryTotalNumber();
        // A total of zero or below means no tries at all, so the paid count is never computed and
        // 0 is returned.
        if (freeTryTotalNumber > 0) {//可试听
            int userFreeTryNumber = currentLesson.getUserFreeTryNumber();
            int paidCount = getCoursePaidCount(originalPlayBackLessons, examTestType);
            if (freeTryTotalNumber > paidCount) {
                freeTryTotalNumber = paidCount;
            }
            courseTryCount = freeTryTotalNumber - userFreeTryNumber;
            courseTryCount = courseTryCount > 0 ? courseTryCount : 0;
        }
        return courseTryCount;
    }

    /**
     * 是否还有剩余试听次数
     */
    public boolean isUserFreeTryNumber(List<YQLesson> originalPlayBackLessons, YQLesson currentLesson, String examTestType) {
        // Uses the same arithmetic as getCourseTryCount but returns only whether the remainder is
        // above zero. With total 2, paid 5 and used 2, the cap stays 2, so 2 - 2 = 0 and the
        // result is false.
        boolean result = false;
        int freeTryTotalNumber = currentLesson.getFreeTryTotalNumber();
        if (freeTryTotalNumber > 0) {//可试听
            int userFreeTryNumber = currentLesson.getUserFreeTryNumber();
            int paidCount = getCoursePaidCount(originalPlayBackLessons, examTestType);
            if (freeTryTotalNumber > paidCount) {
                freeTryTotalNumber = paidCount;
            }
            int courseTryCount = freeTryTotalNumber - userFreeTryNumber;
            result = courseTryCount > 0;
        }
        return result;
    }

    /*获取默认选择数据*/
    public String getDefaultNameOne() {
        return defaultNameOne == null ? "" : defaultNameOne;
    }

    public String getDefaultNameThere() {
        return defaultNameThere == null ? "" : defaultNameThere;
    }

    public String getDefaultNameTwo() {
        return defaultNameTwo == null ? "" : defaultNameTwo;
    }

    /**
     * 热门是否也展示
     */
    public int getHotShow() {
        return hotShow;
    }

    /**
     * Returns the leftCount field under a different name.
     */
    public int getLeftLiveCount() {
        return leftCount;
    }

    public ArrayList<YQLesson> getLessons() {
        // Runs setLessonStatus on every call, which rewrites the flags on the stored lessons; a
        // null field yields a new empty list that is not stored.
        return lessons == null ? new ArrayList<YQLesson>() : setLessonStatus(lessons);
    }

    public String getLiveCoverImgUrl() {
        return liveCoverImgUrl;
    }

    /**
     * 首页热门课程，最多6条
     */
    public List<YQLesson> getPopularSeriesList(boolean isFilter, int schoolSection, boolean isFistLoad) {
        List<YQLesson> popularList = new ArrayList<>();
        //已订阅课程
        if (getSubscribeCourses() != null && getSubscribeCourses().size() > 0) {
            for (YQLesson yqLesson : getSubscribeCourses()) {
                yqLesson.setSubscribe(1);
                popularList.add(yqLesson);
            }
        }
        //未订阅课程
        if (getUnSubscribeCourses() != null && getUnSubscribeCourses().size() > 0) {
            // Unsubscribed courses follow, also sorted by power, so every subscribed course stays
            // ahead of every unsubscribed one regardless of power.
            popularList.addAll(getUnSubscribeCourses());
        }

        if (isFilter) {
            //默认全国
            String provinceLabel = DEFAULT_PROVINCE;
            //默认全学段
            String grade = DEFAULT_SEGMENT;
            //默认全学科
            String subject = DEFAULT_COURSE;
            // On first load the sentinel labels are kept, so the filter lets every lesson through.
            // Later loads use the stored default names, mapped to the same slots that
            // setLiveFilterData fills.
            if (!isFistLoad) {
                if (!AppContext.getInstance().isTeacherService()) {
                    //非教师服务：省份和学科
                    if (!TextUtils.isEmpty(getDefaultNameOne())) {
                        provinceLabel = getDefaultNameOne();
                    }
                    if (!TextUtils.isEmpty(getDefaultNameTwo())) {
                        subject = getDefaultNameTwo();
                    }
                } else {
                    //教师服务
                    switch (schoolSection) {
                        // Sections 0 and 1 have no province slot: slot one is the segment and slot
                        // two the subject. Other sections use province, segment and subject in
                        // slots one to three.
                        case 0:
                        case 1:
                            if (!TextUtils.isEmpty(getDefaultNameOne())) {
                                grade = getDefaultNameOne();
                            }
                            if (!TextUtils.isEmpty(getDefaultNameTwo())) {
                                subject = getDefaultNameTwo();
                            }
                            break;
                        default:
                            if (!TextUtils.isEmpty(getDefaultNameOne())) {
                                provinceLabel = getDefaultNameOne();
                            }
                            if (!TextUtils.isEmpty(getDefaultNameTwo())) {
                                grade = getDefaultNameTwo();
                            }
                            if (!TextUtils.isEmpty(getDefaultNameThere())) {
                                subject = getDefaultNameThere();
                            }
                    }
                }
            }
            // SCHEDULE_TYPE_HOT means no reversal, so the subscribed-then-unsubscribed order
            // survives filtering.
            popularList = chooseLiveData(SCHEDULE_TYPE_HOT, popularList, provinceLabel, grade, subject, false);
        }


        // Caps the list at six. subList returns a view backed by popularList, not a separate copy.
        return popularList.size() > 6 ? popularList.subList(0, 6) : popularList;
    }

    /**
     * 省选择
     */
    public ArrayList<YQCourseScannerData> getProvinceList(ArrayList<YQCourseScannerData> mProvinceCity) {

        // Province names from the app config set the sort order, with 全国 put ahead of them so it
        // ranks first. Titles not found are placed after all known provinces, and the caller's
        // list is sorted in place.
        final List<String> tempList = AppConfig.getInstance().getProvinceNames();
        tempList.add(0, DEFAULT_PROVINCE);
        Collections.sort(mProvinceCity, new Comparator<YQCourseScannerData>() {
            @Override
            public int compare(YQCourseScannerData o1, YQCourseScannerData o2) {
                int index1 = tempList.indexOf(o1.getTitle());
                int index2 = tempList.indexOf(o2.getTitle());
                if (index1 == -1) {
                    return 1;
                } else if (index2 == -1) {
                    return -1;
                } else {
                    return index1 - index2;
                }
            }
        });
        return mProvinceCity;
    }


    /**
     * 学段选择
     */
    public ArrayList<YQCourseScannerData> getSegmentList(ArrayList<YQCourseScannerData> mGrade) {
        // Uses a fixed segment order; the caller's list is sorted in place, and titles outside
        // this list go after all listed segments.
        final List<String> tempList = Arrays.asList(DEFAULT_SEGMENT, "幼儿园", "小学", "初中", "中学", "高中", "中职");
        Collections.sort(mGrade, new Comparator<YQCourseScannerData>() {
            @Override
            public int compare(YQCourseScannerData o1, YQCourseScannerData o2) {
                int index1 = tempList.indexOf(o1.getTitle());
                int index2 = tempList.indexOf(o2.getTitle());
                if (index1 == -1) {
                    return 1;
                } else if (index2 == -1) {
                    return -1;
                } else {
                    return index1 - index2;
                }
            }
        });
        return mGrade;
    }

    /**
     * 已订阅的课程
     */
    public ArrayList<YQLesson> getSubscribeCourses() {
        // A null field yields a fresh empty list, which is not kept in the field.
        if (subscribeCourses == null)
            return new ArrayList<>();
        // Sorts the stored list in place on every call, highest power first; Integer.compare
        // avoids the overflow that subtracting two powers could cause.
        Collections.sort(subscribeCourses, new Comparator<YQLesson>() {

            @Override
            public int compare(YQLesson o1, YQLesson o2) {
                return Integer.compare(o2.getPower(), o1.getPower());
            }
        });
        return subscribeCourses;
    }

    /**
     * 当日直播过滤完成的数据
     */
    public ArrayList<YQLesson> getTodayFilterLessons(List<YQLesson> filterLiveLessons) {

        // Classifies each lesson by server time. A lesson that started before now and ends after
        // now is living, one that ended before now is replay, and everything else is upcoming,
        // including one that starts or ends exactly now. Example with now = 100: start 90, end 120
        // is living; start 50, end 80 is replay; start 100, end 130 is upcoming.
        if (filterLiveLessons == null) return new ArrayList<>();
        ArrayList<YQLesson> streamLessons = new ArrayList<>();
        ArrayList<YQLesson> recordLessons = new ArrayList<>();
        ArrayList<YQLesson> comingLessons = new ArrayList<>();
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        for (YQLesson lesson : filterLiveLessons) {
            if (lesson.getStartTime() < currentTime && lesson.getEndTime() > currentTime) {
                lesson.setTodayLiving(true);
                streamLessons.add(lesson);
            } else if (lesson.getEndTime() < currentTime) {
                lesson.setTodayReplay(true);
                recordLessons.add(lesson);
            } else {
                lesson.setTodayComing(true);
                comingLessons.add(lesson);
            }
            // The top and bottom flags are cleared on every lesson first, so only the group edges
            // set below stay marked, even if an earlier call marked other lessons.
            lesson.setRalreRexTop(false);
            lesson.setRalreRexBottom(false);
        }
        // Marks the first and last lesson of each non-empty group; a group of one gets both flags
        // on the same lesson.
        if (!streamLessons.isEmpty()) {
            streamLessons.get(0).setRalreRexTop(true);
            streamLessons.get(streamLessons.size() - 1).setRalreRexBottom(true);
        }
        if (!recordLessons.isEmpty()) {
            recordLessons.get(0).setRalreRexTop(true);
            recordLessons.get(recordLessons.size() - 1).setRalreRexBottom(true);
        }
        if (!comingLessons.isEmpty()) {
            comingLessons.get(0).setRalreRexTop(true);
            comingLessons.get(comingLessons.size() - 1).setRalreRexBottom(true);
        }
        // Joins the groups in the order living, replay, upcoming; inside each group, lessons keep
        // their input order.
        ArrayList<YQLesson> temp = new ArrayList<>();
        temp.addAll(streamLessons);
        temp.addAll(recordLessons);
        temp.addAll(comingLessons);
        return temp;
    }

    /**
     * 当日直播数据排序，按直播中、回看、即将开始的顺序排列
     */
    public ArrayList<YQLesson> getTodayLessons() {
        if (lessons == null) return new ArrayList<>();
        // Works on the model's own stored lessons after copying their progress flags, so the
        // living, replay, upcoming and edge flags set here persist on those objects. Grouping
        // follows the same time rules as getTodayFilterLessons.
        ArrayList<YQLesson> playBackLessons = setLessonStatus(lessons);
        ArrayList<YQLesson> streamLessons = new ArrayList<>();
        ArrayList<YQLesson> recordLessons = new ArrayList<>();
        ArrayList<YQLesson> comingLessons = new ArrayList<>();
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        for (YQLesson lesson : playBackLessons) {
            if (lesson.getStartTime() < currentTime && lesson.getEndTime() > currentTime) {
                lesson.setTodayLiving(true);
                streamLessons.add(lesson);
            } else if (lesson.getEndTime() < currentTime) {
                lesson.setTodayReplay(true);
                recordLessons.add(lesson);
            } else {
                lesson.setTodayComing(true);
                comingLessons.add(lesson);
            }
        }
        if (!streamLessons.isEmpty()) {
            streamLessons.get(0).setRalreRexTop(true);
            streamLessons.get(streamLessons.size() - 1).setRalreRexBottom(true);
        }
        if (!recordLessons.isEmpty()) {
            recordLessons.get(0).setRalreRexTop(true);
            recordLessons.get(recordLessons.size() - 1).setRalreRexBottom(true);
        }
        if (!comingLessons.isEmpty()) {
            comingLessons.get(0).setRalreRexTop(true);
            comingLessons.get(comingLessons.size() - 1).setRalreRexBottom(true);
        }
        ArrayList<YQLesson> temp = new ArrayList<>();
        temp.addAll(streamLessons);
        temp.addAll(recordLessons);
        temp.addAll(comingLessons);
        return temp;
    }

    public int getTogetherRecommend() {
        return togetherRecommend;
    }

    /**
     * 未订阅课程
     */
    public ArrayList<YQLesson> getUnSubscribeCourses() {
        if (unSubscribeCourses == null)
            return new ArrayList<>();
        // Uses the same in-place power sort as getSubscribeCourses, highest first.
        Collections.sort(unSubscribeCourses, new Comparator<YQLesson>() {

            @Override
            public int compare(YQLesson o1, YQLesson o2) {
                return Integer.compare(o2.getPower(), o1.getPower());
            }
        });
        return unSubscribeCourses;
    }

    /**
     * 筛选器初始化数据
     */
    public ArrayList<YQLesson> initScanner(int type, final ArrayList<YQLesson> lessons, ArrayList<YQCourseScannerData> mSegment, ArrayList<YQCourseScannerData> mSecCourse, ArrayList<YQCourseScannerData> mProvinceCity, String testType, String role, boolean isJustWatchFree, int schoolSection) {
        //默认全国
        String provinceLabel = "全国";
        //默认全学段
        String grade = DEFAULT_SEGMENT;
        //默认全学科
        String subject = DEFAULT_COURSE;
        // Resolves the three labels with the same slot mapping as getPopularSeriesList but without
        // the first-load shortcut. For non-teacher service, slot one is the province and slot two
        // the subject.
        if (!AppContext.getInstance().isTeacherService()) {
            if (!TextUtils.isEmpty(getDefaultNameOne())) {
                provinceLabel = getDefaultNameOne();
            }
            if (!TextUtils.isEmpty(getDefaultNameTwo())) {
                subject = getDefaultNameTwo();
            }
        } else {
            switch (schoolSection) {
                case 0:
                case 1:
                    if (!TextUtils.isEmpty(getDefaultNameOne())) {
                        grade = getDefaultNameOne();
                    }
                    if (!TextUtils.isEmpty(getDefaultNameTwo())) {
                        subject = getDefaultNameTwo();
                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(getDefaultNameOne())) {
                        provinceLabel = getDefaultNameOne();
                    }
                    if (!TextUtils.isEmpty(getDefaultNameTwo())) {
                        grade = getDefaultNameTwo();
                    }
                    if (!TextUtils.isEmpty(getDefaultNameThere())) {
                        subject = getDefaultNameThere();
                    }
            }
        }
        // Type -1 returns null rather than an empty list, so callers of this method can receive
        // null.
        if (type == -1) {
            return null;
        }
        // Every other type goes to chooseLiveData; SCHEDULE_TYPE_LIVE (0) returns the matches
        // reversed.
        return chooseLiveData(type, lessons, provinceLabel, grade, subject, isJustWatchFree);
    }

    public void setChooseListOne(ArrayList<YQCourseScannerData> chooseListOne) {
        this.chooseListOne = chooseListOne;
    }

    public void setChooseListThere(ArrayList<YQCourseScannerData> chooseListThere) {
        this.chooseListThere = chooseListThere;
    }

    public void setChooseListTwo(ArrayList<YQCourseScannerData> chooseListTwo) {
        this.chooseListTwo = chooseListTwo;
    }

    public void setDefaultNameOne(String defaultNameOne) {
        this.defaultNameOne = defaultNameOne;
    }

    public void setDefaultNameThere(String defaultNameThere) {
        this.defaultNameThere = defaultNameThere;
    }

    public void setDefaultNameTwo(String defaultNameTwo) {
        this.defaultNameTwo = defaultNameTwo;
    }

    public void setHotShow(int hotShow) {
        this.hotShow = hotShow;
    }

    public void setLiveCoverImgUrl(String liveCoverImgUrl) {
        this.liveCoverImgUrl = liveCoverImgUrl;
    }

    /**
     * 筛选器所需要的数据
     */
    public void setLiveFilterData(int type, ArrayList<YQLesson> playBackLesson, String testType, String role, boolean isJustWatchFree, int schoolSection) {

        ArrayList<YQCourseScannerData> mSegment = new ArrayList<>();
        ArrayList<YQCourseScannerData> mSecCourse = new ArrayList<>();
        ArrayList<YQCourseScannerData> mProvinceCity = new ArrayList<>();

        mSegment.clear();
        mSecCourse.clear();
        mProvinceCity.clear();

        List<String> segmentList = new ArrayList<>();
        List<String> courseList = new ArrayList<>();
        List<String> cityList = new ArrayList<>();

        List<String> tempSegmentList = new ArrayList<>();
        List<String> tempCourseList = new ArrayList<>();
        List<String> tempCityList = new ArrayList<>();

        // Collects every segment, course and province name across the lessons that have target
        // info, then removes duplicates. A null lesson list leaves all three lists empty, so only
        // the sentinel options are offered.
        if (playBackLesson != null) {
            //赋值
            for (int i = 0; i < playBackLesson.size(); i++) {
                YQLesson lesson = playBackLesson.get(i);
                if (lesson.getTargetInfo() != null) {
                    YQTargetInfo targetInfo = lesson.getTargetInfo();
                    //学段
                    if (!targetInfo.getSegments().isEmpty()) {
                        segmentList.addAll(targetInfo.getSegments());
                    }
                    //学科
                    if (!targetInfo.getCourses().isEmpty()) {
                        courseList.addAll(targetInfo.getCourses());
                    }
                    //省城
                    if (!targetInfo.getProvinceCity().isEmpty()) {
                        for (int j = 0; j < targetInfo.getProvinceCity().size(); j++) {
                            YQProvinceCity provinceCity = targetInfo.getProvinceCity().get(j);
                            if (provinceCity != null) {
                                // Only the province name feeds the options; null province entries
                                // are skipped.
                                cityList.add(provinceCity.getProvince());
                            }
                        }
                    }
                }
            }

            tempSegmentList = TextSpanUtils.removeDuplicates(segmentList);
            tempCourseList = TextSpanUtils.removeDuplicates(courseList);
            tempCityList = TextSpanUtils.removeDuplicates(cityList);
        }

        // Each option list starts with its sentinel so that picking it disables that filter in
        // chooseLiveData. The later sorts keep the sentinel first, because each ranking list
        // starts with it.
        mSegment.add(new YQCourseScannerData("全学段"));

        mSecCourse.add(new YQCourseScannerData("全学科"));

        tempCityList.add(0, "全国");

        if (!tempSegmentList.isEmpty()) {
            for (String str : tempSegmentList) {
                YQCourseScannerData data_segment = new YQCourseScannerData();
                data_segment.setTitle(str);
                mSegment.add(data_segment);
            }
        }
        if (!tempCourseList.isEmpty()) {
            for (String str : tempCourseList) {
                YQCourseScannerData data_course = new YQCourseScannerData();
                data_course.setTitle(str);
                mSecCourse.add(data_course);
            }
        }
        if (!tempCityList.isEmpty()) {
            // Adds one option per province name, 全国 included.
            for (String str : tempCityList) {
                YQCourseScannerData data_course = new YQCourseScannerData();
                data_course.setTitle(str);
                mProvinceCity.add(data_course);
            }
            List<YQProvinceCity> cityArray = new ArrayList<>();
            for (String str : tempCityList) {
                YQProvinceCity provinceCity = new YQProvinceCity();
                provinceCity.setProvince(str);
                List<String> tempCity = new ArrayList<>();
                if (playBackLesson != null) {
                    for (int i = 0; i < playBackLesson.size(); i++) {
                        YQLesson lesson = playBackLesson.get(i);
                        if (lesson.getTargetInfo() != null) {
                            YQTargetInfo targetInfo = lesson.getTargetInfo();
                            //市
                            if (!targetInfo.getProvinceCity().isEmpty()) {
                                for (int j = 0; j < targetInfo.getProvinceCity().size(); j++) {
                                    YQProvinceCity provinceCityChild = targetInfo.getProvinceCity().get(j);
                                    if (provinceCityChild != null && str.equals(provinceCityChild.getProvince())) {
                                        tempCity.addAll(targetInfo.getProvinceCity().get(j).getCity());
                                    }
                                }
                            }
                        }
                    }
                }
                provinceCity.setCity(TextSpanUtils.removeDuplicates(tempCity));
                cityArray.add(provinceCity);
            }

        } else {
            for (String str : tempCityList) {
                YQCourseScannerData data = new YQCourseScannerData();
                data.setTitle(str);
                mProvinceCity.add(data);
            }
        }

        // Sorting happens in place, so the Temp lists are the same instances built above.
        ArrayList<YQCourseScannerData> mProvinceCityTemp = getProvinceList(mProvinceCity);
        ArrayList<YQCourseScannerData> mSegmentTemp = getSegmentList(mSegment);
        ArrayList<YQCourseScannerData> mSecCourseTemp = getCourseList(mSecCourse);
        // This slot assignment must match the label mapping in initScanner and
        // getPopularSeriesList. Non-teacher service shows province then subject; teacher sections
        // 0 and 1 show segment then subject; other sections show province, segment and subject.
        // The list not shown is cleared, and slot three is null when only two filters apply.
        if (!AppContext.getInstance().isTeacherService()) {
            //非教师服务不使用学段筛选
            mSegmentTemp.clear();
            setChooseListOne(mProvinceCityTemp);
            setChooseListTwo(mSecCourseTemp);
            setChooseListThere(null);
        } else {
            //教师服务
            switch (schoolSection) {
                case 0:
                case 1:
                    mProvinceCityTemp.clear();
                    setChooseListOne(mSegmentTemp);
                    setChooseListTwo(mSecCourseTemp);
                    setChooseListThere(null);
                    break;
                default:
                    setChooseListOne(mProvinceCityTemp);
                    setChooseListTwo(mSegmentTemp);
                    setChooseListThere(mSecCourseTemp);
                    break;
            }
        }
    }

    /**
     * The list is stored as given; getSubscribeCourses later sorts it in place and
     * getPopularSeriesList flags its lessons.
     */
    public void setSubscribeCourses(ArrayList<YQLesson> subscribeCourses) {
        this.subscribeCourses = subscribeCourses;
    }

    public void setUnSubscribeCourses(ArrayList<YQLesson> unSubscribeCourses) {
        this.unSubscribeCourses = unSubscribeCourses;
    }
}
