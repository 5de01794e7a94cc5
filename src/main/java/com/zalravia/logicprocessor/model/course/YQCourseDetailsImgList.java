/*
 * One background image at the top of a course detail page, with an optional click target. Gson or
 * the no-arg constructor builds it, and only the image can be replaced afterwards. It crosses
 * component boundaries as a Parcelable written as image, then link.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description：课程详情页顶部的背景图，link 不为空时点击跳转
 */
public class YQCourseDetailsImgList implements Parcelable {
    private String image;
    private String link;

    public YQCourseDetailsImgList() {
    }

    protected YQCourseDetailsImgList(Parcel in) {
        image = in.readString();
        link = in.readString();
    }

    public static final Creator<YQCourseDetailsImgList> CREATOR = new Creator<YQCourseDetailsImgList>() {
        @Override
        public YQCourseDetailsImgList createFromParcel(Parcel in) {
            return new YQCourseDetailsImgList(in);
        }

        @Override
        public YQCourseDetailsImgList[] newArray(int size) {
            return new YQCourseDetailsImgList[size];
        }
    };

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returned exactly as stored, with no trimming or null-to-empty substitution, so callers must
     * handle both null and empty themselves.
     */
    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(link);
    }
}
