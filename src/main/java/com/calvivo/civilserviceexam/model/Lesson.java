/*
 * Holds one lesson or folder entry that Gson fills from snake_case JSON, that travels between
 * Android components as a Parcelable, and that sorts by sort and then sequence through compareTo.
 * Most flags are stored as raw ints and read through helper methods that compare them with private
 * constants. For isLive the "true" value is 0, not 1. The getters for stats, targetInfo and
 * teacherInfo replace a null field with an empty object and keep it. isTimeEnough does not use the
 * lesson's own data: it reads the offline counts from AppSettings and overwrites offlineWatchCount
 * with the stored value. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.calvivo.civilserviceexam.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import app.util.AppSettings;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Comparable is used in its raw form, so compareTo takes Object and the type check in the method
 * decides how non-Lesson arguments are handled.
 */
public class Lesson implements Parcelable, Comparable {
    /**
     * A sequence of 0 means the lesson has no sequence number; isSequenceExisted tests against
     * this value.
     */
    private static final int NO_SEQUENCE = 0;

    private static final int TYPE_FOLDER = 1;
    private static final int RECOMMEND = 1;
    private static final int HAS_HOMEWORK = 1;
    /**
     * Unlike the other flags, isLive() is true when the field is 0. Gson leaves an absent is_live
     * key at the default 0, so a lesson without that key counts as live.
     */
    private static final int IS_LIVE = 0;
    private static final int CAN_TRY = 1;
    public static final Creator<Lesson> CREATOR = new Creator<Lesson>() {
        @Override
        public Lesson createFromParcel(Parcel in) {
            return new Lesson(in);
        }

        @Override
        public Lesson[] newArray(int size) {
            return new Lesson[size];
        }
    };

    /**
     * Has the same value, 1, as TYPE_FOLDER, so a lesson with type 1 matches both constants.
     */
    public static final int TYPE_RESERVATION = 1;

    /**
     * Orders by sort ascending, then by sequence ascending. Equal sort and sequence returns 0. A
     * non-Lesson argument compares as equal.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof Lesson) {
            // Uses comparisons rather than subtracting the values, so very large or negative sort
            // values cannot overflow into the wrong sign.
            if (getSort() < ((Lesson) o).getSort())
                return -1;

            // Example: sort 2 and sequence 5 compared with sort 2 and sequence 3 gives 1, while
            // sort 1 compared with sort 2 gives -1 whatever the sequences are.
            if (getSort() == ((Lesson) o).getSort()) {
                if (getSequence() < ((Lesson) o).getSequence())
                    return -1;
                if (getSequence() == ((Lesson) o).getSequence())
                    return 0;
                return 1;
            }
            return 1;
        }
        return 0;
    }

    private int id;
    private int type;
    private int price;
    private int sort;
    @SerializedName("end_time")
    private int endTime;
    @SerializedName("can_try")
    private int canTry;
    private String name;
    private int sequence;
    private int length;
    private int span;
    @SerializedName("classroom_number")
    private int classroomNumber;
    @SerializedName("use_client")
    private int useClient;
    @SerializedName("start_time")
    private int startTime;
    @SerializedName("is_recommend")
    private int isRecommend;
    @SerializedName("is_live")
    private int isLive;
    @SerializedName("has_homework")
    private int hasHomeWork;
    @SerializedName("parent_id")
    private int parentId;
    /**
     * Stays null until it is set or parsed; getStats fills it with an empty StatsInLesson when
     * first asked.
     */
    private StatsInLesson stats;
    private int percent;
    private int status;

    @SerializedName("target_info")
    private TargetInfo targetInfo;
    @SerializedName("teacher_info")
    private List<TeacherInfo> teacherInfo;
    private String sortShown;
    @SerializedName("off_line_watch_count")
    private int offlineWatchCount;
    @SerializedName("is_finished")
    private boolean isFinished;
    /**
     * Has no SerializedName, so Gson maps it from a JSON key named exactly "commented".
     */
    private boolean commented;
    @SerializedName("is_empty_view")
    private boolean isEmptyView;
    @SerializedName("is_bought")
    private boolean isBought;
    @SerializedName("is_privilege_added")
    private boolean isPrivilegeAdded;
    @SerializedName("type_name")
    private String typeName;
    @SerializedName("lesson_ad_id")
    private int lessonAdId;
    @SerializedName("is_reserved")
    private int isReserved;
    @SerializedName("reservation_start")
    private int reservationStart;
    @SerializedName("reservation_end")
    private int reservationEnd;
    private String remark;

