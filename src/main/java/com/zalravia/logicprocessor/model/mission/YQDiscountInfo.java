/*
 * Carries a discount's current price as an int, together with a description and a name. The price
 * is read from JSON under an explicit Gson key, and the object is passed between Android
 * components as a Parcelable.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQDiscountInfo implements Parcelable {

    @SerializedName("current_price")
    private int currentPrice;
    private String desc;
    private String name;

    /**
     * Reads currentPrice, desc and name in the order writeToParcel writes them; a null desc or
     * name survives the round trip as null.
     */
    public YQDiscountInfo(Parcel in) {
        currentPrice = in.readInt();
        desc = in.readString();
        name = in.readString();
    }

    public static final Creator<YQDiscountInfo> CREATOR = new Creator<YQDiscountInfo>() {
        @Override
        public YQDiscountInfo createFromParcel(Parcel in) {
            return new YQDiscountInfo(in);
        }

        @Override
        public YQDiscountInfo[] newArray(int size) {
            return new YQDiscountInfo[size];
        }
    };

    /**
     * Empty constructor for building instances by hand or by Gson; currentPrice starts at 0 and
     * both strings start as null.
     */
    public YQDiscountInfo() {

    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentPrice);
        dest.writeString(desc);
        dest.writeString(name);
    }
}
