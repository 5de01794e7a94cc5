/*
 * Holds a tab name and a flag saying whether the tab index is kept, and carries both across
 * Android Parcel boundaries. writeToParcel writes the string and then one byte. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the writer and the
 * reader must always change together.
 */
package com.zalravia.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class YQCurriculumChangeTabBean implements Parcelable {
    private String tabName;
    private boolean retainTabIndex = false;

    public YQCurriculumChangeTabBean(String tabName, boolean retainTabIndex) {
        this.tabName = tabName;
        this.retainTabIndex = retainTabIndex;
    }

    public String getTabName() {
        return tabName;
    }

    public boolean isRetainTabIndex() {
        return retainTabIndex;
    }

    public void setRetainTabIndex(boolean retainTabIndex) {
        this.retainTabIndex = retainTabIndex;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tabName);
        // The boolean travels as a single byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.retainTabIndex ? (byte) 1 : (byte) 0);
    }

    public YQCurriculumChangeTabBean(Parcel in) {
        this.tabName = in.readString();
        this.retainTabIndex = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<YQCurriculumChangeTabBean> CREATOR = new Parcelable.Creator<YQCurriculumChangeTabBean>() {
        @Override
        public YQCurriculumChangeTabBean createFromParcel(Parcel source) {
            return new YQCurriculumChangeTabBean(source);
        }

        @Override
        public YQCurriculumChangeTabBean[] newArray(int size) {
            return new YQCurriculumChangeTabBean[size];
        }
    };
}
