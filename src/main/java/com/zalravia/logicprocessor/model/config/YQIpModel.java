/*
 * Holds the remote address returned by the address lookup, filled by Gson from the remote_addr
 * key. It is Parcelable, so it can travel in Android parcels by writing and reading that one
 * string.
 */
package com.zalravia.logicprocessor.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQIpModel implements Parcelable {

    @SerializedName("remote_addr")
    private String remoteAddr;

    public YQIpModel() {

    }

    public String getRemoteAddr() {
        return remoteAddr;
    }

    public void setRemoteAddr(String remoteAddr) {
        this.remoteAddr = remoteAddr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back exactly this one string in the same order, so both
        // must change together.
        dest.writeString(this.remoteAddr);
    }

    public YQIpModel(Parcel in) {
        this.remoteAddr = in.readString();
    }

    public static final Parcelable.Creator<YQIpModel> CREATOR = new Parcelable.Creator<YQIpModel>() {
        @Override
        public YQIpModel createFromParcel(Parcel source) {
            return new YQIpModel(source);
        }

        @Override
        public YQIpModel[] newArray(int size) {
            return new YQIpModel[size];
        }
    };
}
