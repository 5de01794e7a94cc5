/*
 * Holds a list of YQExpress entries and parcels it as a typed list rebuilt through
 * YQExpress.CREATOR.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.common.YQExpress;

import java.util.ArrayList;
import java.util.List;

public class YQMyAddress implements Parcelable {
    private List<YQExpress> express;

    /**
     * Stores a new empty list when none is set, so the result is never null. Later calls return
     * that same list, and items added to it are kept.
     */
    public List<YQExpress> getExpress() {
        if (express == null) {
            express = new ArrayList<>();
        }
        return express;
    }

    public void setExpress(List<YQExpress> express) {
        this.express = express;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A list that was never set or fetched is null here and reads back as null. getExpress
        // then replaces it with an empty list.
        dest.writeTypedList(this.express);
    }

    public YQMyAddress() {
    }

    public YQMyAddress(Parcel in) {
        this.express = in.createTypedArrayList(YQExpress.CREATOR);
    }

    public static final Parcelable.Creator<YQMyAddress> CREATOR = new Parcelable.Creator<YQMyAddress>() {
        @Override
        public YQMyAddress createFromParcel(Parcel source) {
            return new YQMyAddress(source);
        }

        @Override
        public YQMyAddress[] newArray(int size) {
            return new YQMyAddress[size];
        }
    };
}
