/*
 * Holds four string values that Gson reads from JSON, and passes them between components as a
 * Parcelable. It only stores and returns them, with no checks or conversions. The values are
 * written and read in one fixed order, so writeToParcel and the Parcel constructor must change
 * together.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQlevelsConsult implements Parcelable {

    /**
     * The JSON key is "qq_number_value", while the field name ends differently. Renaming the field
     * is harmless, but changing the annotation breaks parsing.
     */
    @SerializedName("qq_number_value")
    private String qqNumberValueKey;
    @SerializedName("qq_key_ios")
    private String qqKeyIos;
    @SerializedName("qq_key_android")
    private String qqKeyAndroid;
    @SerializedName("qq_key_validate")
    private String qqKeyValidate;

    public String getQqKeyAndroid() {
        return qqKeyAndroid;
    }

    public String getQqKeyIos() {
        return qqKeyIos;
    }

    public String getQqKeyValidate() {
        return qqKeyValidate;
    }

    public String getQqNumberValueKey() {
        return qqNumberValueKey;
    }

    public void setQqKeyAndroid(String qqKeyAndroid) {
        this.qqKeyAndroid = qqKeyAndroid;
    }

    public void setQqKeyIos(String qqKeyIos) {
        this.qqKeyIos = qqKeyIos;
    }

    public void setQqKeyValidate(String qqKeyValidate) {
        this.qqKeyValidate = qqKeyValidate;
    }

    public void setQqNumberValueKey(String qqNumberValueKey) {
        this.qqNumberValueKey = qqNumberValueKey;
    }

    public YQlevelsConsult() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them. A null string written there
     * reads back as null here.
     */
    public YQlevelsConsult(Parcel in) {
        this.qqNumberValueKey = in.readString();
        this.qqKeyIos = in.readString();
        this.qqKeyAndroid = in.readString();
        this.qqKeyValidate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qqNumberValueKey);
        dest.writeString(this.qqKeyIos);
        dest.writeString(this.qqKeyAndroid);
        dest.writeString(this.qqKeyValidate);
    }

    /**
     * The platform looks up this static field to recreate instances and arrays.
     */
    public static final Parcelable.Creator<YQlevelsConsult> CREATOR = new Parcelable.Creator<YQlevelsConsult>() {
        @Override
        public YQlevelsConsult createFromParcel(Parcel source) {
            return new YQlevelsConsult(source);
        }

        @Override
        public YQlevelsConsult[] newArray(int size) {
            return new YQlevelsConsult[size];
        }
    };
}
