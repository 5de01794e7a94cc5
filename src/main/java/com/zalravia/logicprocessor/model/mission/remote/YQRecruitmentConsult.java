/*
 * Holds one consult entry that Gson parses and that Android components pass around as a
 * Parcelable. numberValue, otherInfo and consultType map from snake_case JSON keys, and isWx tests
 * consultType against a single value.
 */
package com.zalravia.logicprocessor.model.mission.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;

public class YQRecruitmentConsult implements Parcelable {
    @SerializedName("number_value")
    private String numberValue;
    @SerializedName("other_info")
    private YQContact otherInfo;
    @SerializedName("consult_type")
    private int consultType;

    public int getConsultType() {
        return consultType;
    }

    public String getNumberValue() {
        return numberValue;
    }

    public YQContact getOtherInfo() {
        return otherInfo;
    }

    /**
     * True only when consultType equals 5; any other value gives false, including the default 0
     * when the key is absent.
     */
    public boolean isWx() {
        return consultType == 5;
    }

    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    public void setNumberValue(String numberValue) {
        this.numberValue = numberValue;
    }

    public void setOtherInfo(YQContact otherInfo) {
        this.otherInfo = otherInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the string, then the nested YQContact, then the int; the Parcel constructor must read
     * them in this same order or the fields shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(numberValue);
        dest.writeParcelable(otherInfo, flags);
        dest.writeInt(consultType);
    }

    public static final Creator<YQRecruitmentConsult> CREATOR = new Creator<YQRecruitmentConsult>() {
        @Override
        public YQRecruitmentConsult createFromParcel(Parcel source) {
            return new YQRecruitmentConsult(source);
        }

        @Override
        public YQRecruitmentConsult[] newArray(int size) {
            return new YQRecruitmentConsult[size];
        }
    };

    public YQRecruitmentConsult(Parcel in) {
        numberValue = in.readString();
        // Uses YQContact's class loader so the nested Parcelable can be rebuilt; if null was
        // written, null is read back.
        otherInfo = in.readParcelable(YQContact.class.getClassLoader());
        consultType = in.readInt();
    }

    public YQRecruitmentConsult() {
    }
}
