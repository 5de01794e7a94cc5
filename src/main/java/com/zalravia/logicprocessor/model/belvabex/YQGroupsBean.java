/*
 * Group record filled from JSON by Gson, with the icon_url key mapped onto iconUrl, and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * same five fields in the same order, with concerned last.
 */
package com.zalravia.logicprocessor.model.belvabex;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQGroupsBean implements Parcelable {

    @SerializedName("icon_url")
    private String iconUrl;
    private int id;
    private int listed;
    private String name;

    private int concerned;

    /**
     * 是否已关注
     * true：关注（concerned 为 1）
     * false：未关注
     */
    public boolean getConcerned() {
        // This is strict equality, so 0, 2 or -1 all give false, and the raw int has no getter of
        // its own.
        return concerned == 1;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public int getListed() {
        return listed;
    }

    public String getName() {
        return name;
    }


    /**
     * Takes the raw int while getConcerned exposes a boolean, so pass 1 to mark the group as
     * followed.
     */
    public void setConcerned(int concerned) {
        this.concerned = concerned;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setListed(int listed) {
        this.listed = listed;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconUrl);
        dest.writeInt(this.id);
        dest.writeInt(this.listed);
        dest.writeString(this.name);
        dest.writeInt(this.concerned);
    }


    /**
     * The only constructor; it must read in writeToParcel's order, since values in a Parcel carry
     * no field names.
     */
    public YQGroupsBean(Parcel in) {
        this.iconUrl = in.readString();
        this.id = in.readInt();
        this.listed = in.readInt();
        this.name = in.readString();
        this.concerned = in.readInt();
    }

    public static final Creator<YQGroupsBean> CREATOR = new Creator<YQGroupsBean>() {
        @Override
        public YQGroupsBean createFromParcel(Parcel in) {
            return new YQGroupsBean(in);
        }

        @Override
        public YQGroupsBean[] newArray(int size) {
            return new YQGroupsBean[size];
        }
    };
}
