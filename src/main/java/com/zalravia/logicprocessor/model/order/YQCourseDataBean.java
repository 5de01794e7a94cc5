/*
 * Holds a course record with an id, a form collect id and a refund window, parsed by Gson and
 * passed between components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * four int fields in the same order.
 */
package com.zalravia.logicprocessor.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQCourseDataBean implements Parcelable {
    private int id;
    @SerializedName("form_collect_id")
    private int formCollectId;
    /**
     * Both refund times are int, so the JSON values must fit in 32 bits; a larger number makes
     * Gson fail to parse the object.
     */
    @SerializedName("refund_start_time")
    private int refundStartTime;
    @SerializedName("refund_end_time")
    private int refundEndTime;

    public int getFormCollectId() {
        return formCollectId;
    }

    public int getId() {
        return id;
    }

    public int getRefundEndTime() {
        return refundEndTime;
    }

    public int getRefundStartTime() {
        return refundStartTime;
    }

    public void setFormCollectId(int formCollectId) {
        this.formCollectId = formCollectId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRefundEndTime(int refundEndTime) {
        this.refundEndTime = refundEndTime;
    }

    public void setRefundStartTime(int refundStartTime) {
        this.refundStartTime = refundStartTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order id, formCollectId, refundStartTime, refundEndTime must match the reads in the
     * Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.formCollectId);
        dest.writeInt(this.refundStartTime);
        dest.writeInt(this.refundEndTime);
    }

    /**
     * Needed next to the Parcel constructor, because declaring that constructor removes Java's
     * implicit no-arg one.
     */
    public YQCourseDataBean() {
    }

    public YQCourseDataBean(Parcel in) {
        this.id = in.readInt();
        this.formCollectId = in.readInt();
        this.refundStartTime = in.readInt();
        this.refundEndTime = in.readInt();
    }

    public static final Parcelable.Creator<YQCourseDataBean> CREATOR = new Parcelable.Creator<YQCourseDataBean>() {
        @Override
        public YQCourseDataBean createFromParcel(Parcel source) {
            return new YQCourseDataBean(source);
        }

        @Override
        public YQCourseDataBean[] newArray(int size) {
            return new YQCourseDataBean[size];
        }
    };
}
