/*
 * Parcelable bean for a course profile, holding a courses string and a list of background URLs,
 * read from JSON through Gson, where the key bg_url maps to bgUrl.
 */
package com.zalravia.logicprocessor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description:
 * 课程简介 -- 页面背景图片所在的地址
 */

public class CourseProfileUrlsBean implements Parcelable {
    /**
     * @Description：课程简介地址
     */
    private String courses;

    @SerializedName("bg_url")
    private List<String> bgUrl;

    public CourseProfileUrlsBean() {
    }

    public List<String> getBgUrl() {
        return bgUrl;
    }

    public String getCourses() {
        return courses;
    }

    public void setBgUrl(List<String> bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setCourses(String courses) {
        this.courses = courses;
    }

    /**
     * Fields are written as courses and then bgUrl, so the Parcel constructor must read them in
     * that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courses);
        dest.writeStringList(this.bgUrl);
    }

    public CourseProfileUrlsBean(Parcel in) {
        this.courses = in.readString();
        // createStringArrayList rebuilds a new list from the parcel, or null if a null list was
        // written.
        this.bgUrl = in.createStringArrayList();
    }

    public static final Creator<CourseProfileUrlsBean> CREATOR = new Creator<CourseProfileUrlsBean>() {
        @Override
        public CourseProfileUrlsBean createFromParcel(Parcel source) {
            return new CourseProfileUrlsBean(source);
        }

        @Override
        public CourseProfileUrlsBean[] newArray(int size) {
            return new CourseProfileUrlsBean[size];
        }
    };

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
