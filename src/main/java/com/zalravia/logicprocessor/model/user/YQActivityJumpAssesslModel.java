/*
 * Carries a Gson-parsed assessment-history flag and a user assessment id, and can be passed
 * through a Parcel.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQActivityJumpAssesslModel implements Parcelable {

    private static final int HAS_ASSESS_HISTORY = 1;    //有历史测试记录
    private static final int NO_ASSESS_HISTORY = 2;     //没有历史测试记录

    /**
     * Holds 1 when there is a test history and 2 when there is none. It stays 0 if the JSON key is
     * absent.
     */
    @SerializedName("assess_history_flag")
    private int assessHistoryFlag;
    @SerializedName("user_assess_id")
    private String userAssessId;

    public int getAssessHistoryFlag() {
        return assessHistoryFlag;
    }

    public String getUserAssessId() {
        return userAssessId;
    }

    /**
     * True only when the flag equals HAS_ASSESS_HISTORY (1); a flag of 2, or 0 from a missing key,
     * gives false.
     */
    public boolean hasHistory() {
        return assessHistoryFlag == HAS_ASSESS_HISTORY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written first, then the id, matching the read order in the Parcel
        // constructor.
        dest.writeInt(this.assessHistoryFlag);
        dest.writeString(this.userAssessId);
    }

    public YQActivityJumpAssesslModel(Parcel in) {
        this.assessHistoryFlag = in.readInt();
        this.userAssessId = in.readString();
    }

    public static final Parcelable.Creator<YQActivityJumpAssesslModel> CREATOR = new Parcelable.Creator<YQActivityJumpAssesslModel>() {
        @Override
        public YQActivityJumpAssesslModel createFromParcel(Parcel source) {
            return new YQActivityJumpAssesslModel(source);
        }

        @Override
        public YQActivityJumpAssesslModel[] newArray(int size) {
            return new YQActivityJumpAssesslModel[size];
        }
    };
}
