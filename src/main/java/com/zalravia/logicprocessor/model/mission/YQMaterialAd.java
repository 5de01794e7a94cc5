/*
 * Has no fields, so parcelling writes nothing and reading back yields a fresh empty instance. It
 * still implements Parcelable, so an enclosing Parcelable can write it.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description：资料详情附带的广告位（material/query 的 ad 字段）；调用方目前不读取任何字段
 */
public class YQMaterialAd implements Parcelable {

    public YQMaterialAd() {
    }

    /**
     * Reads nothing, matching the empty writeToParcel. Any field added must be read here in the
     * same order it is written.
     */
    protected YQMaterialAd(Parcel in) {
    }

    public static final Creator<YQMaterialAd> CREATOR = new Creator<YQMaterialAd>() {
        @Override
        public YQMaterialAd createFromParcel(Parcel in) {
            return new YQMaterialAd(in);
        }

        @Override
        public YQMaterialAd[] newArray(int size) {
            return new YQMaterialAd[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
