/*
 * Wraps a list of YQCellElementListModel entries so it can be passed between Android components as
 * a Parcelable. writeToParcel writes the list as a typed list, and the Parcel constructor rebuilds
 * it with the element class's CREATOR, so the element type must be the same on both sides.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class YQCellElementListBean implements Parcelable{

    public static final Parcelable.Creator<YQCellElementListBean> CREATOR = new Parcelable.Creator<YQCellElementListBean>() {

        @Override
        public YQCellElementListBean createFromParcel(Parcel source) {
            return new YQCellElementListBean(source);
        }

        @Override
        public YQCellElementListBean[] newArray(int size) {
            return new YQCellElementListBean[size];
        }

    };

    private ArrayList<YQCellElementListModel> cellElementList;

    public YQCellElementListBean() {
    }

    public ArrayList<YQCellElementListModel> getCellElementList() {
        return cellElementList;
    }

    public void setCellElementList(ArrayList<YQCellElementListModel> rowElementList) {
        this.cellElementList = rowElementList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a length marker of -1 and comes back as null, not as an empty
        // list.
        dest.writeTypedList(cellElementList);
    }

    public YQCellElementListBean(Parcel in) {
        this.cellElementList = in.createTypedArrayList(YQCellElementListModel.CREATOR);
    }
}
