/*
 * Holds one live lesson's id, parent id and start and end times. Gson fills the fields through the
 * SerializedName keys. The Parcelable methods write and read the four ints in one fixed order.
 */
package com.calvivo.civilserviceexam.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveLessonInCourse implements Parcelable {
    @SerializedName("end_time")
    private int endTime;
    private int id;
    @SerializedName("parent_id")
    private int parentId;
    @SerializedName("start_time")
    private int startTime;

    /**
     * Android finds this field by name when unparcelling. The creator builds each instance through
     * the protected Parcel constructor.
     */
    public static final Parcelable.Creator<LiveLessonInCourse> CREATOR = new LiveLessonInCourseCreator();

    public LiveLessonInCourse() {
    }

    /**
     * The read order must match writeToParcel exactly, or the values land in the wrong fields.
     */
    protected LiveLessonInCourse(Parcel in) {
        this.id = in.readInt();
        this.parentId = in.readInt();
        this.startTime = in.readInt();
        this.endTime = in.readInt();
    }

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
}
