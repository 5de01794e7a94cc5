/*
 * Models an order received as JSON through Gson and passed between Android components as a
 * Parcelable, together with its nested refund, protocol, payment, shipping and deduction records.
 * Besides plain getters it derives display state: getOrderStatus folds refundStatus, the refund
 * application, group-buy progress and the raw status into one of the codes 1000 to 1013.
 * getOrderRefundStatus and getSubmitResultButtonStatus combine the form records with a refund time
 * window checked against TimeUtils server time. getOrderType decides whether protocolData or
 * courseData supplies the form ID and the window, and every window helper follows that choice.
 * Every Parcelable here must read its fields in exactly the order writeToParcel writes them.
 */
package com.zalravia.logicprocessor.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.common.YQDiscountInfo;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQReward;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;

import app.user.UserSession;
import app.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class YQOrder implements Parcelable {

    /**
     * These -1 and 1 values are compared against several status fields: refundStatus, the refund
     * application's status, the refund record's status and deliveredStatus.
     * REFUND_APPLICATION_IS_INVALID and FAILED_AUDIT are both -1, so either name matches the same
     * stored value.
     */
    private static final int REFUND_APPLICATION_IS_INVALID = -1;
    private static final int FAILED_AUDIT = -1;
    private static final int REFUND_SUCCESS = 1;
    /**
     * Labels returned by getObjectTypeString. OBJECT_TYPE_AI is returned only for question-bank
     * orders whose mapType is 7; all other question-bank orders get
     * OBJECT_TYPE_QUESTION_BANK_STRING.
     */
    public static final String OBJECT_TYPE_COURSE_STRING = "课程";
    public static final String OBJECT_TYPE_LESSON_STRING = "课件";
    public static final String OBJECT_TYPE_VIP_STRING = "VIP特权";
    public static final String OBJECT_TYPE_COMMODITY_STRING = "实物";
    public static final String OBJECT_TYPE_VIP_CARD_STRING = "会员卡";
    public static final String OBJECT_TYPE_AI = "学习包";
    public static final String OBJECT_TYPE_QUESTION_BANK_STRING = "题库";

    /**
     * Filled only by Gson from user_map_progress and read only through getUserMapProgress; no
     * logic in this class depends on it.
     */
    @SerializedName("user_map_progress")
    private YQOrderUserProgress userMapProgress;
    /**
     * OBJECT_TYPE_ORDINARY and OBJECT_TYPE_COURSE share the value 1. getOrderType returns either
     * ORDINARY (1) or PROTOCOL (6), whereas getObjectTypeString switches the raw objectType over
     * the other values.
     */
    public static final int OBJECT_TYPE_ORDINARY = 1;
    public static final int OBJECT_TYPE_COURSE = 1;
    public static final int OBJECT_TYPE_LESSON = 2;
    public static final int OBJECT_TYPE_VIP = 3;
    public static final int OBJECT_TYPE_COMMODITY = 4;
    public static final int OBJECT_TYPE_VIP_CARD = 9;
    public static final int OBJECT_TYPE_PROTOCOL = 6;
    public static final int OBJECT_TYPE_QUESTION_BANK = 7;//题库

    /**
     * Derived codes produced only by getOrderStatus. They start at 1000, so they cannot be
     * confused with the small raw status or refundStatus values they are computed from.
     */
    public static final int ORDER_IS_COLLAGE_ORDER = 1000; //正在拼团订单
    public static final int ORDER_IS_WAIT_PAID = 1001;     //待付费订单
    public static final int ORDER_IS_PAY_AFTER = 1002;// 课后付款
    public static final int ORDER_IS_HAS_REPAID = 1003;// 已付款
    public static final int REFUND_STATUS_FAIL = 1004;//售后未成功
    public static final int REFUND_STATUS_SUCCESS = 1005;//已退款
    public static final int REFUND_STATUS_ING = 1006;//退款中
    public static final int REFUND_STATUS_PROTOCOL = 1007;//已过结营
    public static final int REFUND_STATUS_PING_ING = 1008;//正在撤销退款申请
    public static final int ORDER_IS_HAS_SUBMIT_RESULT_WAIT_REVIEW = 1009;//已提交成绩，等待审核
    public static final int ORDER_IS_HAS_REFUND_SUBMIT_RESULT_REQUEST = 1010;//提交成绩，退款重修申请，等待审核

    /**
     * getOrderStatus tests these continue-class codes before 1009 and 1010. The generic checks
     * match the same application status values, so they would hide these cases if they ran first.
     */
    public static final int ORDER_USER_SUBMIT_CONTINUE_CLASS = 1011;//用户提交成绩申请退款，等待审核，续班
    public static final int ORDER_USER_SUBMIT_REFUND_CONTINUE_CLASS = 1012;//用户提交成绩申请退款，重修，审核中
    public static final int ORDER_USER_SUBMIT_SUCCESS_CONTINUE_CLASS = 1013;//用户提交成绩申请退款，重修，已通过

    //退款状态
    //0 - 未申请 1 - 已退款 2 - 申请中
    public static final int STATUS_REFUNDING_AS_SERVER = 2;

    private static final int ORDER_EXPIRATION_SECOND = 2 * 60 * 60;

    public static final String ORDER_GET_DEDUCTIONS_CRYSTALS_TYPE = "crystals";
    public static final String ORDER_GET_DEDUCTIONS_VOUCHER_TYPE = "voucher";
    public static final String ORDER_GET_DEDUCTIONS_PROMOTION_TYPE = "promotion";

    /**
     * Compared against hasAttachment in getOrderTagList; hasAttachment() tests the same field
     * against the literal 1, so both agree.
     */
    public static final int ORDER_HAS_ATTACHMENT = 1;
    /**
     * A refundStatus of 0 is the only value that lets getOrderStatus go past the after-sale branch
     * to the application, group-buy and payment checks.
     */
    private static final int REFUND_STATUS_NO = 0;

    private int orderId;
    private int id;
    @SerializedName("object_type")
    private int objectType;
    @SerializedName("object_id")
    private int objectId;
    private String channel;
    @SerializedName("original_price")
    private int originalPrice;
    /**
     * Amount in hundredths of the display unit: getShowPrice divides it by 100.0, so 1990 is shown
     * as "19.9".
     */
    private int price;
    /**
     * Raw order status. getOrderStatus maps 0 to ORDER_IS_WAIT_PAID, 1 to ORDER_IS_PAY_AFTER, 4 to
     * REFUND_STATUS_PROTOCOL and anything else to ORDER_IS_HAS_REPAID. isReturnedOrder treats 3 as
     * returned, and both the submit button and the agreement button require 1.
     */
    private int status;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("client_type")
    private String clientType;
    private String subject;
    @SerializedName("extra_info")
    private ExtraInfo extraInfo;
    @SerializedName("pay_time")
    private long payTime;
    private int delivered;
    @SerializedName("has_attachment")
    private int hasAttachment;
    private Rules rules;
    @SerializedName("charge_time")
    private long chargeTime;
    /**
     * Compared with TimeUtils server time in getHourLeft, getMinuteLeft and getSecondLeft. Those
     * methods divide the difference by 3600 and 60, so both values are in seconds.
     */
    @SerializedName("expire_time")
    private long expireTime;
    private Charge charge;
    @SerializedName("promotion_code")
    private String promotionCode;
    private List<YQReward> rewards;
    private List<Deductions> deductions;
    @SerializedName("discount_info")
    private YQDiscountInfo discountInfo;
    private Express express;
    @SerializedName("activity_progress")
    private YQActivityProgress activityProgress;
    @SerializedName("vip_id")
    private int vipId;
    /**
     * isCollageOrder returns true only when this equals 1; no other method reads it.
     */
    private int type;
    @SerializedName("has_protocol_flag") //是否有协议。1 - 是 0 - 否
    private int hasProtocolFlag;
    @SerializedName("protocol_id")
    private String protocolId;
    @SerializedName("delivered_status")
    private int deliveredStatus;//0无新物流，1 有新物流
    @SerializedName("refund_status")
    private int refundStatus;//退款状态 ：0 - 未申请 1 - 已退款 2 - 申请中

    /**
     * Supplies the form ID, the refund window and the refund ID whenever getOrderType returns
     * OBJECT_TYPE_PROTOCOL. When it is null those lookups return 0, false or true, depending on
     * the helper.
     */
    @SerializedName("protocol_data")
    private ProtocolData protocolData;

    @SerializedName("refund_apply_data")
    private RefundApplyData refundApplyData;//用户尝试提交申请

    /**
     * Supplies the form ID and the refund window when getOrderType returns OBJECT_TYPE_ORDINARY,
     * that is for objectType 1 with an empty protocolId.
     */
    @SerializedName("course_data")
    private YQCourseDataBean courseData;//表单信息

    /**
     * Its status -1 or 1 decides CURRENT_REFUND_FAILED or CURRENT_REFUND_SUCCESS in
     * getOrderRefundStatus. Its refund delay day and cancel flag gate the buy-again and
     * cancel-refund buttons.
     */
    @SerializedName("order_refund_data")
    private YQOrderRefundData orderRefundData;

    @SerializedName("refund_attachment")
    private int refundAttachment;//是否上传快递的时候，1上传快递，0没有上传快递


    @SerializedName("user_progress")
    private YQOrderUserProgress userProgress;

    /**
     * Read only by getObjectTypeString, where the value 7 switches question-bank orders to the
     * OBJECT_TYPE_AI label.
     */
    @SerializedName("map_type")
    private int mapType;

    /**
     * isHasAddressStatus treats 1 as an address that has been filled in; setAddressStatus lets
     * callers change it after parsing.
     */
    @SerializedName("address_status")
    private int addressStatus;

    /**
     * The user's application submitted against the order's form. refundApplyType 1 marks a
     * continue-class request, which the *ContinueClass checks test. The status values 0, -1 and 1
     * drive the pending, rejected and approved branches of YQOrder.
     */
    public static class RefundApplyData implements Parcelable {
        private int id;
        @SerializedName("refund_apply_type")
        private int refundApplyType;//申请类型，1续班，2退款
        private int orderId;
        private int status;
        private String message;

        public static final Creator<RefundApplyData> CREATOR = new Creator<RefundApplyData>() {
            @Override
            public RefundApplyData createFromParcel(Parcel in) {
                return new RefundApplyData(in);
            }

            @Override
            public RefundApplyData[] newArray(int size) {
                return new RefundApplyData[size];
            }
        };

        public int getId() {
            return id;
        }

        public int getRefundApplyType() {
            return refundApplyType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Reads id, orderId, message, status and refundApplyType in that order, mirroring
         * writeToParcel; swapping any two reads would shift every later field.
         */
        public RefundApplyData(Parcel in) {
            id = in.readInt();
            orderId = in.readInt();
            message = in.readString();
            status = in.readInt();
            refundApplyType = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(orderId);
            dest.writeString(message);
            dest.writeInt(status);
            dest.writeInt(refundApplyType);
        }

        /**
         * Holds the application form input as strings plus a list of image strings. Its parcel
         * layout is the four strings in declaration order followed by the list.
         */
        public static class FormData implements Parcelable {
            @SerializedName("refund_apply_type")
            private String refundApplyType;//输入的规则 :这个类型点进后：是续报还是退款
            @SerializedName("refund_apply_add_course")
            private String refundApplyAddCourse; //单难得 ：我想加的课
            @SerializedName("refund_apply_price")
            private String refundApplyPrice; //输入的价格
            @SerializedName("refund_apply_odd_even")
            private String refundApplyOddEven; //单双课
            @SerializedName("order_refund_image")
            private ArrayList<String> orderRefundImage;//上传照片


            public FormData(Parcel in) {
                refundApplyType = in.readString();
                refundApplyAddCourse = in.readString();
                refundApplyPrice = in.readString();
                refundApplyOddEven = in.readString();
                // writeStringList writes a null list as a -1 length, and createStringArrayList
                // then returns null, so a null image list survives the round trip as null.
                orderRefundImage = in.createStringArrayList();
            }


            public String getRefundApplyType() {
                return refundApplyType;
            }

            public String getRefundApplyAddCourse() {
                return refundApplyAddCourse;
            }

            public String getRefundApplyPrice() {
                return refundApplyPrice;
            }

            public String getRefundApplyOddEven() {
                return refundApplyOddEven;
            }

            public ArrayList<String> getOrderRefundImage() {
                return orderRefundImage;
            }


            public void setOrderRefundImage(ArrayList<String> orderRefundImage) {
                this.orderRefundImage = orderRefundImage;
            }

            public void setRefundApplyType(String refundApplyType) {
                this.refundApplyType = refundApplyType;
            }

            public void setRefundApplyAddCourse(String refundApplyAddCourse) {
                this.refundApplyAddCourse = refundApplyAddCourse;
            }

            public void setRefundApplyPrice(String refundApplyPrice) {
                this.refundApplyPrice = refundApplyPrice;
            }

            public void setRefundApplyOddEven(String refundApplyOddEven) {
                this.refundApplyOddEven = refundApplyOddEven;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(refundApplyType);
                dest.writeString(refundApplyAddCourse);
                dest.writeString(refundApplyPrice);
                dest.writeString(refundApplyOddEven);
                dest.writeStringList(orderRefundImage);
            }

            public static final Creator<FormData> CREATOR = new Creator<FormData>() {
                @Override
                public FormData createFromParcel(Parcel in) {
                    return new FormData(in);
                }

                @Override
                public FormData[] newArray(int size) {
                    return new FormData[size];
                }
            };

        }
    }

    /**
     * Refund window and form link for protocol orders. YQOrder reads refundStartTime and
     * refundEndTime against server time in isNoRefundTime, isRefundTimeDuring,
     * isRefundTimeExpiredEnd and isRefundTimeNotStarted.
     */
    public static class ProtocolData implements Parcelable {
        private int id;
        private String name;
        @SerializedName("refund_start_time")
        private long refundStartTime;
        @SerializedName("refund_end_time")
        private long refundEndTime;
        @SerializedName("form_collect_id")
        private int formCollectId;
        @SerializedName("course_id")
        private int courseId;


        public static final Creator<ProtocolData> CREATOR = new Creator<ProtocolData>() {
            @Override
            public ProtocolData createFromParcel(Parcel in) {
                return new ProtocolData(in);
            }

            @Override
            public ProtocolData[] newArray(int size) {
                return new ProtocolData[size];
            }
        };

        public String getName() {
            return name;
        }

        public long getRefundStartTime() {
            return refundStartTime;
        }

        public long getRefundEndTime() {
            return refundEndTime;
        }

        public int getId() {
            return id;
        }

        public int getFormCollectId() {
            return formCollectId;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRefundStartTime(long refundStartTime) {
            this.refundStartTime = refundStartTime;
        }

        public void setRefundEndTime(long refundEndTime) {
            this.refundEndTime = refundEndTime;
        }

        public void setFormCollectId(int formCollectId) {
            this.formCollectId = formCollectId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        /**
         * The field order (id, name, both times as longs, formCollectId, courseId) must stay in
         * step with writeToParcel below.
         */
        public ProtocolData(Parcel in) {
            id = in.readInt();
            name = in.readString();
            refundStartTime = in.readLong();
            refundEndTime = in.readLong();
            formCollectId = in.readInt();
            courseId = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeLong(refundStartTime);
            dest.writeLong(refundEndTime);
            dest.writeInt(formCollectId);
            dest.writeInt(courseId);
        }


    }

    /**
     * Extra details attached to the order. Its getters for catelogs, target info and express
     * create and store empty objects on first access, so they never return null.
     */
    public static class ExtraInfo implements Parcelable {
        private String remark;
        @SerializedName("is_sign")
        private boolean isSign;
        @SerializedName("target_info")
        private YQTargetInfoInProgress targetInfo;
        private YQExpress express;
        @SerializedName("catelogs")
        private List<YQCateLogs> cateLogs;

        public ExtraInfo() {
        }

        /**
         * The read order is remark, sign byte, express, targetInfo, then catelogs, matching
         * writeToParcel. express is written before targetInfo even though the fields are declared
         * the other way round.
         */
        public ExtraInfo(Parcel in) {
            remark = in.readString();
            isSign = in.readByte() != 0;
            express = in.readParcelable(YQExpress.class.getClassLoader());
            targetInfo = in.readParcelable(YQTargetInfoInProgress.class.getClassLoader());
            cateLogs = in.createTypedArrayList(YQCateLogs.CREATOR);
        }

        public static final Creator<ExtraInfo> CREATOR = new Creator<ExtraInfo>() {
            @Override
            public ExtraInfo createFromParcel(Parcel in) {
                return new ExtraInfo(in);
            }

            @Override
            public ExtraInfo[] newArray(int size) {
                return new ExtraInfo[size];
            }
        };

        public String getRemark() {
            return remark;
        }

        public boolean isSign() {
            return isSign;
        }

        /**
         * The new empty list is stored in the field, so items a caller adds to the returned list
         * stay on this ExtraInfo.
         */
        public List<YQCateLogs> getCatelogs() {
            if (cateLogs == null) {
                cateLogs = new ArrayList<>();
            }
            return cateLogs;
        }

        /**
         * The stored default is what lets YQOrder.getTargetInfoString chain straight through to
         * getSegmentAndCourseString.
         */
        public YQTargetInfoInProgress getTargetInfo() {
            if (targetInfo == null) {
                targetInfo = new YQTargetInfoInProgress();
            }
            return targetInfo;
        }

        public YQExpress getExpress() {
            if (express == null) {
                express = new YQExpress();
            }
            return express;
        }

        public void setSign(boolean sign) {
            isSign = sign;
        }

        /**
         * Calling getExpress first guarantees that express is non-null before it is handed to
         * UserSession. The address counts as incorrect when UserSession rejects it, or when the
         * address or the recipient is blank after trimming; for example, a recipient of "  "
         * yields true.
         */
        public boolean isUnCorrectAddress() {

            if (express == null) {
                getExpress();
            }

            if (!UserSession.getInstance().isAddressValid(express)) {
                return true;
            } else if (TextUtils.isEmpty(express.getAddress().trim()) || TextUtils.isEmpty(express.getRecipient().trim())) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.remark);
            // The boolean is stored as byte 1 or 0, and the constructor restores it with != 0, so
            // any non-zero byte reads as true.
            dest.writeByte(this.isSign ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.express, flags);
            dest.writeParcelable(this.targetInfo, flags);
            dest.writeTypedList(this.cateLogs);
        }
    }

    /**
     * Payment charge attached to the order. The loosely typed fields timePaid, timeSettle,
     * transactionNo, failureCode and failureMsg travel through Parcel.writeValue/readValue, so
     * they must hold types that Parcel can write.
     */
    public static class Charge implements Parcelable {
        private String id;
        private String object;
        private long created;         //创建时间
        private boolean livemode;
        private boolean paid;           //是否已支付
        private boolean refunded;       //是否已退款
        private boolean reversed;
        private String app;
        private String channel;         //渠道
        @SerializedName("order_no")
        private String orderNo;         //订单编号
        @SerializedName("client_ip")
        private String clientIp;
        private int amount;             //金额（分）
        @SerializedName("amountSettle")
        private int amountSettle;
        private String currency;        //货币类型
        private String subject;         //商品
        private String body;
        private Extra extra;
        @SerializedName("time_paid")
        private Object timePaid;         //支付时间
        @SerializedName("time_expire")
        private long timeExpire;         //过期时间
        @SerializedName("time_settle")
        private Object timeSettle;
        @SerializedName("transaction_no")
        private Object transactionNo;
        private Refunds refunds;
        @SerializedName("amount_refunded")
        private int amountRefunded;
        @SerializedName("failure_code")
        private Object failureCode;
        @SerializedName("failure_msg")
        private Object failureMsg;
        @SerializedName("metadata")
        private Metadata metaData;
        private Credential credential;
        private String description; //描述信息

        /**
         * Has no fields and writes nothing, so a parcel round trip always yields an empty
         * instance.
         */
        public static class Metadata implements Parcelable {
            public Metadata(Parcel in) {
            }

            public static final Creator<Metadata> CREATOR = new Creator<Metadata>() {
                @Override
                public Metadata createFromParcel(Parcel in) {
                    return new Metadata(in);
                }

                @Override
                public Metadata[] newArray(int size) {
                    return new Metadata[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {

            }
        }

        /**
         * Refund list attached to a charge. It writes object, url, hasMore and then data; the
         * constructor reads them back in that same order, not in declaration order.
         */
        public static class Refunds implements Parcelable {
            private String object;
            private List<?> data;
            private String url;
            @SerializedName("has_more")
            private boolean hasMore;

            public Refunds() {
            }

            public Refunds(Parcel in) {
                object = in.readString();
                url = in.readString();
                hasMore = in.readByte() != 0;
                // readArrayList needs a class loader to rebuild any Parcelable elements; this
                // class's loader is the one passed.
                data = in.readArrayList(Refunds.class.getClassLoader());
            }

            public static final Creator<Refunds> CREATOR = new Creator<Refunds>() {
                @Override
                public Refunds createFromParcel(Parcel in) {
                    return new Refunds(in);
                }

                @Override
                public Refunds[] newArray(int size) {
                    return new Refunds[size];
                }
            };

            public String getObject() {
                return object;
            }

            public List<?> getData() {
                return data;
            }

            public String getUrl() {
                return url;
            }

            public boolean isHasMore() {
                return hasMore;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(object);
                dest.writeString(url);
                dest.writeByte((byte) (hasMore ? 1 : 0));
                dest.writeList(data);
            }
        }

        /**
         * Holds an object string and a nested Wx. Both are parcelled in that order, and Wx goes
         * through writeParcelable so it can be null.
         */
        public static class Credential implements Parcelable {
            private String object;
            private Wx wx;

            public Credential() {
            }

            public Credential(Parcel in) {
                object = in.readString();
                wx = in.readParcelable(Wx.class.getClassLoader());
            }

            public static final Creator<Credential> CREATOR = new Creator<Credential>() {
                @Override
                public Credential createFromParcel(Parcel in) {
                    return new Credential(in);
                }

                @Override
                public Credential[] newArray(int size) {
                    return new Credential[size];
                }
            };

            public String getObject() {
                return object;
            }

            public Wx getWx() {
                return wx;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(object);
                parcel.writeParcelable(wx, i);
            }

            /**
             * Carries the appId, partnerId, prepayId, nonceStr, timeStamp, packageValue and sign
             * values of the credential. They are parcelled in declaration order, with timeStamp as
             * an int.
             */
            public static class Wx implements Parcelable {
                private String appId;
                private String partnerId;
                private String prepayId;
                private String nonceStr;
                private int timeStamp;
                private String packageValue;
                private String sign;

                public Wx() {
                }

                public Wx(Parcel in) {
                    appId = in.readString();
                    partnerId = in.readString();
                    prepayId = in.readString();
                    nonceStr = in.readString();
                    timeStamp = in.readInt();
                    packageValue = in.readString();
                    sign = in.readString();
                }

                public static final Creator<Wx> CREATOR = new Creator<Wx>() {
                    @Override
                    public Wx createFromParcel(Parcel in) {
                        return new Wx(in);
                    }

                    @Override
                    public Wx[] newArray(int size) {
                        return new Wx[size];
                    }
                };

                public String getAppId() {
                    return appId;
                }

                public String getPartnerId() {
                    return partnerId;
                }

                public String getPrepayId() {
                    return prepayId;
                }

                public String getNonceStr() {
                    return nonceStr;
                }

                public int getTimeStamp() {
                    return timeStamp;
                }

                public String getPackageValue() {
                    return packageValue;
                }

                public String getSign() {
                    return sign;
                }


                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(appId);
                    dest.writeString(partnerId);
                    dest.writeString(prepayId);
                    dest.writeString(nonceStr);
                    dest.writeInt(timeStamp);
                    dest.writeString(packageValue);
                    dest.writeString(sign);
                }
            }
        }

        /**
         * Like Metadata, it has no fields and its parcel form is empty.
         */
        public static class Extra implements Parcelable {

            public Extra() {
            }
            public Extra(Parcel in) {
            }

            public static final Creator<Extra> CREATOR = new Creator<Extra>() {
                @Override
                public Extra createFromParcel(Parcel in) {
                    return new Extra(in);
                }

                @Override
                public Extra[] newArray(int size) {
                    return new Extra[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }

        }

        public String getId() {
            return id;
        }

        public String getObject() {
            return object;
        }

        public long getCreated() {
            return created;
        }

        public boolean isLivemode() {
            return livemode;
        }

        public boolean isPaid() {
            return paid;
        }

        public boolean isRefunded() {
            return refunded;
        }

        public boolean isReversed() {
            return reversed;
        }

        public String getApp() {
            return app;
        }

        public String getChannel() {
            return channel;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getClientIp() {
            return clientIp;
        }

        public int getAmount() {
            return amount;
        }

        public int getAmountSettle() {
            return amountSettle;
        }

        public String getCurrency() {
            return currency;
        }

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }

        public Extra getExtra() {
            return extra;
        }

        public Object getTimePaid() {
            return timePaid;
        }

        public long getTimeExpire() {
            return timeExpire;
        }

        public Object getTimeSettle() {
            return timeSettle;
        }

        public Object getTransactionNo() {
            return transactionNo;
        }

        public Refunds getRefunds() {
            return refunds;
        }

        public int getAmountRefunded() {
            return amountRefunded;
        }

        public Object getFailureCode() {
            return failureCode;
        }

        public Object getFailureMsg() {
            return failureMsg;
        }

        public Metadata getMetaData() {
            return metaData;
        }

        public Credential getCredential() {
            return credential;
        }

        public String getDescription() {
            return description;
        }



        /**
         * Every read mirrors writeToParcel one to one: strings, a long, four flag bytes, strings,
         * ints, nested Parcelables and writeValue objects, in exactly the written sequence. Adding
         * a field means inserting it at the same position in both methods.
         */
        public Charge(Parcel in) {
            id = in.readString();
            object = in.readString();
            created = in.readLong();
            livemode = in.readByte() != 0;
            paid = in.readByte() != 0;
            refunded = in.readByte() != 0;
            reversed = in.readByte() != 0;
            app = in.readString();
            channel = in.readString();
            orderNo = in.readString();
            clientIp = in.readString();
            amount = in.readInt();
            amountSettle = in.readInt();
            currency = in.readString();
            subject = in.readString();
            body = in.readString();
            extra = in.readParcelable(Extra.class.getClassLoader());
            // readValue rebuilds whatever type writeValue tagged, so the Object class loader
            // passed here only matters for Parcelable values.
            timePaid = in.readValue(Object.class.getClassLoader());
            timeExpire = in.readLong();
            timeSettle =  in.readValue(Object.class.getClassLoader());
            transactionNo = in.readValue(Object.class.getClassLoader());
            refunds = in.readParcelable(Refunds.class.getClassLoader());
            amountRefunded = in.readInt();
            failureCode = in.readValue(Object.class.getClassLoader());
            failureMsg = in.readValue(Object.class.getClassLoader());
            metaData = in.readParcelable(Metadata.class.getClassLoader());
            credential = in.readParcelable(Credential.class.getClassLoader());
            description = in.readString();
        }


        public Charge() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(object);
            dest.writeLong(created);
            dest.writeByte((byte) (livemode ? 1 : 0));
            dest.writeByte((byte) (paid ? 1 : 0));
            dest.writeByte((byte) (refunded ? 1 : 0));
            dest.writeByte((byte) (reversed ? 1 : 0));
            dest.writeString(app);
            dest.writeString(channel);
            dest.writeString(orderNo);
            dest.writeString(clientIp);
            dest.writeInt(amount);
            dest.writeInt(amountSettle);
            dest.writeString(currency);
            dest.writeString(subject);
            dest.writeString(body);
            dest.writeParcelable(extra, flags);
            dest.writeValue(timePaid);
            dest.writeLong(timeExpire);
            dest.writeValue(timeSettle);
            dest.writeValue(transactionNo);
            dest.writeParcelable(refunds, flags);
            dest.writeInt(amountRefunded);
            dest.writeValue(failureCode);
            dest.writeValue(failureMsg);
            dest.writeParcelable(metaData, flags);
            dest.writeParcelable(credential, flags);
            dest.writeString(description);
        }

        public static final Creator<Charge> CREATOR = new Creator<Charge>() {
            @Override
            public Charge createFromParcel(Parcel source) {
                return new Charge(source);
            }

            @Override
            public Charge[] newArray(int size) {
                return new Charge[size];
            }
        };

    }

    /**
     * Shipping details stored as plain strings, including sendTime, which is not parsed. It is
     * parcelled as company, contents, number, sendTime.
     */
    public static class Express implements Parcelable {
        private String company;
        private String contents;
        private String number;
        @SerializedName("send_time")
        private String sendTime;

        public Express() {
        }

        public String getCompany() {
            return company;
        }

        public String getContents() {
            return contents;
        }

        public String getNumber() {
            return number;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setSendTime(String send_time) {
            this.sendTime = send_time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.company);
            dest.writeString(this.contents);
            dest.writeString(this.number);
            dest.writeString(this.sendTime);
        }

        public Express(Parcel in) {
            this.company = in.readString();
            this.contents = in.readString();
            this.number = in.readString();
            this.sendTime = in.readString();
        }

        public static final Parcelable.Creator<Express> CREATOR = new Parcelable.Creator<Express>() {
            @Override
            public Express createFromParcel(Parcel source) {
                return new Express(source);
            }

            @Override
            public Express[] newArray(int size) {
                return new Express[size];
            }
        };
    }

    /**
     * Holds the single max_crystals_pay limit from the JSON; it is parcelled as one int.
     */
    public static class Rules implements Parcelable {
        @SerializedName("max_crystals_pay")
        private int maxCrystalsPay;

        public Rules() {
        }

        public int getMaxCrystalsPay() {
            return maxCrystalsPay;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.maxCrystalsPay);
        }

        public Rules(Parcel in) {
            this.maxCrystalsPay = in.readInt();
        }

        public static final Parcelable.Creator<Rules> CREATOR = new Parcelable.Creator<Rules>() {
            @Override
            public Rules createFromParcel(Parcel source) {
                return new Rules(source);
            }

            @Override
            public Rules[] newArray(int size) {
                return new Rules[size];
            }
        };
    }

    /**
     * One deduction entry: an int amount and a type string. It is parcelled as amount, then type.
     */
    public static class Deductions implements Parcelable {
        private int amount;
        private String type;

        public Deductions() {
        }

        public int getAmount() {
            return amount;
        }

        public String getType() {
            return type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.amount);
            dest.writeString(this.type);
        }

        public Deductions(Parcel in) {
            this.amount = in.readInt();
            this.type = in.readString();
        }

        public static final Parcelable.Creator<Deductions> CREATOR = new Parcelable.Creator<Deductions>() {
            @Override
            public Deductions createFromParcel(Parcel source) {
                return new Deductions(source);
            }

            @Override
            public Deductions[] newArray(int size) {
                return new Deductions[size];
            }
        };
    }


    /**
     * Non-null group-buy progress makes getOrderStatus return ORDER_IS_COLLAGE_ORDER and is read
     * by the collage-details and protocol-upgrade button checks.
     */
    public YQActivityProgress getActivityProgress() {
        return activityProgress;
    }

    public int getAddressStatus() {
        return addressStatus;
    }

    public String getChannel() {
        return channel;
    }

    public Charge getCharge() {
        return charge;
    }

    public long getChargeTime() {
        return chargeTime;
    }

    public String getClientType() {
        return clientType;
    }

    public YQCourseDataBean getCourseData() {
        return courseData;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<Deductions> getDeductions() {
        return deductions;
    }

    public int getDelivered() {
        return delivered;
    }

    public YQDiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    /**
     * 获取订单过期时间
     */
    public long getExpireTime() {

        if (TextUtils.isEmpty(String.valueOf(expireTime))) {
            expireTime = 0;
        }

        return expireTime;
    }

    /**
     * Creates and stores an empty Express on first access, so repeated calls return the same
     * instance.
     */
    public Express getExpress() {
        if (express == null) {
            express = new Express();
        }
        return express;
    }

    /**
     * Same lazy default as getExpress; getTargetInfoBean and getTargetInfoString go through this
     * method, so an order parsed without extra_info still yields an empty ExtraInfo.
     */
    public ExtraInfo getExtraInfo() {
        if (extraInfo == null) {
            extraInfo = new ExtraInfo();
        }
        return extraInfo;
    }

    /**
     * 获取课程订单或者协议订单的表单ID；如果都没有返回0；
     */
    public int getFormCollectId() {

        // getOrderType sends every order that is not an ordinary course order to protocolData. For
        // example, objectType 4 takes the protocol branch and returns 0 when protocolData is
        // absent.
        if (getOrderType() == OBJECT_TYPE_PROTOCOL) {
            if (protocolData == null) {
                return 0;
            }

            return protocolData.getFormCollectId();

        } else {
            if (courseData == null) {
                return 0;
            }

            return courseData.getFormCollectId();
        }
    }

    public int getHasAttachment() {
        return hasAttachment;
    }

    /**
     * Whole hours until expireTime. Example: 7325 seconds left gives 7325 / 3600 = 2. Zero or
     * negative time left returns 0.
     */
    public long getHourLeft() {
        long leftTime = expireTime - TimeUtils.getInstance().getCurrentServerTime();

        if (leftTime > 0) {
            return leftTime / (60 * 60);
        }

        return 0;
    }

    public int getId() {
        return id;
    }

    /**
     * Minutes left within the current hour. Example: 7325 seconds left gives 7325 % 3600 = 125,
     * and 125 / 60 = 2. An expired order returns 0.
     */
    public long getMinuteLeft() {
        long leftTime = expireTime - TimeUtils.getInstance().getCurrentServerTime();

        if (leftTime > 0) {
            long minus = leftTime % (60 * 60) / 60;
            return minus;
        }

        return 0;
    }

    public int getObjectId() {
        return objectId;
    }

    public int getObjectType() {
        return objectType;
    }

    /**
     * Course, lesson and protocol orders all share the course label. An objectType not listed,
     * such as 0, returns null, so callers must handle a null label.
     */
    public String getObjectTypeString() {

        switch (objectType) {
            case OBJECT_TYPE_COURSE:
            case OBJECT_TYPE_LESSON:
            case OBJECT_TYPE_PROTOCOL: {
                return OBJECT_TYPE_COURSE_STRING;
            }
            case OBJECT_TYPE_COMMODITY: {
                return OBJECT_TYPE_COMMODITY_STRING;
            }
            case OBJECT_TYPE_VIP_CARD: {
                return OBJECT_TYPE_VIP_CARD_STRING;
            }
            case OBJECT_TYPE_VIP: {
                return OBJECT_TYPE_VIP_STRING;
            }
            case OBJECT_TYPE_QUESTION_BANK: {
                // mapType only matters in this branch; for every other object type it is ignored.
                if (mapType == 7) {
                    return OBJECT_TYPE_AI;
                }
                else {
                    return OBJECT_TYPE_QUESTION_BANK_STRING;
                }
            }
            default: {
                return null;
            }
        }
    }

    public YQOrderRefundData getOrderRefundData() {
        return orderRefundData;
    }

    /**
     * 获取订单的退款状态
     */
    public int getOrderRefundStatus() {

        //当传递过表单基本信息，但是用户还没有用提交的时候
        if (isAssociatedForm()) {

            //判断一下，退款是否还没开始，可以不用做任何提示
            if (isNoRefundTime()) {
               // Before the window opens the method returns at once, so an existing application or
               // refund record is not looked at while the start time is still in the future.
               return NO_DATE_TO_FILL_IN_THE_FORM;
            }

            //判断是否在提交的表单时间段里面，并且用户还没提交申请
            if (isRefundTimeDuring() && refundApplyData == null) {
                // isRefundTimeDuring is inclusive at both ends. Example: start 1000, end 2000, now
                // 1500 and no application gives NEED_TO_FORM_STARTED_BUT_NOT_FILLED_OUT (2).
                return NEED_TO_FORM_STARTED_BUT_NOT_FILLED_OUT;
            }

            //判断在一个是否存在表单数字
            if (orderRefundData != null) {

                //判断最开始是否等失败
                if (orderRefundData.getStatus() == REFUND_APPLICATION_IS_INVALID) {
                    // The refund record is checked before the application, so whenever it exists
                    // it decides the result: status -1 gives 6, status 1 gives 5, and any other
                    // value gives 7.
                    return CURRENT_REFUND_FAILED;
                }

                //判断是否退款成功
                if (orderRefundData.getStatus() == REFUND_SUCCESS) {
                    return CURRENT_REFUND_SUCCESS;
                }

                //其他提交后的，退款等待审核
                return WAIT_PATIENTLY_FOR_THE_REVIEW;
            }

            //退款申请，审核过后！不论成功还是失败，都只提交成绩，可能获取不到了。。。
            if (refundApplyData != null) {

                // The not-yet-started case already returned 1 above. So when the window is not
                // open here, now is past the end time, and a rejected application gives
                // SUBMITTING_HAS_PASSED (4) instead of 3.
                if (refundApplyData.getStatus() == REFUND_APPLICATION_IS_INVALID) {
                    if (isRefundTimeDuring()) {
                        return WITHIN_THE_TIME_ALLOWED_FOR_GRADE_SUBMISSION;
                    } else {
                        return SUBMITTING_HAS_PASSED;
                    }

                } else {
                    // An application with any status other than -1, whether pending (0) or
                    // approved (1), is reported as waiting for review.
                    return WAIT_PATIENTLY_FOR_THE_REVIEW;
                }
            }
        }
        else {
            //退款申请退款已经审核通过！
            if (orderRefundData != null) {

                //判断退款申请失败了！
                if (orderRefundData.getStatus() == REFUND_APPLICATION_IS_INVALID) {
                    // Without an associated form only the refund record is examined. A status
                    // other than -1 or 1, like a missing record, falls through to
                    // NO_ASSOCIATED_FORM.
                    return CURRENT_REFUND_FAILED;
                }

                //判断退款成功了！
                if (orderRefundData.getStatus() == REFUND_SUCCESS) {
                    return CURRENT_REFUND_SUCCESS;
                }
            }
        }

        // Also reached with an associated form once the window has closed and neither an
        // application nor a refund record exists.
        return NO_ASSOCIATED_FORM;
    }

    /**
     * Checks run in priority order: after-sale refundStatus, then the application states, then
     * group buying, then raw status. Example: refundStatus 0 and an application of type 1 with
     * status 0 give 1011, although hasUserSubmitResult would also match and give 1009.
     */
    public int getOrderStatus() {

        // 售后状态的都是refund_status返回的数值
        if (this.refundStatus != REFUND_STATUS_NO) {
            // Within the after-sale branch, -1 maps to 1004. The check for refundStatus 1 with
            // status 4 must come before the plain refundStatus 1 check, or 1007 could never be
            // returned.
            if (this.refundStatus == FAILED_AUDIT) {
                return REFUND_STATUS_FAIL;
            }
            if (this.refundStatus == REFUND_SUCCESS && status == 4) {
                return REFUND_STATUS_PROTOCOL;
            }
            if (this.refundStatus == REFUND_SUCCESS) {
                return REFUND_STATUS_SUCCESS;
            }
            // Example: refundStatus 2 gives 1008, while refundStatus 3 skips every test and gives
            // 1006.
            if(this.refundStatus == STATUS_REFUNDING_AS_SERVER){
                return REFUND_STATUS_PING_ING;
            }
            return REFUND_STATUS_ING;
        }

        // Variants restricted to applications of type 1 come first.
        // hasRefundUserSubmitResultRequest and hasUserSubmitResult test the same status values
        // without a type check, so they only catch applications of other types.
        if (hasUserSubmitResultContinueClass()) {
            return ORDER_USER_SUBMIT_CONTINUE_CLASS;
        }

        if (hasRefundUserSubmitResultRequestContinueClass()) {
            return ORDER_USER_SUBMIT_REFUND_CONTINUE_CLASS;
        }
        if (hasSuccessUserSubmitResultContinueClass()) {
            return ORDER_USER_SUBMIT_SUCCESS_CONTINUE_CLASS;
        }

        if (hasUserSubmitResult()) {
            return ORDER_IS_HAS_SUBMIT_RESULT_WAIT_REVIEW;
        }

        if (hasRefundUserSubmitResultRequest()) {
            return ORDER_IS_HAS_REFUND_SUBMIT_RESULT_REQUEST;
        }

        // A group-buy record outranks the raw payment status, so an order with status 0 and
        // activityProgress still reports 1000.
        if (activityProgress != null) {
            return ORDER_IS_COLLAGE_ORDER;
        }

        // Raw status mapping for orders with no refund, application or group-buy state. Example:
        // status 2 lands in the final else and gives ORDER_IS_HAS_REPAID.
        if (status == 1) {
            return ORDER_IS_PAY_AFTER;
        } else if (status == 0) {
            return ORDER_IS_WAIT_PAID;
        } else if (status == 4) {
            return REFUND_STATUS_PROTOCOL;
        } else {
            return ORDER_IS_HAS_REPAID;
        }


    }

    /**
     * Builds a fresh list on each call, so changes to it do not affect the order. With non-empty
     * rewards and hasAttachment 1 it returns both tags: the gift tag first, then the physical-item
     * tag.
     */
    public List<String> getOrderTagList() {
        List<String> tagList = new ArrayList<>();

        if (rewards != null && rewards.size() != 0) {
            tagList.add("含赠品");
        }

        if (getHasAttachment() == ORDER_HAS_ATTACHMENT) {
            tagList.add("含实物");
        }

        return tagList;
    }

    /**
     * 判断是哪种订单
     */
    public int getOrderType() {
        //课程订单,并且也是协议ID返回的也是空
        if (getObjectType() == 1 && TextUtils.isEmpty(getProtocolId())) {
            return OBJECT_TYPE_ORDINARY;
        }
        // Every other order counts as a protocol order, both objectType 1 with a protocolId and
        // any other objectType such as 4. All form and window lookups therefore read protocolData
        // for them.
        return OBJECT_TYPE_PROTOCOL;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public long getPayTime() {
        return payTime;
    }

    public int getPrice() {
        return price;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public ProtocolData getProtocolData() {
        return protocolData;
    }

    public String getProtocolId() {
        return protocolId;
    }

    public RefundApplyData getRefundApplyData() {
        return refundApplyData;
    }

    /**
     * Returns 0 when no application exists, so 0 cannot be told apart from an application whose id
     * is 0.
     */
    public int getRefundApplyId() {

        if (refundApplyData == null) {
            return 0;
        }

        return refundApplyData.getId();
    }

    public int getRefundAttachment() {
        return refundAttachment;
    }

    /**
     * 获取订单的结束期限时间，在协议课程和结营订单中
     */
    public long getRefundEndTime() {

        // Follows the same protocolData/courseData choice as getFormCollectId and returns 0 when
        // the chosen record is missing.
        if (getOrderType() == OBJECT_TYPE_PROTOCOL) {
            if (protocolData == null) {
                return 0;
            }
            return protocolData.getRefundEndTime();
        } else {
            if (courseData == null) {
                return 0;
            }
            return courseData.getRefundEndTime();
        }
    }

    /**
     * Returns the id of whichever record getOrderType selects, or 0 when that record is absent;
     * this is not the application id from getRefundApplyId.
     */
    public int getRefundId() {
        if (getOrderType() == OBJECT_TYPE_PROTOCOL) {
            if (protocolData == null) {
                return 0;
            }
            return protocolData.getId();
        } else {
            if (courseData == null) {
                return 0;
            }
            return courseData.getId();
        }
    }

    /**
     * The counterpart of getRefundEndTime for the window start, with the same branch choice and
     * the same 0 for a missing record.
     */
    public long getRefundStartTime() {
        if (getOrderType() == OBJECT_TYPE_PROTOCOL) {
            if (protocolData == null) {
                return 0;
            }
            return protocolData.getRefundStartTime();
        } else {
            if (courseData == null) {
                return 0;
            }
            return courseData.getRefundStartTime();
        }
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    /**
     * Never returns null: a missing application or an empty message both become "", so callers can
     * display the result directly.
     */
    public String getRefuseReason() {

        if (refundApplyData == null || TextUtils.isEmpty(refundApplyData.getMessage())) {
            return "";
        }
        return refundApplyData.getMessage();
    }

    public List<YQReward> getRewards() {
        return rewards;
    }

    public Rules getRules() {
        return rules;
    }

    /**
     * Seconds within the current minute. Example: 7325 seconds left gives 7325 % 3600 = 125, and
     * 125 % 60 = 5. Any value below 60 is returned as it is, so 45 gives 45.
     */
    public long getSecondLeft() {
        long leftTime = expireTime - TimeUtils.getInstance().getCurrentServerTime();

        if (leftTime < 60) {
            return leftTime;
        } else {
            if (leftTime > 0) {
                long minus = leftTime % (60 * 60) % 60;
                return minus;
            }
        }
        return 0;
    }

    /**
     * 自己画价格
     */
    public String getShowPrice() {
        // "#.##" keeps at most two decimals and drops trailing zeros: 1990 gives "19.9", 2000
        // gives "20" and 12345 gives "123.45". DecimalFormat uses the default locale's symbols, so
        // the decimal separator can differ between devices.
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(price / 100.0);
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Example with start 1000 and end 2000 on a paid order with a form and no application: now 500
     * gives ENABLE_FALSE, now 1500 gives ENABLE_TRUE, and now 2000 gives GONE because the end
     * check uses >=.
     */
    public SubmitResultStatus getSubmitResultButtonStatus() {

        //已提交申请的订单不显示按钮
        if (refundApplyData != null) {
            return SubmitResultStatus.GONE;
        }
        //课程订单没有传递递表单ID
        else if (getOrderType() == OBJECT_TYPE_PROTOCOL) {
            if (protocolData == null) {
                return SubmitResultStatus.GONE;
            }
            if (protocolData.getFormCollectId() == 0) {
                return SubmitResultStatus.GONE;
            }
        } else {
            if (courseData == null) {
                return SubmitResultStatus.GONE;
            }
            if (courseData.getFormCollectId() == 0) {
                return SubmitResultStatus.GONE;
            }
        }

        //没有付款的订单不能显示
        if (status != 1) {
            return SubmitResultStatus.GONE;
        }

        //超出时间的订单
        if (isRefundTimeExpiredEnd()) {
            return SubmitResultStatus.GONE;
        }


        // Reached only with a form present, status 1 and a window that has not ended, so a future
        // start time leaves the button present but set to ENABLE_FALSE.
        if (isRefundTimeNotStarted()) {
            return SubmitResultStatus.ENABLE_FALSE;
        }


        return SubmitResultStatus.ENABLE_TRUE;
    }

    /**
     * Copies course, segment and province from the extra info's target into a new TargetInfoBean,
     * so later changes to the bean do not touch the order.
     */
    public TargetInfoBean getTargetInfoBean() {

        TargetInfoBean targetInfoBean = new TargetInfoBean();
        if (getExtraInfo().getTargetInfo() != null) {
            targetInfoBean.setCourse(getExtraInfo().getTargetInfo().getCourse());
            targetInfoBean.setSegment(getExtraInfo().getTargetInfo().getSegment());
            targetInfoBean.setProvince(getExtraInfo().getTargetInfo().getProvince());
        }
        return targetInfoBean;
    }

    /**
     * Relies on getExtraInfo and getTargetInfo creating defaults, so an order without extra_info
     * still reaches getSegmentAndCourseString.
     */
    public String getTargetInfoString() {
        return getExtraInfo().getTargetInfo().getSegmentAndCourseString();
    }

    public int getType() {
        return type;
    }

    public YQOrderUserProgress getUserMapProgress() {
        return userMapProgress;
    }

    public YQOrderUserProgress getUserProgress() {
        return userProgress;
    }

    public int getVipId() {
        return vipId;
    }


    /**
     * Formats originalPrice the same way getShowPrice formats price: divided by 100.0, with up to
     * two decimals.
     */
    public String getoriginShowPrice() {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(originalPrice / 100.0);
    }

    /**
     * 判断是否有附件
     */
    public boolean hasAttachment() {
        return hasAttachment == 1;
    }

    /**
     * 退款申请失败，并且还没超出退款期限时，用户可以重新提交成绩
     *
     * @return 当前是否可以提交成绩
     */
    public boolean hasRefundUserSubmitResultRequest() {
        // Matches a rejected application of any type while the refund window has not ended.
        // Because applications of type 1 also match, getOrderStatus checks the continue-class
        // variant first.
        if (refundApplyData == null) {
            return false;
        }

        //判断是否在协议期间！并且同意续报期间
        if (isRefundTimeExpiredEnd()) {
            return false;
        }

        return refundApplyData.getStatus() == FAILED_AUDIT;
    }

    /**
     * 提交成绩，续班申请，等待审核
     */
    public boolean hasRefundUserSubmitResultRequestContinueClass() {
        // Same as hasRefundUserSubmitResultRequest but only for applications of type 1. Example: a
        // rejected type 2 application returns false here and true there.
        if (refundApplyData == null) {
            return false;
        }

        //判断是否在协议期间！并且同意续报期间
        if (isRefundTimeExpiredEnd()) {
            return false;
        }

        //判断是否是续报
        if (refundApplyData.getRefundApplyType() != 1) {
            return false;
        }

        return refundApplyData.getStatus() == FAILED_AUDIT;
    }

    /**
     * 在结营后，当后台点击同意退款续班，
     */
    public boolean hasSuccessUserSubmitResultContinueClass() {
        // Not limited by the refund window: an approved type 1 application stays true after the
        // end time.
        if (refundApplyData == null) return false;
        if (refundApplyData.getRefundApplyType() != 1) return false;
        return refundApplyData.getStatus() == REFUND_SUCCESS;
    }

    /**
     * 用户已提交成绩，等待审核
     *
     * @return 当前是否已提交成绩
     */
    public boolean hasUserSubmitResult() {
        // Pending means status 0, whatever the application type or the time; in getOrderStatus
        // only applications that are not of type 1 reach this check.
        if (refundApplyData == null) {
            return false;
        }

        return refundApplyData.getStatus() == 0;
    }


    /**
     * 用户提交了续班申请，等待审核
     */
    public boolean hasUserSubmitResultContinueClass() {
        // True only for a pending type 1 application. getOrderStatus tests this first among the
        // application checks.
        if (refundApplyData == null) {
            return false;
        }

        //判断是否是续班申请
        if (refundApplyData.getRefundApplyType() != 1) {
            return false;
        }

        return refundApplyData.getStatus() == 0;
    }




    /**
     * 当表单ID存在的时候，判定为有关联表单
     */
    public boolean isAssociatedForm() {

        // The form ID comes from the record getOrderType selects; a missing record or a form ID of
        // 0 both mean there is no associated form.
        if (getOrderType() == OBJECT_TYPE_PROTOCOL) {
            if (protocolData == null) {
                return false;
            }
            if (protocolData.getFormCollectId() == 0) {
                return false;
            }
        } else {
            if (courseData == null) {
                return false;
            }
            if (courseData.getFormCollectId() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否是渠道加课，根据客户端类型判断，clien_type为字符串：渠道加课，
     *
     * @return false为普通订单 true为渠道加课
     */
    public boolean isChannelAdd() {
        // Exact, case-sensitive match of clientType against the given string, unlike
        // isExchangeCardAdd, which checks for a substring.
        return clientType.equals("渠道加课");
    }


    /**
     * 判断是否是拼团订单
     */
    public boolean isCollageOrder() {
        return type == 1;
    }

    /**
     * 判断是否是兑换优惠卡
     */
    public boolean isExchangeCardAdd() {
        // Substring match, so any clientType containing the text counts.
        return clientType.contains("兑换卡");
    }

    /**
     * 确定地址是否已经填写
     */
    public boolean isHasAddressStatus() {
        return addressStatus == 1;
    }

    /**
     * 判断订单是否有新物流信息
     *
     * @return true 有！
     */
    public boolean isHasLogisticsMessage() {
        // REFUND_SUCCESS is reused here only for its value 1, which the deliveredStatus field
        // comment defines as new logistics information.
        return deliveredStatus == REFUND_SUCCESS;
    }

    /**
     * 判定是否存在退款数据
     */
    public boolean isHasOrderRefundData() {
        return orderRefundData != null;
    }


    /**
     * 当退款起始时间晚于当前时间的时候，还不能退款
     */
    public boolean isNoRefundTime() {
        // A missing record makes this return false, so getOrderRefundStatus skips the not-started
        // result and moves on to the remaining checks.
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();

        if (getOrderType() == OBJECT_TYPE_PROTOCOL) {

            if (protocolData == null) {
                return false;
            }

            return protocolData.getRefundStartTime() > currentTime;

        } else {

            if (courseData == null) {
                return false;
            }

            return courseData.getRefundStartTime() > currentTime;

        }


    }

    /**
     * 判断是否是协议订单
     */
    public boolean isProtocolOrder() {
        // Differs from getOrderType: this requires a non-empty protocolId and objectType 1 or 6.
        // For example, objectType 4 is false here while getOrderType reports PROTOCOL.
        boolean orderType = (objectType == OBJECT_TYPE_COURSE || objectType == OBJECT_TYPE_PROTOCOL) && !TextUtils.isEmpty(protocolId);
        return orderType;
    }


    /**
     * 当前时间在退款开始时间和退款结束时间之间
     */
    public boolean isRefundTimeDuring() {
        // Both bounds are inclusive: with start 1000 and end 2000, now 1000 and now 2000 both
        // return true, and 2001 returns false. A missing record returns false.
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();

        if (getOrderType() == OBJECT_TYPE_PROTOCOL) {

            if (protocolData == null) {
                return false;
            }

            return !((protocolData.getRefundStartTime() > currentTime) || (currentTime > protocolData.getRefundEndTime()));

        } else {
            if (courseData == null) {
                return false;
            }

            return !((courseData.getRefundStartTime() > currentTime) || (currentTime > courseData.getRefundEndTime()));
        }
    }

    /**
     * 判断退款结束时间是否结束
     */
    public boolean isRefundTimeExpiredEnd() {
        // A missing record counts as ended (true). That makes the reapply check and the
        // submit-button check return false or GONE for such orders.
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();

        if (getOrderType() == OBJECT_TYPE_PROTOCOL) {

            if (protocolData == null) {
                return true;
            }

            return currentTime >= protocolData.getRefundEndTime();

        } else {

            if (courseData == null) {
                return true;
            }

            return currentTime >= courseData.getRefundEndTime();
        }
    }

    /**
     * 判断退款的起始时间，是不是在将来
     */
    public boolean isRefundTimeNotStarted() {
        // The result for a missing record depends on the branch: true for protocol orders and
        // false for ordinary ones.
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();

        if (getOrderType() == OBJECT_TYPE_PROTOCOL) {
            if (protocolData == null) {
                return true;
            }
            return protocolData.getRefundStartTime() > currentTime;
        } else {
            if (courseData == null) {
                return false;
            }
            return courseData.getRefundStartTime() > currentTime;
        }
    }

    /**
     * 判断是否回退的订单
     */
    public boolean isReturnedOrder() {
        return status == 3;
    }

    /**
     * Shown only for non-protocol orders whose getOrderStatus is REFUND_STATUS_SUCCESS (1005) and
     * whose refund record has a delay day equal to 7.
     */
    public boolean isShowBuyAgainButton() {

        if (isProtocolOrder()) {
            return false;
        }

        if (getOrderStatus() != REFUND_STATUS_SUCCESS) {
            return false;
        }

        if (orderRefundData == null) {
            return false;
        }

        return orderRefundData.getRefundDelayDay() == 7;
    }

    /**
     * 判断是否显示取消退款的按钮
     */
    public boolean isShowCancelRefundButton() {

        // Limited to non-protocol orders with objectType 1 that are in refund state 1008 or 1006
        // and whose refund record has a cancel flag of 1. getOrderStatus may be evaluated twice
        // here, which is harmless because it has no side effects.
        if (isProtocolOrder() || getObjectType() != OBJECT_TYPE_COURSE) {
            return false;
        }

        if (getOrderStatus() != REFUND_STATUS_PING_ING && getOrderStatus() != REFUND_STATUS_ING) {
            return false;
        }

        if (orderRefundData == null) {
            return false;
        }

        return orderRefundData.getCancelOrder() == 1;

    }

    /**
     * Returns false when there is no group-buy record, and also when the record's user activity
     * status is 2 or 3.
     */
    public boolean isShowCollageDetailsButton() {
        //当团购订单有数据，并且用户活动状态不是2或3的时候，才可以显示
        return activityProgress != null && activityProgress.getUserActivityStatus() != 2 && activityProgress.getUserActivityStatus() != 3;
    }

    /**
     * Requires both the protocol checks of isProtocolOrder and a raw status of 1.
     */
    public boolean isShowMyAgreementButton() {
        return isProtocolOrder() && status == 1;
    }

    /**
     * 判断是否显示升级协议按钮
     */
    public boolean isShowProtocolUpButton() {

        // Needs the protocol flag set to 1, a group-buy record that is either absent or has user
        // activity status 1, and a status other than 3.
        if (hasProtocolFlag != 1) {
            return false;
        }

        if (activityProgress != null && activityProgress.getUserActivityStatus() != 1) {
            return false;
        }

        if (isReturnedOrder()) {
            return false;
        }


        return true;
    }

    /**
     * The same conditions as hasRefundUserSubmitResultRequest: a rejected application (-1) of any
     * type while the refund window has not ended.
     */
    public boolean isShowReapplyButton() {

        if (refundApplyData == null) {
            return false;
        }

        if (isRefundTimeExpiredEnd()) {
            return false;
        }

        return refundApplyData.getStatus() == FAILED_AUDIT;

    }

    /**
     * 当退款申请失败的时候，是需要用户再次申请！
     */
    public boolean isShowReapplyFailureCause() {
        // Unlike isShowReapplyButton, this ignores the refund window, so the failure cause still
        // shows after the end time.
        if (refundApplyData == null) {
            return false;
        }
        return refundApplyData.getStatus() == FAILED_AUDIT;
    }

    /**
     * Needs both a refund record and refundAttachment 1.
     */
    public boolean isShowRefundExpressNumber() {
        return orderRefundData != null && refundAttachment == 1;
    }

    public void setAddressStatus(int addressStatus) {
        this.addressStatus = addressStatus;
    }

    public void setCourseData(YQCourseDataBean courseData) {
        this.courseData = courseData;
    }

    public void setOrderRefundData(YQOrderRefundData orderRefundData) {
        this.orderRefundData = orderRefundData;
    }

    public void setProtocolData(ProtocolData protocolData) {
        this.protocolData = protocolData;
    }

    public void setRefundApplyData(RefundApplyData refundApplyData) {
        this.refundApplyData = refundApplyData;
    }

    public void setRefundAttachment(int refundAttachment) {
        this.refundAttachment = refundAttachment;
    }

    public void setUserProgress(YQOrderUserProgress userProgress) {
        this.userProgress = userProgress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match YQOrder(Parcel) field for field. Nested objects go through
     * writeParcelable and lists through writeTypedList, so every element type must be Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.orderId);
        dest.writeInt(this.id);
        dest.writeInt(this.objectType);
        dest.writeInt(this.objectId);
        dest.writeString(this.channel);
        dest.writeInt(this.originalPrice);
        dest.writeInt(this.price);
        dest.writeInt(this.status);
        dest.writeLong(this.createTime);
        dest.writeString(this.clientType);
        dest.writeString(this.subject);
        dest.writeParcelable(this.extraInfo, flags);
        dest.writeLong(this.payTime);
        dest.writeInt(this.delivered);
        dest.writeInt(this.hasAttachment);
        dest.writeParcelable(this.rules, flags);
        dest.writeLong(this.chargeTime);
        dest.writeLong(this.expireTime);
        dest.writeParcelable(this.charge, flags);
        dest.writeString(this.promotionCode);
        // writeTypedList writes a null list as -1, and createTypedArrayList in the constructor
        // turns that back into null, so null lists survive the round trip.
        dest.writeTypedList(this.rewards);
        dest.writeTypedList(this.deductions);
        dest.writeParcelable(this.discountInfo, flags);
        dest.writeParcelable(this.express, flags);
        dest.writeParcelable(this.activityProgress, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.hasProtocolFlag);
        dest.writeString(this.protocolId);
        dest.writeInt(this.deliveredStatus);
        dest.writeInt(this.refundStatus);
        dest.writeParcelable(this.protocolData, flags);
        dest.writeParcelable(this.refundApplyData, flags);
        dest.writeParcelable(this.courseData, flags);
        dest.writeParcelable(this.orderRefundData, flags);
        dest.writeInt(this.refundAttachment);
        dest.writeParcelable(this.userProgress, flags);
        dest.writeInt(this.mapType);
        dest.writeInt(this.addressStatus);
    }

    public YQOrder() {
    }

    /**
     * Reads in the same sequence that writeToParcel writes. Each nested read passes that type's
     * own class loader so its CREATOR can be found.
     */
    public YQOrder(Parcel in) {
        this.orderId = in.readInt();
        this.id = in.readInt();
        this.objectType = in.readInt();
        this.objectId = in.readInt();
        this.channel = in.readString();
        this.originalPrice = in.readInt();
        this.price = in.readInt();
        this.status = in.readInt();
        this.createTime = in.readLong();
        this.clientType = in.readString();
        this.subject = in.readString();
        this.extraInfo = in.readParcelable(ExtraInfo.class.getClassLoader());
        this.payTime = in.readLong();
        this.delivered = in.readInt();
        this.hasAttachment = in.readInt();
        this.rules = in.readParcelable(Rules.class.getClassLoader());
        this.chargeTime = in.readLong();
        this.expireTime = in.readLong();
        this.charge = in.readParcelable(Charge.class.getClassLoader());
        this.promotionCode = in.readString();
        this.rewards = in.createTypedArrayList(YQReward.CREATOR);
        this.deductions = in.createTypedArrayList(Deductions.CREATOR);
        this.discountInfo = in.readParcelable(YQDiscountInfo.class.getClassLoader());
        this.express = in.readParcelable(Express.class.getClassLoader());
        this.activityProgress = in.readParcelable(YQActivityProgress.class.getClassLoader());
        this.type = in.readInt();
        this.hasProtocolFlag = in.readInt();
        this.protocolId = in.readString();
        this.deliveredStatus = in.readInt();
        this.refundStatus = in.readInt();
        this.protocolData = in.readParcelable(ProtocolData.class.getClassLoader());
        this.refundApplyData = in.readParcelable(RefundApplyData.class.getClassLoader());
        this.courseData = in.readParcelable(YQCourseDataBean.class.getClassLoader());
        this.orderRefundData = in.readParcelable(YQOrderRefundData.class.getClassLoader());
        this.refundAttachment = in.readInt();
        this.userProgress = in.readParcelable(YQOrderUserProgress.class.getClassLoader());
        this.mapType = in.readInt();
        this.addressStatus = in.readInt();
    }

    /**
     * Lets Android rebuild a YQOrder, or an array of them, from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<YQOrder> CREATOR = new Parcelable.Creator<YQOrder>() {
        @Override
        public YQOrder createFromParcel(Parcel source) {
            return new YQOrder(source);
        }

        @Override
        public YQOrder[] newArray(int size) {
            return new YQOrder[size];
        }
    };


    //退款未完成-未申请
    public static final int NO_ASSOCIATED_FORM = 0;//当在订单里面，并没有给建议表单
    /**
     * Results of getOrderRefundStatus. 0 means no form applies or no record matched, 1 means the
     * window has not opened, and 2 to 4 describe the form and application timing.
     */
    public static final int NO_DATE_TO_FILL_IN_THE_FORM = 1; //不在提交时间段里面，正常不需要提醒用户
    public static final int NEED_TO_FORM_STARTED_BUT_NOT_FILLED_OUT =2;//在申请提交时间段里面，但是用户还没提交
    public static final int WITHIN_THE_TIME_ALLOWED_FOR_GRADE_SUBMISSION = 3;//提交了表单，发现退款时间失败，在成绩提交时间段里面，还需要提交成绩
    public static final int SUBMITTING_HAS_PASSED = 4;//提交了表单，发现退款时间失败，已经超出成绩提交时间段里面，已经提交成绩了


    /**
     * 5 and 6 come from the status of the refund record (or, in the rejected-application branch,
     * from the window timing). 7 covers a refund record or an application whose status is neither
     * rejected nor, for refund records, successful.
     */
    public static final int CURRENT_REFUND_SUCCESS = 5;//当前退款成功
    public static final int CURRENT_REFUND_FAILED = 6;//当前退款失败！
    public static final int WAIT_PATIENTLY_FOR_THE_REVIEW = 7;//等待审核


    /**
     * Returned by getSubmitResultButtonStatus. GONE covers orders with an application, no form, an
     * unpaid status or a closed window; ENABLE_FALSE is for a window that has not yet opened;
     * ENABLE_TRUE is for an open window.
     */
    public enum SubmitResultStatus {
        GONE, ENABLE_FALSE, ENABLE_TRUE
    }
}
