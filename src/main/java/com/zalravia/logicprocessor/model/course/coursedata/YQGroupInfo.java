/*
 * Holds one group-purchase offer for a course, filled from JSON by Gson through the SerializedName
 * keys and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor copy the same twelve fields in one fixed order, so the two must always be edited
 * together. The nested contact and stats objects travel inside the parcel as Parcelables of their
 * own.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.common.YQStats;

public class YQGroupInfo implements Parcelable {
    private int id;
    @SerializedName("course_id")
    private int courseId;
    private int price;
    @SerializedName("target_num")
    private int targetNum;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("time_left")
    private long timeLeft;                //拼团结束剩余时间
    @SerializedName("show_start_time")
    private long showStartTime;           //展示开始时间
    @SerializedName("start_time")
    private long startTime;
    private YQContact contacts;
    private boolean isCollageGoBuy;
    private YQStats stats;
    @SerializedName("activity_name")
    private String activityName;

    public YQGroupInfo() {
    }

    public String getActivityName() {
        return activityName;
    }

    public YQContact getContacts() {
        return contacts;
    }

    public int getCourseId() {
        return courseId;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Never returns null. A missing stats object, as when the JSON has no stats key, is replaced
     * by an empty YQStats and stored in the field. Later changes made to that instance are
     * therefore the ones writeToParcel writes out.
     */
    public YQStats getStats() {
        if (null == stats) {
            stats = new YQStats();
        }
        return stats;
    }

    public int getTargetNum() {
        return targetNum;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    public boolean isCollageGoBuy() {
        return isCollageGoBuy;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setCollageGoBuy(boolean collageGoBuy) {
        isCollageGoBuy = collageGoBuy;
    }

    public void setContacts(YQContact contacts) {
        this.contacts = contacts;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStats(YQStats stats) {
        this.stats = stats;
    }

    public void setTargetNum(int targetNum) {
        this.targetNum = targetNum;
    }

    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }


    /**
     * Rebuilds instances through the Parcel constructor. Android finds this field by name when
     * unparcelling, so it must stay public, static and named CREATOR.
     */
    public static final Creator<YQGroupInfo> CREATOR = new Creator<YQGroupInfo>() {
        @Override
        public YQGroupInfo createFromParcel(Parcel in) {
            return new YQGroupInfo(in);
        }

        @Override
        public YQGroupInfo[] newArray(int size) {
            return new YQGroupInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here is the wire format. The Parcel constructor reads four ints, four longs, a
        // Parcelable, a byte, a Parcelable and a String in exactly this sequence, and any
        // reordering shifts every later value.
        parcel.writeInt(this.id);
        parcel.writeInt(this.courseId);
        parcel.writeInt(this.price);
        parcel.writeInt(this.targetNum);
        parcel.writeLong(this.endTime);
        parcel.writeLong(this.timeLeft);
        parcel.writeLong(this.showStartTime);
        parcel.writeLong(this.startTime);
        // A null contacts or stats is allowed here. writeParcelable records a null marker, and
        // readParcelable turns it back into null.
        parcel.writeParcelable(this.contacts, i);
        // The boolean is stored as a byte, 1 for true and 0 for false, and is read back as true
        // for any non-zero byte.
        parcel.writeByte(this.isCollageGoBuy ? (byte) 1 : (byte) 0);
        parcel.writeParcelable(this.stats, i);
        parcel.writeString(this.activityName);
    }

    public YQGroupInfo(Parcel in) {
        this.id = in.readInt();
        this.courseId = in.readInt();
        this.price = in.readInt();
        this.targetNum = in.readInt();
        this.endTime = in.readLong();
        this.timeLeft = in.readLong();
        this.showStartTime = in.readLong();
        this.startTime = in.readLong();
        // The class loader of the nested type is passed so that the platform can resolve the
        // concrete Parcelable class named in the stream.
        this.contacts = in.readParcelable(YQContact.class.getClassLoader());
        this.isCollageGoBuy = in.readByte() != 0;
        this.stats = in.readParcelable(YQStats.class.getClassLoader());
        this.activityName = in.readString();
    }
}