    public Lesson() {
    }

    /**
     * Each read must match the write in the same position in writeToParcel. Booleans come back
     * from single bytes, and nested objects come back through their own class loaders.
     */
    protected Lesson(Parcel in) {
        id = in.readInt();
        sort = in.readInt();
        type = in.readInt();
        price = in.readInt();
        canTry = in.readInt();
        endTime = in.readInt();
        name = in.readString();
        sequence = in.readInt();
        classroomNumber = in.readInt();
        length = in.readInt();
        useClient = in.readInt();
        startTime = in.readInt();
        isRecommend = in.readInt();
        isLive = in.readInt();
        span = in.readInt();
        parentId = in.readInt();
        // Reads the StatsInLesson that writeParcelable wrote. A null stats travels through the
        // Parcel as null, and getStats later replaces it with an empty object.
        stats = in.readParcelable(StatsInLesson.class.getClassLoader());
        percent = in.readInt();
        status = in.readInt();
        sortShown = in.readString();
        offlineWatchCount = in.readInt();
        isFinished = in.readByte() != 0;
        commented = in.readByte() != 0;
        targetInfo = in.readParcelable(TargetInfo.class.getClassLoader());
        // Rebuilds the teacher list through TeacherInfo.CREATOR, matching writeTypedList in
        // writeToParcel.
        teacherInfo = in.createTypedArrayList(TeacherInfo.CREATOR);
        isEmptyView = in.readByte() != 0;
        isBought = in.readByte() != 0;
        isPrivilegeAdded = in.readByte() != 0;
        typeName = in.readString();
        lessonAdId = in.readInt();
        hasHomeWork = in.readInt();
        isReserved = in.readInt();
        reservationStart = in.readInt();
        reservationEnd = in.readInt();
        remark = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(sort);
        dest.writeInt(type);
        dest.writeInt(price);
        dest.writeInt(canTry);
        dest.writeInt(endTime);
        dest.writeString(name);
        dest.writeInt(sequence);
        dest.writeInt(classroomNumber);
        dest.writeInt(length);
        dest.writeInt(useClient);
        dest.writeInt(startTime);
        dest.writeInt(isRecommend);
        dest.writeInt(isLive);
        dest.writeInt(span);
        dest.writeInt(parentId);
        dest.writeParcelable(stats, flags);
        dest.writeInt(percent);
        dest.writeInt(status);
        dest.writeString(sortShown);
        dest.writeInt(offlineWatchCount);
        // Booleans are written as one byte, 1 for true and 0 for false; the constructor turns any
        // non-zero byte back into true.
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
        dest.writeInt(isReserved);
        dest.writeInt(reservationStart);
        dest.writeInt(reservationEnd);
        dest.writeString(remark);
    }

    // Getter

    public int getCanTry() {
        return canTry;
    }

