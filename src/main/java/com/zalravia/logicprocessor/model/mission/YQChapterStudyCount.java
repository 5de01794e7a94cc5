/*
 * Carries a chapter id with two counts, count and realCount. Two of the fields are read from JSON
 * under explicit Gson key names, and the object is passed between Android components as a
 * Parcelable. The three ints travel through the parcel in a fixed order: realChapterId, count,
 * realCount.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQChapterStudyCount implements Parcelable {

    @SerializedName("real_chapter_id")
    private int realChapterId;
    private int count;
    @SerializedName("real_count")
    private int realCount;

    public static final Creator<YQChapterStudyCount> CREATOR = new Creator<YQChapterStudyCount>() {
        @Override
        public YQChapterStudyCount createFromParcel(Parcel source) {
            return new YQChapterStudyCount(source);
        }

        @Override
        public YQChapterStudyCount[] newArray(int size) {
            return new YQChapterStudyCount[size];
        }
    };

    public int getCount() {
        return count;
    }

    public int getRealChapterId() {
        return realChapterId;
    }

    public int getRealCount() {
        return realCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRealChapterId(int realChapterId) {
        this.realChapterId = realChapterId;
    }

    public void setRealCount(int realCount) {
        this.realCount = realCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this exact order, so a new field must be added at the
        // same position in both methods.
        dest.writeInt(this.realChapterId);
        dest.writeInt(this.count);
        dest.writeInt(this.realCount);
    }

    /**
     * No-argument constructor for building instances by hand or by Gson; all three ints start at
     * 0.
     */
    public YQChapterStudyCount() {}

    public YQChapterStudyCount(Parcel in) {
        this.realChapterId = in.readInt();
        this.count = in.readInt();
        this.realCount = in.readInt();
    }
}
