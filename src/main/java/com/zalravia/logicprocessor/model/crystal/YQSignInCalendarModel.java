/*
 * Gson target for the sign-in calendar reply, holding the JSON calendar array as a string array
 * that can also be written to and read back from an Android Parcel.
 */
package com.zalravia.logicprocessor.model.crystal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取签到日历接口
 */

public class YQSignInCalendarModel implements Parcelable {

    /**
     * Filled from the JSON key calendar, since there is no annotation; it is null if the reply
     * lacks that key.
     */
    private String[] calendar;

    public String[] getCalendar() {
        return calendar;
    }

    public void setCalendar(String[] calendar) {
        this.calendar = calendar;
    }

    public static final Creator<YQSignInCalendarModel> CREATOR = new Creator<YQSignInCalendarModel>() {
        @Override
        public YQSignInCalendarModel createFromParcel(Parcel in) {
            return new YQSignInCalendarModel(in);
        }

        @Override
        public YQSignInCalendarModel[] newArray(int size) {
            return new YQSignInCalendarModel[size];
        }
    };

    public YQSignInCalendarModel(Parcel in) {
        // Rebuilds the array written by writeStringArray, so a null array comes back as null.
        calendar = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(calendar);
    }
}
