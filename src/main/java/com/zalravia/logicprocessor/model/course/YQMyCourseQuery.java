/*
 * Wraps a course entry, meaning the inherited courseData plus the user's progress, with values
 * derived for display decisions: sorted contact lists, progress percentages, reservation state,
 * QQ-group rules and lessons grouped by folder. Most answers are computed on demand from
 * courseData and getProgress(). Several are cached in fields on first use: the lessons data model,
 * the folder-group maps and list, the homework-per-group map, the homework-lesson count and the
 * bought status. getMapHomeworkGroup needs the folder maps, so it builds them first through
 * getMapChildGroup and getFolderGroups. Preference storage backs the QQ-group animation, and the
 * lessons data model is the only field this class adds to the parcel.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalravia.base.viewmodel.YQLessonsDataModel;
import com.zalravia.logicprocessor.model.common.YQReward;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonFolderGroup;

import app.util.TimeUtils;
import app.util.AppRuntime;
import app.util.PreferenceStore;
import app.context.AppContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YQMyCourseQuery extends YQCourse implements Parcelable {

    /**
     * Values returned by getUserCourseStatus. The choice depends on whether the app runs as
     * teacher service and whether progress reports the course as bought.
     */
    public static final int TEACHER_BOUGHT = 1;
    public static final int TEACHER_NO_BOUGHT = 2;
    public static final int CIVIL_BOUGHT = 3;
    public static final int CIVIL_NO_BOUGHT = 4;

    /**
     * Values returned by getReserveState. Its checks run in this order: closed, no time, after
     * end, before start, then reminding or ongoing.
     */
    public static final int RESERVE_IS_CLOSED = 0;
    public static final int RESERVE_NO_TIME = 1;
    public static final int RESERVE_BEFORE_START_TIME = 2;
    public static final int RESERVE_TIME_IS_REMINDING = 3;
    public static final int RESERVE_AFTER_END_TIME = 4;
    public static final int RESERVE_IS_ONGOING = 5;

    public static final int ASSIGN_TEACHERS_FIRST = 1;
    public static final int SUBMIT_JOB_FIRST = 2;

    private boolean isDeleteByOthers;
    /**
     * Count of lessons that have homework. The value -1 means not counted yet;
     * isShowLessonHomeworks fills it once and keeps it.
     */
    private int lessonHasHomeworkCount = -1;
    /**
     * When nothing has been set, getStudyPlanLessons creates this as an empty list on first read.
     */
    private ArrayList<YQLesson> studyPlanLessons;
    /**
     * Holds the result of getStatus(). isNoviceTrying reads it once and never refreshes it.
     */
    private Status boughtStatus;
    // A runtime helper made by the getters, not server data: kept out of Gson and Java serialization.
    private transient YQLessonsDataModel lessonsDataModel;
    /**
     * getMapFolderGroup builds this together with mapFolderGroup and mapChildGroup, so a null here
     * means none of the three exists yet.
     */
    private ArrayList<YQLessonFolderGroup> folderGroups;
    /**
     * Maps a folder group id to the root lessons in it, and key -1 holds roots that match no
     * group. mapChildGroup uses the same keys, and its list at index k holds the children of the
     * root at index k here.
     */
    private Map<Integer, ArrayList<YQLesson>> mapFolderGroup;
    private Map<Integer, ArrayList<ArrayList<YQLesson>>> mapChildGroup;
    /**
     * Maps a group id to its homeworks; getMapHomeworkGroup fills it once.
     */
    private HashMap<Integer, ArrayList<YQHomework>> mapHomeworkGroup;

    public YQMyCourseQuery() {
        super();
    }

    /**
     * 根据联系方式的列表里有没有推荐老师的展示方式
     */
    private List<YQContact> getContactListSort(List<YQContact> contacts, boolean isHasRecommend, boolean isSell) {

        // An empty list is returned as is. A non-empty one is reordered in place, and its contacts
        // get new tags, so the caller's list and objects change.
        if (contacts.size() == 0) return contacts;

        for (YQContact contact : contacts) {

            // getContactList passes true only when there are no ordinary contacts, so recommended
            // contacts that stand alone lose their recommend flag here.
            if (isHasRecommend) {
                contact.setIsRecommend(false);
            }

            // 按咨询类型设置排序标记
            switch (contact.getConsultType()) {
                case 1:
                    contact.setTag(isSell ? 101 : 106);
                    break;
                case 2:
                    contact.setTag(isSell ? 102 : 107);
                    break;
                case 3:
                    contact.setTag(isSell ? 103 : 101);
                    break;
                case 4:
                    contact.setTag(isSell ? 107 : 105);
                    break;
                case 5:
                    contact.setTag(isSell ? 106 : 104);
                    break;
                case 6:
                    contact.setTag(isSell ? 105 : 103);
                    break;
                case 7:
                    contact.setTag(isSell ? 104 : 102);
                    break;

                default:
                    break;
            }
        }

        // 按标记升序排列
        Collections.sort(contacts, new Comparator<YQContact>() {
            @Override
            public int compare(YQContact lhs, YQContact rhs) {
                return Integer.valueOf(lhs.getTag()).compareTo(rhs.getTag());
            }
        });

        return contacts;
    }

    /**
     * 是否存在实付费用
     */
    public boolean existenceOfPaidAmount() {
        // Without progress the course counts as not bought, so no paid amount is reported.
        if (getProgress() == null) {
            return false;
        }

        boolean isShow = false;
        if (courseData.getPrice() > 0 && isBought()) {
            isShow = true;
        }
        return isShow;
    }

    public int getClassNumber() {
        // Reads the class id from progress without null checks. isShowClassNum checks progress and
        // its class entry before calling this.
        return getProgress().getClassInCourseProgress().getId();
    }

    /**
     * 得到排好序的联系方式
     */
    public List<YQContact> getContactList() {
        // Recommended contacts go first and ordinary ones after. Each half is sorted on its own,
        // so every recommended contact comes before every ordinary one whatever its tag.
        List<YQContact> contacts = new ArrayList<>();
        List<YQContact> contactsList = new ArrayList<>();
        List<YQContact> recommendList = new ArrayList<>();
        for (YQContact contact : getContactsExceptQQ()) {
            if (contact.isRecommend()) {
                recommendList.add(contact);
            } else {
                contactsList.add(contact);
            }
        }

        // The sale ordering applies to every status except TEACHER_NO_BOUGHT. That is also the
        // only status for which getContactsExceptQQ uses pre-sale contacts.
        boolean isSell = getUserCourseStatus() != TEACHER_NO_BOUGHT;
        contacts.addAll(getContactListSort(recommendList, contactsList.size() == 0, isSell));
        contacts.addAll(getContactListSort(contactsList, false, isSell));
        return contacts;
    }

    public List<YQContact> getContactsAfter() {
        List<YQContact> list = new ArrayList<>();
        // This list takes the contacts flagged front-back-after, and getContactsPreSale takes the
        // rest, so the two split courseData's contacts between them.
        if (!courseData.getContacts().isEmpty()) {
            for (YQContact contact : courseData.getContacts()) {
                if (contact.isFrontBackAfter()) {
                    list.add(contact);
                }
            }
        }
        return list;
    }

    /**
     * 获取除QQ方式以外的其他联系方式
     */
    public List<YQContact> getContactsExceptQQ() {
        // TEACHER_NO_BOUGHT selects pre-sale contacts. Every other status, including
        // CIVIL_NO_BOUGHT, selects after-sale ones.
        boolean isMyCoursePre = getUserCourseStatus() == TEACHER_NO_BOUGHT ? true : false;
        List<YQContact> list = isMyCoursePre ? getContactsPreSale() : getContactsAfter();

        List<YQContact> contacts = new ArrayList<>();
        // QQ groups are removed only from the after-sale list. The pre-sale list is returned
        // unfiltered, as the same list object.
        if (!isMyCoursePre) {
            for (YQContact contact : list) {
                if (!contact.isQQGroup()) {
                    contacts.add(contact);
                }
            }
        } else {
            contacts = list;
        }

        return contacts;
    }

    /**
     * 售前客服
     */
    public List<YQContact> getContactsPreSale() {
        List<YQContact> list = new ArrayList<>();
        if (!courseData.getContacts().isEmpty()) {
            for (YQContact contact : courseData.getContacts()) {
                if (!contact.isFrontBackAfter()) {
                    list.add(contact);
                }
            }
        }
        return list;
    }

    /**
     * 结束时间在今年之后或开始时间在今年之前时返回完整日期，
     * 否则返回月日
     */

    public String getCourseEndTime() {
        // The year bounds are divided by 1000 before they are compared with courseData's start and
        // end values. A course that lies entirely within the current year gets only month and day.
        long currentServerTime = TimeUtils.getInstance().getYearEnd() / 1000L;
        long currentYeatStart = TimeUtils.getInstance().getYearStart() / 1000L;
        if (courseData.getEndTime() > currentServerTime) {
            return TimeUtils.getInstance().formatDotFullDate(courseData.getEndTime());
        } else if (courseData.getStartTime() < currentYeatStart) {
            return TimeUtils.getInstance().formatDotFullDate(courseData.getEndTime());
        } else {
            return TimeUtils.getInstance().formatDotMonthDay(courseData.getEndTime());
        }
    }

    public int getCourseId() {
        return getCourseData().getId();
    }

    public String getCourseName() {
        return courseData.getName();
    }

    /**
     * 学科 进度
     */
    public int getCourseProgress() {
        // A course without lessons returns -1 here, while getStudyProgress returns 0 in the same
        // case.
        int total = getLessonsDataModel().getTotalCount();
        if (total <= 0) {
            return -1;
        }
        int currentFinished = getLessonsDataModel().getEndedCount();
        // The percentage counts lessons not yet ended. For example, a total of 8 with 6 ended
        // leaves 2, and 2/8 = 0.25, so the method returns 25.
        int unEndCount = total - currentFinished;
        BigDecimal totalCount = new BigDecimal(Integer.toString(total));
        BigDecimal currentFinishedCount = new BigDecimal(Integer.toString(unEndCount));
        // The division keeps two decimals with half-up rounding before scaling to a whole percent.
        // For example, 5 of 8 is 0.625, which rounds to 0.63 and gives 63.
        return (int) (currentFinishedCount.divide(totalCount, 2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100);
    }

    public String getCourseStartTime() {
        return TimeUtils.getInstance().formatDotFullDate(courseData.getStartTime());
    }

    /**
     * 当前人民币价格
     */
    public double getCurrentRMBPrice() {
        return courseData.getCurrentRMBPrice();
    }

    /**
     * 定金活动截止时间
     */
    public String getDepositActivityEndTime() {
        return courseData.getDepositActivityEndTime();
    }

    /**
     * 限时活动类型
     */
    public int getDepositActivityType() {
        //定金活动
        if (courseData.getDepositActivityType() == 1 && !TextUtils.isEmpty(TimeUtils.parseSecondsString(getDepositActivityEndTime()))) {
            // 有定金活动的时间更新活动状态
            long endTime = Long.parseLong(TimeUtils.parseSecondsString(getDepositActivityEndTime()));
            // A deposit type of 1 counts only while server time is before the parsed end time.
            // After that, or when the parsed end string is empty, the result is 0.
            if (TimeUtils.getInstance().getCurrentServerTime() < endTime) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * 获取用于下载管理的课节数据
     */
    public YQLessonsDataModel getDownlaodManagerUseLessonsData() {
        // This getter shares the lessonsDataModel field with getLessonsDataModel. Whichever runs
        // first fixes the constructor flag (true here, false there), and the other then returns
        // that same model.
        if (lessonsDataModel == null) {
            lessonsDataModel = new YQLessonsDataModel(this, true);
        }
        return lessonsDataModel;
    }

    public ArrayList<YQLessonFolderGroup> getFolderGroups() {
        // The first call builds the groups through getMapFolderGroup.
        if (folderGroups == null) {
            getMapFolderGroup();
        }

        // Every call sorts the cached list in place, highest power first, so anyone already
        // holding the list sees it reordered.
        Collections.sort(folderGroups, new Comparator<YQLessonFolderGroup>() {
            @Override
            public int compare(YQLessonFolderGroup o1, YQLessonFolderGroup o2) {
                return o2.getPower() - o1.getPower();
            }
        });

        return folderGroups;
    }

    public int getHomeworkProgress() {
        ArrayList<YQHomework> homeworks = getLessonsDataModel().getGroupedHomeworks();
        int currentFinished = 0;
        for (YQHomework homework : homeworks) {
            // A homework counts as done when its current status is 3. Otherwise, during an active
            // deposit activity it must be finished before its end time, and without one being
            // finished is enough. For example, 2 counted out of 4 gives 0.50 and returns 50.
            if (homework.getCurrentStatus() == 3 ||
                    (getDepositActivityType() == 1 ? (homework.isFinished() && homework.getFinishTime() < homework.getEndTime()) : homework.isFinished())) {
                currentFinished++;
            }
        }
        BigDecimal totalCount = new BigDecimal(Integer.toString(homeworks.size()));
        BigDecimal currentEndCount = new BigDecimal(Integer.toString(currentFinished));
        return (int) (currentEndCount.divide(totalCount, 2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100);
    }

    public int getLastFolderGroupSelectPosition() {
        // Returns the index of the last selected group in folderGroups, or 0 when none is selected
        // or the groups are not built yet. The index follows the order left by the latest
        // getFolderGroups sort.
        int stage = 0;
        if (folderGroups != null && !folderGroups.isEmpty()) {
            for (int i = 0; i < folderGroups.size(); i++) {
                if (folderGroups.get(i).isSelected()) {
                    stage = i;
                }
            }
        }
        return stage;
    }

    public YQLesson getLastWatchLesson() {
        return getLessonsDataModel().getLastWatchLesson();
    }

    /**
     * 获得最近观看课节id
     */
    public int getLastWatchLessonId() {
        return getLessonsDataModel().fetchLastWatchId();
    }

    public ArrayList<YQLessonFolderGroup> getLessonFolderGroups() {
        return courseData.getLessonFolderGroups();
    }

    /**
     * 获取课节数据模型，不存在时创建
     */
    public YQLessonsDataModel getLessonsDataModel() {
        if (lessonsDataModel == null) {
            lessonsDataModel = new YQLessonsDataModel(this, false);
        }
        return lessonsDataModel;
    }

    public Map<Integer, ArrayList<ArrayList<YQLesson>>> getMapChildGroup() {
        // Building the folder map also fills mapChildGroup and folderGroups.
        if (mapChildGroup == null) {
            getMapFolderGroup();
        }
        return mapChildGroup;
    }

    public Map<Integer, ArrayList<YQLesson>> getMapFolderGroup() {
        if (mapFolderGroup != null) {
            return mapFolderGroup;
        }

        // Goes through getLessonsDataModel, so an existing model (from getLessonsDataModel, the
        // download variant, or unparceling) is reused, and one is created if none is set yet.
        ArrayList<YQLesson> lessons = getLessonsDataModel().getFolderRoots(true);
        // Roots and child groups are parallel by index, so childLessonsGroup.get(i) holds the
        // children of lessons.get(i).
        ArrayList<ArrayList<YQLesson>> childLessonsGroup = getLessonsDataModel().getFolderChildGroups(true);

        mapFolderGroup = new HashMap<>();
        mapChildGroup = new HashMap<>();
        folderGroups = new ArrayList<>();
        ArrayList<YQLessonFolderGroup> groups = getLessonFolderGroups();
        ArrayList<YQLesson> otherGroups = new ArrayList<>();
        ArrayList<ArrayList<YQLesson>> childOtherGroups = new ArrayList<>();

        // 遍历课节数组
        for (int i = 0; i < lessons.size(); i++) {
            YQLesson mainLesson = lessons.get(i);
            boolean hasFolder = false;
            // Each root is checked against every group. A root whose id is the objectId of several
            // groups is placed in each of them.
            for (YQLessonFolderGroup group : groups) {
                // The lesson's folder group id is overwritten on each match, so it ends up holding
                // the last matching group.
                if (mainLesson.getId() == group.getObjectId()) {
                    mainLesson.setFolderGroupId(group.getGroupId());
                    if (mapFolderGroup.containsKey(group.getGroupId())) {
                        ArrayList<YQLesson> mapLessons = mapFolderGroup.get(group.getGroupId());
                        if (mapLessons == null) {
                            mapLessons = new ArrayList<>();
                        }
                        mapLessons.add(mainLesson);

                        ArrayList<ArrayList<YQLesson>> mapChildLesson = mapChildGroup.get(group.getGroupId());
                        if (mapChildLesson == null) {
                            mapChildLesson = new ArrayList<>();
                        }
                        mapChildLesson.add(childLessonsGroup.get(i));
                    } else {
                        ArrayList<YQLesson> mapLessons = new ArrayList<>();
                        mapLessons.add(mainLesson);
                        mapFolderGroup.put(group.getGroupId(), mapLessons);

                        ArrayList<ArrayList<YQLesson>> mapChildLesson = new ArrayList<>();
                        mapChildLesson.add(childLessonsGroup.get(i));
                        mapChildGroup.put(group.getGroupId(), mapChildLesson);

                        // A group is added to folderGroups only the first time its id is seen.
                        // This keeps one entry per group id, in order of first match.
                        folderGroups.add(group);
                    }
                    hasFolder = true;
                }
            }

            // Roots that match no group are collected, together with their children, under key -1.
            if (!hasFolder) {
                otherGroups.add(mainLesson);
                childOtherGroups.add(childLessonsGroup.get(i));
            }
        }

        // The synthetic -1 group exists only when at least one root matched no group. A course
        // whose roots are all grouped has no such entry.
        if (!otherGroups.isEmpty()) {
            mapFolderGroup.put(-1, otherGroups);
            mapChildGroup.put(-1, childOtherGroups);
            YQLessonFolderGroup otherFolderGroup = new YQLessonFolderGroup(-1, -1, -1, "其他");
            folderGroups.add(otherFolderGroup);
        }
        return mapFolderGroup;
    }

    /**
     * Computed once and cached; homeworks are matched to groups through the lesson ids of each
     * group's child lessons, so a homework whose lesson sits in several groups appears in each.
     * Obtains the lessons data model through getLessonsDataModel, like getMapFolderGroup.
     */
    public HashMap<Integer, ArrayList<YQHomework>> getMapHomeworkGroup() {
        if (mapHomeworkGroup != null) {
            return mapHomeworkGroup;
        }
        mapHomeworkGroup = new HashMap<>();
        ArrayList<YQHomework> homeworks = getLessonsDataModel().getGroupedHomeworks();
        Map<Integer, ArrayList<ArrayList<YQLesson>>> mapChildLessonsGroup = getMapChildGroup();
        for (YQLessonFolderGroup group : getFolderGroups()) {
            ArrayList<YQHomework> mapHomework = new ArrayList<>();
            mapHomeworkGroup.put(group.getGroupId(), new ArrayList<YQHomework>());
            ArrayList<ArrayList<YQLesson>> lessonsGroup = mapChildLessonsGroup.get(group.getGroupId());
            // A group with no children under its id still gets an entry, holding an empty list.
            if (lessonsGroup == null) {
                mapHomeworkGroup.put(group.getGroupId(), mapHomework);
                continue;
            }
            // Every child lesson is checked against every homework, so the cost grows with lessons
            // times homeworks. A homework is added once for each child lesson in the group that
            // matches it.
            for (ArrayList<YQLesson> lessons : lessonsGroup) {
                for (YQLesson lesson : lessons) {
                    for (YQHomework homework : homeworks) {
                        if (lesson.getId() == homework.getLessonId()) {
                            mapHomework.add(homework);
                        }
                    }
                }
            }
            mapHomeworkGroup.put(group.getGroupId(), mapHomework);
        }
        return mapHomeworkGroup;
    }

    public List<YQReward> getMapRewards() {
        // Keeps only rewards whose type equals "map", in their original order. An empty rewards
        // list gives an empty result.
        List<YQReward> respomseRewards = new ArrayList<>();
        if (getCourseData().getRewards().size() > 0) {
            for (YQReward reward : getCourseData().getRewards()) {
                if (reward.getType().equals("map")) {
                    respomseRewards.add(reward);
                }
            }
        }
        return respomseRewards;
    }

    public YQContact getQQContacts() {
        YQContact qqContact = null;
        // Returns the first after-sale contact with a non-empty Android QQ key, or null when none
        // has one.
        for (YQContact contact : getContactsAfter()) {
            if (contact.getQqKeyAndroid() != null && contact.getQqKeyAndroid().length() > 0) {
                qqContact = contact;
                break;
            }
        }
        return qqContact;
    }

    /**
     * 获取课程详情Service的QQ信息
     */
    public YQContact getQQServiceContact() {
        YQContact contact;
        // The class entry from progress is used when the course assigns classrooms and the entry
        // has both a contact key and a value. Otherwise the method falls back to getQQContacts and
        // can return null.
        if (getCourseData().isAssignClassroom() &&
                getProgress() != null &&
                getProgress().getClassInCourseProgress() != null &&
                getProgress().getClassInCourseProgress().getContactValue() != null &&
                getProgress().getClassInCourseProgress().getContactKey() != null) {

            contact = getProgress().getClassInCourseProgress();
            // Marks the progress object's own class entry as after-sale, so that flag stays set on
            // the object progress holds.
            contact.setFrontBackAfter(true);
        } else {
            contact = getQQContacts();
        }
        return contact;
    }

    public int getReserveState() {
        // Reservation states apply only when the metadata collects reservation info; otherwise the
        // result is RESERVE_IS_CLOSED.
        if (courseData.getMetadata().isCollectReserveInfo()) {
            // 如果没有预约时间，此为0
            if (courseData.getMetadata().getUserClassStartTime() == 0) {
                return RESERVE_NO_TIME;
            } else {
                // Example with start 100, end 200 and remind 150: time 250 gives
                // RESERVE_AFTER_END_TIME, 50 gives RESERVE_BEFORE_START_TIME, 160 gives
                // RESERVE_TIME_IS_REMINDING and 120 gives RESERVE_IS_ONGOING.
                long currentTime = TimeUtils.getInstance().getCurrentServerTime();
                // 当前时间在结束以后
                if (currentTime > courseData.getMetadata().getUserClassEndTime()) {
                    return RESERVE_AFTER_END_TIME;
                } else if (currentTime < courseData.getMetadata().getUserClassStartTime()) {
                    // 当前时间在开始之前
                    return RESERVE_BEFORE_START_TIME;
                } else {
                    // 如果当前在提醒时间以后
                    long remindTime = courseData.getMetadata().getUserClassRemindTime();
                    // A remind time of 0 or less means no reminder, so the state stays ongoing for
                    // the whole window.
                    return (remindTime > 0 && currentTime > remindTime) ? RESERVE_TIME_IS_REMINDING : RESERVE_IS_ONGOING;
                }
            }
        } else {
            return RESERVE_IS_CLOSED;
        }
    }

    public String getReserveTime() {
        // Joins the formatted start and end times with a tilde. It does not consult
        // getReserveState and formats whatever the metadata holds.
        return TimeUtils.getInstance().formatDotDateTimeFull(courseData.getMetadata().getUserClassStartTime()) + "~" +
                TimeUtils.getInstance().formatDotDateTimeFull(courseData.getMetadata().getUserClassEndTime());
    }

    public ArrayList<YQLesson> getStudyPlanLessons() {
        if (studyPlanLessons == null) {
            studyPlanLessons = new ArrayList<>();
        }
        return studyPlanLessons;
    }

    public int getStudyProgress() {
        // Returns the share of finished lessons, or 0 for a course without lessons. For example, 3
        // finished of 4 gives 0.75 and returns 75.
        int total = getLessonsDataModel().getTotalCount();
        if (total <= 0) {
            return 0;
        }
        BigDecimal totalCount = new BigDecimal(Integer.toString(total));
        BigDecimal currentFinishedCount = new BigDecimal(Integer.toString(getLessonsDataModel().getFinishedCount()));
        return (int) (currentFinishedCount.divide(totalCount, 2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100);
    }

    public int getUserClassAppointRemind() {
        return courseData.getMetadata().getUserClassAppointRemind();
    }

    public int getUserCourseStatus() {
        int type;
        // Missing progress counts as not paid, so such a user gets one of the NO_BOUGHT values.
        boolean isPaidUser = (getProgress() != null && getProgress().getIsBought() == 1);
        if (AppContext.getInstance().isTeacherService()) {
            type = isPaidUser ? TEACHER_BOUGHT : TEACHER_NO_BOUGHT;
        } else {
            type = isPaidUser ? CIVIL_BOUGHT : CIVIL_NO_BOUGHT;
        }
        return type;
    }

    //判断课程是否有面试信息
    public boolean hasInterviewClass() {
        if (getProgress() == null) {
            return false;
        }

        boolean appointInterview = false;
        // Looks for a non-folder lesson tied to the class id from progress, and stops at the first
        // match.
        int classId = getProgress().getClassInCourseProgress().getId();
        for (YQLesson lesson : courseData.getLessons()) {
            if (!lesson.isTypeFolder() && lesson.getClassId() == classId) {
                appointInterview = true;
                break;
            }
        }

        return appointInterview;
    }

    //判断课程是否有面试老师
    public boolean hasInterviewTeacher() {
        if (getProgress() == null) {
            return false;
        }

        boolean hasTeacher = false;
        // Any non-zero teacher id in the class progress counts as having a teacher.
        if (getProgress().getClassInCourseProgress().getTeacherId() != 0) {
            hasTeacher = true;
        }

        return hasTeacher;
    }

    @Override
    public void initHomework(List<YQHomework> list) {
        super.initHomework(list);
    }

    /**
     * 是否购买过
     *
     * @return true:购买过
     */
    public boolean isBought() {
        if (getProgress() == null) {
            return false;
        }
        boolean isBought = false;
        if (getProgress().getIsBought() == 1) {
            isBought = true;
        }
        return isBought;
    }

    public boolean isClassInterview() {
        return isShowClassId() && courseData.getOversoldClassroomNum() == 1;
    }

    public boolean isDeleteByOthers() {
        return isDeleteByOthers;
    }

    /**
     * 判断是否隐藏掉“课程起始时间”
     */
    public boolean isHideCourseStartEndTime() {
        return courseData.getMetadata().isHideCourseStartEndTime();
    }

    public boolean isLearnAnalysis() {
        return getCourseData().isLearnAnalysis();
    }

    public boolean isLessonHideTime() {
        return getCourseData().isLessonHideTime();
    }

    /**
     * 是否是试学
     *
     * @return true:试学
     */
    public boolean isNoviceTrying() {
        if (boughtStatus == null) {
            boughtStatus = getStatus();
        }
        return boughtStatus == Status.COURSE_NOVICE_TRYING;
    }

    /**
     * 是否为线下课程
     */
    public boolean isOfflineCourse() {
        return courseData.getIsGround() == 1;
    }

    /**
     * 是否仅仅有线上客服
     */
    public boolean isOnlyHasOnlineService() {
        List<YQContact> contacts = getContactsExceptQQ();
        // True only when there is exactly one non-QQ contact and that contact is an online
        // service.
        return contacts.size() == 1
                && contacts.get(0).isOnLineService();
    }

    public boolean isShowClassId() {
        return courseData.isAssignClassroom() &&
                courseData.getOversoldClassroomNum() == 1 &&
                getProgress() != null && getProgress().getClassInCourseProgress() != null;
    }

    public boolean isShowClassNum() {
        // The null checks come before getClassNumber, which reads the class entry unguarded, so
        // this condition order matters. A non-empty deposit end time hides the class number.
        return courseData.isAssignClassroom() &&
                TextUtils.isEmpty(getDepositActivityEndTime()) &&
                getProgress() != null &&
                getProgress().getClassInCourseProgress() != null &&
                getClassNumber() != 0;
    }

    public boolean isShowCourseAndStudyProgress() {
        // True when the model reports at least one lesson. This is the same test that decides
        // whether getCourseProgress and getStudyProgress return a real percentage.
        return getLessonsDataModel().getTotalCount() > 0 ? true : false;
    }

    public boolean isShowCustomerService() {
        return !getContactsExceptQQ().isEmpty();
    }

    /**
     * 是否显示作业进度
     *
     * @param isFromCivilVip 是否从新人VIP过来
     */
    public boolean isShowHomeworkProgress(boolean isFromCivilVip) {
        // Hidden for the civil VIP entry, and whenever the grouped homework list is null or empty.
        return !isFromCivilVip &&
                getLessonsDataModel().getGroupedHomeworks() != null &&
                !getLessonsDataModel().getGroupedHomeworks().isEmpty() &&
                getLessonsDataModel().getGroupedHomeworks().size() > 0;
    }

    public boolean isShowLessonFolderGroup() {
        return courseData.getLessonFolderGroups() != null && !courseData.getLessonFolderGroups().isEmpty();
    }

    public boolean isShowLessonHomeworks() {
        boolean hasManyHomeWorks = false;
        // The count is taken once on the first call and cached, so later changes to the lessons
        // are not seen.
        if (lessonHasHomeworkCount < 0) {
            lessonHasHomeworkCount = 0;
            for (YQLesson lesson : courseData.getLessons()) {
                lessonHasHomeworkCount += lesson.hasHomeWork() ? 1 : 0;
            }
        }

        // Needs more than three lessons with homework: 4 gives true and 3 gives false.
        if (lessonHasHomeworkCount > 3) {
            hasManyHomeWorks = true;
        }

        return hasManyHomeWorks;
    }

    /**
     * 判断是否显示协议入口
     */
    public boolean isShowProtocolEntry() {
        // A null progress means not bought, so the entry is not shown, like the getProgress checks
        // elsewhere.
        return courseData.getCourseProtocolData() != null && courseData.getProtocolBuyFlag() == 0 && getProgress() != null && getProgress().getIsBought() == 1 && !isCourseRefunding() && !isCourseRefundSuccess();
    }

    public boolean isShowQQGroup(boolean isFromCivilVip) {
        boolean isTeacherService = AppContext.getInstance().isTeacherService();

        boolean isShow = false;
        // An assigned classroom under teacher service that is not bought hides the group.
        // Otherwise, with an assigned classroom, any of these shows it: the civil VIP entry
        // outside teacher service, a class contact in progress, or an after-sale QQ contact.
        // Without a classroom, only an after-sale QQ contact shows it. Missing progress skips the
        // first branch.
        if (courseData.isAssignClassroom() && isTeacherService &&
                getProgress() != null && getProgress().getIsBought() == 0) // 未购买
        {
            isShow = false;
        } else if (courseData.isAssignClassroom()) {

            if (isFromCivilVip && !isTeacherService) {
                isShow = true;
            } else if (getProgress() != null &&
                    getProgress().getClassInCourseProgress() != null &&
                    getProgress().getClassInCourseProgress().getContactValue() != null &&
                    getProgress().getClassInCourseProgress().getContactKey() != null) {
                isShow = true;
            } else if (getQQContacts() != null) {
                isShow = true;
            }
        } else if (getQQContacts() != null) {
            isShow = true;
        }
        return isShow;
    }

    /**
     * 判断是否显示QQ群动画，
     * 只有用户在没有入群的情况下 && 入群动画只显示三次，才显示
     */
    public boolean isShowQQGroupAnimation(boolean isFromCivilVip) {
        if (isFromCivilVip) {
            return false;
        }

        // The counter key carries no course id, so the three showings are shared across all
        // courses.
        int count = PreferenceStore.getInstance().getInt2("PREFERENCE_THREE_ENTER_CLASS_QQ_GROUP", 0);
        if (count >= 3) {
            return false;
        }
        // Each call that gets this far raises the counter, even when the course turns out below to
        // be already joined. Once three such calls have counted, later calls return false.
        PreferenceStore.getInstance().putInt("PREFERENCE_THREE_ENTER_CLASS_QQ_GROUP", count + 1);

        // 是否进入过QQ群
        boolean isHasEnterQQGroup = false;
        // Joined courses are stored as a list of course ids, and a match on this course hides the
        // animation.
        List<Integer> ids = PreferenceStore.getInstance().loadQQGroupClickIds(AppRuntime.getInstance().getContext(), "PREFERENCE_HAS_ENTER_CLASS_QQ_GROUP");
        for (Integer courseId : ids) {
            if (courseId.intValue() == getCourseData().getId()) {
                isHasEnterQQGroup = true;
            }
        }

        return !isHasEnterQQGroup;
    }

    public boolean isShowSingleClassId() {
        // Checks the same conditions as isShowClassId.
        return courseData.isAssignClassroom() &&
                courseData.getOversoldClassroomNum() == 1 &&
                getProgress() != null && getProgress().getClassInCourseProgress() != null;
    }

    public boolean isSubscribe() {
        return courseData.isSubscribe();
    }

    public void setDeleteByOthers(boolean deleteByOthers) {
        this.isDeleteByOthers = deleteByOthers;
    }

    /**
     * 记录已进入过QQ群的课程，之后不再显示QQ群动画
     */
    public void setQQGroupAnimationDisappera() {
        // The check goes through isShowQQGroupAnimation, so it also raises the shared counter. A
        // course already in the list makes it return here, so no id is added twice.
        if (!isShowQQGroupAnimation(false)) {
            return;
        }

        List<Integer> ids = PreferenceStore.getInstance().loadQQGroupClickIds(AppRuntime.getInstance().getContext(), "PREFERENCE_HAS_ENTER_CLASS_QQ_GROUP");
        ids.add(getCourseId());
        PreferenceStore.getInstance().saveQQGroupClickIds(AppRuntime.getInstance().getContext(), "PREFERENCE_HAS_ENTER_CLASS_QQ_GROUP", ids);
    }

    public void setStudyPlanLessons(ArrayList<YQLesson> studyPlanLessons) {
        this.studyPlanLessons = studyPlanLessons;
    }

    //-----------------------------------------------
    // -------------------Parcelable -----------------
    //-----------------------------------------------

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent fields are written first and the lessons data model after them, matching the
        // read order in the Parcel constructor. The folder maps, study plan, caches and delete
        // flag are not written, so they return to their defaults after unparceling.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.lessonsDataModel, flags);
    }

    /**
     * Parcelable uses this to rebuild instances and arrays. Each instance comes from the Parcel
     * constructor.
     */
    public static final Creator<YQMyCourseQuery> CREATOR = new Creator<YQMyCourseQuery>() {
        @Override
        public YQMyCourseQuery createFromParcel(Parcel source) {
            return new YQMyCourseQuery(source);
        }

        @Override
        public YQMyCourseQuery[] newArray(int size) {
            return new YQMyCourseQuery[size];
        }
    };

    public YQMyCourseQuery(Parcel in) {
        super(in);
        // Reading after super(in) puts the parcel cursor at the model the writer appended. A null
        // model stays null and is created later by the getters.
        this.lessonsDataModel = in.readParcelable(YQLessonsDataModel.class.getClassLoader());
    }
}
