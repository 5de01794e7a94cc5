/*
 * Pairs a province name with its list of city names and passes them between components as a
 * Parcelable, the province first and then the list.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class YQProvinceCity implements Parcelable {

    private String province;
    private List<String> city;

    public List<String> getCity() {
        // A null list, whether from an empty object or an unparcelled null, is replaced by an
        // empty one and kept, so additions through the returned list are stored.
        if(this.city == null)
            this.city = new ArrayList<>();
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
        dest.writeString(this.province);
        dest.writeStringList(this.city);
    }

    public YQProvinceCity() {
    }

    public YQProvinceCity(Parcel in) {
        this.province = in.readString();
        // createStringArrayList returns null when a null list was written, and getCity later turns
        // that into an empty list.
        this.city = in.createStringArrayList();
    }

    public static final Parcelable.Creator<YQProvinceCity> CREATOR = new Parcelable.Creator<YQProvinceCity>() {
        @Override
        public YQProvinceCity createFromParcel(Parcel source) {
            return new YQProvinceCity(source);
        }

        @Override
        public YQProvinceCity[] newArray(int size) {
            return new YQProvinceCity[size];
        }
    };
}
