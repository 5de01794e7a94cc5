/*
 * Carries an advertisement's image address and link, read by Gson from photo_url and link and
 * passed between Android components as a Parcelable.
 */
package com.zalravia.logicprocessor.model.activitys;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 活动广告
 */

public class YQAdsInObjectInActivity implements Parcelable {
    @SerializedName("photo_url")
    private String photoUrl;
    private String link;

    public String getLink() {
        return link;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // link is written before photoUrl, the reverse of the field declaration order, and the
        // Parcel constructor reads in that same order; keep both in step.
        dest.writeString(this.link);
        dest.writeString(this.photoUrl);
    }

    /**
     * Gson and callers can build an empty instance here and fill it through the setters.
     */
    public YQAdsInObjectInActivity() {
    }

    public YQAdsInObjectInActivity(Parcel in) {
        this.link = in.readString();
        this.photoUrl = in.readString();
    }

    public static final Parcelable.Creator<YQAdsInObjectInActivity> CREATOR = new Parcelable.Creator<YQAdsInObjectInActivity>() {
        @Override
        public YQAdsInObjectInActivity createFromParcel(Parcel source) {
            return new YQAdsInObjectInActivity(source);
        }

        @Override
        public YQAdsInObjectInActivity[] newArray(int size) {
            return new YQAdsInObjectInActivity[size];
        }
    };
}
