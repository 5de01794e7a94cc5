/*
 * Holds one voucher as parsed by Gson from server JSON and passed between Android components as a
 * Parcelable. The raw status field and the end and start times are combined with the current
 * server time from TimeUtils to derive a display status (used, past, normal or default) and a
 * not-yet-started flag. The amount is kept in integer cents and divided by 100 on demand. Parcel
 * writing and reading follow one fixed field sequence that both sides must keep in step.
 */
package com.zalravia.logicprocessor.model.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.util.TimeUtils;

import java.util.ArrayList;

public class YQVoucher implements Parcelable {
    //优惠券状态:0未使用,1已使用,2过期未使用
    public static final int STATUS_UNUSED = 0;
    public static final int STATUS_USED = 1;
    public static final int STATUS_PAST = 2;
    /**
     * Values 3 and 4 come only from getVoucherStatus, which maps a usable unused voucher to
     * STATUS_NORMAL rather than STATUS_UNUSED, so its result is always 1, 2, 3 or 4 and never 0.
     */
    public static final int STATUS_NORMAL = 3;
    public static final int STATUS_DEFAULT = 4;


    /**
     * Codes compared with objectType; the repository hard codes 1 and 6 for course and protocol
     * lookups.
     */
    public static final int OBJECT_TYPE_COURSE = 1;//课程
    public static final int OBJECT_TYPE_VIP = 3;//vip
    public static final int OBJECT_TYPE_COMMODITY = 4;//大商品
    public static final int OBJECT_TYPE_PROTOCOL = 6;//协议
    public static final int OBJECT_TYPE_MAP = 7;//图鉴

    /**
     * Required by Parcelable; rebuilds each instance through the Parcel constructor below.
     */
    public static final Parcelable.Creator<YQVoucher> CREATOR = new Parcelable.Creator<YQVoucher>() {
        @Override
        public YQVoucher createFromParcel(Parcel source) {return new YQVoucher(source);}

        @Override
        public YQVoucher[] newArray(int size) {return new YQVoucher[size];}
    };

    private int id;
    private String name;
    private String desc;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("deduct_value")
    private int deductValue; //扣费，以分为单位
    @SerializedName("object_type")
    private int objectType;
    private int status;
    @SerializedName("receive_time")
    private long receiveTime; //领取时间
    private long reminderTime;
    @SerializedName("is_available")
    private int isAvailable;
    @SerializedName("allowed_object_ids")
    private ArrayList<Integer> allowedObjectIds;
    @SerializedName("user_not_receive")
    private boolean userNotReceive;//用户是否领取   	false - 已领取, true - 未领取

    public boolean isUserNotReceive() {
        return userNotReceive;
    }

    public void setUserNotReceive(boolean userNotReceive) {
        this.userNotReceive = userNotReceive;
    }

    private int objectId;
    @SerializedName("voucher_id")
    private int voucherId;
    @SerializedName("validate_length")
    private int validateLength; //有效期
    @SerializedName("max_received_number")
    private int maxReceivedNumber; //总量
    private int voucherType;

    /**
     * Only the exact value 1 counts as available; 0 or any other code returns false.
     */
    public boolean isAvailable() {
        return isAvailable == 1;
    }


    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    /**
     * An end time of 0 means no expiry; isUnUsed and getSortVouchersByMap both treat it as never
     * expired.
     */
    public boolean isNoEndTime() {
        return getEndTime() == 0;
    }

    /**
     * 是否已使用优惠券
     */
    private boolean isUsed() {
        return getStatus() == STATUS_USED;
    }

    /**
     * 是否有效优惠券（未使用）
     */
    private boolean isUnUsed() {
        // Unused means raw status 0 and either no end time or an end strictly later than server
        // time, so a voucher whose end equals server time is not unused.
        long serverTime = TimeUtils.getInstance().getCurrentServerTime();
        return getStatus() == STATUS_UNUSED && ((serverTime < getEndTime()) || getEndTime() == 0);
    }

    /**
     * 是否过期
     */
    private boolean isPast() {
        // An unused voucher is never past. Otherwise it is past only when server time is strictly
        // after the end time, so any other status with end time 0 counts as past once server time
        // is positive.
        if (isUnUsed()) {
            return false;
        } else {
            long serverTime = TimeUtils.getInstance().getCurrentServerTime();
            if (serverTime > getEndTime()) {
                return true;
            }
            return false;
        }

    }

