/*
 * Course display settings arrive as JSON through Gson and can pass between Android components as a
 * Parcelable. Gson fills the private fields from the snake_case keys in the annotations. Most
 * flags are ints that the boolean helpers compare against 1 or 0. writeToParcel and the Parcel
 * constructor must keep the same field order, since a Parcel holds no field names, and the
 * recommend list is not part of that order. The getters for the tab name and the list replace null
 * with an empty value.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YQCourseMetadata implements Parcelable {
    @SerializedName("fake_reserve_buy_count")
    private int fakeReserveBuyCount;
    @SerializedName("consult_tab_name")
    private String consultTabName;
    @SerializedName("consult_tab_need_bg_color")
    private int consultTabNeedBg;
    /**
     * Defaults to 1, so isCollectReserveInfo() is true when the JSON has no such key; any explicit
     * value, including 0, replaces it.
     */
    @SerializedName("is_collect_reserve_info")
    private int isCollectReserveInfo = 1;
    @SerializedName("is_show_teacher_photo")
    private int isShowTeacherPhoto;
    @SerializedName("lesson_pdf_subscribe_count")
    private int lessonPdfSubscribeCount;
    @SerializedName("lesson_try_watch_count")
    private int lessonTryWatchCount;
    @SerializedName("is_course_evaluate")
    private int isCourseEvaluate;
    @SerializedName("user_class_remind_time")
    private long userClassRemindTime;
    @SerializedName("user_class_start_time")
    private long userClassStartTime;
    @SerializedName("user_class_end_time")
    private long userClassEndTime;
    @SerializedName("lesson_level_tab")
    private int lessonLevelTab;
    @SerializedName("is_show_assign_teacher")
    private int isShowAssignTeacher;
    @SerializedName("lesson_hide_time")
    private int lessonHideTime;
    @SerializedName("hide_course_start_end_time")
    private int hideCourseStartEndTime;
    @SerializedName("course_try_count")
    private int courseTryCount;
    @SerializedName("is_pdf_try")
    private int isPdfTry;
    /**
     * Same default of 1 as isCollectReserveInfo, kept when the JSON omits
     * user_class_appoint_remind.
     */
    @SerializedName("user_class_appoint_remind")
    private int userClassAppointRemind = 1;
    /**
     * Filled only from JSON or the setter; it is never written to or read from a parcel.
     */
    @SerializedName("lesson_try_watch_recommend_object")
    private List<LessonTryWatchRecommendObjectBean> lessonTryWatchRecommendObject;

    /**
     * Gson uses this constructor when one is present, and that is what runs the field initialisers
     * that set the two flags to 1.
     */
    public YQCourseMetadata() {
    }

    /**
     * Turns a missing tab name into an empty string; the field itself stays null.
     */
    public String getConsultTabName() {
        return consultTabName != null ? consultTabName : "";
    }

    public int getConsultTabNeedBg() {
        return consultTabNeedBg;
    }

    public int getCourseTryCount() {
        return courseTryCount;
    }

    public int getFakeReserveBuyCount() {
        return fakeReserveBuyCount;
    }

    public int getIsCollectReserveInfo() {
        return isCollectReserveInfo;
    }

    public int getIsCourseEvaluate() {
        return isCourseEvaluate;
    }

    public int getIsShowAssignTeacher() {
        return isShowAssignTeacher;
    }

    public int getIsShowTeacherPhoto() {
        return isShowTeacherPhoto;
    }

    public int getLessonHideTime() {
        return lessonHideTime;
    }

    public int getLessonLevelTab() {
        return lessonLevelTab;
    }

    public int getLessonPdfSubscribeCount() {
        return lessonPdfSubscribeCount;
    }

    public int getLessonTryWatchCount() {
        return lessonTryWatchCount;
    }

    /**
     * On the first call with no list set, creates an empty list and stores it. Later calls return
     * that same instance, so items a caller adds stay in this object.
     */
    public List<LessonTryWatchRecommendObjectBean> getLessonTryWatchRecommendObject() {
        if (lessonTryWatchRecommendObject == null) {
            lessonTryWatchRecommendObject = new ArrayList<>();
        }
        return lessonTryWatchRecommendObject;
    }

    public int getUserClassAppointRemind() {
        return userClassAppointRemind;
    }

    public long getUserClassEndTime() {
        return userClassEndTime;
    }

    public long getUserClassRemindTime() {
        return userClassRemindTime;
    }

    public long getUserClassStartTime() {
        return userClassStartTime;
    }

    /**
     * True only for exactly 1; a value such as 2 or -1 gives false, while getIsCollectReserveInfo
     * still returns the raw int.
     */
    public boolean isCollectReserveInfo() {
        return isCollectReserveInfo == 1;
    }

    public boolean isHideCourseStartEndTime() {
        return hideCourseStartEndTime == 1;
    }

    /**
     * Reads its flag the other way round from the other helpers: true when the raw value is 0,
     * false for 1 or any other value.
     */
    public boolean isPdfTry() {
        return this.isPdfTry == 0;
    }

    /**
     * Any positive count shows the trial, e.g. 3 gives true while 0 or a negative count gives
     * false.
     */
    public boolean isShowCourseTry() {
        return this.courseTryCount > 0;
    }

    public void setConsultTabName(String consultTabName) {
        this.consultTabName = consultTabName;
    }

    public void setConsultTabNeedBg(int consultTabNeedBg) {
        this.consultTabNeedBg = consultTabNeedBg;
    }

    public void setFakeReserveBuyCount(int fakeReserveBuyCount) {
        this.fakeReserveBuyCount = fakeReserveBuyCount;
    }

    public void setIsCollectReserveInfo(int isCollectReserveInfo) {
        this.isCollectReserveInfo = isCollectReserveInfo;
    }

    public void setIsCourseEvaluate(int isCourseEvaluate) {
        this.isCourseEvaluate = isCourseEvaluate;
    }

    public void setIsShowAssignTeacher(int isShowAssignTeacher) {
        this.isShowAssignTeacher = isShowAssignTeacher;
    }

    public void setIsShowTeacherPhoto(int isShowTeacherPhoto) {
        this.isShowTeacherPhoto = isShowTeacherPhoto;
    }

    public void setLessonLevelTab(int lessonLevelTab) {
        this.lessonLevelTab = lessonLevelTab;
    }

    public void setLessonPdfSubscribeCount(int lessonPdfSubscribeCount) {
        this.lessonPdfSubscribeCount = lessonPdfSubscribeCount;
    }

    public void setLessonTryWatchCount(int lessonTryWatchCount) {
        this.lessonTryWatchCount = lessonTryWatchCount;
    }

    public void setLessonTryWatchRecommendObject(
            List<LessonTryWatchRecommendObjectBean> lessonTryWatchRecommendObject) {
        this.lessonTryWatchRecommendObject = lessonTryWatchRecommendObject;
    }

    public void setUserClassAppointRemind(int userClassAppointRemind) {
        this.userClassAppointRemind = userClassAppointRemind;
    }

    public void setUserClassEndTime(long userClassEndTime) {
        this.userClassEndTime = userClassEndTime;
    }

    public void setUserClassRemindTime(long userClassRemindTime) {
        this.userClassRemindTime = userClassRemindTime;
    }

    public void setUserClassStartTime(long userClassStartTime) {
        this.userClassStartTime = userClassStartTime;
    }

    /**
     * Returns 0 since only ints, longs and one string are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eighteen values, with the three times in start, end, remind order rather than
     * declaration order. A new field must go at the same position here and in the Parcel
     * constructor, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fakeReserveBuyCount);
        dest.writeString(this.consultTabName);
        dest.writeInt(this.consultTabNeedBg);
        dest.writeInt(this.isCollectReserveInfo);
        dest.writeInt(this.isShowTeacherPhoto);
        dest.writeInt(this.lessonPdfSubscribeCount);
        dest.writeInt(this.lessonTryWatchCount);
        dest.writeInt(this.isCourseEvaluate);
        dest.writeLong(this.userClassStartTime);
        dest.writeLong(this.userClassEndTime);
        dest.writeLong(this.userClassRemindTime);
        dest.writeInt(this.lessonLevelTab);
        dest.writeInt(this.isShowAssignTeacher);
        dest.writeInt(this.lessonHideTime);
        dest.writeInt(this.hideCourseStartEndTime);
        dest.writeInt(this.courseTryCount);
        dest.writeInt(this.isPdfTry);
        dest.writeInt(this.userClassAppointRemind);
    }

    /**
     * Must read exactly the sequence writeToParcel wrote, and parcel values replace the defaults
     * of 1. The recommend list is not read, so it stays null until its getter swaps in an empty
     * list.
     */
    public YQCourseMetadata(Parcel in) {
        this.fakeReserveBuyCount = in.readInt();
        this.consultTabName = in.readString();
        this.consultTabNeedBg = in.readInt();
        this.isCollectReserveInfo = in.readInt();
        this.isShowTeacherPhoto = in.readInt();
        this.lessonPdfSubscribeCount = in.readInt();
        this.lessonTryWatchCount = in.readInt();
        this.isCourseEvaluate = in.readInt();
        this.userClassStartTime = in.readLong();
        this.userClassEndTime = in.readLong();
        this.userClassRemindTime = in.readLong();
        this.lessonLevelTab = in.readInt();
        this.isShowAssignTeacher = in.readInt();
        this.lessonHideTime = in.readInt();
        this.hideCourseStartEndTime = in.readInt();
        this.courseTryCount = in.readInt();
        this.isPdfTry = in.readInt();
        this.userClassAppointRemind = in.readInt();
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel and to size arrays of
     * them.
     */
    public static final Creator<YQCourseMetadata> CREATOR = new Creator<YQCourseMetadata>() {
        @Override
        public YQCourseMetadata createFromParcel(Parcel source) {
            return new YQCourseMetadata(source);
        }

        @Override
        public YQCourseMetadata[] newArray(int size) {
            return new YQCourseMetadata[size];
        }
    };

    /**
     * One entry of the recommend list. It has no annotations, so Gson matches its fields to the
     * keys object_id and object_type by their exact names. It does not implement Parcelable.
     */
    public static class LessonTryWatchRecommendObjectBean {
        private int object_id;

        private String object_type;

        public int getObject_id() {
            return object_id;
        }

        public String getObject_type() {
            return object_type;
        }

        public void setObject_id(int object_id) {
            this.object_id = object_id;
        }

        public void setObject_type(String object_type) {
            this.object_type = object_type;
        }
    }
}
