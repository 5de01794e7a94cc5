/*
 * Holds one selectable feedback tag: its label text and whether it is checked. As a Parcelable it
 * writes the text and then the checked flag, and the Parcel constructor reads them back in that
 * same order, so the two must change together.
 */
package com.zalravia.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YQRoastFeedTag implements Parcelable {
    public static final int TAG_TYPE_ONE = 1001;
    public static final int TAG_TYPE_TWO = 1002;
    public static final int TAG_TYPE_THREE = 1003;
    public static final int TAG_TYPE_FOUR = 1004;

    private boolean checked;
    private String text;

    public YQRoastFeedTag() {

    }


    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        // True is written as 1 and false as 0. On reading, any nonzero byte counts as checked.
        dest.writeByte((byte) (this.checked ? 1 : 0));
    }

    public YQRoastFeedTag(Parcel in) {
        this.text = in.readString();
        this.checked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<YQRoastFeedTag> CREATOR = new Parcelable.Creator<YQRoastFeedTag>() {
        @Override
        public YQRoastFeedTag createFromParcel(Parcel source) {
            return new YQRoastFeedTag(source);
        }

        @Override
        public YQRoastFeedTag[] newArray(int size) {
            return new YQRoastFeedTag[size];
        }
    };
}