    /**
     * Used is checked first so it wins over expiry. Trace: status 0, end 100, server time 100
     * gives isUnUsed false and isPast false, so STATUS_DEFAULT; status 2 with an end still ahead
     * also gives STATUS_DEFAULT.
     */
    public int getVoucherStatus() {
        if (isUsed()) {
            return STATUS_USED;
        } else if (isPast()) {
            return STATUS_PAST;
        } else if (isUnUsed()) {
            return STATUS_NORMAL;
        } else {
            return STATUS_DEFAULT;
        }
    }

    /**
     * 是否还没开始
     */
    public boolean isNotStart() {
        // True only for an unused voucher whose positive start time is still ahead of server time;
        // start time 0 never counts as not started.
        long serverTime = TimeUtils.getInstance().getCurrentServerTime();
        return isUnUsed() && (serverTime < getStartTime()) && getStartTime() > 0;
    }

    public ArrayList<Integer> getAllowedObjectIds() {
        // Creates and stores an empty list when none was parsed, so callers always get a non-null
        // list and additions to it persist on this object.
        if (allowedObjectIds == null) {
            allowedObjectIds = new ArrayList<>();
        }
        return allowedObjectIds;
    }

    public int getDeductValue() {
        return deductValue;
    }

    /**
     * Converts cents to whole units, e.g. 1250 becomes 12.5.
     */
    public double getRMBDeductValue() {
        return ((double) getDeductValue()) / 100d;
    }

    public String getDesc() {
        return desc;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getMaxReceivedNumber() {
        return maxReceivedNumber;
    }

    public String getName() {
        return name;
    }

    public int getObjectId() {
        return objectId;
    }

    public int getObjectType() {
        return objectType;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public long getReminderTime() {
        return reminderTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getValidateLength() {
        return validateLength;
    }

    public int getVoucherId() {
        return voucherId;
    }

    public void setAllowedObjectIds(ArrayList<Integer> allowedObjectIds) {
        this.allowedObjectIds = allowedObjectIds;
    }

    public void setDeductValue(int deductValue) {
        this.deductValue = deductValue;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxReceivedNumber(int maxReceivedNumber) {
        this.maxReceivedNumber = maxReceivedNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setValidateLength(int validateLength) {
        this.validateLength = validateLength;
    }

    public void setVoucherId(int voucherId) {
        this.voucherId = voucherId;
    }

    public void setVoucherType(int voucherType) {
        this.voucherType = voucherType;
    }

    public int getVoucherType() {
        return voucherType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.deductValue);
        dest.writeInt(this.objectType);
        dest.writeInt(this.status);
        dest.writeLong(this.receiveTime);
        dest.writeInt(this.isAvailable);
        dest.writeList(this.allowedObjectIds);
        dest.writeLong(this.reminderTime);
        dest.writeInt(this.objectId);
        dest.writeInt(this.voucherId);
        dest.writeInt(this.validateLength);
        dest.writeInt(this.maxReceivedNumber);
        dest.writeByte(this.userNotReceive ? (byte) 1 : (byte) 0);
        dest.writeInt(this.voucherType);

    }

    public YQVoucher() {}

    public YQVoucher(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.desc = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.deductValue = in.readInt();
        this.objectType = in.readInt();
        this.status = in.readInt();
        this.receiveTime = in.readLong();
        this.isAvailable = in.readInt();
        // The list is created before readList fills it, so an unparcelled voucher always has a
        // non-null allowedObjectIds.
        this.allowedObjectIds = new ArrayList<>();
        in.readList(this.allowedObjectIds, Integer.class.getClassLoader());
        this.reminderTime = in.readLong();
        this.objectId = in.readInt();
        this.voucherId = in.readInt();
        this.validateLength = in.readInt();
        this.maxReceivedNumber = in.readInt();
        // Any non-zero byte reads back as true, mirroring the 1 or 0 written above.
        this.userNotReceive = in.readByte() != 0;
        this.voucherType = in.readInt();
    }

}
