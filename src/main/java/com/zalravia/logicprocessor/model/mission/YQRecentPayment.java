/*
 * Holds a list of YQRecentPaymentModel entries and lets it travel in an Android Parcel.
 * writeToParcel writes the list as a typed list, and the Parcel constructor rebuilds it with the
 * element CREATOR, so both sides use the same format. getList replaces a null list with an empty
 * one and keeps it.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class YQRecentPayment implements Parcelable {

    private List<YQRecentPaymentModel> list;

    public YQRecentPayment() {
    }

    public List<YQRecentPaymentModel> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }

    public void setList(List<YQRecentPaymentModel> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker and reads back as null, which getList then turns
        // into an empty list.
        dest.writeTypedList(this.list);
    }

    public YQRecentPayment(Parcel in) {
        this.list = in.createTypedArrayList(YQRecentPaymentModel.CREATOR);
    }

    public static final Parcelable.Creator<YQRecentPayment> CREATOR = new Parcelable.Creator<YQRecentPayment>() {
        @Override
        public YQRecentPayment createFromParcel(Parcel source) {
            return new YQRecentPayment(source);
        }

        @Override
        public YQRecentPayment[] newArray(int size) {
            return new YQRecentPayment[size];
        }
    };
}
