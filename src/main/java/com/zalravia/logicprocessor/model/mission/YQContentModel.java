/*
 * Represents one unit of text with an integer unit type and a list of style properties, made
 * Parcelable for passing between Android components. It is the leaf type stored in the content
 * lists of both content element models.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.user.YQStyleProperties;

import java.util.ArrayList;

public class YQContentModel implements Parcelable{

    public static final Creator<YQContentModel> CREATOR = new Creator<YQContentModel>() {

        @Override
        public YQContentModel createFromParcel(Parcel source) {
            return new YQContentModel(source);
        }

        @Override
        public YQContentModel[] newArray(int size) {
            return new YQContentModel[size];
        }
    };
    private int unitType;
    private String text;
    /**
     * Exposed only through a getter; within this class it is assigned only by the Parcel
     * constructor.
     */
    private ArrayList<YQStyleProperties> styleProperties;

    public ArrayList<YQStyleProperties> getStyleProperties() {
        return styleProperties;
    }

    public String getText() {
        return text;
    }

    public int getUnitType() {
        return unitType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order is unitType, text, styleProperties, and the Parcel constructor must
        // mirror it; writeString keeps a null text as null.
        dest.writeInt(this.unitType);
        dest.writeString(this.text);
        dest.writeTypedList(this.styleProperties);
    }

    public YQContentModel() {
    }

    public YQContentModel(Parcel in) {
        this.unitType = in.readInt();
        this.text = in.readString();
        this.styleProperties = in.createTypedArrayList(YQStyleProperties.CREATOR);
    }
}
