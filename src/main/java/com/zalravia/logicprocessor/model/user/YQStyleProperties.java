/*
 * Carries one name/value style pair of a rich-text element and makes it Parcelable, so it can be
 * passed between Android components along with its parent data.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description：富文本元素的一条样式，如 name=font-size value=16px，name=color value=rgb(0,0,0)
 */
public class YQStyleProperties implements Parcelable {
    /**
     * Either field may be null; Parcel.writeString and readString carry a null through the parcel
     * as null.
     */
    private String name;
    private String value;

    public YQStyleProperties() {
    }

    /**
     * Reads name before value, mirroring writeToParcel; swapping either side would silently
     * exchange the two strings.
     */
    protected YQStyleProperties(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    public static final Creator<YQStyleProperties> CREATOR = new Creator<YQStyleProperties>() {
        @Override
        public YQStyleProperties createFromParcel(Parcel in) {
            return new YQStyleProperties(in);
        }

        @Override
        public YQStyleProperties[] newArray(int size) {
            return new YQStyleProperties[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }
}
