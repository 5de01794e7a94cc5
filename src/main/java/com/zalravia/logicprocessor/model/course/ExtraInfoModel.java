/*
 * Holds a course's extra info from JSON: the protocol number, a refund or delay status code and an
 * attachment flag. Gson fills it, and as a Parcelable it carries the same three values between
 * Android components. The is methods turn the int codes into booleans.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExtraInfoModel implements Parcelable{
    public static final int CANCEL_REFUND_SUCCESS = 0;
    private String protocol_number;
    @SerializedName("refund_delay_status")
    //0: 没有在处理延期/退款
    //1: 正在处理退款/延期
    //2：退款成功
    private int refundDelayStatus;
    @SerializedName("has_attachment")
    private int hasAttachment;

    /**
     * Reads in the order writeToParcel writes: protocol_number, refundDelayStatus, hasAttachment.
     * Both methods must change together.
     */
    public ExtraInfoModel(Parcel in) {
        protocol_number = in.readString();
        refundDelayStatus = in.readInt();
        hasAttachment = in.readInt();
    }

    public static final Creator<ExtraInfoModel> CREATOR = new Creator<ExtraInfoModel>() {
        @Override
        public ExtraInfoModel createFromParcel(Parcel in) {
            return new ExtraInfoModel(in);
        }

        @Override
        public ExtraInfoModel[] newArray(int size) {
            return new ExtraInfoModel[size];
        }
    };

    public String getProtocol_number() {
        return protocol_number;
    }

    public int getRefundDelayStatus() {
        return refundDelayStatus;
    }

    /**
     * Only the value 1 counts; 0, a missing JSON key (left at 0) or any other number gives false.
     */
    public boolean isHasAttachment() {
        return hasAttachment==1;
    }

    public boolean isRefundSuccess(){
        return refundDelayStatus==2;
    }
    //正在退款
    public boolean isRefunding(){
        return refundDelayStatus==1;
    }

    public void setProtocol_number(String protocol_number) {
        this.protocol_number = protocol_number;
    }

    public void setRefundDelayStatus(int refundDelayStatus) {
        this.refundDelayStatus = refundDelayStatus;
    }

    /**
     * protocol_number may be null; Parcel stores and restores a null string as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(protocol_number);
        parcel.writeInt(refundDelayStatus);
        parcel.writeInt(hasAttachment);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
