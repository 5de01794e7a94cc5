/*
 * Holds a list of YQContentElementModelNew entries and makes it Parcelable. It sits one level
 * below YQCellElementListBean, whose list holds these models, while YQContentElementModelNew in
 * turn holds YQCellElementListBean rows, so a parcel can nest these types several levels deep.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class YQCellElementListModel implements Parcelable{

    public static final Parcelable.Creator<YQCellElementListModel> CREATOR = new Parcelable.Creator<YQCellElementListModel>() {

        @Override
        public YQCellElementListModel createFromParcel(Parcel source) {
            return new YQCellElementListModel(source);
        }

        @Override
        public YQCellElementListModel[] newArray(int size) {
            return new YQCellElementListModel[size];
        }

    };

    private ArrayList<YQContentElementModelNew> paragraphDocElementList;

    public YQCellElementListModel() {
    }

    public ArrayList<YQContentElementModelNew> getParagraphDocElementList() {
        return paragraphDocElementList;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through the
     * getter.
     */
    public void setParagraphDocElementList(ArrayList<YQContentElementModelNew> rowElementList) {
        this.paragraphDocElementList = rowElementList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(paragraphDocElementList);
    }

    public YQCellElementListModel(Parcel in) {
        // Rebuilds each entry with the element CREATOR; a null list written on the other side
        // yields null here.
        this.paragraphDocElementList = in.createTypedArrayList(YQContentElementModelNew.CREATOR);
    }
}
