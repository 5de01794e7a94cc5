/*
 * Pairs a homework id with whether its accuracy reached the required level, and carries the pair
 * between Android components as a Parcelable.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

public class YQHomeworkAccuracyBean implements Parcelable {
    private int homeworkId;//作业id
    /**
     * Defaults to false until setReach or unparceling sets it.
     */
    private boolean isReach = false;//作业的正确率是否达标

    public int getHomeworkId() {
        return homeworkId;
    }

    public boolean isReach() {
        return isReach;
    }

    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setReach(boolean reach) {
        isReach = reach;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.homeworkId);
        // Written as the id, then one byte for the flag; the Parcel constructor reads in this same
        // order and takes any nonzero byte as true.
        dest.writeByte(this.isReach ? (byte) 1 : (byte) 0);
    }

    public YQHomeworkAccuracyBean() {
    }

    public YQHomeworkAccuracyBean(Parcel in) {
        this.homeworkId = in.readInt();
        this.isReach = in.readByte() != 0;
    }

    public static final Parcelable.Creator<YQHomeworkAccuracyBean> CREATOR = new Parcelable.Creator<YQHomeworkAccuracyBean>() {
        @Override
        public YQHomeworkAccuracyBean createFromParcel(Parcel source) {
            return new YQHomeworkAccuracyBean(source);
        }

        @Override
        public YQHomeworkAccuracyBean[] newArray(int size) {
            return new YQHomeworkAccuracyBean[size];
        }
    };
}
