/*
 * Represents one schedule slot that can be booked, with its time range, teacher, classroom, date
 * and weekday, and whether it is already taken. Two helpers turn the numeric type and weekday into
 * display text. The usual Parcelable pair copies the nine fields in a fixed order.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description：预约课件信息
 */

public class YQReservation implements Parcelable {
    /**
     * These are the values of the type field. getTypeString treats only the RESERVED value as
     * full.
     */
    public static final int REVERVATION_TYPE_RESERVED = 1;      //已经预约了的
    public static final int REVERVATION_TYPE_UNRESERVED = 0;   //未预约的
    /**
     * The labels are indexed from 0 for Monday to 6 for Sunday, so weekday n maps to week[n - 1].
     */
    private static final String[] week = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private int id;                 //排班id
    @SerializedName("start_time")
    private long startTime;            //排班开始时间
    @SerializedName("end_time")
    private long endTime;              //排班结束时间
    @SerializedName("teacher_id")
    private int teacherId;          //老师id
    @SerializedName("teacher_name")
    private String teacherName;        //老师名称
    @SerializedName("classroom_id")
    private int classroomId;        //教室id
    private int type;                  //当前预约状态，1：已经预约，0：未预约
    private String day;                //排班日期
    private int weekday;               //周几，1:周一，7：周日



    public YQReservation() {

    }

    public int getClassroomId() {
        return classroomId;
    }

    public String getDay() {
        return day;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns 满员 only when type is 1. Both 0 and any unexpected value give 空闲.
     */
    public String getTypeString() {
        if (type == REVERVATION_TYPE_RESERVED) {
            return "满员";
        }
        return "空闲";
    }

    /**
     * The bounds check keeps the array index within 0 to 6. A weekday of 3 gives week[2], which is
     * 周三, while 0, negatives, or 8 and above give an empty string instead of an exception.
     */
    public String getWeekDayString() {
        if (weekday > 0 && weekday < 8) {
            return week[weekday - 1];
        }
        return "";
    }

    public int getWeekday() {
        return weekday;
    }

    public void setClassroomId(int classroomId) {
        this.classroomId = classroomId;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public static final Creator<YQReservation> CREATOR = new Creator<YQReservation>() {
        @Override
        public YQReservation createFromParcel(Parcel source) {
            return new YQReservation(source);
        }

        @Override
        public YQReservation[] newArray(int size) {
            return new YQReservation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format the Parcel constructor reads back: int, two longs,
        // int, String, two ints, String, int. Adding or moving a field means changing both sides.
        dest.writeInt(this.id);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.teacherId);
        dest.writeString(this.teacherName);
        dest.writeInt(this.classroomId);
        dest.writeInt(this.type);
        dest.writeString(this.day);
        dest.writeInt(this.weekday);
    }

    public YQReservation(Parcel in) {
        this.id = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.teacherId = in.readInt();
        this.teacherName = in.readString();
        this.classroomId = in.readInt();
        this.type = in.readInt();
        this.day = in.readString();
        this.weekday = in.readInt();
    }



}
