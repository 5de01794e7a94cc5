/*
 * The result of starting an assessment: an assessment id and an integer status. Gson reads it from
 * JSON, and it can be passed between Android components as a Parcelable.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQStartAssessModel implements Parcelable{

    @SerializedName("user_assess_id")
    private String userAssessId;

    @SerializedName("user_assess_status")
    private int userAssessStatus;

    /**
     * Reads the fields in the same order writeToParcel writes them, string then int. Changing one
     * order without the other would misread both values.
     */
    public YQStartAssessModel(Parcel in) {
        userAssessId = in.readString();
        userAssessStatus = in.readInt();
    }

    /**
     * The Android framework uses this to recreate single instances and arrays from a Parcel.
     */
    public static final Creator<YQStartAssessModel> CREATOR = new Creator<YQStartAssessModel>() {
        @Override
        public YQStartAssessModel createFromParcel(Parcel in) {
            return new YQStartAssessModel(in);
        }

        @Override
        public YQStartAssessModel[] newArray(int size) {
            return new YQStartAssessModel[size];
        }
    };

    public String getUserAssessId() {
        // Returns "" instead of null when no id was set.
        return userAssessId == null ? "" : userAssessId;
    }

    public int getUserAssessStatus() {
        return userAssessStatus;
    }

    public void setUserAssessId(String userAssessId) {
        this.userAssessId = userAssessId;
    }

    public void setUserAssessStatus(int userAssessStatus) {
        this.userAssessStatus = userAssessStatus;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userAssessId);
        parcel.writeInt(userAssessStatus);
    }

    @Override
    public int describeContents() {
        // 0 declares that no special objects, such as file descriptors, are written to the Parcel.
        return 0;
    }
}
