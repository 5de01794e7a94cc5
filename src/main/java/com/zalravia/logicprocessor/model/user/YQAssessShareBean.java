/*
 * Carries four text values (correctRate, speed, exam and range), all stored as strings rather than
 * numbers. Every getter turns null into an empty string, while the setters and the Parcel methods
 * keep null as it is.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

public class YQAssessShareBean implements Parcelable {
    private String correctRate;
    private String speed;
    private String exam;
    private String range;

    public YQAssessShareBean() {
    }

    /**
     * Null maps to an empty string only on read, so callers can display the value without a null
     * check.
     */
    public String getCorrectRate() {
        return correctRate == null ? "" : correctRate;
    }

    public String getExam() {
        return exam == null ? "" : exam;
    }

    public String getRange() {
        return range == null ? "" : range;
    }

    public String getSpeed() {
        return speed == null ? "" : speed;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.correctRate);
        dest.writeString(this.speed);
        dest.writeString(this.exam);
        dest.writeString(this.range);
    }

    public YQAssessShareBean(Parcel in) {
        this.correctRate = in.readString();
        this.speed = in.readString();
        this.exam = in.readString();
        this.range = in.readString();
    }

    public static final Parcelable.Creator<YQAssessShareBean> CREATOR = new Parcelable
        .Creator<YQAssessShareBean>() {
        @Override
        public YQAssessShareBean createFromParcel(Parcel source) {
            return new YQAssessShareBean(source);
        }

        @Override
        public YQAssessShareBean[] newArray(int size) {
            return new YQAssessShareBean[size];
        }
    };
}
