/*
 * Carries an id and a cur_time value, which Gson fills from JSON, and passes them across a Parcel.
 * writeToParcel and the Parcel constructor handle the two ints in matching order.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQClassroomsStatsBean implements Parcelable {
    private int id;
    @SerializedName("cur_time")
    private int curTime;

    public int getCurTime() {
        return curTime;
    }

    public int getId() {
        return id;
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written first and curTime second. The Parcel constructor must read them in that
        // same order, or the two values swap.
        dest.writeInt(this.id);
        dest.writeInt(this.curTime);
    }

    public YQClassroomsStatsBean() {
    }

    public YQClassroomsStatsBean(Parcel in) {
        this.id = in.readInt();
        this.curTime = in.readInt();
    }

    public static final Parcelable.Creator<YQClassroomsStatsBean> CREATOR = new Parcelable.Creator<YQClassroomsStatsBean>() {
        @Override
        public YQClassroomsStatsBean createFromParcel(Parcel source) {
            return new YQClassroomsStatsBean(source);
        }

        @Override
        public YQClassroomsStatsBean[] newArray(int size) {
            return new YQClassroomsStatsBean[size];
        }
    };
}
