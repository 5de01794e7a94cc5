/*
 * Holds the library's tab entries and hands them out sorted by their sort value from highest to
 * lowest. The list is parceled through YQTabsBean.CREATOR.
 */
package com.zalravia.logicprocessor.model.user;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.belvabex.YQTabsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class YQLibraryTabs implements Parcelable {
    private ArrayList<YQTabsBean> tabs;

    public YQLibraryTabs() {
    }

    /**
     * Replaces a null list with a stored empty one, then sorts the stored list in place on every
     * call. The list object passed to setTabs is therefore itself reordered. For example, sort
     * values 3, 7, 5 come back as 7, 5, 3.
     */
    public ArrayList<YQTabsBean> getTabs() {
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        Collections.sort(tabs, new Comparator<YQTabsBean>() {

            @SuppressLint("NewApi")
            @Override
            public int compare(YQTabsBean o1, YQTabsBean o2) {
                return o2.getSort().intValue() - o1.getSort().intValue();//实现降序排序
            }
        });
        return tabs;
    }

    public void setTabs(ArrayList<YQTabsBean> tabs) {
        this.tabs = tabs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list in whatever order it holds at that moment. It is sorted only if getTabs
        // has run since the last setTabs.
        dest.writeTypedList(this.tabs);
    }

    public YQLibraryTabs(Parcel in) {
        this.tabs = in.createTypedArrayList(YQTabsBean.CREATOR);
    }

    public static final Parcelable.Creator<YQLibraryTabs> CREATOR = new Parcelable.Creator<YQLibraryTabs>() {
        @Override
        public YQLibraryTabs createFromParcel(Parcel source) {
            return new YQLibraryTabs(source);
        }

        @Override
        public YQLibraryTabs[] newArray(int size) {
            return new YQLibraryTabs[size];
        }
    };
}
