/*
 * Carries one option: a key, a display value, a default flag and a list of integer ids. It is
 * filled from JSON by Gson or rebuilt from a Parcel. The Parcel constructor and writeToParcel must
 * keep the same field order: key, value, default byte, then the hidden list.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YQOptionsBean implements Parcelable {
    private String key;
    private String value;
    /**
     * The JSON key is "default", which is a Java keyword, so the field takes another name and this
     * annotation maps it.
     */
    @SerializedName("default")
    private boolean isDefault;
    private List<Integer> hidden;

    public YQOptionsBean(Parcel in) {
        key = in.readString();
        value = in.readString();
        isDefault = in.readByte() != 0;
        // readList fills a fresh list, so hidden is a non-null list after unparcelling.
        hidden = new ArrayList<>();
        in.readList(hidden, Integer.class.getClassLoader());
    }

    public static final Creator<YQOptionsBean> CREATOR = new Creator<YQOptionsBean>() {
        @Override
        public YQOptionsBean createFromParcel(Parcel in) {
            return new YQOptionsBean(in);
        }

        @Override
        public YQOptionsBean[] newArray(int size) {
            return new YQOptionsBean[size];
        }
    };

    public List<Integer> getHidden() {
        return hidden;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setHidden(List<Integer> hidden) {
        this.hidden = hidden;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        // The boolean travels as one byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeList(hidden);
    }
}