    public int getClassroomNumber() {
        return classroomNumber;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getHasHomeWork() {
        return hasHomeWork;
    }

    public int getId() {
        return id;
    }

    public int getIsLive() {
        return isLive;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getIsReserved() {
        return isReserved;
    }

    public int getLength() {
        return length;
    }

    public int getLessonAdId() {
        return lessonAdId;
    }

    public String getName() {
        return name;
    }

    public int getOfflineWatchCount() {
        return offlineWatchCount;
    }

    public int getParentId() {
        return parentId;
    }

    public int getPercent() {
        return percent;
    }

    public int getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public int getReservationEnd() {
        return reservationEnd;
    }

    public int getReservationStart() {
        return reservationStart;
    }

    public int getSequence() {
        return sequence;
    }

    public int getSort() {
        return sort;
    }

    public String getSortShown() {
        return sortShown;
    }

    public int getSpan() {
        return span;
    }

    public int getStartTime() {
        return startTime;
    }

    public StatsInLesson getStats() {
        // Lazily creates and keeps an empty StatsInLesson, so callers never get null and any
        // changes they make to it stay on this lesson.
        if (stats == null) {
            stats = new StatsInLesson();
        }
        return stats;
    }

    public int getStatus() {
        return status;
    }

    public TargetInfo getTargetInfo() {
        // Same lazy default as getStats: a missing target_info becomes an empty TargetInfo that
        // stays on the lesson.
        if (targetInfo == null)
            targetInfo = new TargetInfo();
        return targetInfo;
    }

    public List<TeacherInfo> getTeacherInfo() {
        if (teacherInfo == null)
            teacherInfo = new ArrayList<>();
        return teacherInfo;
    }

    public String getTeacherName() {
        // Joins the teacher names with commas, for example names "A" and "B" give "A,B". It reads
        // the field directly, so a null list returns "" without creating the list the way
        // getTeacherInfo does.
        StringBuilder stringBuilder = new StringBuilder();
        if (teacherInfo == null)
            return stringBuilder.toString();
        int size = teacherInfo.size();
        for (int i = 0; i < size; i++) {
            // Entries whose name is null add no text; the comma decision depends only on the
            // index, not on whether a name was added.
            if (teacherInfo.get(i).getName() == null)
                continue;
            stringBuilder.append(teacherInfo.get(i).getName());
            if (i != size - 1)
                stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getUseClient() {
        return useClient;
    }

    // Setter

    public void setBought(boolean bought) {
        isBought = bought;
    }

    public void setCanTry(int canTry) {
        this.canTry = canTry;
    }

    public void setClassroomNumber(int classroomNumber) {
        this.classroomNumber = classroomNumber;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public void setEmptyView(boolean emptyView) {
        isEmptyView = emptyView;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public void setHasHomeWork(int hasHomeWork) {
        this.hasHomeWork = hasHomeWork;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsReserved(int isReserved) {
        this.isReserved = isReserved;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLessonAdId(int lessonAdId) {
        this.lessonAdId = lessonAdId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfflineWatchCount(int offlineWatchCount) {
        this.offlineWatchCount = offlineWatchCount;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPrivilegeAdded(boolean privilegeAdded) {
        isPrivilegeAdded = privilegeAdded;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReservationEnd(int reservationEnd) {
        this.reservationEnd = reservationEnd;
    }

    public void setReservationStart(int reservationStart) {
        this.reservationStart = reservationStart;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSortShown(String sortShow) {
        this.sortShown = sortShow;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStats(StatsInLesson stats) {
        this.stats = stats;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTargetInfo(TargetInfo targetInfo) {
        this.targetInfo = targetInfo;
    }

    public void setTeacherInfo(List<TeacherInfo> teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUseClient(int useClient) {
        this.useClient = useClient;
    }

    // Helper

    public boolean hasHomeWork() {
        // True only when has_homework is exactly 1.
        return getHasHomeWork() == HAS_HOMEWORK;
    }

    public boolean isCommented() {
        return commented;
    }

    public boolean isEmptyView() {
        return isEmptyView;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public boolean isLive() {
        return getIsLive() == IS_LIVE;
    }

    public boolean isRecommend() {
        return getIsRecommend() == RECOMMEND;
    }

    public boolean isTypeFolder() {
        // True for type 1; TYPE_RESERVATION has the same value.
        return getType() == TYPE_FOLDER;
    }

    public boolean isCanTry() {
        // True only when can_try is exactly 1.
        return getCanTry() == CAN_TRY;
    }

    public boolean isBought() {
        return isBought;
    }

    public boolean isSequenceExisted() {
        return getSequence() != NO_SEQUENCE;
    }

    public boolean isUseClient() {
        // Compares with the literal 1 instead of a named constant, so use_client must be exactly
        // 1.
        return getUseClient() == 1;
    }

    public boolean isVideoLive() {
        // The int endTime is widened and compared with TimeUtils' current time. The result is true
        // while the end is strictly in the future, so both values must use the same clock unit.
        long currentTime = TimeUtils.getInstance().getCurrentTime();
        return (getEndTime() > currentTime);
    }

    public boolean isTimeEnough() { //已离线观看次数小于离线总次数时返回 true
        // The total comes from app-wide settings, not from this lesson, so every lesson gives the
        // same answer for the same stored counts.
        int totalCount = AppSettings.getInstance().getInt("PREFERENCE_OFFLINE_TOTAL_COUNT");
        // As a side effect this overwrites the field that came from JSON or a Parcel, so
        // getOfflineWatchCount afterwards returns the value from settings.
        offlineWatchCount = AppSettings.getInstance().getInt("PREFERENCE_OFFLINE_WATCH_COUNT");
        return totalCount > offlineWatchCount;
    }

    public boolean isPrivilegeAdded() {
        return isPrivilegeAdded;
    }
}
