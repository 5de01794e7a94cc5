/*
 * Holds a refund record that Gson fills from JSON keys given by SerializedName, and that moves
 * between Android components as a Parcelable. getRefundStatus reduces the raw status, twoConfirmed
 * and twoDealerTime fields to one of the four REFUND_* states declared first. The getFormat*Time
 * methods pass the matching int timestamp to TimeUtils. The Parcel constructor and writeToParcel
 * must handle fields in the same order, and the nested MetaData and UserReceiveAccount objects are
 * parcelled inside the record.
 */
package com.zalravia.logicprocessor.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.util.TimeUtils;

public class YQOrderRefundData implements Parcelable {

    //审核中，客服介入中
    public static final int REFUND_CUSTOMER_SERVICE_REVIEWING = 1;
    //审核中，账面信息待输出
    public static final int REFUND_TREASURER_REVIEWING = 2;
    //退款成功
    public static final int REFUND_SUCCESS = 3;
    //退款失败
    public static final int REFUND_FAIL = 4;

    //显示取消按钮
    public static final int REFUND_SHOW_CANCEL_ORDER = 1;

    public static final int REFUND_SHOW_BUY_AGAIN = 7;

    /**
     * Android calls this to rebuild records from a Parcel through the Parcel constructor, and to
     * create typed arrays of them.
     */
    public static final Creator<YQOrderRefundData> CREATOR = new Creator<YQOrderRefundData>() {
        @Override
        public YQOrderRefundData createFromParcel(Parcel source) {
            return new YQOrderRefundData(source);
        }

        @Override
        public YQOrderRefundData[] newArray(int size) {
            return new YQOrderRefundData[size];
        }
    };

    @SerializedName("cancel_order")
    private int cancelOrder;
    @SerializedName("refund_delay_day")
    private int refundDelayDay;

    @SerializedName("refund_price")
    public int refundPrice;
    /**
     * Has no SerializedName, so under Gson's default naming it maps to the JSON key "withdrawn".
     */
    public int withdrawn;
    @SerializedName("two_confirmed")
    public int twoConfirmed;
    @SerializedName("two_dealer_time")
    public int twoDealerTime;
    @SerializedName("refund_time")
    public int refundTime;
    @SerializedName("approved_time")
    public int approvedTime;
    public int status;
    @SerializedName("create_time")
    public int createTime;
    @SerializedName("order_id")
    public int orderId;
    @SerializedName("metadata")
    private MetaData metaData;
    public int id;
    @SerializedName("courier_number")
    public String courierNumber;
    @SerializedName("refund_attachment")
    public int refundAttachment;
    @SerializedName("user_receive_account")
    public UserReceiveAccount userReceiveAccount;

    /**
     * Reads fields in exactly the order writeToParcel writes them: eleven ints, the courier
     * string, the account, cancelOrder, refundDelayDay, then the metadata. Reordering either side
     * shifts every later field.
     */
    public YQOrderRefundData(Parcel in) {
        id = in.readInt();
        refundPrice = in.readInt();
        withdrawn = in.readInt();
        status = in.readInt();
        orderId = in.readInt();

        refundAttachment = in.readInt();
        createTime = in.readInt();
        twoConfirmed = in.readInt();
        twoDealerTime = in.readInt();
        refundTime = in.readInt();
        approvedTime = in.readInt();
        courierNumber = in.readString();

        // Passes the nested class's loader so the account can be recreated. A null written by
        // writeParcelable comes back as null.
        userReceiveAccount = in.readParcelable(UserReceiveAccount.class.getClassLoader());

        cancelOrder = in.readInt();

        refundDelayDay = in.readInt();
        metaData = in.readParcelable(MetaData.class.getClassLoader());
    }

    /**
     * Only the value 1 counts as confirmed; any other value gives false.
     */
    private boolean isTwoConfirmed() {
        return getTwoConfirmed() == 1;
    }

    /**
     * Returns true when there is no account, or when the name or the Alipay number is blank. Those
     * getters turn null into "", so isEmpty covers null fields as well.
     */
    public boolean couldSubmitAlipayInfo() {

        if (userReceiveAccount == null) {
            return true;
        }
        if (TextUtils.isEmpty(userReceiveAccount.getUserName()) || TextUtils.isEmpty(userReceiveAccount.getAlipayNumber())) {
            return true;
        }

        return false;
    }

    /**
     * Only status 1, which getRefundStatus reports as REFUND_SUCCESS, blocks submitting a courier
     * number.
     */
    public boolean couldSubmitExpressNumber() {
        return status != 1;
    }

    public int getApprovedTime() {
        return approvedTime;
    }

    public int getCancelOrder() {
        return cancelOrder;
    }

