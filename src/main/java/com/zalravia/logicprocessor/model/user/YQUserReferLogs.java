/*
 * Wraps the list of refer log entries found under the JSON key refer_logs and parcels it as a
 * typed list, with each element written and read by the entry's own Parcelable code.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class YQUserReferLogs implements Parcelable{


    @SerializedName("refer_logs")
    private ArrayList<YQUserReferLogBean> referLogs;


    public ArrayList<YQUserReferLogBean> getReferLogs() {
        // The list is created on first read and kept, so callers never get null and anything they
        // add stays in this object.
        if (referLogs == null){
            referLogs = new ArrayList<>();
        }
        return referLogs;
    }

    public void setReferLogs(ArrayList<YQUserReferLogBean> referLogs) {
        this.referLogs = referLogs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker and read back as null by the Parcel constructor;
        // getReferLogs then replaces it with an empty list.
        dest.writeTypedList(referLogs);
    }

    public YQUserReferLogs() {
    }

    public YQUserReferLogs(Parcel in) {
        this.referLogs = in.createTypedArrayList(YQUserReferLogBean.CREATOR);
    }

    public static final Creator<YQUserReferLogs> CREATOR = new Creator<YQUserReferLogs>() {
        @Override
        public YQUserReferLogs createFromParcel(Parcel source) {
            return new YQUserReferLogs(source);
        }

        @Override
        public YQUserReferLogs[] newArray(int size) {
            return new YQUserReferLogs[size];
        }
    };
}
