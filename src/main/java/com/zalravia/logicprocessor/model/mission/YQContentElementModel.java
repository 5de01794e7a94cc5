/*
 * Describes one content element: an integer type, a list of text units (YQContentModel), a list of
 * row entries (YQCellElementListBean) and a list of style properties, made Parcelable for passing
 * between Android components. Row entries lead down through YQCellElementListModel to
 * YQContentElementModelNew, which can again hold rows, so one element may carry a nested,
 * table-like tree. It is the element type held in the list of YQDocumentContentModel.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.user.YQStyleProperties;

import java.util.ArrayList;

public class YQContentElementModel implements Parcelable{

    public static final Creator<YQContentElementModel> CREATOR = new Creator<YQContentElementModel>() {
        @Override
        public YQContentElementModel createFromParcel(Parcel source) {
            return new YQContentElementModel(source);
        }

        @Override
        public YQContentElementModel[] newArray(int size) {
            return new YQContentElementModel[size];
        }
    };

    private int elementType;
    /**
     * Has a getter but no setter; within this class it is assigned only in the Parcel constructor.
     */
    private ArrayList<YQStyleProperties> styleProperties;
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

    public ArrayList<YQStyleProperties> getStyleProperties() {
        return styleProperties;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is elementType, content, rowElementList, styleProperties, and the Parcel
        // constructor reads in the same sequence. Each list is restored with its own element
        // CREATOR, and a null list stays null.
        dest.writeInt(this.elementType);
        dest.writeTypedList(this.content);
        dest.writeTypedList(this.rowElementList);
        dest.writeTypedList(this.styleProperties);
    }

    public YQContentElementModel() {
    }

    public YQContentElementModel(Parcel in) {
        this.elementType = in.readInt();
        this.content = in.createTypedArrayList(YQContentModel.CREATOR);
        this.rowElementList = in.createTypedArrayList(YQCellElementListBean.CREATOR);
        this.styleProperties = in.createTypedArrayList(YQStyleProperties.CREATOR);
    }
}
