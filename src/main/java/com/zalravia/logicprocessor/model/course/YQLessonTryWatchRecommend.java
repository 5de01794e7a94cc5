/*
 * Wraps an object type and an object id, both strings, and moves them through a Parcel. Because
 * the Parcel constructor is the only one declared, instances are built only from a Parcel, and the
 * setters can change the fields afterwards.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

public class YQLessonTryWatchRecommend implements Parcelable {
    private String object_type;
    private String object_id;

    public YQLessonTryWatchRecommend(Parcel in) {
        object_type = in.readString();
        object_id = in.readString();
    }

    public String getObject_id() {
        return object_id;
    }

    public String getObject_type() {
        return object_type;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the type before the id, matching the read order in the constructor. Parcel's
     * writeString accepts null and readString returns it as null, so unset fields survive the
     * round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(object_type);
        dest.writeString(object_id);
    }

    public static final Creator<YQLessonTryWatchRecommend> CREATOR = new Creator<YQLessonTryWatchRecommend>() {
        @Override
        public YQLessonTryWatchRecommend createFromParcel(Parcel in) {
            return new YQLessonTryWatchRecommend(in);
        }

        @Override
        public YQLessonTryWatchRecommend[] newArray(int size) {
            return new YQLessonTryWatchRecommend[size];
        }
    };
}
