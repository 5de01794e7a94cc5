package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description：地图元数据里的一个功能模块，sort 越大越靠前
 */
public class YQModuleInfo implements Parcelable {
    private int sort;

    public YQModuleInfo() {
    }

    protected YQModuleInfo(Parcel in) {
        sort = in.readInt();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sort);
    }
}
