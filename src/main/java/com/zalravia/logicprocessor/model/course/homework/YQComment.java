/*
 * Parcelable value for a prompt text with its time relative to a video and its sort order; the
 * default constructor and setters build it, and the Parcel constructor restores it.
 */
package com.zalravia.logicprocessor.model.course.homework;

import android.os.Parcel;
import android.os.Parcelable;

public class YQComment implements Parcelable {
    //提示文字的相对于视频的时间
    private int time;

    //提示文字的顺序
    private int sort;

    //提示文字
    private String comment;

    public YQComment() {
    }

    public String getComment() {
        return comment;
    }

    public int getSort() {
        return sort;
    }

    public int getTime() {
        return time;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order time, sort, comment must match the reads in the Parcel constructor,
        // since Parcel fields carry no names.
        parcel.writeInt(time);
        parcel.writeInt(sort);
        parcel.writeString(comment);
    }

    protected YQComment(Parcel parcel) {
        time = parcel.readInt();
        sort = parcel.readInt();
        comment = parcel.readString();
    }

    /**
     * Android unmarshals this class through CREATOR, which calls the protected Parcel constructor.
     */
    public static final Creator<YQComment> CREATOR = new Creator<YQComment>() {
        @Override
        public YQComment createFromParcel(Parcel parcel) {
            return new YQComment(parcel);
        }

        @Override
        public YQComment[] newArray(int i) {
            return new YQComment[i];
        }
    };
}
