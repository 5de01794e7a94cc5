/*
 * Carries the name, ID card number and phone of the person signing a protocol course. Gson
 * deserializes it, and it is passed on as a Parcelable. The three strings are written and read in
 * the fixed order name, idCard, phone.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description：协议课程签约人的信息
 */
public class YQProtocolData implements Parcelable {
    private String name;
    /**
     * Maps the JSON key id_card onto idCard.
     */
    @SerializedName("id_card")
    private String idCard;                                     //身份证号
    private String phone;

    public YQProtocolData() {
    }

    /**
     * All three fields are strings, so a mismatch between this read order and writeToParcel would
     * not throw; it would quietly shift values between fields.
     */
    protected YQProtocolData(Parcel in) {
        name = in.readString();
        idCard = in.readString();
        phone = in.readString();
    }

    public static final Creator<YQProtocolData> CREATOR = new Creator<YQProtocolData>() {
        @Override
        public YQProtocolData createFromParcel(Parcel in) {
            return new YQProtocolData(in);
        }

        @Override
        public YQProtocolData[] newArray(int size) {
            return new YQProtocolData[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(idCard);
        dest.writeString(phone);
    }
}
