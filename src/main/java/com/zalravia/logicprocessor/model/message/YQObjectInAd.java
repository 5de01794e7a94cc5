/*
 * Pairs an object id with an object type, both strings that Gson fills from object_id and
 * object_type, and passes the pair between Android components as a Parcelable.
 */
package com.zalravia.logicprocessor.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQObjectInAd implements Parcelable {

    @SerializedName("object_id")
    private String objectId;
    @SerializedName("object_type")
    private String objectType;

    /**
     * createFromParcel hands the parcel to the Parcel constructor, which reads the two strings
     * back.
     */
    public static final Creator<YQObjectInAd> CREATOR = new Creator<YQObjectInAd>() {
        @Override
        public YQObjectInAd createFromParcel(Parcel in) {
            return new YQObjectInAd(in);
        }

        @Override
        public YQObjectInAd[] newArray(int size) {
            return new YQObjectInAd[size];
        }
    };

    public YQObjectInAd() {
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    /**
     * Writes the id and then the type; the Parcel constructor must read them in that same order,
     * and a null string is restored as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectId);
        dest.writeString(objectType);
    }

    public YQObjectInAd(Parcel in) {
        objectId = in.readString();
        objectType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
