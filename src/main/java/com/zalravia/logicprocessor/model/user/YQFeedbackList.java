/*
 * Wraps a list of YQFeedbackListBean items read from the feedback key. It parcels them as a typed
 * list, using each item's own writeToParcel and CREATOR.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class YQFeedbackList implements Parcelable {

    private List<YQFeedbackListBean> feedback;

    public List<YQFeedbackListBean> getFeedback() {
        return feedback;
    }

    public void setFeedback(List<YQFeedbackListBean> feedback) {
        this.feedback = feedback;
    }

    public YQFeedbackList() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList paired with createTypedArrayList keeps a null list as null after
        // unparceling, so getFeedback can return null either way.
        dest.writeTypedList(this.feedback);
    }

    public YQFeedbackList(Parcel in) {
        this.feedback = in.createTypedArrayList(YQFeedbackListBean.CREATOR);
    }

    public static final Parcelable.Creator<YQFeedbackList> CREATOR = new Parcelable.Creator<YQFeedbackList>() {
        @Override
        public YQFeedbackList createFromParcel(Parcel source) {
            return new YQFeedbackList(source);
        }

        @Override
        public YQFeedbackList[] newArray(int size) {
            return new YQFeedbackList[size];
        }
    };
}
