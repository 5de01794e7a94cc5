/*
 * Carries a timestamp and a title that can pass between Android components through a Parcel, with
 * CREATOR rebuilding instances from the parcel.
 */
package com.zalravia.extensible.video.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YQTimeAxisPageInfo implements Parcelable {
    private int timeStamp;
    private String title;

    public YQTimeAxisPageInfo(int timeStamp, String title) {
        this.timeStamp = timeStamp;
        this.title = title;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written int first, then string; the Parcel constructor reads them back in
        // this same order, so the two must change together.
        dest.writeInt(this.timeStamp);
        dest.writeString(this.title);
    }

    public YQTimeAxisPageInfo(Parcel in){
        timeStamp = in.readInt();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Parcelable.Creator<YQTimeAxisPageInfo> CREATOR = new Parcelable.Creator<YQTimeAxisPageInfo>(){
        @Override
        public YQTimeAxisPageInfo createFromParcel(Parcel source) {
            return new YQTimeAxisPageInfo(source);
        }

        @Override
        public YQTimeAxisPageInfo[] newArray(int size) {
            return new YQTimeAxisPageInfo[size];
        }
    };
}