    /**
     * Never returns null; null and empty values both become "".
     */
    public String getCourierNumber() {
        if (TextUtils.isEmpty(courierNumber)) {
            return "";
        }
        return courierNumber;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getFormatCreateTime() {
        return TimeUtils.getInstance().formatTime(getCreateTime());
    }

    //退款失败
    public String getFormatRefundFailTime() {
        // A failed refund is shown with approvedTime.
        return TimeUtils.getInstance().formatTime(getApprovedTime());
    }

    //退款成功
    public String getFormatRefundSuccessTime() {
        return TimeUtils.getInstance().formatTime(getRefundTime());
    }

    //财务审核中
    public String getFormatTreasurerReviewingTime() {
        return TimeUtils.getInstance().formatTime(getTwoDealerTime());
    }

    public int getId() {
        return id;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getRefundAttachment() {
        return refundAttachment;
    }

    public int getRefundDelayDay() {
        return refundDelayDay;
    }

    public int getRefundPrice() {
        return refundPrice;
    }

    /**
     * Final outcomes are checked first, so status 1 or -1 wins even when the review fields are
     * set. For example, status 0 with twoConfirmed 1 and twoDealerTime 0 falls through to
     * REFUND_CUSTOMER_SERVICE_REVIEWING, while twoDealerTime 5 would give
     * REFUND_TREASURER_REVIEWING.
     */
    public int getRefundStatus() {
        if (status == 1) {
            return REFUND_SUCCESS;
        }
        if (status == -1) {
            return REFUND_FAIL;
        }
        if (isTwoConfirmed() && twoDealerTime > 0) {
            return REFUND_TREASURER_REVIEWING;
        }
        return REFUND_CUSTOMER_SERVICE_REVIEWING;
    }

    public int getRefundTime() {
        return refundTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTwoConfirmed() {
        return twoConfirmed;
    }

    public int getTwoDealerTime() {
        return twoDealerTime;
    }

    public UserReceiveAccount getUserReceiveAccount() {
        return userReceiveAccount;
    }

    public int getWithdrawn() {
        return withdrawn;
    }

    /**
     * True only when withdrawn is exactly 1.
     */
    public boolean isWithDrawn() {
        return withdrawn == 1;
    }

    public void setApprovedTime(int approvedTime) {
        this.approvedTime = approvedTime;
    }

    public void setCancelOrder(int cancelOrder) {
        this.cancelOrder = cancelOrder;
    }

    public void setCourierNumber(String courierNumber) {
        this.courierNumber = courierNumber;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setRefundAttachment(int refundAttachment) {
        this.refundAttachment = refundAttachment;
    }

    public void setRefundDelayDay(int refundDelayDay) {
        this.refundDelayDay = refundDelayDay;
    }

    public void setRefundPrice(int refundPrice) {
        this.refundPrice = refundPrice;
    }

    public void setRefundTime(int refundTime) {
        this.refundTime = refundTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTwoConfirmed(int twoConfirmed) {
        this.twoConfirmed = twoConfirmed;
    }

    public void setTwoDealerTime(int twoDealerTime) {
        this.twoDealerTime = twoDealerTime;
    }

    public void setUserReceiveAccount(UserReceiveAccount userReceiveAccount) {
        this.userReceiveAccount = userReceiveAccount;
    }

    public void setWithdrawn(int withdrawn) {
        this.withdrawn = withdrawn;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(refundPrice);
        dest.writeInt(withdrawn);
        dest.writeInt(status);
        dest.writeInt(orderId);
        dest.writeInt(refundAttachment);

        dest.writeInt(createTime);
        dest.writeInt(twoConfirmed);
        dest.writeInt(twoDealerTime);
        dest.writeInt(refundTime);
        dest.writeInt(approvedTime);
        dest.writeString(courierNumber);

        // writeParcelable records a null marker for a missing object, so the reader gets null back
        // instead of misreading the fields that follow.
        dest.writeParcelable(userReceiveAccount, flags);
        dest.writeInt(cancelOrder);
        dest.writeInt(refundDelayDay);
        dest.writeParcelable(metaData, flags);
    }

    /**
     * Carries two explanation texts. It writes transportOrderExplain before progressExplain, and
     * its Parcel constructor reads them in the same order.
     */
    public static class MetaData implements Parcelable {
        public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
            @Override
            public MetaData createFromParcel(Parcel in) {
                return new MetaData(in);
            }

            @Override
            public MetaData[] newArray(int size) {
                return new MetaData[size];
            }
        };

        @SerializedName("progress_explain")
        private String progressExplain;
        @SerializedName("transport_order_explain")
        private String transportOrderExplain;

        /**
         * Gives Gson and callers a no-argument constructor alongside the Parcel one.
         */
        public MetaData() {

        }

        public MetaData(Parcel in) {
            transportOrderExplain = in.readString();
            progressExplain = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }


        public String getProgressExplain() {
            return progressExplain;
        }

        public String getTransportOrderExplain() {
            return transportOrderExplain;
        }

        public void setProgressExplain(String progressExplain) {
            this.progressExplain = progressExplain;
        }

        public void setTransportOrderExplain(String transportOrderExplain) {
            this.transportOrderExplain = transportOrderExplain;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(transportOrderExplain);
            dest.writeString(progressExplain);
        }
    }

    /**
     * Holds the user name and Alipay number that the refund is paid to. Both getters return ""
     * instead of null, and the name is parcelled before the number.
     */
    public static class UserReceiveAccount implements Parcelable {
        public static final Creator<UserReceiveAccount> CREATOR = new Creator<UserReceiveAccount>() {
            @Override
            public UserReceiveAccount createFromParcel(Parcel in) {
                return new UserReceiveAccount(in);
            }

            @Override
            public UserReceiveAccount[] newArray(int size) {
                return new UserReceiveAccount[size];
            }
        };
        @SerializedName("user_name")
        private String userName;
        @SerializedName("alipay_number")
        private String alipayNumber;

        public UserReceiveAccount() {

        }

        public UserReceiveAccount(Parcel in) {
            userName = in.readString();
            alipayNumber = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAlipayNumber() {
            if (TextUtils.isEmpty(alipayNumber)) {
                return "";
            }
            return alipayNumber;
        }

        public String getUserName() {
            if (TextUtils.isEmpty(userName)) {
                return "";
            }
            return userName;
        }

        public void setAlipayNumber(String alipayNumber) {
            this.alipayNumber = alipayNumber;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userName);
            dest.writeString(alipayNumber);
        }
    }

}
