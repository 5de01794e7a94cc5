/*
 * Holds a target that is still being filled in: segment, course, province, city and a numeric id.
 * It moves between components as a Parcelable. The helper methods treat the four strings as
 * optional: they combine or test segment and course, and report whether the object is empty. The
 * id is ignored by all of these checks.
 */
package com.zalravia.logicprocessor.model.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class YQTargetInfoInProgress implements Parcelable {
    private int collageId;
    private String segment;
    private String course;
    private String province;
    private String city;

    public YQTargetInfoInProgress() {
    }

    public String getCity() {
        return city;
    }

    public int getCollageId() {
        return collageId;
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
     * Joins segment and course with a semicolon when both are non-empty, so segment "A" and course
     * "B" give "A;B". Otherwise it returns whichever one is set. When neither is set it returns
     * course unchanged, which may be null or empty.
     */
    public String getSegmentAndCourseString() {
        if (TextUtils.isEmpty(this.segment) || TextUtils.isEmpty(this.course)) {
            if (TextUtils.isEmpty(segment)) {
                return course;
            } else {
                return segment;
            }
        }
        return segment + ";" + course;
    }

    /**
     * True when at least one of segment or course is non-empty; province and city play no part
     * here.
     */
    public boolean hasSegmentOrCourse() {
        return !TextUtils.isEmpty(this.segment) || !TextUtils.isEmpty(this.course);
    }

    /**
     * Checks only the four strings and leaves out collageId, so an object that has only an id
     * still counts as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(this.segment)
                && TextUtils.isEmpty(this.course)
                && TextUtils.isEmpty(this.province)
                && TextUtils.isEmpty(this.city);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCollageId(int collageId) {
        this.collageId = collageId;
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings are written first and the int last; the Parcel constructor reads in this
        // same order, so the two must change together.
        dest.writeString(this.segment);
        dest.writeString(this.course);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeInt(this.collageId);
    }

    public YQTargetInfoInProgress(Parcel in) {
        this.segment = in.readString();
        this.course = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.collageId = in.readInt();
    }

    public static final Parcelable.Creator<YQTargetInfoInProgress> CREATOR = new Parcelable.Creator<YQTargetInfoInProgress>() {
        @Override
        public YQTargetInfoInProgress createFromParcel(Parcel source) {
            return new YQTargetInfoInProgress(source);
        }

        @Override
        public YQTargetInfoInProgress[] newArray(int size) {
            return new YQTargetInfoInProgress[size];
        }
    };
}
