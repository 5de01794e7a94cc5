/*
 * Holds a provinces string and its list of background image URLs. It is read from JSON, with
 * bg_url mapped to bgUrl, and passed on as a Parcelable in the order provinces, then the list.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YQProvinceProfileUrls implements Parcelable {

    private String provinces;
    @SerializedName("bg_url")
    private List<String> bgUrl;

    /**
     * The only constructor reads from a Parcel. Unlike YQProvinceCity, there is no empty
     * constructor and no setters, and getBgUrl can return null.
     */
    public YQProvinceProfileUrls(Parcel in) {
        this.provinces = in.readString();
        this.bgUrl = in.createStringArrayList();
    }

    public List<String> getBgUrl() {
        return bgUrl;
    }

    public String getProvinces() {
        return provinces;
    }

    public static final Creator<YQProvinceProfileUrls> CREATOR = new Creator<YQProvinceProfileUrls>() {
        @Override
        public YQProvinceProfileUrls createFromParcel(Parcel source) {
            return new YQProvinceProfileUrls(source);
        }

        @Override
        public YQProvinceProfileUrls[] newArray(int size) {
            return new YQProvinceProfileUrls[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.provinces);
        dest.writeStringList(this.bgUrl);
    }
}
