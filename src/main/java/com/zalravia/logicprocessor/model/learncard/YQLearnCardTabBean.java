/*
 * Tab record filled from JSON by Gson, with sub_title and material_doc_count mapped onto
 * camel-case fields, and carried between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor move six fields in a shared order. name is not among them, so a copy rebuilt
 * from a parcel has name null. getDesc turns a missing description into an empty string.
 */
package com.zalravia.logicprocessor.model.learncard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQLearnCardTabBean implements Parcelable {

    private int id;
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    private String desc;
    private int tabSort;
    @SerializedName("material_doc_count")
    private int materialDocCount;
    private String name;


    public String getDesc() {
        // Replaces null with an empty string and stores it, so once this has been called,
        // writeToParcel sends an empty string rather than null.
        if (desc == null) {
            desc = "";
        }
        return desc;
    }

    public int getId() {
        return id;
    }

    public int getMaterialDocCount() {
        return materialDocCount;
    }

    public String getName() {
        return name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getTabSort() {
        return tabSort;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaterialDocCount(int materialDocCount) {
        this.materialDocCount = materialDocCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTabSort(int tabSort) {
        this.tabSort = tabSort;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.desc);
        dest.writeInt(this.tabSort);
        dest.writeInt(this.materialDocCount);
    }

    public YQLearnCardTabBean() {
    }

    /**
     * Mirrors writeToParcel's order: id, title, subTitle, desc, tabSort, then materialDocCount.
     */
    public YQLearnCardTabBean(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.desc = in.readString();
        this.tabSort = in.readInt();
        this.materialDocCount = in.readInt();
    }

    public static final Parcelable.Creator<YQLearnCardTabBean> CREATOR = new Parcelable.Creator<YQLearnCardTabBean>() {
        @Override
        public YQLearnCardTabBean createFromParcel(Parcel source) {
            return new YQLearnCardTabBean(source);
        }

        @Override
        public YQLearnCardTabBean[] newArray(int size) {
            return new YQLearnCardTabBean[size];
        }
    };
}
