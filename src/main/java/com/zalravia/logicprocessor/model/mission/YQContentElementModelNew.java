/*
 * Same element shape as YQContentElementModel without the style property list: an integer type,
 * text units and row entries, made Parcelable for passing between Android components. It is the
 * element type inside YQCellElementListModel, and its own rows hold YQCellElementListBean again,
 * so a parcel of it may recurse through several levels of cells.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class YQContentElementModelNew implements Parcelable{

    public static final Creator<YQContentElementModelNew> CREATOR = new Creator<YQContentElementModelNew>() {
        @Override
        public YQContentElementModelNew createFromParcel(Parcel source) {
            return new YQContentElementModelNew(source);
        }
        @Override
        public YQContentElementModelNew[] newArray(int size) {
            return new YQContentElementModelNew[size];
        }
    };

    private int elementType;
    private ArrayList<YQContentModel> content;
    private ArrayList<YQCellElementListBean> rowElementList;

    public ArrayList<YQContentModel> getContent() {
        return content;
    }

    public int getElementType() {
        return elementType;
    }
    public ArrayList<YQCellElementListBean> getRowElementList() {
        return rowElementList;
    }

    public void setContent(ArrayList<YQContentModel> content) {
        this.content = content;
    }

    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

    public void setRowElementList(ArrayList<YQCellElementListBean> rowElementList) {
        this.rowElementList = rowElementList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes elementType, then content, then rowElementList. No style list is written, so this
        // layout cannot be read by the Parcel constructor of YQContentElementModel, which expects
        // a fourth list.
        dest.writeInt(this.elementType);
        dest.writeTypedList(this.content);
        dest.writeTypedList(this.rowElementList);
    }

    public YQContentElementModelNew() {
    }

    /**
     * Reads the fields back in the same order; null lists written on the other side come back as
     * null.
     */
    public YQContentElementModelNew(Parcel in) {
        this.elementType = in.readInt();
        this.content = in.createTypedArrayList(YQContentModel.CREATOR);
        this.rowElementList = in.createTypedArrayList(YQCellElementListBean.CREATOR);
    }
}
