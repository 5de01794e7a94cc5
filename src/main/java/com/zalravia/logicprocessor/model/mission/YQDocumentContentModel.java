/*
 * Describes one document block: its id, type, level, a numbering flag and a list of
 * YQContentElementModel elements, made Parcelable for passing between Android components. Unlike
 * the other list fields in this package, it parcels the list with the generic writeList and
 * readList calls. These store each element's class name and find its CREATOR through the given
 * class loader.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class YQDocumentContentModel implements Parcelable{

    public static final Parcelable.Creator<YQDocumentContentModel> CREATOR = new Parcelable.Creator<YQDocumentContentModel>() {

        @Override
        public YQDocumentContentModel createFromParcel(Parcel source) {
            return new YQDocumentContentModel(source);
        }

        @Override
        public YQDocumentContentModel[] newArray(int size) {
            return new YQDocumentContentModel[size];
        }

    };

    private ArrayList<YQContentElementModel> contentElementList;
    private int id;
    private int type;
    private boolean isNumber;
    private int level;

    public ArrayList<YQContentElementModel> getContentElementList() {
        return contentElementList;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public boolean isNumber() {
        return isNumber;
    }

    public void setContentElementList(ArrayList<YQContentElementModel> contentElementList) {
        this.contentElementList = contentElementList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNumber(boolean number) {
        isNumber = number;
    }

    public void setType(int type) {
        this.type = type;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isNumber ? (byte) 1 : (byte) 0);
        dest.writeInt(this.level);
        dest.writeList(this.contentElementList);
    }

    public YQDocumentContentModel() {
    }

    public YQDocumentContentModel(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.isNumber = in.readByte() != 0;
        this.level = in.readInt();
        // readList appends into an existing list, so one is created first; a null list written
        // earlier comes back as this empty list rather than as null.
        this.contentElementList = new ArrayList<YQContentElementModel>();
        in.readList(this.contentElementList, YQContentElementModel.class.getClassLoader());
    }
}
