/*
 * A top-level row of an expandable list for the BaseRecyclerViewAdapterHelper adapters holds only
 * a title and can pass between components as a Parcelable.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

public class YQCourseScannerData extends AbstractExpandableItem<String> implements Parcelable {

    private String title;

    public YQCourseScannerData(Parcel in) {
        title = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Level 0 marks the item as a top-level group in the expandable list.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the title is parcelled. Anything the base class holds, such as sub items, is not, so a
     * rebuilt item starts without it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }

    public static final Creator<YQCourseScannerData> CREATOR = new Creator<YQCourseScannerData>() {
        @Override
        public YQCourseScannerData createFromParcel(Parcel in) {
            return new YQCourseScannerData(in);
        }

        @Override
        public YQCourseScannerData[] newArray(int size) {
            return new YQCourseScannerData[size];
        }
    };

    public YQCourseScannerData(String title) {
        this.title = title;
    }

    public YQCourseScannerData() {
    }
}
