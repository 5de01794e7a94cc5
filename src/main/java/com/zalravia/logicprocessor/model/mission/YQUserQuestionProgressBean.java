/*
 * Holds one progress record: a level id string, an int status, an update time kept as a string and
 * a create time kept as an int. Gson fills it from JSON, and it is passed between components as a
 * Parcelable, writing and reading its four fields in one fixed order.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 用户做题进度
 **/
public class YQUserQuestionProgressBean implements Parcelable {

    @SerializedName("real_level_id")
    private String realLevelId;
    /**
     * There is no annotation, so Gson binds this field to the JSON key "status".
     */
    private int status;
    @SerializedName("update_time")
    private String updateTime;
    @SerializedName("create_time")
    private int createTime;

    public int getCreateTime() {
        return createTime;
    }

    public String getRealLevelId() {
        return realLevelId;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setRealLevelId(String realLevelId) {
        this.realLevelId = realLevelId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public YQUserQuestionProgressBean() {
    }

    /**
     * Reads realLevelId, status, updateTime and createTime in that order, matching writeToParcel.
     * A new field has to be added at the same position in both methods.
     */
    public YQUserQuestionProgressBean(Parcel in) {
        this.realLevelId = in.readString();
        this.status = in.readInt();
        this.updateTime = in.readString();
        this.createTime = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realLevelId);
        dest.writeInt(this.status);
        dest.writeString(this.updateTime);
        dest.writeInt(this.createTime);
    }

    /**
     * The platform uses this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<YQUserQuestionProgressBean> CREATOR = new Creator<YQUserQuestionProgressBean>() {
        @Override
        public YQUserQuestionProgressBean createFromParcel(Parcel source) {
            return new YQUserQuestionProgressBean(source);
        }

        @Override
        public YQUserQuestionProgressBean[] newArray(int size) {
            return new YQUserQuestionProgressBean[size];
        }
    };
}
