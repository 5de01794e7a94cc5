/*
 * Holds six int statistics for a map, namely people counts, best and total times, total levels and
 * total stars, filled by Gson and passed between components as a Parcelable. It does no arithmetic
 * of its own, so any ratio such as finished over people is left to the caller, which must handle a
 * zero people count.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 任务书里数据
 */

public class YQStatsInMap implements Parcelable {
    /**
     * 人数
     */
    private int people;
    /**
     * 完成人数
     */
    private int finished;
    /**
     * 最佳时间
     */
    @SerializedName("best_time")
    private int bestTime;
    /**
     * 总共时间
     */
    @SerializedName("total_time")
    private int totalTime;
    /**
     * 总共关卡
     */
    @SerializedName("total_levels")
    private int totalLevels;
    /**
     * 总共星数
     */
    @SerializedName("total_star")
    private int totalStar;

    /**
     * Every field defaults to zero when built here or when Gson finds no matching key; people and
     * finished map to keys of the same name.
     */
    public YQStatsInMap() {
    }

    public int getBestTime() {
        return bestTime;
    }

    public int getFinished() {
        return finished;
    }

    public int getPeople() {
        return people;
    }

    public int getTotalLevels() {
        return totalLevels;
    }

    public int getTotalStar() {
        return totalStar;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setBestTime(int bestTime) {
        this.bestTime = bestTime;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public void setTotalLevels(int totalLevels) {
        this.totalLevels = totalLevels;
    }

    public void setTotalStar(int totalStar) {
        this.totalStar = totalStar;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six ints of one type, so the read order in the Parcel constructor must match exactly,
        // since a mismatch would shift values between fields without any error.
        dest.writeInt(this.people);
        dest.writeInt(this.finished);
        dest.writeInt(this.bestTime);
        dest.writeInt(this.totalTime);
        dest.writeInt(this.totalLevels);
        dest.writeInt(this.totalStar);
    }

    /**
     * Reads people, finished, bestTime, totalTime, totalLevels, totalStar, the order writeToParcel
     * uses.
     */
    public YQStatsInMap(Parcel in) {
        this.people = in.readInt();
        this.finished = in.readInt();
        this.bestTime = in.readInt();
        this.totalTime = in.readInt();
        this.totalLevels = in.readInt();
        this.totalStar = in.readInt();
    }

    public static final Parcelable.Creator<YQStatsInMap> CREATOR = new Parcelable.Creator<YQStatsInMap>() {
        @Override
        public YQStatsInMap createFromParcel(Parcel source) {
            return new YQStatsInMap(source);
        }

        @Override
        public YQStatsInMap[] newArray(int size) {
            return new YQStatsInMap[size];
        }
    };
}
