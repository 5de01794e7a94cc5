/*
 * A note is taken from a chat message during a course and carried between components as a
 * Parcelable. It is built either from a ChatMessage plus a start time or from a Parcel. startTime
 * has no setter, so only those two constructors set it.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import app.chat.model.ChatMessage;

public class YQCourseNote implements Parcelable {

    private String msg;
    private String sender;
    private long time;
    private long startTime;

    public YQCourseNote() {
    }

    public String getMsg() {
        return msg;
    }

    public String getSender() {
        return sender;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTime() {
        return time;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    // Ignores its argument; the sender is only taken from the chat message or the parcel.
    public void setSender(String sender) {
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msg);
        dest.writeString(this.sender);
        dest.writeLong(this.time);
        dest.writeLong(this.startTime);
    }

    /**
     * Copies content, timestamp and user name from the message. The start time passed in is kept
     * beside the message's own time.
     */
    public YQCourseNote(ChatMessage entity, long startTime) {
        this.msg = entity.getContent();
        this.time = entity.getTimeStamp();
        this.sender = entity.getUserName();
        this.startTime = startTime;
    }

    /**
     * Reads msg, sender, time, startTime in the order writeToParcel wrote them; both must change
     * together.
     */
    public YQCourseNote(Parcel in) {
        this.msg = in.readString();
        this.sender = in.readString();
        this.time = in.readLong();
        this.startTime = in.readLong();
    }

    public static final Parcelable.Creator<YQCourseNote> CREATOR = new Parcelable.Creator<YQCourseNote>() {
        @Override
        public YQCourseNote createFromParcel(Parcel source) {
            return new YQCourseNote(source);
        }

        @Override
        public YQCourseNote[] newArray(int size) {
            return new YQCourseNote[size];
        }
    };
}
