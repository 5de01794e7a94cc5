/*
 * Carries four strings (key, value, hint and tip) across Android Parcels. writeToParcel writes
 * them in that order, and the Parcel constructor reads them back in that same order, so the two
 * must change together. CREATOR rebuilds instances through that constructor.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

public class YQCourseComponentsBean implements Parcelable {
    private String key;
    private String value;
    private String hint;
    private String tip;

    /**
     * Reads by position. A field added later must be read here at the same position it is written
     * in writeToParcel.
     */
    public YQCourseComponentsBean(Parcel in){
        key = in.readString();
        value = in.readString();
        hint = in.readString();
        tip = in.readString();
    }

    public String getHint() {
        return hint;
    }

    public String getKey() {
        return key;
    }

    public String getTip() {
        return tip;
    }

    public String getValue() {
        return value;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Lets Android rebuild single beans and typed arrays when unparcelling.
     */
    public static final Creator<YQCourseComponentsBean> CREATOR = new Creator<YQCourseComponentsBean>() {
        @Override
        public YQCourseComponentsBean createFromParcel(Parcel in) {
            return new YQCourseComponentsBean(in);
        }

        @Override
        public YQCourseComponentsBean[] newArray(int size) {
            return new YQCourseComponentsBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(hint);
        dest.writeString(tip);
    }
}
