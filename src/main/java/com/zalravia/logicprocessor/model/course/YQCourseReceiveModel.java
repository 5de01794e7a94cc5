/*
 * Holds a single receive_voucher int read from JSON, and it can travel between components as a
 * Parcelable.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQCourseReceiveModel implements Parcelable {
    @SerializedName("receive_voucher")
    private int receiveVoucher;

    public int getReceiveVoucher() {
        return receiveVoucher;
    }

    public void setReceiveVoucher(int receiveVoucher) {
        this.receiveVoucher = receiveVoucher;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.receiveVoucher);
    }

    public YQCourseReceiveModel() {
    }

    /**
     * Being private, outside code can only rebuild instances from a parcel through CREATOR. It
     * reads the one int that writeToParcel writes.
     */
    private YQCourseReceiveModel(Parcel in) {
        this.receiveVoucher = in.readInt();
    }

    public static final Parcelable.Creator<YQCourseReceiveModel> CREATOR = new Parcelable.Creator<YQCourseReceiveModel>() {
        @Override
        public YQCourseReceiveModel createFromParcel(Parcel source) {
            return new YQCourseReceiveModel(source);
        }

        @Override
        public YQCourseReceiveModel[] newArray(int size) {
            return new YQCourseReceiveModel[size];
        }
    };
}
