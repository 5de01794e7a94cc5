/*
 * Holds one province name with its list of city names and carries them across an Android Parcel.
 * writeToParcel flattens the two fields, and the Parcel constructor, reached through CREATOR,
 * rebuilds them in the same order.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProvinceCityBean implements Parcelable {
    private String province;
    private List<String> city;

    public List<String> getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(List<String> city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The province string must be written before the city list because the Parcel constructor
        // reads them back in that order.
        dest.writeString(this.province);
        // A null city list is written as a null marker, so createStringArrayList gives back null
        // rather than an empty list.
        dest.writeStringList(this.city);
    }

    public ProvinceCityBean() {
    }

    public ProvinceCityBean(Parcel in) {
        this.province = in.readString();
        this.city = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ProvinceCityBean> CREATOR = new Parcelable.Creator<ProvinceCityBean>() {
        @Override
        public ProvinceCityBean createFromParcel(Parcel source) {
            return new ProvinceCityBean(source);
        }

        @Override
        public ProvinceCityBean[] newArray(int size) {
            return new ProvinceCityBean[size];
        }
    };
}
