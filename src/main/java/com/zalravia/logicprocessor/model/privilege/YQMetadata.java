/*
 * Carries one deadline value through Android's Parcel so it can be passed inside an Intent or
 * Bundle; Gson fills the same field from the "new_user_deadline" key. The parcel format is a
 * single long, so the constructor and writeToParcel must change together if a field is added.
 */
package com.zalravia.logicprocessor.model.privilege;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQMetadata implements Parcelable {

    @SerializedName("new_user_deadline") // 新手规则截止时间
    private long newUserDeadline;

    public YQMetadata(Parcel in) {
        newUserDeadline = in.readLong();
    }

    public void setNewUserDeadline(long newUserDeadline) {
        this.newUserDeadline = newUserDeadline;
    }

    /**
     * Android rebuilds instances through this field, which must stay public, static and named
     * exactly CREATOR.
     */
    public static final Creator<YQMetadata> CREATOR = new Creator<YQMetadata>() {
        @Override
        public YQMetadata createFromParcel(Parcel in) {
            return new YQMetadata(in);
        }

        @Override
        public YQMetadata[] newArray(int size) {
            return new YQMetadata[size];
        }
    };



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(newUserDeadline);
    }

    public long getNewUserDeadline() {
        return 0;
    }
}
