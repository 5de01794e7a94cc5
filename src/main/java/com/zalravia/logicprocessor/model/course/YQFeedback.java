/*
 * Carries the success flag of a server reply, read from the JSON key is_success, and passes it
 * between Android components as a Parcelable.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQFeedback implements Parcelable {

    @SerializedName("is_success")
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 or 0; the Parcel constructor treats any nonzero
        // byte as true.
        dest.writeByte(this.isSuccess ? (byte) 1 : (byte) 0);
    }

    public YQFeedback() {
    }

    public YQFeedback(Parcel in) {
        this.isSuccess = in.readByte() != 0;
    }

    public static final Parcelable.Creator<YQFeedback> CREATOR = new Parcelable.Creator<YQFeedback>() {
        @Override
        public YQFeedback createFromParcel(Parcel source) {
            return new YQFeedback(source);
        }

        @Override
        public YQFeedback[] newArray(int size) {
            return new YQFeedback[size];
        }
    };
}
