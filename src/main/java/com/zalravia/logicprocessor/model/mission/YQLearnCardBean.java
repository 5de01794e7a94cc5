/*
 * Carries a real level id, a material group id and a count, read by Gson from the keys
 * real_level_id and material_group_id (count by its field name) and parceled as three ints.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQLearnCardBean implements Parcelable {
    @SerializedName("real_level_id")
    private int realLevelId;
    @SerializedName("material_group_id")
    private int materialGroupId;
    private int count;

    public int getCount() {
        return count;
    }

    public int getMaterialGroupId() {
        return materialGroupId;
    }

    public int getRealLevelId() {
        return realLevelId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMaterialGroupId(int materialGroupId) {
        this.materialGroupId = materialGroupId;
    }

    public void setRealLevelId(int realLevelId) {
        this.realLevelId = realLevelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the three ints in this same order; swapping any pair would
        // silently exchange values rather than fail, since all are ints.
        dest.writeInt(this.realLevelId);
        dest.writeInt(this.materialGroupId);
        dest.writeInt(this.count);
    }

    public YQLearnCardBean() {
    }

    public YQLearnCardBean(Parcel in) {
        this.realLevelId = in.readInt();
        this.materialGroupId = in.readInt();
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<YQLearnCardBean> CREATOR = new Parcelable.Creator<YQLearnCardBean>() {
        @Override
        public YQLearnCardBean createFromParcel(Parcel source) {
            return new YQLearnCardBean(source);
        }

        @Override
        public YQLearnCardBean[] newArray(int size) {
            return new YQLearnCardBean[size];
        }
    };
}
