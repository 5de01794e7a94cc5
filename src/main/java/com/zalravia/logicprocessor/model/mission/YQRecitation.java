/*
 * Holds a description string and an int flag, filled by Gson through the SerializedName keys and
 * carried between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must keep the same field order, desc then the flag, and CREATOR is the entry the platform uses
 * to rebuild instances.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 背诵
 */

public class YQRecitation implements Parcelable {

    /**
     * 描述
     */
    @SerializedName("desc")
    private String desc;

    /**
     * 是否显示任务列表页
     */
    @SerializedName("is_display_task_list")
    private int isDisplayTaskList;

    public YQRecitation() {
    }

    public String getDesc() {
        return desc;
    }

    public int getIsDisplayTaskList() {
        return isDisplayTaskList;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsDisplayTaskList(int isDisplayTaskList) {
        this.isDisplayTaskList = isDisplayTaskList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeInt(this.isDisplayTaskList);
    }

    /**
     * Reads in the exact order writeToParcel wrote; swapping the two reads would pull the int
     * where a string is expected and corrupt both fields.
     */
    public YQRecitation(Parcel in) {
        this.desc = in.readString();
        this.isDisplayTaskList = in.readInt();
    }

    public static final Parcelable.Creator<YQRecitation> CREATOR = new Parcelable.Creator<YQRecitation>() {
        @Override
        public YQRecitation createFromParcel(Parcel source) {
            return new YQRecitation(source);
        }

        @Override
        public YQRecitation[] newArray(int size) {
            return new YQRecitation[size];
        }
    };
}
