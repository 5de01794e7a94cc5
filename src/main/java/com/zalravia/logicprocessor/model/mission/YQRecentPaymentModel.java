/*
 * Carries a phone string and an image string for one recent payment entry and serializes them
 * through Android's Parcel. writeToParcel and the Parcel constructor handle the two fields in the
 * same order, phone then img. Changing one order without the other would swap the values on read.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

public class YQRecentPaymentModel implements Parcelable {
    private String phone;

    private String img;

    public YQRecentPaymentModel() {
    }

    public String getImg() {
        return img;
    }

    public String getPhone() {
        return phone;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
        dest.writeString(this.img);
    }

    public YQRecentPaymentModel(Parcel in) {
        this.phone = in.readString();
        this.img = in.readString();
    }

    /**
     * YQRecentPayment's Parcel constructor uses this creator to rebuild each element of its list.
     */
    public static final Parcelable.Creator<YQRecentPaymentModel> CREATOR = new Parcelable.Creator<YQRecentPaymentModel>() {
        @Override
        public YQRecentPaymentModel createFromParcel(Parcel source) {
            return new YQRecentPaymentModel(source);
        }

        @Override
        public YQRecentPaymentModel[] newArray(int size) {
            return new YQRecentPaymentModel[size];
        }
    };

}
