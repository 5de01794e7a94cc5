/*
 * Carries one int, the value of the feedback_id JSON key, and can be passed between components as
 * a Parcelable.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQFeedSuccessConsult implements Parcelable {

    @SerializedName("feedback_id")
    private int feedbackId;

    public int getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    public YQFeedSuccessConsult() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.feedbackId);
    }

    public YQFeedSuccessConsult(Parcel in) {
        this.feedbackId = in.readInt();
    }

    public static final Parcelable.Creator<YQFeedSuccessConsult> CREATOR = new Parcelable.Creator<YQFeedSuccessConsult>() {
        @Override
        public YQFeedSuccessConsult createFromParcel(Parcel source) {
            return new YQFeedSuccessConsult(source);
        }

        @Override
        public YQFeedSuccessConsult[] newArray(int size) {
            return new YQFeedSuccessConsult[size];
        }
    };
}
