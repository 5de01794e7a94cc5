/*
 * A Gson- and Parcelable-backed discount voucher with a face value in hundredths, validity window,
 * status, availability flag and the ids of objects it applies to. The status checks compare its
 * second-based times against TimeUtils' current time divided by 1000. isUsed, isPast, isUnUsed,
 * noStart and noEnd build on each other, and getStatusText picks a localized label by testing them
 * in a fixed order. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.calvivo.civilserviceexam.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalravia.R;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class Voucher implements Parcelable {

    /**
     * Values of status. Only STATUS_USED and STATUS_UNUSED are tested by the methods below.
     */
    public final static int STATUS_UNUSED = 0;
    public final static int STATUS_USED = 1;

    /**
     * Values compared against objectType by callers. Nothing in this class reads them.
     */
    public final static int OBJECT_TYPE_COURSE = 1;
    public final static int OBJECT_TYPE_VIP = 3;
    public final static int OBJECT_TYPE_COMMODITY = 4;

    private int id;

    private String name;

    private String desc;

    @SerializedName("start_time")
    private int startTime;

    @SerializedName("end_time")
    private int endTime;

    /**
     * Face value in hundredths, turned into whole units by getRMBDeductValue.
     */
    @SerializedName("deduct_value")
    private int deductValue;

    @SerializedName("object_type")
    private int objectType;

    private int status;

    @SerializedName("receive_time")
    private int receiveTime;

    /**
     * Kept as a raw int from JSON. isAvailable() treats only 1 as true.
     */
    @SerializedName("is_available")
    private int isAvailable;

    @SerializedName("allowed_object_ids")
    private List<Integer> allowedObjectIds;

    public Voucher() {
    }

    protected Voucher(Parcel in) {
        id = in.readInt();
        name = in.readString();
        desc = in.readString();
        startTime = in.readInt();
        endTime = in.readInt();
        deductValue = in.readInt();
        objectType = in.readInt();
        status = in.readInt();
        receiveTime = in.readInt();
        isAvailable = in.readInt();
        // A fresh list is created first because readList appends into an existing list rather than
        // returning one.
        allowedObjectIds = new ArrayList<>();
        in.readList(allowedObjectIds, Integer.class.getClassLoader());
    }

    /**
     * Lazily replaces a null list, whether left by Gson or by setAllowedObjectIds(null), with an
     * empty one, so this getter never returns null.
     */
    public List<Integer> getAllowedObjectIds() {
        if (allowedObjectIds == null) {
            allowedObjectIds = new ArrayList<>();
        }
        return allowedObjectIds;
    }

    public int getDeductValue() {
        return deductValue;
    }

    public String getDesc() {
        return desc;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getObjectType() {
        return objectType;
    }

    public int getRMBDeductValue() {
        // Integer division truncates. A deductValue of 1999 gives 19, and anything under 100 gives
        // 0.
        return getDeductValue() / 100;
    }

    public int getReceiveTime() {
        return receiveTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Checks in priority order: used first, then past, then the unused sub-cases. A status other
     * than 0 or 1 that is not past falls through to the empty string.
     */
    public String getStatusText(Context context) {
        if (isUsed()) {
            return context.getString(R.string.used_voucher_status);
        } else if (isPast()) {
            return context.getString(R.string.past_voucher_status);
        }
        if (isUnUsed()) {
            long now = TimeUtils.getInstance().currentTimeMillis() / 1000;
            if (noStart()) {
                // A not-yet-started voucher gets no label, and neither does one without an end
                // time.
                return "";
            } else if (noEnd()) {
                return "";
            } else {
                // Whole days left are truncated. For example, endTime - now = 90000 s gives 1 day
                // and the "x days" label, while 50000 s gives 0 and the "today" label.
                int day = (int) ((getEndTime() - now) / (24 * 3600));
                if (day >= 1) {
                    return context.getString(R.string.just_x_day_to_use_voucher_status, day);
                } else {
                    return context.getString(R.string.can_use_today_voucher_status);
                }
            }
        }
        return "";
    }

    public boolean isAvailable() {
        // Any value other than exactly 1, including 0 and a missing JSON key, reads as not
        // available.
        return isAvailable == 1;
    }

    public boolean isPast() {
        // Compares seconds, so endTime must be a Unix timestamp in seconds. It is true as soon as
        // now passes endTime and the status is not used.
        return !isUsed() && TimeUtils.getInstance().currentTimeMillis() / 1000 > getEndTime();
    }

    public boolean isUnUsed() {
        long now = TimeUtils.getInstance().currentTimeMillis() / 1000;
        // endTime == 0 counts as no expiry, so an unused voucher with a zero end time stays unused
        // at any time.
        return getStatus() == STATUS_UNUSED && (now < getEndTime() || getEndTime() == 0);
    }

    public boolean isUsed() {
        return getStatus() == STATUS_USED;
    }

    public boolean noEnd() {
        // Both conditions are needed: isUnUsed already accepts endTime 0, and this narrows it to
        // exactly that case.
        return isUnUsed() && getEndTime() == 0;
    }

    public boolean noStart() {
        long now = TimeUtils.getInstance().currentTimeMillis() / 1000;
        // startTime 0 means no start restriction. Only a positive start time still in the future
        // makes the voucher not yet started.
        return isUnUsed() && (now < getStartTime()) && getStartTime() > 0;
    }

    public void setAllowedObjectIds(List<Integer> allowedObjectIds) {
        this.allowedObjectIds = allowedObjectIds;
    }

    public void setDeductValue(int deductValue) {
        this.deductValue = deductValue;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public void setReceiveTime(int receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeInt(deductValue);
        dest.writeInt(objectType);
        dest.writeInt(status);
        dest.writeInt(receiveTime);
        dest.writeInt(isAvailable);
        // Must mirror the readList call at the end of the Parcel constructor.
        dest.writeList(allowedObjectIds);
    }

    public static final Parcelable.Creator<Voucher> CREATOR = new Parcelable.Creator<Voucher>() {
        public Voucher createFromParcel(Parcel in) {
            return new Voucher(in);
        }

        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };
}
