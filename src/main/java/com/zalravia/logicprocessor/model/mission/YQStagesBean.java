/*
 * A stage of a training-plan map with its id, name and description. Gson reads it, and it moves
 * between components as a Parcelable holding the id followed by the name and description strings.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description：训练计划地图的阶段，章节通过 stage_id 对应到阶段
 */
public class YQStagesBean implements Parcelable {
    private int id;
    private String name;                                       //阶段名称
    private String desc;                                       //阶段描述

    public YQStagesBean() {
    }

    /**
     * Reads in the same order writeToParcel writes. Name and desc are both strings, so swapping
     * them would not fail; it would exchange their values.
     */
    protected YQStagesBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        desc = in.readString();
    }

    public static final Creator<YQStagesBean> CREATOR = new Creator<YQStagesBean>() {
        @Override
        public YQStagesBean createFromParcel(Parcel in) {
            return new YQStagesBean(in);
        }

        @Override
        public YQStagesBean[] newArray(int size) {
            return new YQStagesBean[size];
        }
    };

    /**
     * This is the key chapters match against; an id absent from the response deserializes as 0.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(desc);
    }
}
