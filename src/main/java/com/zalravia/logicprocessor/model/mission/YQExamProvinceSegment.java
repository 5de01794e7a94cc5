/*
 * Holds one count for a province segment, together with the dimension and exam it belongs to. Gson
 * builds it from JSON, and it moves between components as a Parcel of three strings and one int.
 * isProvince tells whether the dimension is the province one.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class YQExamProvinceSegment implements Parcelable {

    @SerializedName("province_segment")
    private String provinceSegment;
    @SerializedName("count_value")
    private int countValue;
    private String dimension;
    private String exam;

    public void setProvinceSegment(String provinceSegment) {
        this.provinceSegment = provinceSegment;
    }

    public String getProvinceSegment() {
        return provinceSegment;
    }

    public void setCountValue(int countValue) {
        this.countValue = countValue;
    }

    public int getCountValue() {
        return countValue;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public String getDimension() {
        return dimension;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public String getExam() {
        return exam;
    }

    public YQExamProvinceSegment() {
    }

    public boolean isProvince() {
        // TextUtils.equals compares by content and handles null, so a null dimension gives false.
        // The match is case-sensitive, so "Province" also gives false.
        if (TextUtils.equals(dimension,"province")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the same four values in this order: segment, count,
        // dimension, exam.
        dest.writeString(this.provinceSegment);
        dest.writeInt(this.countValue);
        dest.writeString(this.dimension);
        dest.writeString(this.exam);
    }

    public YQExamProvinceSegment(Parcel in) {
        this.provinceSegment = in.readString();
        this.countValue = in.readInt();
        this.dimension = in.readString();
        this.exam = in.readString();
    }

    /**
     * Lets Android recreate single segments and arrays of them through the Parcel constructor.
     */
    public static final Parcelable.Creator<YQExamProvinceSegment> CREATOR = new Parcelable.Creator<YQExamProvinceSegment>() {
        @Override
        public YQExamProvinceSegment createFromParcel(Parcel source) {
            return new YQExamProvinceSegment(source);
        }

        @Override
        public YQExamProvinceSegment[] newArray(int size) {
            return new YQExamProvinceSegment[size];
        }
    };
}
