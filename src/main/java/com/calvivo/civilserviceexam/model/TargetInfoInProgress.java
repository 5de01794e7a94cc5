/*
 * Holds a single in-progress target choice of segment, course and province as strings, and passes
 * it between components as a Parcelable. isEmpty reports whether nothing has been chosen yet. The
 * field order in the parcel is fixed by writeToParcel and read back the same way.
 */
package com.calvivo.civilserviceexam.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class TargetInfoInProgress implements Parcelable {
    private String segment;
    private String course;
    private String province;

    public TargetInfoInProgress() {
    }

    /**
     * Must read segment, course and province in exactly the order writeToParcel writes them, or
     * the values land in the wrong fields.
     */
    protected TargetInfoInProgress(Parcel in) {
        segment = in.readString();
        course = in.readString();
        province = in.readString();
    }

    public static final Creator<TargetInfoInProgress> CREATOR = new Creator<TargetInfoInProgress>() {
        @Override
        public TargetInfoInProgress createFromParcel(Parcel in) {
            return new TargetInfoInProgress(in);
        }

        @Override
        public TargetInfoInProgress[] newArray(int size) {
            return new TargetInfoInProgress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCourse() {
        return course;
    }

    public String getProvince() {
        return province;
    }

    public String getSegment() {
        return segment;
    }

    /**
     * True only when all three are null or empty. One filled field, such as a province alone,
     * makes it false.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(segment) && TextUtils.isEmpty(course) && TextUtils.isEmpty(province);
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(segment);
        dest.writeString(course);
        dest.writeString(province);
    }
}
