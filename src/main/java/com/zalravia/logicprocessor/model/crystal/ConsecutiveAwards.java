/*
 * Describes one award in a consecutive sign-in run: a day, an object type and an object count,
 * filled from JSON through the Gson key names or rebuilt from a Parcel. It also carries an item
 * type for the MultiItemEntity interface, set only through setItemType, so list adapters can pick
 * a layout for each entry.
 */
package com.zalravia.logicprocessor.model.crystal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ConsecutiveAwards implements Parcelable, MultiItemEntity {

    public static final int TYPE_VIP = 1;

    public static final int TYPE_DIAMOND = 4;

    private static final int VIP = 1;

    private int day;
    /**
     * Gson fills objectType from the object_type key and objectNum from object_num, while day uses
     * its own field name as the key.
     */
    @SerializedName("object_type")
    private int objectType;

    /**
     * Returns the item type used by the MultiItemEntity interface. It is independent of objectType and is
     * never filled from JSON or a parcel.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private int itemType;
    @SerializedName("object_num")
    private int objectNum;

    /**
     * Reads day, object type and object count in the order writeToParcel writes them; changing the
     * order in only one of the two shifts every later value.
     */
    public ConsecutiveAwards(Parcel in) {
        day = in.readInt();
        objectType = in.readInt();
        objectNum = in.readInt();
    }

    public static final Creator<ConsecutiveAwards> CREATOR = new Creator<ConsecutiveAwards>() {
        @Override
        public ConsecutiveAwards createFromParcel(Parcel in) {
            return new ConsecutiveAwards(in);
        }

        @Override
        public ConsecutiveAwards[] newArray(int size) {
            return new ConsecutiveAwards[size];
        }
    };

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public int getObjectNum() {
        return objectNum;
    }

    public void setObjectNum(int objectNum) {
        this.objectNum = objectNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(day);
        dest.writeInt(objectType);
        dest.writeInt(objectNum);
    }
}
