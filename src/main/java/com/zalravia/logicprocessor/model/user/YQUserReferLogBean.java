/*
 * Holds one refer log entry, a phone string and an update time that Gson reads from the JSON key
 * update_time, and lets it be passed between Android components as a Parcelable.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQUserReferLogBean implements Parcelable {

    @SerializedName("update_time")
    private long updateTime;
    private String phone;

    public String getPhone() {
        return phone;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads updateTime and then phone, so these writes must keep the
        // same order and types or the fields come back shifted.
        dest.writeLong(updateTime);
        dest.writeString(phone);
    }

    public YQUserReferLogBean() {
    }

    public YQUserReferLogBean(Parcel in) {
        this.updateTime = in.readLong();
        this.phone = in.readString();
    }

    /**
     * Rebuilds each entry through the Parcel constructor, reading the fields in the order
     * writeToParcel wrote them.
     */
    public static final Creator<YQUserReferLogBean> CREATOR = new Creator<YQUserReferLogBean>() {
        @Override
        public YQUserReferLogBean createFromParcel(Parcel source) {
            return new YQUserReferLogBean(source);
        }

        @Override
        public YQUserReferLogBean[] newArray(int size) {
            return new YQUserReferLogBean[size];
        }
    };
}
