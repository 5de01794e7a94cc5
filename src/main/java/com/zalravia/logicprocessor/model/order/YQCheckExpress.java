/*
 * Holds one tracking entry, made of a context text and a time string, that can be passed in a
 * Parcel; YQOrderCheckExpress sorts lists of these by parsing the time.
 */
package com.zalravia.logicprocessor.model.order;

import android.os.Parcel;
import android.os.Parcelable;

public class YQCheckExpress implements Parcelable {

    private String context;
    /**
     * Kept as text; YQOrderCheckExpress parses it with TimeUtils.parseDateTime when it orders
     * entries.
     */
    private String time;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes context before time, and the Parcel constructor reads them back in that order; either
     * string may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.context);
        dest.writeString(this.time);
    }

    public YQCheckExpress() {
    }

    public YQCheckExpress(String context, String time) {
        this.context = context;
        this.time = time;
    }

    public YQCheckExpress(Parcel in) {
        this.context = in.readString();
        this.time = in.readString();
    }

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static final Creator<YQCheckExpress> CREATOR = new Creator<YQCheckExpress>() {
        @Override
        public YQCheckExpress createFromParcel(Parcel source) {
            return new YQCheckExpress(source);
        }

        @Override
        public YQCheckExpress[] newArray(int size) {
            return new YQCheckExpress[size];
        }
    };

}
