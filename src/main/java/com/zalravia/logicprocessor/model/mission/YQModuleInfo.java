/*
 * One feature module in the map metadata, with its sort weight, type and visibility. Gson reads
 * it, and it is passed on as a Parcelable written in the order sort, type, isShow.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description：地图元数据里的一个功能模块，sort 越大越靠前
 */
public class YQModuleInfo implements Parcelable {
    private int sort;
    private int type;
    /**
     * Maps the JSON key is_show; the getter is named isShow.
     */
    @SerializedName("is_show") private boolean isShow;

    public YQModuleInfo() {
    }

    protected YQModuleInfo(Parcel in) {
        sort = in.readInt();
        type = in.readInt();
        // The boolean travels as one byte, and any non-zero byte reads back as true, matching the
        // 1 or 0 written below.
        isShow = in.readByte() != 0;
    }

    public static final Creator<YQModuleInfo> CREATOR = new Creator<YQModuleInfo>() {
        @Override
        public YQModuleInfo createFromParcel(Parcel in) {
            return new YQModuleInfo(in);
        }

        @Override
        public YQModuleInfo[] newArray(int size) {
            return new YQModuleInfo[size];
        }
    };

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public boolean isShow() {
        return isShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sort);
        dest.writeInt(type);
        dest.writeByte((byte) (isShow ? 1 : 0));
    }
}
