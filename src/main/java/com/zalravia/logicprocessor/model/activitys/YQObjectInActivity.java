/*
 * Describes an activity's target as a URL, an object type, a parameter and a nested ads object.
 * Gson can fill it, and Android components can pass it through a Parcel. writeToParcel and the
 * Parcel constructor must handle the fields in the same order.
 */
package com.zalravia.logicprocessor.model.activitys;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQObjectInActivity implements Parcelable {
    private String url;

    @SerializedName("object_type")
    private String objectType;

    private String param;

    private YQAdsInObjectInActivity ads;

    public YQObjectInActivity() {
    }

    /**
     * Creates and stores an empty ads object when none is set, so this getter never returns null.
     */
    public YQAdsInObjectInActivity getAds() {
        if (ads == null) {
            ads = new YQAdsInObjectInActivity();
        }
        return ads;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getParam() {
        return param;
    }

    public String getUrl() {
        return url;
    }

    public void setAds(YQAdsInObjectInActivity ads) {
        this.ads = ads;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order url, objectType, param, ads must match the reads in the Parcel constructor, or
        // values land in the wrong fields.
        dest.writeString(this.url);
        dest.writeString(this.objectType);
        dest.writeString(this.param);
        dest.writeParcelable(this.ads, flags);
    }

    public YQObjectInActivity(Parcel in) {
        this.url = in.readString();
        this.objectType = in.readString();
        this.param = in.readString();
        // Passes the nested class's loader so the ads Parcelable can be recreated when the Parcel
        // is read.
        this.ads = in.readParcelable(YQAdsInObjectInActivity.class.getClassLoader());
    }

    public static final Creator<YQObjectInActivity> CREATOR = new Creator<YQObjectInActivity>() {
        @Override
        public YQObjectInActivity createFromParcel(Parcel source) {
            return new YQObjectInActivity(source);
        }

        @Override
        public YQObjectInActivity[] newArray(int size) {
            return new YQObjectInActivity[size];
        }
    };
}
