/*
 * Holds one lesson or live session as the app receives it from a JSON API and passes it between
 * Android components. Gson fills the fields through their @SerializedName keys, and the Parcel
 * constructor and writeToParcel copy most of them in one fixed order. Many int flags are read
 * through boolean helpers that compare them with the constants at the top of the class. Several
 * getters for lists and nested objects create an empty value on first read, so callers get a
 * non-null result. compareTo orders lessons by sort, then sequence, then id, and getItemType gives
 * list adapters one fixed view type.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.VideoBean;
import com.zalravia.logicprocessor.model.course.YQCourseMetadata;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.message.YQAd;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程对象（此对象中包含的逻辑较多，注意区分各种业务情况）
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class YQLesson implements Comparable, Parcelable, MultiItemEntity {
    // Only setStatus and the Parcel constructor set the status field; nothing in this class
    // compares status against these two values itself.
    public static final int STATUS_NORMAL = 0; //直播状态没有被删除
    public static final int STATUS_DELETE = 1; //直播被删除
    // isSequenceExisted treats sequence 0 as "no number", so a lesson whose JSON has no "sequence"
    // key counts as unnumbered.
    private static final int NO_SEQUENCE = 0; //表示课程没有编号
    // The live marker is 0, which is also the int default, so a lesson built with the no-arg
    // constructor or parsed without "is_live" reports isLive() as true.
    private static final int IS_LIVE = 0; //直播类型
    // Each of these flags is tested with == 1, so any other value, such as 2 or -1, reads as false
    // in its boolean helper.
    private static final int HAS_HOMEWORK = 1; //有作业
    private static final int CAN_TRY = 1; //可试听
    private static final int TYPE_FOLDER = 1; //文件夹类型的课程
    private static final int HAS_CHAPTER = 1; //有章节
    private static final int RECOMMEND = 1; //推荐
    // getPdfType returns exactly one of these four codes, chosen from what pdfInfoList contains.
    public static final int HASALLTYPE = 1000;//有讲义和笔记
    public static final int HASLECTURETYPE = 2000;//有讲义无笔记
    public static final int HASNOTETYPE = 3000;//无讲义有笔记
    public static final int HASNOTYPE = 4000;//无讲义无笔记
    // Android uses this to rebuild lessons from a Parcel; createFromParcel delegates to the Parcel
    // constructor, and newArray only allocates an array of nulls.
    public static final Creator<YQLesson> CREATOR = new Creator<YQLesson>() {
        @Override
        public YQLesson createFromParcel(Parcel in) {
            return new YQLesson(in);
        }

        @Override
        public YQLesson[] newArray(int size) {
            return new YQLesson[size];
        }
    };
    @SerializedName(value = "course_id")
    private int courseId;
    @SerializedName(value = "course_name")
    private String courseName;
    // When parsing, Gson accepts either "id" or "lesson_id" for this field; on output it writes
    // the primary name "id".
    @SerializedName(value = "id", alternate = {"lesson_id"})
    private int id;
    @SerializedName(value = "lesson_ad_id")
    private int lessonAdId;
    //直播推荐，0或1
    @SerializedName(value = "is_recommend")
    private int isRecommend;
    @SerializedName(value = "task_type")
    private int taskType;
    @SerializedName("popup_type")
    private int popupType;
    //排序
    private int sort;
    // hasNote is only a stored flag with its own setter; getPdfType works out whether notes exist
    // from pdfInfoList and does not read this field.
    private boolean hasNote;
    @SerializedName("is_privilege_added")
    private boolean isPrivilegeAdded;
    // With no @SerializedName, Gson matches the JSON key "type" by field name; isTypeFolder
    // compares this value with TYPE_FOLDER.
    private int type;
    public VideoBean getVideos() {
        return videos;
    }

    @SerializedName("video_id")
    private String videoId;
    private VideoBean videos;
    // Gson fills the lesson price from "price" or "lesson_price"; the whole course's price is kept
    // apart in coursePrice.
    @SerializedName(value = "price", alternate = {"lesson_price"})
    private int price;
    @SerializedName("course_price")
    private int coursePrice;
    // courseEndTime belongs to the course, while isVideoLive reads only the lesson's own endTime.
    @SerializedName("course_end_time")
    private long courseEndTime;  //课程结束时间
    @SerializedName("can_try")
    private int canTry;
    @SerializedName("end_time")
    private long endTime;  //直播结束时间
    @SerializedName(value = "name", alternate = {"lesson_name"})
    private String name;  //课程的名字
    @SerializedName("is_empty_view")
    private boolean isEmptyView;
    // sequence is the second sort key in compareTo and the value isSequenceExisted tests against
    // NO_SEQUENCE.
    private int sequence;
    @SerializedName(value = "classroom_number")
    private int classroomNumber;
    // These two flags have no JSON key of their own and are changed here only through their
    // setters.
    private boolean isRalreRexTop; //是否是顶部免费课
    private boolean isRalreRexBottom; //是否是底部免费课
    private int length;
    @SerializedName("use_client")
    private int useClient;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("is_live")
    private int isLive;
    private int span;
    @SerializedName("parent_id")
    private int parentId;   //父直播的 id
    // May be null after parsing or unparcelling; getStats replaces it with an empty instance and
    // stores it, so repeated calls return the same object.
    private YQStatsInLesson stats;


    @SerializedName("is_bought")
    private boolean isBought;
    @SerializedName(value = "is_subscribe", alternate = {"is_subscribe_lesson"})
    private boolean isSubscribe;
    private String remark;
    @SerializedName("type_name")
    private String typeName;

    //是否隐藏时间。接口中的 is_hide_time：0 否（显示时间） 1 是（隐藏时间）
    @SerializedName(value = "is_hide_time")
    private int isHideTime = 0;
    private int number;

    @SerializedName("target_info")
    private YQTargetInfo targetInfo;
    @SerializedName("is_finished")
    private boolean isFinished;
    // Kept as a byte 0 or 1 in the parcel, like the other boolean fields.
    private boolean commented;

    private int updateTime;
    @SerializedName("user_try_watch_count")
    private int userTryWatchCount = 0;
    // The Parcel constructor restores this object; getHomeworkFinishedCount takes its course as an
    // argument instead of reading this field.
    private YQMyCourseQuery courseQuery;
    private YQTogetherCourseQuery courseTogether;

    @SerializedName("together_ad")
    private ArrayList<YQAd> togetherAds;

    // May be null; getProgress does not store the empty instance it returns in that case.
    private YQLessonDataInProgress progress;
    @SerializedName("play_user_count")
    private int playUserCount;
    private int downloadStatus;
    @SerializedName("class_id")
    private int classId;
    // -1 is the starting value for a lesson built through the no-arg constructor, and
    // writeToParcel carries whatever value is set.
    private int folderGroupId = -1;
    private List<YQContact> contacts;
    @SerializedName("has_chapter")
    private int hasChapter;
    private String teacherName;
    @SerializedName("is_subscribe_course")
    private boolean isSubscribeCourse;//是否已订阅课程


    @SerializedName(value = "buy_replay_ad")
    private YQAd buyReplayAd;
    private boolean isTodayComing;
    private boolean isTodayLiving;
    private boolean isTodayReplay;
    private boolean isTry;//是否试听
    // Set only from JSON or a parcel, since no setter exists; isPersonalLesson tests it for a
    // value above 0.
    @SerializedName("task_id")
    private int taskId;
    private String exam;
    @SerializedName(value = "appraisal_ad_img")
    private String appraisalAdImg;  //评价课程广告图
    @SerializedName(value = "appraisal_ad_link")
    private String appraisalAdLink;  //评价课程广告图的超链接
    @SerializedName("pdf_info")
    private List<YQPdfInfo> pdfInfoList;
    private YQPdfInfo pdfInfo;
    private boolean isPdfInLesson;
    private boolean isLearning;//是否在学习中
    // Read by isCanTrySave; isShowInMyLessonList combines it with canTry.
    @SerializedName("preserve_can_try")
    private int preserveCanTry;//用来保存是否可试听

    @SerializedName("together_icon")
    private String togetherIcon;

    @SerializedName("together_cover")
    private String togetherCover;
    @SerializedName("bg_url")
    private String bgUrl;

    // Kept as an int so it parcels as-is; isUserTry() turns it into a boolean that is true only
    // for 1.
    @SerializedName(value = "is_user_try")
    private int isUserTry;

    @SerializedName(value = "set_top_time")
    private long setTopTime;

    @SerializedName(value = "voice_type")
    private int voiceType;  //发音类型

    private int power;

    @SerializedName(value = "play_times")
    private int playTimes;

    public String getSortShown() {
        return sortShown;
    }

    public void setSortShown(String sortShown) {
        this.sortShown = sortShown;
    }

    private String sortShown;

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    // Compared with STATUS_NORMAL and STATUS_DELETE by code outside this class; parcelled right
    // after percent.
    private int status;
    private YQCourseMetadata metadata;
    // An int flag with its own int getter, separate from the boolean isLessonTry and the int
    // isUserTry.
    private int isTryWatch = 0;  //是否可试看

    private ArrayList<YQHomework> homeworks;

    //直播间封面图
    @SerializedName(value = "live_cover_img_url")
    private String liveCoverImgUrl;
    // A boolean that only setLessonTry and the parcel change; Gson gives it no JSON key.
    private boolean isLessonTry = false; //是否是可试听的直播

    // An int that is separate from the boolean isSubscribe even though both setters are named
    // setSubscribe; which field is written depends on the argument type.
    private int subscribe = 0;

    // True only when the stored value is exactly 1; 0 and any other value give false.
    public boolean isUserTry() {
        return isUserTry == 1;
    }

    public void setIsUserTry(int isUserTry) {
        this.isUserTry = isUserTry;
    }


    public boolean isShowLookAll() {
        return isShowLookAll;
    }

    public void setShowLookAll(boolean showLookAll) {
        isShowLookAll = showLookAll;
    }

    // Defaults to false and is parcelled as a byte, so a screen can keep the "view all" choice
    // across a parcel round trip.
    private boolean isShowLookAll = false;//是否显示 查看全部 按钮


    public boolean isPdfInLesson() {
        return isPdfInLesson;
    }

    public void setPdfInLesson(boolean pdfInLesson) {
        isPdfInLesson = pdfInLesson;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getAppraisalAdLink() {
        return appraisalAdLink;
    }

    public void setAppraisalAdLink(String appraisalAdLink) {
        this.appraisalAdLink = appraisalAdLink;
    }

    public boolean isLessonTry() {
        return isLessonTry;
    }

    public void setLessonTry(boolean lessonTry) {
        isLessonTry = lessonTry;
    }

    public int getIsTryWatch() {
        return isTryWatch;
    }

    public void setIsTryWatch(int tryWatch) {
        isTryWatch = tryWatch;
    }

    // Creates an empty stats object and stores it on first read, so callers can change the
    // returned object and keep the changes without a null check.
    public YQStatsInLesson getStats() {
        if (stats == null) {
            stats = new YQStatsInLesson();
        }
        return stats;
    }

    public void setStats(YQStatsInLesson stats) {
        this.stats = stats;
    }

    @SerializedName("off_line_watch_count")
    private int offlineWatchCount;
    @SerializedName("data_center_id")
    private int dataCenterId;
    @SerializedName(value = "has_homework")
    private int hasHomeWork;

    // Gson calls this constructor when one exists, so field initialisers such as folderGroupId =
    // -1 and isHideTime = 0 apply to parsed lessons before the JSON values overwrite them.
    public YQLesson() {
    }

    // Reads values in exactly the order writeToParcel writes them; a field added to only one side,
    // or in a different place, shifts every later read onto the wrong data.
    public YQLesson(Parcel in) {
        // Fields such as videos, videoId, isTodayComing, isTodayLiving, isTodayReplay, isTry,
        // isRalreRexTop and isRalreRexBottom are never parcelled, so they come back at their
        // defaults after a round trip.
        id = in.readInt();
        sort = in.readInt();
        type = in.readInt();
        price = in.readInt();
        canTry = in.readInt();
        endTime = in.readLong();
        name = in.readString();
        sequence = in.readInt();
        classroomNumber = in.readInt();
        length = in.readInt();
        useClient = in.readInt();
        startTime = in.readLong();
        isRecommend = in.readInt();
        isLive = in.readInt();
        span = in.readInt();
        parentId = in.readInt();
        // A null written by writeParcelable comes back here as null, so getStats may still have to
        // create the object.
        stats = in.readParcelable(YQStatsInLesson.class.getClassLoader());
        percent = in.readInt();
        status = in.readInt();
        sortShown=in.readString();
        offlineWatchCount = in.readInt();
        // Booleans travel as one byte each, and any non-zero byte reads back as true.
        isFinished = in.readByte() != 0;
        commented = in.readByte() != 0;
        targetInfo = in.readParcelable(YQTargetInfo.class.getClassLoader());
        // Paired with writeTypedList; a list written as null comes back as null, which is why
        // getTeacherInfo replaces null with an empty list.
        teacherInfo = in.createTypedArrayList(YQTeacherInfoInLesson.CREATOR);
        isEmptyView = in.readByte() != 0;
        isBought = in.readByte() != 0;
        isPrivilegeAdded = in.readByte() != 0;
        typeName = in.readString();
        lessonAdId = in.readInt();
        hasHomeWork = in.readInt();
        remark = in.readString();
        togetherAds = in.createTypedArrayList(YQAd.CREATOR);
        courseName = in.readString();
        coursePrice = in.readInt();
        courseEndTime = in.readLong();
        progress = in.readParcelable(YQLessonDataInProgress.class.getClassLoader());
        courseId = in.readInt();
        playUserCount = in.readInt();
        driver = in.readString();
        openHost = in.readInt();
        downloadStatus = in.readInt();
        hasChapter = in.readInt();
        isSubscribe = in.readByte() != 0;
        buyReplayAd = in.readParcelable(YQAd.class.getClassLoader());
        classId = in.readInt();
        contacts = in.createTypedArrayList(YQContact.CREATOR);
        appraisalAdImg = in.readString();
        appraisalAdLink = in.readString();
        pdfInfoList = in.createTypedArrayList(YQPdfInfo.CREATOR);
        courseQuery = in.readParcelable(YQMyCourseQuery.class.getClassLoader());
        courseTogether = in.readParcelable(YQTogetherCourseQuery.class.getClassLoader());
        teacherName = in.readString();
        updateTime = in.readInt();
        togetherIcon = in.readString();
        togetherCover = in.readString();
        isSubscribeCourse = in.readByte() != 0;
        setTopTime = in.readLong();
        voiceType = in.readInt();
        isHideTime = in.readInt();
        metadata = in.readParcelable(YQCourseMetadata.class.getClassLoader());
        userTryWatchCount = in.readInt();
        isLastWatch = in.readByte() != 0;
        hasNote = in.readByte() != 0;
        pdfInfo = in.readParcelable(YQPdfInfo.class.getClassLoader());
        isPdfInLesson = in.readByte() != 0;
        isLearning = in.readByte() != 0;
        preserveCanTry = in.readInt();
        lessonTryWatchCount = in.readInt();
        number = in.readInt();
        columnGuide = in.readInt();
        isUserFreeTryNumber = in.readByte() != 0;
        isLessonTry = in.readByte() != 0;
        isTryWatch = in.readInt();
        subscribe = in.readInt();
        bgUrl = in.readString();
        isShowLookAll=in.readByte() != 0;
        power = in.readInt();
        isNowLive=in.readInt();
        popupType=in.readInt();
        // Paired with writeStringList, so a null testType stays null after the round trip.
        testType=in.createStringArrayList();
        exam=in.readString();
        taskId=in.readInt();
        isUserTry = in.readInt();

        folderGroupId = in.readInt();
        homeworks=in.createTypedArrayList(YQHomework.CREATOR);
        liveCoverImgUrl = in.readString();
        liveTemplate = in.readInt();
        playTimes = in.readInt();
        dataCenterId=in.readInt();
        // The last value read, matching the last write in writeToParcel; new fields go after it on
        // both sides.
        allowedPrivileges = in.createStringArrayList();

    }

    /**
     * 不为 null
     */
    public List<String> getAllowedPrivileges() {
        // Creates and stores an empty list when the JSON had no "allowed_privileges", so callers
        // can add items and keep them.
        if (allowedPrivileges == null) {
            allowedPrivileges = new ArrayList<>();
        }
        return allowedPrivileges;
    }

    public int getDataCenterId() {
        return dataCenterId;
    }

    public void setDataCenterId(int dataCenterId) {
        this.dataCenterId = dataCenterId;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public boolean isRecommend() {
        // True only for is_recommend == 1; 0, the default, and any other value give false.
        return getIsRecommend() == RECOMMEND;
    }

    /**
     * 是否直播
     */
    public boolean isLive() {
        // Example: getIsLive() 0 gives true and 1 gives false, because IS_LIVE is 0 and not 1.
        return getIsLive() == IS_LIVE;
    }

    public boolean isCanTry() {
        return getCanTry() == CAN_TRY;
    }

    /**
     * 保存下来的上课可不可试听
     */
    public boolean isCanTrySave() {
        // Reads preserveCanTry and not canTry, so it reflects the saved try-out flag even after
        // setCanTry has changed the current one.
        return getPreserveCanTry() == CAN_TRY;
    }

    /*这节课是否有编号*/
    public boolean isSequenceExisted() {
        return getSequence() != NO_SEQUENCE;
    }

    public ArrayList<YQHomework> getHomeworks() {
        // Stores the new empty list, so getHomeworkFinishedCount and outside callers share one
        // non-null list.
        if (homeworks == null) {
            homeworks=new ArrayList<>();
        }
        return homeworks;
    }

    public void setHomeworks(ArrayList<YQHomework> homeworks) {
        this.homeworks = homeworks;
    }

    /**
     * 已完成的作业数：状态为 3 的，或已完成的（押金活动中还须在截止时间前完成）
     */
    public int getHomeworkFinishedCount(YQMyCourseQuery course) {
        // Counts each homework that counts as done and skips the rest with continue; an empty
        // homework list gives 0.
        int count = 0;
        for (YQHomework homework : getHomeworks()) {
            // Status 3 counts at once. Otherwise, when the course's deposit activity type is 1, a
            // homework counts only if it is finished and its finishTime is before its endTime; for
            // other types being finished is enough. Example: type 1, finished, finishTime 100,
            // endTime 90 gives no count. course is read only when a status is not 3.
            if (homework.getCurrentStatus() != 3 && (course.getDepositActivityType() == 1
                    ? !homework.isFinished() || homework.getFinishTime() >= homework.getEndTime()
                    : !homework.isFinished())) {
                continue;
            }
            count++;
        }
        return count;
    }

    //性质判断开始------------------------
    public boolean hasChapter() {
        // True only when has_chapter is 1; a missing key gives 0 and so false.
        return hasChapter == HAS_CHAPTER;
    }

    /*这个课程，是否展现在我的课程列表中*/
    public boolean isShowInMyLessonList() {
        // Hidden from the list only when canTry is 1 and preserveCanTry is not 1. Example: canTry
        // 0 shows the lesson, canTry 1 with preserveCanTry 1 shows it, and canTry 1 with
        // preserveCanTry 0 hides it.
        return !isCanTry() || (isCanTry() && isCanTrySave());
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Orders by sort ascending, then by sequence ascending, then by the id difference.
        // Example: both sort 2 and both sequence 5, with ids 7 and 3, returns 4, so the lesson
        // with id 3 comes first.
        if (o instanceof YQLesson) {
            int sort = this.getSort();

            //先按 sort 排序
            if (sort < (((YQLesson) o).getSort())) {
                return -1;
            }else if (this.getSort() == ((YQLesson) o).getSort()) {
                //再按 sequence 排序
                if (this.getSequence() < ((YQLesson) o).getSequence()) {
                    return -1;
                }else if (this.getSequence() == (((YQLesson) o).getSequence())) {
                    //最后按 id 排序
                    return this.getId() - ((YQLesson) o).getId();
                }
            }
            // Reached when this lesson's sort is higher, or when sort matches and this lesson's
            // sequence is higher.
            return 1;
        }
        // Any object that is not a YQLesson compares as equal, so mixed lists keep such elements
        // in their relative place.
        return 0;
    }

    /*这个直播回放，是不是今天进行的课程*/
    public boolean isTodayReplay() {
        return isTodayReplay;
    }

    public void setTodayReplay(boolean todayReplay) {
        isTodayReplay = todayReplay;
    }

    /*是不是今天即将开始的课程*/
    public boolean isTodayComing() {
        return isTodayComing;
    }

    public void setTodayComing(boolean todayComing) {
        isTodayComing = todayComing;
    }

    /*是不是今天正在直播的课程*/
    public boolean isTodayLiving() {
        return isTodayLiving;
    }

    public void setTodayLiving(boolean todayLiving) {
        isTodayLiving = todayLiving;
    }

    /*直播结束时间晚于当前服务器时间*/
    public boolean isVideoLive() {
        // Compares endTime with TimeUtils' server time rather than the device clock; endTime must
        // use the same unit as that value, and an endTime of 0 gives false.
        long currentServerTime = TimeUtils.getInstance().getCurrentServerTime();
        if (getEndTime() > currentServerTime) {
            return true;
        }
        return false;
    }

    // Starts at 0 and is parcelled, but Gson gives it no annotated key.
    private int columnGuide = 0;

    public boolean isRalreRexTop() {
        return isRalreRexTop;
    }

    public void setRalreRexTop(boolean ralreRexTop) {
        isRalreRexTop = ralreRexTop;
    }

    public boolean isRalreRexBottom() {
        return isRalreRexBottom;
    }

    public void setRalreRexBottom(boolean ralreRexBottom) {
        isRalreRexBottom = ralreRexBottom;
    }

    /*区分，这个类型是 文件夹，还是普通课程*/
    public boolean isTypeFolder() {
        // Only type 1 counts as a folder; every other type, including the default 0, is an
        // ordinary lesson.
        return getType() == TYPE_FOLDER;
    }


    public boolean isSubscribe() {
        return isSubscribe;
    }

    // Writes the boolean isSubscribe, not the int subscribe written by setSubscribe(int).
    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    /**
     * 这个直播课是否属于小计划（task_id 大于 0）
     */
    public boolean isPersonalLesson() {
        // Any positive task_id counts; 0, the default when the key is missing, and negative values
        // give false.
        return taskId > 0;
    }

    //性质判断结束------------------------

    /*这节课的编号*/
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    @Override
    public int getItemType() {
        // Every lesson returns the same view type 1, so a multi-type adapter cannot tell lessons
        // apart by this value.
        return 1;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getUserTryWatchCount() {
        return userTryWatchCount;
    }

    public void setUserTryWatchCount(int userTryWatchCount) {
        this.userTryWatchCount = userTryWatchCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isTry() {
        return isTry;
    }

    public void setTry(boolean aTry) {
        isTry = aTry;
    }

    @SerializedName("teacher_info")
    private List<YQTeacherInfoInLesson> teacherInfo;
    @SerializedName("allowed_privileges")
    private List<String> allowedPrivileges;                 //可免费学习本课节的特权

    @SerializedName("prescription_name")
    private String prescriptionName;

    @SerializedName(value = "study_phase")
    private int studyPhase;
    @SerializedName(value = "open_host")
    private int openHost;

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    private String driver;

    public boolean isUseGenseePlayer() {
        // Exact, case-sensitive match against "gensee"; a null driver gives false and does not
        // throw.
        return "gensee".equals(getDriver());
    }

    public int getSDKScene() {
        // Returns 1 for the gensee driver and 9 for every other driver, including null.
        if (!isUseGenseePlayer()) {
            return 9;
        }
        return 1;
    }

    public YQLessonDataInProgress getProgress() {
        // When progress is null, this returns a new object each call without storing it, so values
        // set on that object are lost; call setProgress to keep them.
        if (progress == null) {
            return new YQLessonDataInProgress();
        }

        return progress;
    }

    public void setProgress(YQLessonDataInProgress progress) {
        this.progress = progress;
    }

    /**
     * 用户的试听次数（取自 progress）
     */
    public int getUserFreeTryNumber() {
        // Checks metadata for null but takes the count from progress; with no metadata this
        // returns 0 even when progress holds a count.
        if (getMetadata() != null) {
            return getProgress().getLessonTryWatchCount();
        }
        return 0;
    }

    /**
     * 免费听课总次数
     */
    public int getFreeTryTotalNumber() {
        // Returns 0 when metadata is null and otherwise the total that metadata reports.
        if (getMetadata() != null) {
            return getMetadata().getLessonTryWatchCount();
        }
        return 0;
    }

    public boolean isUserFreeTryNumber() {
        return isUserFreeTryNumber;
    }

    public void setUserFreeTryNumber(boolean userFreeTryNumber) {
        isUserFreeTryNumber = userFreeTryNumber;
    }

    // A boolean flag kept apart from the int count that getUserFreeTryNumber returns; only its
    // setter and the parcel change it.
    private boolean isUserFreeTryNumber = false;

    public int getPlayUserCount() {
        return playUserCount;
    }

    public void setPlayUserCount(int playUserCount) {
        this.playUserCount = playUserCount;
    }

    public int getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(int coursePrice) {
        this.coursePrice = coursePrice;
    }

    public boolean isSubscribeCourse() {
        return isSubscribeCourse;
    }

    public int getUseClient() {
        return useClient;
    }

    public void setUseClient(int useClient) {
        this.useClient = useClient;
    }

    public boolean isUseClient() {
        // True only when use_client is 1.
        return getUseClient() == 1;
    }

    public int getFolderGroupId() {
        return folderGroupId;
    }

    public void setFolderGroupId(int folderGroupId) {
        this.folderGroupId = folderGroupId;
    }

    public int getClassroomNumber() {
        return classroomNumber;
    }

    public void setClassroomNumber(int classroomNumber) {
        this.classroomNumber = classroomNumber;
    }

    public int getCanTry() {
        return canTry;
    }

    public void setCanTry(int canTry) {
        this.canTry = canTry;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public YQMyCourseQuery getCourseQuery() {
        return courseQuery;
    }

    public void setCourseQuery(YQMyCourseQuery courseQuery) {
        this.courseQuery = courseQuery;
    }

    public YQTogetherCourseQuery getCourseTogether() {
        return courseTogether;
    }

    public void setCourseTogether(YQTogetherCourseQuery courseTogether) {
        this.courseTogether = courseTogether;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public List<YQContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<YQContact> contacts) {
        this.contacts = contacts;
    }

    public boolean isBought() {
        return isBought;
    }

    public void setBought(boolean bought) {
        isBought = bought;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public ArrayList<YQAd> getTogetherAds() {
        // Creates and stores an empty list when "together_ad" was missing, so callers can loop
        // over it or add to it without a null check.
        if (togetherAds == null) {
            togetherAds = new ArrayList<>();
        }
        return togetherAds;
    }

    public void setTogetherAds(ArrayList<YQAd> togetherAds) {
        this.togetherAds = togetherAds;
    }

    public String getTogetherIcon() {
        return togetherIcon;
    }

    public int getOfflineWatchCount() {
        return offlineWatchCount;
    }

    public void setOfflineWatchCount(int offlineWatchCount) {
        this.offlineWatchCount = offlineWatchCount;
    }

    public List<String> getTestType() {
        return testType;
    }

    public void setTestType(List<String> testType) {
        this.testType = testType;
    }

    @SerializedName("test_type")
    private List<String> testType;

    @SerializedName("is_now_live")
    private int isNowLive;

    public int getIsNowLive() {
        return isNowLive;
    }

    public void setIsNowLive(int isNowLive) {
        this.isNowLive = isNowLive;
    }

    // Returns 0 because the parcel holds no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor; keep the two lists in step one
        // for one.
        dest.writeInt(id);
        dest.writeInt(sort);
        dest.writeInt(type);
        dest.writeInt(price);
        dest.writeInt(canTry);
        dest.writeLong(endTime);
        dest.writeString(name);
        dest.writeInt(sequence);
        dest.writeInt(classroomNumber);
        dest.writeInt(length);
        dest.writeInt(useClient);
        dest.writeLong(startTime);
        dest.writeInt(isRecommend);
        dest.writeInt(isLive);
        dest.writeInt(span);
        dest.writeInt(parentId);
        // writeParcelable accepts null and records it, so stats, targetInfo, progress and the
        // other nested objects may be absent here.
        dest.writeParcelable(stats, flags);
        dest.writeInt(percent);
        dest.writeInt(status);
        dest.writeString(sortShown);
        dest.writeInt(offlineWatchCount);
        dest.writeByte((byte) (isFinished ? 1 : 0));
        dest.writeByte((byte) (commented ? 1 : 0));
        dest.writeParcelable(targetInfo, flags);
        dest.writeTypedList(teacherInfo);
        dest.writeByte((byte) (isEmptyView ? 1 : 0));
        dest.writeByte((byte) (isBought ? 1 : 0));
        dest.writeByte((byte) (isPrivilegeAdded ? 1 : 0));
        dest.writeString(typeName);
        dest.writeInt(lessonAdId);
        dest.writeInt(hasHomeWork);
        dest.writeString(remark);
        dest.writeTypedList(togetherAds);
        dest.writeString(courseName);
        dest.writeInt(coursePrice);
        dest.writeLong(courseEndTime);
        dest.writeParcelable(progress, flags);
        dest.writeInt(courseId);
        dest.writeInt(playUserCount);
        dest.writeString(driver);
        dest.writeInt(openHost);
        dest.writeInt(downloadStatus);
        dest.writeInt(hasChapter);
        dest.writeByte((byte) (isSubscribe ? 1 : 0));
        dest.writeParcelable(buyReplayAd, flags);
        dest.writeInt(classId);
        dest.writeTypedList(contacts);
        dest.writeString(appraisalAdImg);
        dest.writeString(appraisalAdLink);
        dest.writeTypedList(pdfInfoList);
        dest.writeParcelable(courseQuery, flags);
        dest.writeParcelable(courseTogether, flags);
        dest.writeString(teacherName);
        dest.writeInt(updateTime);
        dest.writeString(togetherIcon);
        dest.writeString(togetherCover);
        dest.writeByte((byte) (isSubscribeCourse ? 1 : 0));
        dest.writeLong(setTopTime);
        dest.writeInt(voiceType);
        dest.writeInt(isHideTime);
        dest.writeParcelable(metadata, flags);
        dest.writeInt(userTryWatchCount);
        dest.writeByte((byte) (isLastWatch ? 1 : 0));
        dest.writeByte((byte) (hasNote ? 1 : 0));
        dest.writeParcelable(pdfInfo, flags);
        dest.writeByte((byte) (isPdfInLesson ? 1 : 0));
        dest.writeByte((byte) (isLearning ? 1 : 0));
        dest.writeInt(preserveCanTry);
        dest.writeInt(lessonTryWatchCount);
        dest.writeInt(number);
        dest.writeInt(columnGuide);
        dest.writeByte((byte) (isUserFreeTryNumber ? 1 : 0));
        dest.writeByte((byte) (isLessonTry ? 1 : 0));
        dest.writeInt(isTryWatch);
        dest.writeInt(subscribe);
        dest.writeString(bgUrl);
        // Written as one byte like the other booleans, between bgUrl and power, to match the read
        // order.
        dest.writeByte((byte) (isShowLookAll ? 1 : 0)
        );
        dest.writeInt(power);
        dest.writeInt(isNowLive);
        dest.writeInt(popupType);
        dest.writeStringList(testType);
        dest.writeString(exam);
        dest.writeInt(taskId);
        dest.writeInt(isUserTry);
        dest.writeInt(folderGroupId);
        dest.writeTypedList(homeworks);
        dest.writeString(liveCoverImgUrl);
        dest.writeInt(liveTemplate);
        dest.writeInt(playTimes);
        dest.writeInt(dataCenterId);
        // The last value written; the constructor reads it last, so fields added later must follow
        // it on both sides.
        dest.writeStringList(allowedPrivileges);

    }

    public int getStudyPhase() {
        return studyPhase;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPopupType() {
        return popupType;
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public long getCourseEndTime() {
        return courseEndTime;
    }

    public void setCourseEndTime(long courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getIsHideTime() {
        return isHideTime;
    }

    public void setIsHideTime(int isHideTime) {
        this.isHideTime = isHideTime;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getAppraisalAdImg() {
        return appraisalAdImg;
    }

    public void setAppraisalAdImg(String appraisalAdImg) {
        this.appraisalAdImg = appraisalAdImg;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<YQTeacherInfoInLesson> getTeacherInfo() {
        // Replaces a null list with an empty one and stores it; a null list from the parcel
        // therefore becomes empty on first read.
        if (teacherInfo == null) {
            teacherInfo = new ArrayList<>();
        }
        return teacherInfo;
    }

    public void setTeacherInfo(List<YQTeacherInfoInLesson> teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public boolean isEmptyView() {
        return isEmptyView;
    }

    public void setEmptyView(boolean emptyView) {
        isEmptyView = emptyView;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isPrivilegeAdded() {
        return isPrivilegeAdded;
    }

    public void setPrivilegeAdded(boolean privilegeAdded) {
        isPrivilegeAdded = privilegeAdded;
    }

    public YQTargetInfo getTargetInfo() {
        // Creates and stores an empty target object on first read, so callers get the same
        // non-null instance each time.
        if (targetInfo == null) {
            targetInfo = new YQTargetInfo();
        }

        return targetInfo;
    }

    public void setTargetInfo(YQTargetInfo targetInfo) {
        this.targetInfo = targetInfo;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private int percent;  //观看课程的百分比

    // Kept private; callers use hasHomeWork(), which is true only for the value 1.
    private int getHasHomeWork() {
        return hasHomeWork;
    }

    public void setHasHomeWork(int hasHomeWork) {
        this.hasHomeWork = hasHomeWork;
    }

    public boolean hasHomeWork() {
        return getHasHomeWork() == HAS_HOMEWORK;
    }

    public int getLessonAdId() {
        return lessonAdId;
    }

    public void setLessonAdId(int lessonAdId) {
        this.lessonAdId = lessonAdId;
    }

    public boolean isTaskTypeReplay() {
        // Only task_type 1 counts; the field has no setter here and is filled only by Gson.
        return taskType == 1;
    }

    public YQAd getBuyReplayAd() {
        return buyReplayAd;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public List<YQPdfInfo> getPdfInfoList() {
        return pdfInfoList;
    }

    public boolean hasPdfInfos() {
        // Guards getPdfType, which loops over pdfInfoList directly and so needs a non-null list.
        return pdfInfoList != null && !pdfInfoList.isEmpty();
    }

    /**
     * 根据 pdf 列表中是否有讲义、是否有笔记，返回对应类型
     */
    public int getPdfType() {
        // Sorts each PDF into one of two groups, lecture and everything else, and maps the pair of
        // flags to one of the four type codes.
        boolean hasLecture = false;
        boolean hasOther = false;
        // Any entry whose isLecture() is false counts as a note. Example: one lecture and one
        // other file gives HASALLTYPE, and two lectures give HASLECTURETYPE.
        for (YQPdfInfo info : pdfInfoList) {
            if (info.isLecture()) {
                hasLecture = true;
                continue;
            }
            hasOther = true;
        }
        if (hasLecture && hasOther) {
            return HASALLTYPE;
        }
        if (hasLecture) {
            return HASLECTURETYPE;
        }
        if (hasOther) {
            return HASNOTETYPE;
        }
        // Reached only when the list is empty, because every entry sets one of the two flags.
        return HASNOTYPE;
    }

    public YQPdfInfo getPdfInfo() {
        return pdfInfo;
    }

    public void setPdfInfo(YQPdfInfo pdfInfo) {
        this.pdfInfo = pdfInfo;
    }

    public String getTogetherCover() {
        return togetherCover;
    }

    public YQCourseMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(YQCourseMetadata metadata) {
        this.metadata = metadata;
    }

    public boolean isLastWatch() {
        return isLastWatch;
    }

    public void setLastWatch(boolean lastWatch) {
        isLastWatch = lastWatch;
    }

    private boolean isLastWatch;

    public boolean hasNote() {
        return hasNote;
    }

    public void setHasNote(boolean hasNote) {
        this.hasNote = hasNote;
    }

    public void setHasChapter(int hasChapter) {
        this.hasChapter = hasChapter;
    }

    public boolean isLearning() {
        return isLearning;
    }

    public void setLearning(boolean learning) {
        isLearning = learning;
    }

    public int getPreserveCanTry() {
        return preserveCanTry;
    }

    public void setPreserveCanTry(int preserveCanTry) {
        this.preserveCanTry = preserveCanTry;
    }

    public long getSetTopTime() {
        return setTopTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getColumnGuide() {
        return columnGuide;
    }

    public void setColumnGuide(int columnGuide) {
        this.columnGuide = columnGuide;
    }

    public int getLessonTryWatchCount() {
        return lessonTryWatchCount;
    }

    public void setLessonTryWatchCount(int lessonTryWatchCount) {
        this.lessonTryWatchCount = lessonTryWatchCount;
    }

    private int lessonTryWatchCount;

    public boolean isHideTime() {
        // True only when is_hide_time is 1; the default 0 means the time is shown.
        return getIsHideTime() == 1;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    @SerializedName("live_template")
    private int liveTemplate;

    public int getLiveTemplate() {
        return liveTemplate;
    }

    public void setLiveTemplate(int liveTemplate) {
        this.liveTemplate = liveTemplate;
    }

    public boolean isPureVideo(){
        // Only live_template 2 counts as pure video; the template value is parcelled, so this
        // holds after a round trip.
        return liveTemplate==2;
    }

    public String getLiveCoverImgUrl() {
        return liveCoverImgUrl;
    }

    public void setLiveCoverImgUrl(String liveCoverImgUrl) {
        this.liveCoverImgUrl = liveCoverImgUrl;
    }
    // exam is parcelled as a string after testType and is not parsed or checked here.
    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }
}
