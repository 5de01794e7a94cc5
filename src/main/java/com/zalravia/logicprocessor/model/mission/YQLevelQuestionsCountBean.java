/*
 * Pairs a real level id with a count, decoded by Gson from the real_level_id and count keys and
 * parcelled as two ints, realLevelId first.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQLevelQuestionsCountBean implements Parcelable {

    @SerializedName("real_level_id")
    private int realLevelId;

    private int count;

    public static final Creator<YQLevelQuestionsCountBean> CREATOR = new Creator<YQLevelQuestionsCountBean>() {
        @Override
        public YQLevelQuestionsCountBean createFromParcel(Parcel source) {
            return new YQLevelQuestionsCountBean(source);
        }

        @Override
        public YQLevelQuestionsCountBean[] newArray(int size) {
            return new YQLevelQuestionsCountBean[size];
        }
    };

    /**
     * No-arg constructor for Gson; both fields start at 0.
     */
    public YQLevelQuestionsCountBean() {

    }

    public int getCount() {
        return count;
    }

    public int getRealLevelId() {
        return realLevelId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRealLevelId(int realLevelId) {
        this.realLevelId = realLevelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; swapping these two writes would silently
        // exchange the values on the receiving side, because both are ints.
        dest.writeInt(this.realLevelId);
        dest.writeInt(this.count);
    }

    public YQLevelQuestionsCountBean(Parcel in) {
        this.realLevelId = in.readInt();
        this.count = in.readInt();
    }
}
