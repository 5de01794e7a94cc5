/*
 * Holds two play counters for a lesson. Gson fills them through the SerializedName keys, and
 * Parcelable carries them between Android components. The parcel constructor and writeToParcel
 * must keep the same order, playTimes first, or the two counts swap on arrival.
 */
package com.calvivo.civilserviceexam.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 课程详情页统计用户学习的信息
 */
public class StatsInLesson implements Parcelable {

    /**
     * {
     * "play_user_count":  //总共学习人数
     * "play_times":       //学习次数
     * }
     */
    @SerializedName("play_user_count")
    private int playUserCount;
    @SerializedName("play_times")
    private int playTimes;

    public StatsInLesson() {
    }

    /**
     * Reads in the order writeToParcel writes: playTimes, then playUserCount.
     */
    protected StatsInLesson(Parcel in) {
        playTimes = in.readInt();
        playUserCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playTimes);
        dest.writeInt(playUserCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatsInLesson> CREATOR = new Creator<StatsInLesson>() {
        @Override
        public StatsInLesson createFromParcel(Parcel in) {
            return new StatsInLesson(in);
        }

        @Override
        public StatsInLesson[] newArray(int size) {
            return new StatsInLesson[size];
        }
    };

    public int getPlayUserCount() {
        return playUserCount;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayUserCount(int playUserCount) {
        this.playUserCount = playUserCount;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }
}
