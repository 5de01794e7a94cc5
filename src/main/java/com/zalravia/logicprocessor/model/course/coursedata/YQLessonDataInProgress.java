/*
 * Carries one lesson's learning state for the current user: finished, commented, bought, a trial
 * flag and a trial watch count, plus a list of per-classroom stats. Gson fills it from JSON.
 * writeToParcel and the Parcel constructor copy the fields in the same order. The list is written
 * as a typed list and recreated with the CREATOR of YQClassroomsStatsBean.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YQLessonDataInProgress implements Parcelable {
    private int id;                                //课程id
    @SerializedName("is_finished")
    private boolean isFinished;                    //是否学习完成，true：完成了，false：未完成
    private boolean commented;                     //是否已评价，true：已评价，false：未评价
    @SerializedName("is_bought")
    private boolean isBought;                      //是否已经购买了，true：已购买，false：未购买
    /**
     * This is an int holding 1 or 0 rather than a boolean. It starts at 0, so an object built
     * without the is_try key counts as not a trial lesson.
     */
    @SerializedName("is_try")
    private int isTry = 0;                         //是否是试听课，1：是试听课，0：不是试听课
    @SerializedName("lesson_try_watch_count")
    private int lessonTryWatchCount;                    //这节课已经试听了多少次
    @SerializedName("classrooms_stats")
    private List<YQClassroomsStatsBean> classroomsStats;


    public YQLessonDataInProgress() {

    }

    /**
     * Never returns null. A null list is swapped for an empty ArrayList that is stored, so items
     * added to the returned list are kept and later parceled.
     */
    public List<YQClassroomsStatsBean> getClassroomsStats() {
        if (null == classroomsStats) {
            classroomsStats = new ArrayList<>();
        }
        return classroomsStats;
    }

    public int getId() {
        return id;
    }

    public int getIsTry() {
        return isTry;
    }

    public int getLessonTryWatchCount() {
        return lessonTryWatchCount;
    }

    public boolean isBought() {
        return isBought;
    }

    public boolean isCommented() {
        return commented;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setBought(boolean bought) {
        isBought = bought;
    }

    public void setClassroomsStats(List<YQClassroomsStatsBean> classroomsStats) {
        this.classroomsStats = classroomsStats;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsTry(int isTry) {
        this.isTry = isTry;
    }

    public void setLessonTryWatchCount(int lessonTryWatchCount) {
        this.lessonTryWatchCount = lessonTryWatchCount;
    }

    public static final Creator<YQLessonDataInProgress> CREATOR = new Creator<YQLessonDataInProgress>() {
        @Override
        public YQLessonDataInProgress createFromParcel(Parcel source) {
            return new YQLessonDataInProgress(source);
        }

        @Override
        public YQLessonDataInProgress[] newArray(int size) {
            return new YQLessonDataInProgress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // The three booleans go out as single bytes in this order and are read back in the same
        // order. 0 means false and any other byte means true.
        dest.writeByte(this.isFinished ? (byte) 1 : (byte) 0);
        dest.writeByte(this.commented ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBought ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isTry);
        dest.writeInt(this.lessonTryWatchCount);
        // writeTypedList handles a null list by writing a length of -1, which createTypedArrayList
        // turns back into null. getClassroomsStats then supplies an empty list in its place.
        dest.writeTypedList(this.classroomsStats);
    }

    public YQLessonDataInProgress(Parcel in) {
        this.id = in.readInt();
        this.isFinished = in.readByte() != 0;
        this.commented = in.readByte() != 0;
        this.isBought = in.readByte() != 0;
        this.isTry = in.readInt();
        this.lessonTryWatchCount = in.readInt();
        this.classroomsStats = in.createTypedArrayList(YQClassroomsStatsBean.CREATOR);
    }
}
