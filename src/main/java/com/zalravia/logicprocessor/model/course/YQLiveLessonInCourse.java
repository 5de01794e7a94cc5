/*
 * Holds an id, a parent id, a start time and an end time as ints, mapped from JSON by Gson and
 * passed between components through a Parcel. writeToParcel and the Parcel constructor handle the
 * four fields in the same order. The no-arg constructor leaves each field at 0 for Gson or the
 * setters to fill.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQLiveLessonInCourse implements Parcelable {

    private int id;
    @SerializedName("parent_id")
    private int parentId;
    @SerializedName("start_time")
    private int startTime;
    @SerializedName("end_time")
    private int endTime;

    public int getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.parentId);
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
    }

    public YQLiveLessonInCourse() {
    }

    /**
     * Reads id, parentId, startTime and endTime in the order writeToParcel wrote them. Adding a
     * field to one method but not the other shifts every value after it.
     */
    public YQLiveLessonInCourse(Parcel in) {
        this.id = in.readInt();
        this.parentId = in.readInt();
        this.startTime = in.readInt();
        this.endTime = in.readInt();
    }

    public static final Parcelable.Creator<YQLiveLessonInCourse> CREATOR = new Parcelable.Creator<YQLiveLessonInCourse>() {
        @Override
        public YQLiveLessonInCourse createFromParcel(Parcel source) {
            return new YQLiveLessonInCourse(source);
        }

        @Override
        public YQLiveLessonInCourse[] newArray(int size) {
            return new YQLiveLessonInCourse[size];
        }
    };
}
