/*
 * Holds a course teacher's profile: name, photo, teaching experience, introduction and an optional
 * introduction video that is itself Parcelable. Gson fills it from JSON, using snake_case names
 * for the photo and video fields. The object travels between components as a Parcelable, and the
 * nested video is written with writeParcelable and restored with readParcelable.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description：课程的老师信息
 */
public class YQTeacherInfo implements Parcelable {
    private int id;
    private String name;
    @SerializedName("photo_url")
    private String photoUrl;                                   //头像
    private String exp;                                        //教学经历
    private String desc;                                       //简介
    /**
     * Maps the JSON key video_url to a nested object rather than a plain URL string; it stays null
     * when the response has no such key.
     */
    @SerializedName("video_url")
    private YQVideoUrlInTeacherInfo videoUrl;                  //老师介绍视频

    public YQTeacherInfo() {
    }

    protected YQTeacherInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        photoUrl = in.readString();
        exp = in.readString();
        desc = in.readString();
        // Passes the nested class's loader so the Parcel can instantiate YQVideoUrlInTeacherInfo
        // from the class name it recorded. A null written by writeParcelable is read back as null.
        videoUrl = in.readParcelable(YQVideoUrlInTeacherInfo.class.getClassLoader());
    }

    public static final Creator<YQTeacherInfo> CREATOR = new Creator<YQTeacherInfo>() {
        @Override
        public YQTeacherInfo createFromParcel(Parcel in) {
            return new YQTeacherInfo(in);
        }

        @Override
        public YQTeacherInfo[] newArray(int size) {
            return new YQTeacherInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getExp() {
        return exp;
    }

    public String getDesc() {
        return desc;
    }

    public YQVideoUrlInTeacherInfo getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(photoUrl);
        dest.writeString(exp);
        dest.writeString(desc);
        // Must stay the last write to match the read order. The flags are forwarded to the nested
        // object's own writeToParcel.
        dest.writeParcelable(videoUrl, flags);
    }
}
