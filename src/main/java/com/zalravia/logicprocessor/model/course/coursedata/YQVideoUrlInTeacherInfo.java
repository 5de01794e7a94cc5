/*
 * Describes one lesson video entry: course, lesson and classroom ids and names, start and end
 * times, SDK id and client and web tokens, plus player, live-session and source settings. Fields
 * with @SerializedName match JSON keys for Gson. The rest, such as driver, isLive and
 * liveStartTime, carry no key annotation and are set through the setters. Parcel support moves
 * twenty-one values in one fixed order, with the two booleans stored as single bytes.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQVideoUrlInTeacherInfo implements Parcelable {

    @SerializedName("course_id")
    private int courseId;

    @SerializedName("course_name")
    private String courseName;

    @SerializedName("lesson_id")
    private int lessonId;

    @SerializedName("lesson_name")
    private String lessonName;

    @SerializedName("classroom_id")
    private int classroomId;

    @SerializedName("start_time")
    private int startTime;

    @SerializedName("end_time")
    private int endTime;

    @SerializedName("sdk_id")
    private String sdkId;

    @SerializedName("client_token")
    private String clientToken;

    @SerializedName("web_token")
    private String webToken;

    @SerializedName("use_client")
    private int useClient;

    @SerializedName("teacher_name")
    private String teacherName;

    private String link;

    @SerializedName("lesson_ad_id")
    private int lessonAdId;

    private boolean hasNote;

    //课程类型
    @SerializedName("lesson_type")
    private int lessonType;

    //当前视频使用的播放器，1：Gensee
    private int driver;

    //直播课程开始时间
    private long liveStartTime;

    //当前课程是否是直播课程
    private boolean isLive;

    //播放资源来源类型
    private int videoFromType;

    private int taskId;

    /**
     * Leaves ints and the long at zero, strings null and both booleans false, so isUseGenseePlayer
     * stays false until a driver of 1 is set.
     */
    public YQVideoUrlInTeacherInfo() {

    }

    public int getClassroomId() {
        return classroomId;
    }

    public String getClientToken() {
        return clientToken;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getDriver() {
        return driver;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getLessonAdId() {
        return lessonAdId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public int getLessonType() {
        return lessonType;
    }

    public String getLink() {
        return link;
    }

    /**
     * Returned as a long, unlike the int startTime and endTime; no unit conversion happens here.
     */
    public long getLiveStartTime() {
        return liveStartTime;
    }

    public String getSdkId() {
        return sdkId;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getUseClient() {
        return useClient;
    }

    public int getVideoFromType() {
        return videoFromType;
    }

    public String getWebToken() {
        return webToken;
    }

    public boolean hasNote() {
        return hasNote;
    }

    public boolean isLive() {
        return isLive;
    }

    /**
     * Goes through getDriver, so any value other than 1, including the default 0, gives false.
     */
    public boolean isUseGenseePlayer() {
        return getDriver() == 1;
    }

    public void setClassroomId(int classroomId) {
        this.classroomId = classroomId;
    }

    public void setClientToken(String clientToken) {
        this.clientToken = clientToken;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDriver(int driver) {
        this.driver = driver;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setHasNote(boolean hasNote) {
        this.hasNote = hasNote;
    }

    public void setLessonAdId(int lessonAdId) {
        this.lessonAdId = lessonAdId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setLessonType(int lessonType) {
        this.lessonType = lessonType;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setUseClient(int useClient) {
        this.useClient = useClient;
    }

    public void setVideoFromType(int videoFromType) {
        this.videoFromType = videoFromType;
    }

    public void setWebToken(String webToken) {
        this.webToken = webToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout. The constructor must read the same type at each position.
     * For example, the long liveStartTime sits between the driver int and the isLive byte, and
     * reading it as an int would misalign every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.courseId);
        dest.writeString(this.courseName);
        dest.writeInt(this.lessonId);
        dest.writeString(this.lessonName);
        dest.writeInt(this.classroomId);
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeString(this.sdkId);
        dest.writeString(this.clientToken);
        dest.writeString(this.webToken);
        dest.writeInt(this.useClient);
        dest.writeString(this.teacherName);
        dest.writeString(this.link);
        dest.writeInt(this.lessonAdId);
        // Encodes the boolean as one byte, 1 for true and 0 for false.
        dest.writeByte(this.hasNote ? (byte) 1 : (byte) 0);
        dest.writeInt(this.lessonType);
        dest.writeInt(this.driver);
        dest.writeLong(this.liveStartTime);
        dest.writeByte(this.isLive ? (byte) 1 : (byte) 0);
        dest.writeInt(this.videoFromType);
        dest.writeInt(this.taskId);
    }

    /**
     * Mirrors writeToParcel field by field. A field added to one method but not at the same
     * position in the other makes later reads pick up misaligned data.
     */
    public YQVideoUrlInTeacherInfo(Parcel in) {
        this.courseId = in.readInt();
        this.courseName = in.readString();
        this.lessonId = in.readInt();
        this.lessonName = in.readString();
        this.classroomId = in.readInt();
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.sdkId = in.readString();
        this.clientToken = in.readString();
        this.webToken = in.readString();
        this.useClient = in.readInt();
        this.teacherName = in.readString();
        this.link = in.readString();
        this.lessonAdId = in.readInt();
        // Any non-zero byte reads back as true.
        this.hasNote = in.readByte() != 0;
        this.lessonType = in.readInt();
        this.driver = in.readInt();
        this.liveStartTime = in.readLong();
        this.isLive = in.readByte() != 0;
        this.videoFromType = in.readInt();
        this.taskId = in.readInt();
    }

    /**
     * Android's Parcelable mechanism calls CREATOR to rebuild instances; newArray only allocates
     * an array of the requested size, filled with nulls.
     */
    public static final Creator<YQVideoUrlInTeacherInfo> CREATOR = new Creator<YQVideoUrlInTeacherInfo>() {
        @Override
        public YQVideoUrlInTeacherInfo createFromParcel(Parcel source) {
            return new YQVideoUrlInTeacherInfo(source);
        }

        @Override
        public YQVideoUrlInTeacherInfo[] newArray(int size) {
            return new YQVideoUrlInTeacherInfo[size];
        }
    };
}
