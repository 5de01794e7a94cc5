/*
 * Records one extra-info choice made in an order: the category name and the single value picked.
 * Gson reads it, and it is carried as a Parcelable in the order key, value.
 */
package com.zalravia.logicprocessor.model.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description：订单里购买时选择的一项额外信息：类目名称与所选的值
 */
public class YQCateLogs implements Parcelable {
    private String key;
    private String value;

    public YQCateLogs() {
    }

    /**
     * Mirrors writeToParcel. Both fields are strings, so a swapped order would silently exchange
     * key and value.
     */
    protected YQCateLogs(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public static final Creator<YQCateLogs> CREATOR = new Creator<YQCateLogs>() {
        @Override
        public YQCateLogs createFromParcel(Parcel in) {
            return new YQCateLogs(in);
        }

        @Override
        public YQCateLogs[] newArray(int size) {
            return new YQCateLogs[size];
        }
    };

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }
}
