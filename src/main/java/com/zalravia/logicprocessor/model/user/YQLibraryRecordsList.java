/*
 * Wraps a list of YQLibraryRecordsBean items, read through getList and replaced through setList.
 * It also supplies a CREATOR so the type can be passed as a Parcelable.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class YQLibraryRecordsList implements Parcelable {
    private List<YQLibraryRecordsBean> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * When no list is set, each call returns a new empty ArrayList without storing it, so items
     * added to that result are not kept. Callers that build a list should pass it to setList
     * instead.
     */
    public List<YQLibraryRecordsBean> getList() {
        if (list == null) {
            return new ArrayList<YQLibraryRecordsBean>();
        }
        return list;
    }

    public void setList(List<YQLibraryRecordsBean> list) {
        this.list = list;
    }

    public YQLibraryRecordsList() {
    }

    public YQLibraryRecordsList(Parcel in) {
    }

    public static final Parcelable.Creator<YQLibraryRecordsList> CREATOR = new Parcelable.Creator<YQLibraryRecordsList>() {
        @Override
        public YQLibraryRecordsList createFromParcel(Parcel source) {
            return new YQLibraryRecordsList(source);
        }

        @Override
        public YQLibraryRecordsList[] newArray(int size) {
            return new YQLibraryRecordsList[size];
        }
    };
}
