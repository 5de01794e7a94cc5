/*
 * Holds an order being submitted for payment: a type code, the ids of what is bought, prices,
 * group-buy flags, reservation and protocol ids, and lists of coupons, crystals and vouchers set
 * against the price. The is*Order predicates compare orderType with the constants below, and
 * getIdKey and getTypeKey use those predicates to choose key names by type. isNoMorePay totals the
 * three nested lists and compares the sum with currentPrice. The order moves between Android
 * components as a Parcelable through writeToParcel and the Parcel constructor. The nested
 * Promotion, Crystal and Voucher classes are each Parcelable on their own and carry Gson field
 * names.
 */
package com.zalravia.logicprocessor.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQSourceInfo;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YQSubmitOrder implements Parcelable {

    /**
     * The order-type codes are distinct ints that only take meaning through equality checks
     * against orderType. A new type needs its own unused value, or an existing predicate would
     * start matching it.
     */
    public static final int COURSE_ORDER = 1;
    public static final int LESSON_ORDER = 10;
    /**
     * The constants are not in numeric order. PAYMENT_LESSON_ORDER and PROTOCOL_ORDER have no is*
     * predicate here, so callers compare getOrderType() with them directly.
     */
    public static final int PAYMENT_LESSON_ORDER = 2;
    public static final int VIP_ORDER = 3;
    public static final int COMMODITY_ORDER = 4;
    public static final int CRYSTAL_ORDER = 12;
    public static final int PROTOCOL_ORDER = 6;
    public static final int PENDING_ORDER = 11;
    /**
     * 课程id
     */
    private int id;
    /**
     * 课程名
     */
    private String name;
    /**
     * 额外信息
     */
    private Map<String, String> extraInfoMap;
    private boolean hasAttachment;
    /**
     * 不需要确认单
     */
    private boolean isDirectAgree;
    private int maxCrystalsPay;
    private int price;
    /**
     * This is the amount isNoMorePay compares against. It is independent of price, which no method
     * in this class reads.
     */
    private int currentPrice;
    /**
     * 是否可用折扣券
     */
    private boolean isAllowPromotion;
    private int collagePrice;
    /**
     * 是否是拼团
     */
    private boolean hasCollage;
    private YQTargetInfoInProgress targetInfo;
    private YQExpress express;
    /**
     * 拼团活动id
     */
    private int courseActivityId;
    /**
     * 备注
     */
    private String remark;
    /**
     * 是创建拼团 还是参团
     */
    private boolean isCollageGroup;

    /**
     * Compared with the constants above by every is*Order predicate, and read by
     * setUserAddLessonByCrystal when it builds a Crystal, so it should be set before that call.
     */
    private int orderType;
    /**
     * 第三方支付渠道
     */
    private String payChannel;

    private int orderId;

    private int lessonId;

    /**
     * 时间预约id
     */
    private int initReservationId;
    /**
     * 选择的时间id
     */
    private int timeReservationId;
    /**
     * 协议id
     */
    private int protocolId;

    private int userAddLessonByCrystal;
    /**
     * 水晶
     */
    private List<Crystal> crystalList;
    /**
     * 折扣券
     */
    private List<Promotion> promotionList;
    /**
     * 水晶券
     */
    private List<Voucher> voucherList;
    /**
     *  优惠码
     */
    private String promotionCode;
    /**
     * 拼团组id
     */
    private int courseActivityGroupId;
    /**
     * 取消预约返还的水晶数
     */
    private int cancelReservationCrystalPrice;

    private YQSourceInfo sourceInfo;

    /**
     * Leaves every field at its Java default: orderType is 0, which matches no type constant, and
     * all lists and the map stay null.
     */
    public YQSubmitOrder() {
    }

    public int getCancelReservationCrystalPrice() {
        return cancelReservationCrystalPrice;
    }

    public int getCollagePrice() {
        return collagePrice;
    }

    public int getCourseActivityGroupId() {
        return courseActivityGroupId;
    }

    public int getCourseActivityId() {
        return courseActivityId;
    }

    public List<Crystal> getCrystalList() {
        return crystalList;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public YQExpress getExpress() {
        return express;
    }

    public Map<String, String> getExtraInfoMap() {
        return extraInfoMap;
    }

    public int getId() {
        return id;
    }

    /**
     * Chooses a key name from the type. Commodity and VIP orders share "good_id", course orders
     * get "course_id", and every other type, including lesson, crystal, protocol and pending
     * orders, gets an empty string.
     */
    public String getIdKey() {
        if (isCommodityOrder() || isVipOrder()) {
            return "good_id";
        } else if (isCourseOrder()) {
            return "course_id";
        } else {
            return "";
        }
    }

    public int getInitReservationId() {
        return initReservationId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public String getName() {
        return name;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public int getPrice() {
        return price;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public List<Promotion> getPromotionList() {
        return promotionList;
    }

    public int getProtocolId() {
        return protocolId;
    }

    public String getRemark() {
        return remark;
    }

    public YQSourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public YQTargetInfoInProgress getTargetInfo() {
        return targetInfo;
    }

    public int getTimeReservationId() {
        return timeReservationId;
    }

    /**
     * Only commodity and VIP orders get a type key. Course orders get an id key from getIdKey but
     * an empty type key here.
     */
    public String getTypeKey() {
        if (isCommodityOrder() || isVipOrder()) {
            return "good_type";
        } else {
            return "";
        }
    }

    /**
     * 列表为空时先创建一个空列表
     */
    public List<Voucher> getVoucherList() {
        // Because the created list is stored in the field, items a caller adds to the returned
        // list stay with this order. After a parcel round trip voucherList is null again until
        // this is called.
        if (voucherList == null) {
            voucherList = new ArrayList<>();
        }
        return voucherList;
    }

    public boolean isCollageGroup() {
        return isCollageGroup;
    }

    public boolean isCommodityOrder() {
        return orderType == COMMODITY_ORDER;
    }

    public boolean isCourseOrder() {
        return orderType == COURSE_ORDER;
    }

    public boolean isCrystalOrder() {
        return orderType == CRYSTAL_ORDER;
    }

    public boolean isDirectAgree() {
        return isDirectAgree;
    }

    public boolean isHasAttachment() {
        return hasAttachment;
    }

    public boolean isHasCollage() {
        return hasCollage;
    }

    public boolean isLessonOrder() {
        return orderType == LESSON_ORDER;
    }

    /**
     * Returns true when the coupon, crystal and voucher amounts together cover currentPrice, with
     * null or empty lists counting as zero. For example, with currentPrice 100, one promotion of
     * 30, one crystal of 50 and one voucher of 20, the sum is 100 and the result is true. An order
     * with currentPrice 0 and no lists is also true.
     */
    public boolean isNoMorePay() {
        int couponPrice = 0;
        if (promotionList != null && !promotionList.isEmpty()) {
            for (Promotion promotion : promotionList) {
                couponPrice += promotion.getPromotionPrice();
            }
        }

        int crystalPrice = 0;
        if (crystalList != null && !crystalList.isEmpty()) {
            for (Crystal crystal: crystalList) {
                crystalPrice += crystal.getAmount();
            }
        }
        int voucherPrice = 0;
        if (voucherList != null && !voucherList.isEmpty()) {
            for (Voucher voucher: voucherList) {
                voucherPrice += voucher.getPrice();
            }
        }
        // The comparison is >=, so an overpayment also counts as covered. Each amount is summed as
        // an int without bounds checks.
        return couponPrice + crystalPrice + voucherPrice >= currentPrice;
    }

    public boolean isPendingOrder() {
        return orderType == PENDING_ORDER;
    }

    public boolean isVipOrder() {
        return orderType == VIP_ORDER;
    }

    public void setCancelReservationCrystalPrice(int cancelReservationCrystalPrice) {
        this.cancelReservationCrystalPrice = cancelReservationCrystalPrice;
    }

    public void setCollageGroup(boolean collageGroup) {
        isCollageGroup = collageGroup;
    }

    public void setCollagePrice(int collagePrice) {
        this.collagePrice = collagePrice;
    }

    public void setCourseActivityGroupId(int courseActivityGroupId) {
        this.courseActivityGroupId = courseActivityGroupId;
    }

    public void setCourseActivityId(int courseActivityId) {
        this.courseActivityId = courseActivityId;
    }

    public void setCrystalList(List<Crystal> crystalList) {
        this.crystalList = crystalList;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDirectAgree(boolean directAgree) {
        isDirectAgree = directAgree;
    }

    public void setExpress(YQExpress express) {
        this.express = express;
    }

    public void setExtraInfoMap(Map<String, String> extraInfoMap) {
        this.extraInfoMap = extraInfoMap;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public void setHasCollage(boolean hasCollage) {
        this.hasCollage = hasCollage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInitReservationId(int initReservationId) {
        this.initReservationId = initReservationId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setPromotionList(List<Promotion> promotionList) {
        this.promotionList = promotionList;
    }

    public void setProtocolId(int protocolId) {
        this.protocolId = protocolId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSourceInfo(YQSourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public void setTargetInfo(YQTargetInfoInProgress targetInfo) {
        this.targetInfo = targetInfo;
    }

    public void setTimeReservationId(int timeReservationId) {
        this.timeReservationId = timeReservationId;
    }

    /**
     * Discards any existing crystalList and replaces it with one Crystal whose objectType and
     * objectId are copied from orderType and id at the moment of the call. setOrderType and setId
     * must run first, or the crystal carries 0 for both. The argument becomes the crystal amount
     * and is not stored anywhere else.
     */
    public void setUserAddLessonByCrystal(int userAddLessonByCrystal) {
        crystalList = new ArrayList<>();
        crystalList.add(new Crystal(userAddLessonByCrystal, orderType, id));
    }

    public void setVoucherList(List<Voucher> voucherList) {
        this.voucherList = voucherList;
    }


    /**
     * 折扣券
     */
    public static class Promotion implements Parcelable {
        /**
         * The SerializedName annotations give the snake_case keys Gson uses when it converts this
         * object to or from JSON.
         */
        @SerializedName("promotion_price")
        private int promotionPrice;
        @SerializedName("object_type")
        private int objectType;
        @SerializedName("object_id")
        private int objectId;

        public Promotion(int promotionPrice, int objectType, int objectId) {
            this.promotionPrice = promotionPrice;
            this.objectType = objectType;
            this.objectId = objectId;
        }

        public int getObjectId() {
            return objectId;
        }

        public int getObjectType() {
            return objectType;
        }

        public int getPromotionPrice() {
            return promotionPrice;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public void setObjectType(int objectType) {
            this.objectType = objectType;
        }

        public void setPromotionPrice(int promotionPrice) {
            this.promotionPrice = promotionPrice;
        }

        /**
         * Returning 0 declares that the parcel holds no file descriptors. The same holds for every
         * describeContents in this file.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes three ints in field order. The Parcel constructor below must read them in
            // exactly the same order.
            dest.writeInt(this.promotionPrice);
            dest.writeInt(this.objectType);
            dest.writeInt(this.objectId);
        }

        public Promotion(Parcel in) {
            this.promotionPrice = in.readInt();
            this.objectType = in.readInt();
            this.objectId = in.readInt();
        }

        /**
         * Android finds this by the field name CREATOR when it unparcels a Promotion, for example
         * inside a list. newArray returns an array of nulls for the framework to fill.
         */
        public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
            @Override
            public Promotion createFromParcel(Parcel source) {
                return new Promotion(source);
            }

            @Override
            public Promotion[] newArray(int size) {
                return new Promotion[size];
            }
        };
    }

    /**
     * 水晶
     */
    public static class Crystal implements Parcelable {
        /**
         * Has no SerializedName, so Gson uses the field name itself as the key. The value is added
         * into the crystal total in isNoMorePay.
         */
        private int amount;
        @SerializedName("object_type")
        private int objectType;
        @SerializedName("object_id")
        private int objectId;

        /**
         * Argument order is amount, objectType, objectId, which is the order
         * setUserAddLessonByCrystal passes them.
         */
        public Crystal(int amount, int objectType, int objectId) {
            this.amount = amount;
            this.objectType = objectType;
            this.objectId = objectId;
        }

        public int getAmount() {
            return amount;
        }

        public int getObjectId() {
            return objectId;
        }

        public int getObjectType() {
            return objectType;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public void setObjectType(int objectType) {
            this.objectType = objectType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same write order as the field order. The Parcel constructor reads them back in that
            // order.
            dest.writeInt(this.amount);
            dest.writeInt(this.objectType);
            dest.writeInt(this.objectId);
        }

        public Crystal(Parcel in) {
            this.amount = in.readInt();
            this.objectType = in.readInt();
            this.objectId = in.readInt();
        }

        public static final Creator<Crystal> CREATOR = new Creator<Crystal>() {
            @Override
            public Crystal createFromParcel(Parcel source) {
                return new Crystal(source);
            }

            @Override
            public Crystal[] newArray(int size) {
                return new Crystal[size];
            }
        };
    }

    /**
     * Only price is readable from outside, through getPrice, and isNoMorePay uses it for the
     * voucher total. The other three fields are set only by the constructors and carried through
     * Gson and the parcel.
     */
    public static class Voucher implements Parcelable {
        @SerializedName("voucher_id")
        private int voucherId;
        @SerializedName("object_type")
        private int objectType;
        @SerializedName("object_id")
        private int objectId;

        private int price;

        /**
         * The parameters run voucherId, objectId, objectType, price. The parcel order puts
         * objectType before objectId, so the two must not be confused when editing either.
         */
        public Voucher(int voucherId, int objectId, int objectType, int price) {
            this.voucherId = voucherId;
            this.objectId = objectId;
            this.objectType = objectType;
            this.price = price;
        }

        public int getPrice() {
            return price;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is voucherId, objectType, objectId, price. Voucher(Parcel) reads the
            // same four ints in the same order.
            dest.writeInt(voucherId);
            dest.writeInt(objectType);
            dest.writeInt(objectId);
            dest.writeInt(price);
        }

        public Voucher(Parcel in) {
            voucherId = in.readInt();
            objectType = in.readInt();
            objectId = in.readInt();
            price = in.readInt();
        }

        public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
            @Override
            public Voucher createFromParcel(Parcel source) {
                return new Voucher(source);
            }

            @Override
            public Voucher[] newArray(int size) {
                return new Voucher[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here must match the reads in YQSubmitOrder(Parcel) exactly, since Parcel
     * fields carry no names. A null extraInfoMap is written as an empty map, so it comes back
     * empty. Only the fields written here cross a parcel; the crystal, promotion and
     * voucher lists, orderId, promotionCode, cancelReservationCrystalPrice and
     * userAddLessonByCrystal come back at their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // The entry count is written first so that the reader knows how many key and value string
        // pairs follow. The pairs come out in the map's iteration order, which only matters for
        // keeping each key next to its value.
        dest.writeInt(this.extraInfoMap == null ? 0 : this.extraInfoMap.size());
        if (this.extraInfoMap != null) {
            for (Map.Entry<String, String> entry : this.extraInfoMap.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        // Parcel has no boolean writer here, so each flag travels as a byte of 1 or 0 and is read
        // back as true for any nonzero byte.
        dest.writeByte(this.hasAttachment ? (byte) 1 : 0);
        dest.writeInt(this.maxCrystalsPay);
        dest.writeInt(this.price);
        dest.writeInt(this.currentPrice);
        dest.writeByte(this.isAllowPromotion ? (byte) 1 : 0);
        dest.writeInt(this.collagePrice);
        dest.writeByte(this.hasCollage ? (byte) 1 : 0);
        // The nested objects are written with writeParcelable, which also records their class so
        // that readParcelable can recreate them. A null targetInfo, express or sourceInfo is
        // written as null and read back as null.
        dest.writeParcelable(this.targetInfo, flags);
        dest.writeParcelable(this.express, flags);
        dest.writeInt(this.courseActivityId);
        dest.writeString(this.remark);
        dest.writeByte(this.isCollageGroup ? (byte) 1 : 0);
        dest.writeInt(this.orderType);
        dest.writeString(this.payChannel);
        dest.writeInt(this.lessonId);
        dest.writeInt(this.initReservationId);
        dest.writeInt(this.timeReservationId);
        dest.writeInt(this.protocolId);
        dest.writeByte(this.isDirectAgree ? (byte) 1 : 0);
        dest.writeInt(this.courseActivityGroupId);
        dest.writeParcelable(this.sourceInfo, flags);

    }

    /**
     * Rebuilds the order from a Parcel by reading fields in the same sequence writeToParcel wrote
     * them. A single skipped or reordered read shifts every later value into the wrong field.
     */
    public YQSubmitOrder(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        int extraInfoMapSize = in.readInt();
        // The map is sized from the count just read, and a count of zero still yields an empty map
        // rather than null.
        this.extraInfoMap = new HashMap<>(extraInfoMapSize);
        for (int i = 0; i < extraInfoMapSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.extraInfoMap.put(key, value);
        }
        this.hasAttachment = in.readByte() != 0;
        this.maxCrystalsPay = in.readInt();
        this.price = in.readInt();
        this.currentPrice = in.readInt();
        this.isAllowPromotion = in.readByte() != 0;
        this.collagePrice = in.readInt();
        this.hasCollage = in.readByte() != 0;
        // Each nested Parcelable is read with the class loader of its own declared type, so the
        // framework can find that type's CREATOR when it recreates the object.
        this.targetInfo = in.readParcelable(YQTargetInfoInProgress.class.getClassLoader());
        this.express = in.readParcelable(YQExpress.class.getClassLoader());
        this.courseActivityId = in.readInt();
        this.remark = in.readString();
        this.isCollageGroup = in.readByte() != 0;
        this.orderType = in.readInt();
        this.payChannel = in.readString();
        this.lessonId = in.readInt();
        this.initReservationId = in.readInt();
        this.timeReservationId = in.readInt();
        this.protocolId = in.readInt();
        this.isDirectAgree = in.readByte() != 0;
        this.courseActivityGroupId = in.readInt();
        this.sourceInfo = in.readParcelable(YQSourceInfo.class.getClassLoader());

    }

    /**
     * This is the entry point Android uses to rebuild a YQSubmitOrder, for example from Intent
     * extras. It delegates to the Parcel constructor, and newArray returns an array of nulls for
     * the framework to fill.
     */
    public static final Creator<YQSubmitOrder> CREATOR = new Creator<YQSubmitOrder>() {
        @Override
        public YQSubmitOrder createFromParcel(Parcel source) {
            return new YQSubmitOrder(source);
        }

        @Override
        public YQSubmitOrder[] newArray(int size) {
            return new YQSubmitOrder[size];
        }
    };
}
