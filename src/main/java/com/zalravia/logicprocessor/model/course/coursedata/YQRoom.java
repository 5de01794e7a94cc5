/*
 * Holds what is needed to enter or play one lesson's room: ids for the course, lesson and live
 * room, access codes, status, watch progress, and trial and template flags. The is-methods turn
 * raw codes into decisions. Error code 615 marks a failed room, a live session needs type 0 and a
 * playable lesson, a small class needs scene 1, and a pure video needs template 2. Gson fills the
 * fields from JSON, and writeToParcel and the Parcel constructor copy all twenty-one fields in one
 * fixed order.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description：课件所在的房间数据，每一个课件对应一个房间信息
 */

public class YQRoom implements Parcelable {
    /**
     * These are private codes that the is-methods compare against, so callers only see the boolean
     * results.
     */
    private static final int TYPE_LIVE = 0;                   //是直播，type=0
    private static final int CLASS_SCENE = 1;                 //是小班课，scene=1
    private static final int ERROR_CODE = 615;                //说明房间出现了异常，无法进入房间
    private int id;                                        //直播id
    @SerializedName("client_code")
    private String clientCode;                             //学生码
    @SerializedName("web_code")
    private String webCode;                                //教师码
    private int type;                                      //直播类型，0：直播中
    private int status;                                    //上课状态
    private int percent;                                   //已经观看课件的百分比
    @SerializedName("live_id")
    private String liveId;                                 //欢拓直播间id
    @SerializedName("course_id")
    private int courseId;                                  //课id
    @SerializedName("lesson_id")
    private int lessonId;                                  //节id
    @SerializedName("room_id")
    private String roomId;                                 //欢拓课堂id
    @SerializedName("error_code")
    private int errorCode;                                 //如果房间出现异常，则返回异常code
    private boolean isError;                               //为true时，说明房间出现了异常
    private int userId;                                    //该房间对应的用户id
    private int scene;                                     //如果为小班课，则scene=1
    private YQEnterClassRoom enterClassRoom;               //进入教室的各种欢拓id信息
    private int isTryWatch;                                //是否是试听课，0：正式课，1：试听课
    private boolean isNoPlayLesson;                        //是否是没有视频播放的课
    private int watchProgress;                             //观看的进度
    private int courseStudyPlan;                           //是否显示学习计划，0：不显示，1：显示
    @SerializedName("live_start_time")
    private long liveStartTime;                            //直播开始时间
    @SerializedName("live_template")
    private int liveTemplate;                              //直播课堂模式，2：纯视频课


    /**
     * Sets the trial, no-play and study-plan flags to their off values. Because Gson builds the
     * object through this constructor, JSON without those keys leaves them at 0 and false.
     */
    public YQRoom() {
        isTryWatch = 0;
        isNoPlayLesson = false;
        courseStudyPlan = 0;
    }

