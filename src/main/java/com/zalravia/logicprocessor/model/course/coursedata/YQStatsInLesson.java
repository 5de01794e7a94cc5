/*
 * Holds per-lesson play counts that Gson reads from the lesson_id, play_times and play_user_count
 * keys, and lets them pass between Android components as a Parcel. writeToParcel writes three
 * ints, and CREATOR rebuilds the object through the Parcel constructor, which must read those ints
 * back in the same order.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQStatsInLesson implements Parcelable {
    @SerializedName("lesson_id")
    private int lessonId;

    @SerializedName("play_times")
    private int playTimes;

    @SerializedName("play_user_count")
    private int playUserCount;

    /**
     * Leaves all three counts at zero until Gson or the setters fill them.
     */
    public YQStatsInLesson(){

    }

    public int getLessonId() {
        return lessonId;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public int getPlayUserCount() {
        return playUserCount;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public void setPlayUserCount(int playUserCount) {
        this.playUserCount = playUserCount;
    }


    /**
     * Reads in write order, not declaration order: play times, user count, then lesson id.
     * Swapping two reads would silently exchange values rather than fail.
     */
    public YQStatsInLesson(Parcel in) {
        playTimes = in.readInt();
        playUserCount = in.readInt();
        lessonId = in.readInt();
    }

    public static final Creator<YQStatsInLesson> CREATOR = new Creator<YQStatsInLesson>() {
        @Override
        public YQStatsInLesson createFromParcel(Parcel in) {
            return new YQStatsInLesson(in);
        }

        @Override
        public YQStatsInLesson[] newArray(int size) {
            return new YQStatsInLesson[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playTimes);
        dest.writeInt(playUserCount);
        dest.writeInt(lessonId);
    }
}
