/*
 * Holds the user's target selections as three string lists (segments, courses and provinces) and
 * passes them between components as a Parcelable. Getters create an empty list on first access, so
 * callers can add to it directly. getSize counts how many of the three lists hold at least one
 * entry.
 */
package com.calvivo.civilserviceexam.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TargetInfo implements Parcelable {
    private List<String> segments;
    private List<String> courses;
    private List<String> provinces;

    public TargetInfo() {
    }

    /**
     * Reads the lists in the same order writeToParcel writes them; a list written as null comes
     * back null.
     */
    protected TargetInfo(Parcel in) {
        segments = in.createStringArrayList();
        courses = in.createStringArrayList();
        provinces = in.createStringArrayList();
    }

    public static final Creator<TargetInfo> CREATOR = new Creator<TargetInfo>() {
        @Override
        public TargetInfo createFromParcel(Parcel in) {
            return new TargetInfo(in);
        }

        @Override
        public TargetInfo[] newArray(int size) {
            return new TargetInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this object.
     */
    public List<String> getCourses() {
        if (courses == null) {
            courses = new ArrayList<>();
        }
        return courses;
    }

    public List<String> getProvinces() {
        if (provinces == null) {
            provinces = new ArrayList<>();
        }
        return provinces;
    }

    public List<String> getSegments() {
        if (segments == null) {
            segments = new ArrayList<>();
        }
        return segments;
    }

    /**
     * Reads the fields directly, so it never creates lists. Example: one segment, an empty courses
     * list and null provinces give 1. The result ranges from 0 to 3.
     */
    public int getSize() {
        int result = 0;

        if ((null != segments) && (segments.isEmpty() == false)) {
            result++;
        }

        if ((null != courses) && (courses.isEmpty() == false)) {
            result++;
        }

        if ((null != provinces) && (provinces.isEmpty() == false)) {
            result++;
        }

        return result;
    }

    public void setCourses(List<String> courses) {
        this.courses = courses;
    }

    public void setProvinces(List<String> provinces) {
        this.provinces = provinces;
    }

    public void setSegments(List<String> segments) {
        this.segments = segments;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the parcel constructor: segments, courses, provinces.
        dest.writeStringList(segments);
        dest.writeStringList(courses);
        dest.writeStringList(provinces);
    }
}