    public String getClientCode() {
        return clientCode;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCourseStudyPlan() {
        return courseStudyPlan;
    }

    /**
     * Never returns null. A missing object is replaced by an empty YQEnterClassRoom that is
     * stored, so that instance is the one written to the parcel afterwards.
     */
    public YQEnterClassRoom getEnterClassRoom() {
        if (null == enterClassRoom) {
            enterClassRoom = new YQEnterClassRoom();
        }

        return enterClassRoom;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getId() {
        return id;
    }

    public int getIsTryWatch() {
        return isTryWatch;
    }

    public int getLessonId() {
        return lessonId;
    }

    public String getLiveId() {
        return liveId;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public int getLiveTemplate() {
        return liveTemplate;
    }

    public int getPercent() {
        return percent;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public int getWatchProgress() {
        return watchProgress;
    }

    public String getWebCode() {
        return webCode;
    }

    /**
     * Decided from errorCode alone. A code of 615 gives true, while 0, the value when the JSON has
     * no error_code key, gives false.
     */
    public boolean isError() {
        return errorCode == ERROR_CODE;
    }

    /**
     * Both conditions are needed. Type 0 with isNoPlayLesson true, meaning a lesson with nothing
     * to play, still returns false, and any non-zero type returns false.
     */
    public boolean isLive() {
        return type == TYPE_LIVE && !isNoPlayLesson;
    }

    public boolean isNoPlayLesson() {
        return isNoPlayLesson;
    }

    /**
     * True only when liveTemplate is 2. Every other template value, including the default 0,
     * returns false.
     */
    public boolean isPureVideo() {
        return liveTemplate == 2;
    }

    /**
     * True only when scene is 1; the default of 0 means the room is not a small class.
     */
    public boolean isScene() {
        return scene == CLASS_SCENE;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseStudyPlan(int courseStudyPlan) {
        this.courseStudyPlan = courseStudyPlan;
    }

    public void setEnterClassRoom(YQEnterClassRoom enterClassRoom) {
        this.enterClassRoom = enterClassRoom;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsTryWatch(int isTryWatch) {
        this.isTryWatch = isTryWatch;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public void setLiveTemplate(int liveTemplate) {
        this.liveTemplate = liveTemplate;
    }

    public void setNoPlayLesson(boolean noPlayLesson) {
        isNoPlayLesson = noPlayLesson;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWatchProgress(int watchProgress) {
        this.watchProgress = watchProgress;
    }

    public static final Creator<YQRoom> CREATOR = new Creator<YQRoom>() {
        @Override
        public YQRoom createFromParcel(Parcel source) {
            return new YQRoom(source);
        }

        @Override
        public YQRoom[] newArray(int size) {
            return new YQRoom[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format. The Parcel constructor reads each value back with the
        // same type and in the same sequence, so a field added or moved on one side shifts every
        // later read on the other.
        dest.writeInt(this.id);
        dest.writeString(this.clientCode);
        dest.writeString(this.webCode);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeInt(this.percent);
        dest.writeString(this.liveId);
        dest.writeInt(this.courseId);
        dest.writeInt(this.lessonId);
        dest.writeString(this.roomId);
        dest.writeInt(this.errorCode);
        // The boolean fields go out as one byte each, 1 or 0, and are read back as true for any
        // non-zero byte.
        dest.writeByte(this.isError ? (byte) 1 : (byte) 0);
        dest.writeInt(this.userId);
        dest.writeInt(this.scene);
        dest.writeParcelable(this.enterClassRoom, flags);
        dest.writeInt(this.isTryWatch);
        dest.writeByte(this.isNoPlayLesson ? (byte) 1 : (byte) 0);
        dest.writeInt(this.watchProgress);
        dest.writeInt(this.courseStudyPlan);
        dest.writeLong(this.liveStartTime);
        dest.writeInt(this.liveTemplate);
    }

    public YQRoom(Parcel in) {
        // The defaults set here are overwritten by the values read below, so the result matches
        // the written object field for field.
        this.isTryWatch = 0;
        this.isNoPlayLesson = false;
        this.courseStudyPlan = 0;
        this.id = in.readInt();
        this.clientCode = in.readString();
        this.webCode = in.readString();
        this.type = in.readInt();
        this.status = in.readInt();
        this.percent = in.readInt();
        this.liveId = in.readString();
        this.courseId = in.readInt();
        this.lessonId = in.readInt();
        this.roomId = in.readString();
        this.errorCode = in.readInt();
        this.isError = in.readByte() != 0;
        this.userId = in.readInt();
        this.scene = in.readInt();
        // A null enterClassRoom comes back from the parcel as null, and getEnterClassRoom then
        // creates an empty one on first access.
        this.enterClassRoom = in.readParcelable(YQEnterClassRoom.class.getClassLoader());
        this.isTryWatch = in.readInt();
        this.isNoPlayLesson = in.readByte() != 0;
        this.watchProgress = in.readInt();
        this.courseStudyPlan = in.readInt();
        this.liveStartTime = in.readLong();
        this.liveTemplate = in.readInt();
    }
}
