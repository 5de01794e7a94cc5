/*
 * Wraps the YQFeedConsult entries under the feedback_consult key, and parcels them with writeList
 * and readList rather than typed lists.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YQFeedbackListConsult implements Parcelable {

    @SerializedName("feedback_consult")
    private List<YQFeedConsult> feedConsultList;

    /**
     * When no list is set, this stores an empty list, so the getter never returns null and later
     * calls return that same list.
     */
    public List<YQFeedConsult> getFeedConsultList() {
        if (feedConsultList == null) {
            feedConsultList = new ArrayList<>();
        }
        return feedConsultList;
    }

    public void setFeedConsultList(List<YQFeedConsult> feedConsultList) {
        this.feedConsultList = feedConsultList;
    }

    public YQFeedbackListConsult() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.feedConsultList);
    }

    public YQFeedbackListConsult(Parcel in) {
        // readList fills a new list, so the field is non-null after unparceling, and a null list
        // written by writeList reads back as empty. The class loader lets each element be rebuilt
        // as a YQFeedConsult.
        this.feedConsultList = new ArrayList<>();
        in.readList(this.feedConsultList, YQFeedConsult.class.getClassLoader());
    }

    public static final Parcelable.Creator<YQFeedbackListConsult> CREATOR = new Parcelable.Creator<YQFeedbackListConsult>() {
        @Override
        public YQFeedbackListConsult createFromParcel(Parcel source) {
            return new YQFeedbackListConsult(source);
        }

        @Override
        public YQFeedbackListConsult[] newArray(int size) {
            return new YQFeedbackListConsult[size];
        }
    };
}
