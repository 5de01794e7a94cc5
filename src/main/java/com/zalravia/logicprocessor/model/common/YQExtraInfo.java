/*
 * Holds one purchase-time choice category with its selectable options. Gson or the no-arg
 * constructor creates it, and it moves between Android components as a Parcelable. The Parcel
 * constructor must read the fields in the order writeToParcel writes them: key first, then value.
 */
package com.zalravia.logicprocessor.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description：购买时需选择的额外信息，key 为类目名称，value 为可选项
 */
public class YQExtraInfo implements Parcelable {
    private String key;
    private List<String> value;

    public YQExtraInfo() {
    }

    protected YQExtraInfo(Parcel in) {
        key = in.readString();
        // createStringArrayList pairs with writeStringList below, so a null list written there
        // comes back as null, not as an empty list.
        value = in.createStringArrayList();
    }

    public static final Creator<YQExtraInfo> CREATOR = new Creator<YQExtraInfo>() {
        @Override
        public YQExtraInfo createFromParcel(Parcel in) {
            return new YQExtraInfo(in);
        }

        @Override
        public YQExtraInfo[] newArray(int size) {
            return new YQExtraInfo[size];
        }
    };

    public String getKey() {
        return key;
    }

    public List<String> getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeStringList(value);
    }
}
