/*
 * Describes one privilege (membership card) item with its id, name and detail-page background
 * image, filled by Gson from JSON and passed between components as a Parcelable.
 */
package com.zalravia.logicprocessor.model.privilege;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description：特权（会员卡）条目
 */
public class YQPrivilege implements Parcelable {
    private int id;
    private String name;
    @SerializedName("bg_url")
    private String bgUrl;                                      //详情页背景图

    public YQPrivilege() {
    }

    /**
     * Must read id, name and bgUrl in the same order that writeToParcel writes them. A new field
     * has to be added at the same position in both places.
     */
    protected YQPrivilege(Parcel in) {
        id = in.readInt();
        name = in.readString();
        bgUrl = in.readString();
    }

    public static final Creator<YQPrivilege> CREATOR = new Creator<YQPrivilege>() {
        @Override
        public YQPrivilege createFromParcel(Parcel in) {
            return new YQPrivilege(in);
        }

        @Override
        public YQPrivilege[] newArray(int size) {
            return new YQPrivilege[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(bgUrl);
    }
}
