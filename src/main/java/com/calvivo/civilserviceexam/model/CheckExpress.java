/*
 * Parcelable pair of a text entry and its time, both kept as unparsed strings. The parcel
 * constructor reads context and then time, matching writeToParcel, so instances can be passed
 * between Android components.
 */
package com.calvivo.civilserviceexam.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckExpress implements Parcelable {

    public static final Creator<CheckExpress> CREATOR = new Creator<CheckExpress>() {
        @Override
        public CheckExpress createFromParcel(Parcel in) {
            return new CheckExpress(in);
        }

        @Override
        public CheckExpress[] newArray(int size) {
            return new CheckExpress[size];
        }
    };
    private String context;
    private String time;

    /**
     * The read order must match writeToParcel; both fields are strings, so a mismatch would swap
     * text and time without any error.
     */
    protected CheckExpress(Parcel in) {
        context = in.readString();
        time = in.readString();
    }

    /**
     * Leaves both fields null. writeString accepts null, so such an instance can still be written
     * to a parcel.
     */
    public CheckExpress() {
    }

    public CheckExpress(String context, String time) {
        this.context = context;
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(context);
        dest.writeString(time);
    }
}
