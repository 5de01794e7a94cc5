/*
 * Holds course counters that Gson parses from JSON and that are passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the six int fields in one fixed
 * order: buy, view, recommend, finished lessons, all lessons, reserve. The two methods must stay
 * in step, because a Parcel holds values by position, not by name.
 */
package com.zalravia.logicprocessor.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQStats implements Parcelable {
    @SerializedName("buy_count")
    private int buyCount;
    @SerializedName("view_count")
    private int viewCount;
    @SerializedName("recommend_count")
    private int recommendCount;

    @SerializedName("finished_lessons")
    private int finishedLessons;
    @SerializedName("all_lessons")
    private int allLessons;

    @SerializedName("reserve_count")
    private int reserveCount;

    /**
     * The no-argument constructor leaves every count at 0, and any field missing from the JSON
     * keeps that default.
     */
    public YQStats() {
    }

    public int getAllLessons() {
        return allLessons;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public int getFinishedLessons() {
        return finishedLessons;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public int getReserveCount() {
        return reserveCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setAllLessons(int allLessons) {
        this.allLessons = allLessons;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setFinishedLessons(int finishedLessons) {
        this.finishedLessons = finishedLessons;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public void setReserveCount(int reserveCount) {
        this.reserveCount = reserveCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in YQStats(Parcel). If two writes were swapped, for
        // example, the view count would land in buyCount on the receiving side. A new field must
        // be appended to both methods at the same position.
        dest.writeInt(this.buyCount);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.recommendCount);
        dest.writeInt(this.finishedLessons);
        dest.writeInt(this.allLessons);
        dest.writeInt(this.reserveCount);
    }

    /**
     * Reads each int in the exact order writeToParcel wrote it; an extra or missing read shifts
     * every later value into the wrong field.
     */
    public YQStats(Parcel in) {
        this.buyCount = in.readInt();
        this.viewCount = in.readInt();
        this.recommendCount = in.readInt();
        this.finishedLessons = in.readInt();
        this.allLessons = in.readInt();
        this.reserveCount = in.readInt();
    }

    public static final Parcelable.Creator<YQStats> CREATOR = new Parcelable.Creator<YQStats>() {
        @Override
        public YQStats createFromParcel(Parcel source) {
            return new YQStats(source);
        }

        @Override
        public YQStats[] newArray(int size) {
            return new YQStats[size];
        }
    };
}
