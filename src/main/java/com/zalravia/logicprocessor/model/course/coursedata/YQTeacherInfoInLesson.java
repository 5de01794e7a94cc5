/*
 * A teacher's id, name and photo as shown inside a lesson. Gson reads it, and it passes between
 * components as a Parcelable written in the order id, name, profilePhoto.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description：课节里的老师信息
 */
public class YQTeacherInfoInLesson implements Parcelable {
    private int id;
    private String name;
    /**
     * The photo is read from profile_photo or from photo_url, so both payload shapes fill the same
     * field; serialization writes profile_photo.
     */
    @SerializedName(value = "profile_photo", alternate = {"photo_url"})
    private String profilePhoto;                               //头像

    public YQTeacherInfoInLesson() {
    }

    /**
     * The read order mirrors writeToParcel: the int first, then the two strings. Changing either
     * side alone would misread every following value.
     */
    protected YQTeacherInfoInLesson(Parcel in) {
        id = in.readInt();
        name = in.readString();
        profilePhoto = in.readString();
    }

    public static final Creator<YQTeacherInfoInLesson> CREATOR = new Creator<YQTeacherInfoInLesson>() {
        @Override
        public YQTeacherInfoInLesson createFromParcel(Parcel in) {
            return new YQTeacherInfoInLesson(in);
        }

        @Override
        public YQTeacherInfoInLesson[] newArray(int size) {
            return new YQTeacherInfoInLesson[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(profilePhoto);
    }
}
