/*
 * Holds one tag with an id, a power, a name and a checked flag, and parcels them in a fixed order;
 * YQShelf.getTagsList sorts these tags by power, highest first.
 */
package com.zalravia.logicprocessor.model.course.shelf;

import android.os.Parcel;
import android.os.Parcelable;

public class YQTagListModel implements Parcelable {
    private int id;
    private int power;
    private String name;
    private boolean isCheck;

    /**
     * Lets callers build a tag and fill it through the setters instead of from a parcel.
     */
    public YQTagListModel() {
    }

    /**
     * Must read id, power, name and the check byte in the order writeToParcel writes them; any
     * nonzero byte reads back as checked.
     */
    public YQTagListModel(Parcel in) {
        id = in.readInt();
        power = in.readInt();
        name = in.readString();
        isCheck = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPower() {
        return power;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPower(int power) {
        this.power = power;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(power);
        dest.writeString(name);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    public static final Creator<YQTagListModel> CREATOR = new Creator<YQTagListModel>() {
        @Override
        public YQTagListModel createFromParcel(Parcel in) {
            return new YQTagListModel(in);
        }

        @Override
        public YQTagListModel[] newArray(int size) {
            return new YQTagListModel[size];
        }
    };
}
