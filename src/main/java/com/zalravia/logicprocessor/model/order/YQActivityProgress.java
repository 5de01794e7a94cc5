/*
 * Holds a user's progress record in a course activity, filled by Gson from snake_case keys and
 * passed between components as a Parcelable. The int constants are values of userActivityStatus,
 * and isExitOrRefundCollage tests that field against two of them. writeToParcel and the Parcel
 * constructor handle the ten fields in one fixed order.
 */
package com.zalravia.logicprocessor.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQActivityProgress implements Parcelable {

    /**拼团成功*/
    public static final int COLLAGE_SUCCESS = 1;
    /**
     * A missing user_activity_status key leaves the int at 0, which equals IN_COLLAGE.
     */
    public static final int IN_COLLAGE = 0;
    /**拼团失败*/
    public static final int COLLAGE_FAIL = 4;
    /**拼团退出*/
    public static final int COLLAGE_EXIT = 2;
    /**拼团退款*/
    public static final int COLLAGE_REFUND = 3;


    /**
     * Has no SerializedName, so Gson matches it to the JSON key by field name; status below works
     * the same way.
     */
    private int id;
    @SerializedName("course_activity_id")
    private int courseActivityId;
    @SerializedName("course_activity_group_id")
    private int courseActivityGroupId;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("order_id")
    private int orderId;
    /**
     * Separate from userActivityStatus; the constants and isExitOrRefundCollage apply to
     * userActivityStatus, not to this field.
     */
    private int status;

    /**
     * successTime and initRefundTime are longs, parcelled with writeLong and readLong; changing
     * either type means changing both parcel methods.
     */
    @SerializedName("success_time")
    private long successTime;
    @SerializedName("refund_type")
    private int refundType;
    @SerializedName("init_refund_time")
    private long initRefundTime;
    @SerializedName("user_activity_status")
    private int userActivityStatus;

    public int getCourseActivityGroupId() {
        return courseActivityGroupId;
    }

    public int getCourseActivityId() {
        return courseActivityId;
    }

    public int getId() {
        return id;
    }

    public long getInitRefundTime() {
        return initRefundTime;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getRefundType() {
        return refundType;
    }

    public int getStatus() {
        return status;
    }

    public long getSuccessTime() {
        return successTime;
    }

    public int getUserActivityStatus() {
        return userActivityStatus;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * True only for COLLAGE_EXIT (2) and COLLAGE_REFUND (3); 0, 1, 4 and any other value give
     * false.
     */
    public boolean isExitOrRefundCollage() {
        return userActivityStatus == COLLAGE_EXIT || userActivityStatus == COLLAGE_REFUND;
    }

    public void setCourseActivityGroupId(int courseActivityGroupId) {
        this.courseActivityGroupId = courseActivityGroupId;
    }

    public void setCourseActivityId(int courseActivityId) {
        this.courseActivityId = courseActivityId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInitRefundTime(long initRefundTime) {
        this.initRefundTime = initRefundTime;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccessTime(long successTime) {
        this.successTime = successTime;
    }

    public void setUserActivityStatus(int userActivityStatus) {
        this.userActivityStatus = userActivityStatus;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout: id, courseActivityId, courseActivityGroupId, userId,
     * orderId, status, successTime, refundType, initRefundTime, userActivityStatus. A new field
     * must go in at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.courseActivityId);
        dest.writeInt(this.courseActivityGroupId);
        dest.writeInt(this.userId);
        dest.writeInt(this.orderId);
        dest.writeInt(this.status);
        dest.writeLong(this.successTime);
        dest.writeInt(this.refundType);
        dest.writeLong(this.initRefundTime);
        dest.writeInt(this.userActivityStatus);
    }

    /**
     * Mirrors writeToParcel exactly; reading an int where a long was written would shift every
     * later field.
     */
    public YQActivityProgress(Parcel in) {
        this.id = in.readInt();
        this.courseActivityId = in.readInt();
        this.courseActivityGroupId = in.readInt();
        this.userId = in.readInt();
        this.orderId = in.readInt();
        this.status = in.readInt();
        this.successTime = in.readLong();
        this.refundType = in.readInt();
        this.initRefundTime = in.readLong();
        this.userActivityStatus = in.readInt();
    }

    public static final Creator<YQActivityProgress> CREATOR = new Creator<YQActivityProgress>() {
        @Override
        public YQActivityProgress createFromParcel(Parcel source) {
            return new YQActivityProgress(source);
        }

        @Override
        public YQActivityProgress[] newArray(int size) {
            return new YQActivityProgress[size];
        }
    };

    /**
     * Gives Gson and direct callers a no-arg constructor, which Java no longer supplies once the
     * Parcel constructor exists.
     */
    public YQActivityProgress() {

    }
}
