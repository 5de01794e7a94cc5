/*
 * Holds one consult entry: an int id, a name, a qq string and separate iOS and Android qq keys.
 * The two keys are mapped from snake_case JSON keys, while id, name and qq use their field names
 * as keys. Getters return stored values unchanged, including null. As a Parcelable, the five
 * fields are written and read in the same fixed order.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQFeedConsult implements Parcelable {

    private int id;
    private String name;
    private String qq;

    @SerializedName("qq_key_ios")
    private String qqKeyIos;

    @SerializedName("qq_key_android")
    private String qqKeyAndroid;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getQq() {
        return qq;
    }

    public String getQqKeyAndroid() {
        return qqKeyAndroid;
    }

    public String getQqKeyIos() {
        return qqKeyIos;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setQqKeyAndroid(String qqKeyAndroid) {
        this.qqKeyAndroid = qqKeyAndroid;
    }

    public void setQqKeyIos(String qqKeyIos) {
        this.qqKeyIos = qqKeyIos;
    }

    public YQFeedConsult() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.qq);
        dest.writeString(this.qqKeyIos);
        dest.writeString(this.qqKeyAndroid);
    }

    public YQFeedConsult(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.qq = in.readString();
        this.qqKeyIos = in.readString();
        this.qqKeyAndroid = in.readString();
    }

    public static final Parcelable.Creator<YQFeedConsult> CREATOR = new Parcelable.Creator<YQFeedConsult>() {
        @Override
        public YQFeedConsult createFromParcel(Parcel source) {
            return new YQFeedConsult(source);
        }

        @Override
        public YQFeedConsult[] newArray(int size) {
            return new YQFeedConsult[size];
        }
    };
}
