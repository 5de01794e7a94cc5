/*
 * Holds one membership benefit as parsed from JSON by Gson and lets it travel between Android
 * components as a Parcelable. There are no setters, so the fields are filled only by Gson or by
 * the Parcel constructor. The Parcel constructor reads the fields in exactly the order that
 * writeToParcel writes them.
 */
package com.zalravia.logicprocessor.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description：会员的一项权益，type 区分权益分组
 */
public class YQPrivilegesBean implements Parcelable {
    private int type;
    private String name;
    private String title;
    private String subtitle;
    private String desc;
    /**
     * Under Gson's default field naming, this annotation maps the snake_case JSON key onto the
     * camelCase field; without it the key would not match.
     */
    @SerializedName("complement_desc")
    private String complementDesc;                             //补充说明
    @SerializedName("desc_url")
    private String descUrl;                                    //说明图片

    public YQPrivilegesBean() {
    }

    /**
     * Reads one int and then six strings. The order must stay identical to writeToParcel, or every
     * later field would pick up its neighbour's value.
     */
    protected YQPrivilegesBean(Parcel in) {
        type = in.readInt();
        name = in.readString();
        title = in.readString();
        subtitle = in.readString();
        desc = in.readString();
        complementDesc = in.readString();
        descUrl = in.readString();
    }

    public static final Creator<YQPrivilegesBean> CREATOR = new Creator<YQPrivilegesBean>() {
        @Override
        public YQPrivilegesBean createFromParcel(Parcel in) {
            return new YQPrivilegesBean(in);
        }

        @Override
        public YQPrivilegesBean[] newArray(int size) {
            return new YQPrivilegesBean[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDesc() {
        return desc;
    }

    public String getComplementDesc() {
        return complementDesc;
    }

    public String getDescUrl() {
        return descUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(desc);
        dest.writeString(complementDesc);
        dest.writeString(descUrl);
    }
}
