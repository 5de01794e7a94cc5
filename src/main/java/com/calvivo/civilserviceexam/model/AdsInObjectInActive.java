/*
 * Parcelable pair holding an ad's link and image address. Gson maps the photo_url key onto
 * photoUrl. The parcel constructor and writeToParcel move both strings in the same order, so the
 * ad can travel inside its parent object between components.
 */
package com.calvivo.civilserviceexam.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdsInObjectInActive implements Parcelable {

    public static final Creator<AdsInObjectInActive> CREATOR = new Creator<AdsInObjectInActive>() {
        @Override
        public AdsInObjectInActive createFromParcel(Parcel in) {
            return new AdsInObjectInActive(in);
        }

        @Override
        public AdsInObjectInActive[] newArray(int size) {
            return new AdsInObjectInActive[size];
        }
    };
    private String link;
    @SerializedName("photo_url")
    private String photoUrl;

    /**
     * Reads link first and then photoUrl, the order writeToParcel writes them. Since both are
     * strings, a mismatch would swap the values without any error.
     */
    protected AdsInObjectInActive(Parcel in) {
        link = in.readString();
        photoUrl = in.readString();
    }

    public AdsInObjectInActive() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(photoUrl);
    }
}
