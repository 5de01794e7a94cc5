/*
 * Copies a YQCourse's data into a flat, parcelable YQIConfirmable for the confirmation and
 * purchase flow. One of three constructors fills the fields: a plain purchase, a group-buy
 * purchase that can replace the current price with the group price, or an agreement purchase that
 * builds prices from the course's protocol data. Fields the chosen constructor does not set keep
 * the Java defaults of zero, false or null. After construction, only setAssistantCode,
 * setDisplayName and setHasAttachment change state. writeToParcel and the Parcel constructor move
 * every field in one shared order.
 */
package com.zalravia.logicprocessor.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.common.YQExtraInfo;
import com.zalravia.logicprocessor.model.common.YQSourceInfo;
import com.zalravia.logicprocessor.model.course.YQCourse;

import java.util.List;

public class YQCourseConfirmable implements YQIConfirmable, Parcelable {

    public static final Creator<YQCourseConfirmable> CREATOR = new Creator<YQCourseConfirmable>() {
        @Override
        public YQCourseConfirmable createFromParcel(Parcel source) {
            return new YQCourseConfirmable(source);
        }

        @Override
        public YQCourseConfirmable[] newArray(int size) {
            return new YQCourseConfirmable[size];
        }
    };

    private int courseId;
    private String courseName;
    private List<YQExtraInfo> list;
    private boolean hasAttachment;
    private int maxCrystalsPay;
    private int price;
    private boolean isAllowPromotion;
    /**
     * The current price has three possible sources: the course's current price, the group price in
     * group-buy mode, or a sum with the protocol price in agreement mode.
     */
    private int currentPrice;
    private int promotionPrice;
    private int collagePrice;
    private boolean hasCollage;
    private String assistantCode;
    /**
     * Non-zero only when the agreement constructor read a non-zero protocol id. It gates the four
     * agreement-type flags below.
     */
    private int agreeId;
    private boolean directAgree;
    private int agreeCourseId;
    /**
     * At most one of the four type flags is true, and all four stay false unless agreeId is
     * non-zero.
     */
    private boolean isWrittenAgree;
    private boolean isCountryWrittenAgree;
    private boolean isWrittenInterviewAgree;
    private boolean isInterviewAgree;
    private YQSourceInfo sourceInfo;
    private boolean isAllowVoucher;
    //赠送课程或补差价课程是否支持代金券
    private boolean isAllowProtocolVoucher;
    /**
     * The protocol promotion and crystal values are filled only by the agreement constructor and
     * stay zero otherwise.
     */
    private boolean isAllowProtocolPromotion;
    private int protocolPromotionPrice;
    private int protocolMaxCrystalsPay;

    /**
     * Plain purchase: copies identity, prices, promotion, assistant and voucher values from the
     * course data, leaving the group-buy and agreement fields at their defaults. The course and
     * its course data must be non-null.
     */
    public YQCourseConfirmable(YQCourse course, YQSourceInfo sourceInfo) {
        courseId = course.getCourseData().getId();
        courseName = course.getCourseData().getName();
        list = course.getCourseData().getExtraInfo();
        hasAttachment = course.getCourseData().getHasAttachment();
        maxCrystalsPay = course.getCourseData().getMaxCrystalsPay();
        price = course.getCourseData().getPrice();
        isAllowPromotion = course.getCourseData().isAllowPromotion();
        currentPrice = course.getCourseData().getCurrentPrice();
        assistantCode = course.getCourseData().getAssistantCode();
        promotionPrice = course.getCourseData().getPromotionPrice();
        isAllowVoucher = course.getCourseData().isAllowVoucher();
        this.sourceInfo = sourceInfo;
    }

    /**
     * Group-buy variant of the plain constructor. The only differences are how currentPrice,
     * collagePrice and hasCollage are chosen.
     */
    public YQCourseConfirmable(YQCourse course, boolean isCollage, YQSourceInfo sourceInfo) {
        courseId = course.getCourseData().getId();
        courseName = course.getCourseData().getName();
        list = course.getCourseData().getExtraInfo();
        hasAttachment = course.getCourseData().getHasAttachment();
        maxCrystalsPay = course.getCourseData().getMaxCrystalsPay();
        price = course.getCourseData().getPrice();
        isAllowPromotion = course.getCourseData().isAllowPromotion();
        isAllowVoucher = course.getCourseData().isAllowVoucher();
        // The group price applies only when group-buy is requested and group info exists.
        // Otherwise hasCollage stays false and collagePrice stays zero. Example: a group price of
        // 30 gives collagePrice 30 and currentPrice 30, while getDisPlayPrice still returns the
        // course's own price.
        if (isCollage && course.getCourseData().getGroupInfo() != null) {
            collagePrice = course.getCourseData().getGroupInfo().getPrice();
            hasCollage = course.getCourseData().getGroupInfo().isCollageGoBuy();
            currentPrice = collagePrice;
        } else {
            currentPrice = course.getCourseData().getCurrentPrice();
        }
        promotionPrice = course.getCourseData().getPromotionPrice();
        assistantCode = course.getCourseData().getAssistantCode();
        this.sourceInfo = sourceInfo;
    }

    /**
     * Agreement purchase. An isAgree of 0 bundles the agreement with the course; any other value
     * prices the agreement alone. getCourseProtocolData() must be non-null.
     */
    public YQCourseConfirmable(YQCourse course, int isAgree, YQSourceInfo sourceInfo) {
        courseId = course.getCourseData().getId();
        // The name starts as the protocol's name and is replaced by the course name below when
        // isAgree is 0.
        courseName = course.getCourseData().getCourseProtocolData().getName();
        this.agreeId = course.getCourseData().getCourseProtocolData().getId();
        directAgree = isAgree == 0;
        agreeCourseId = course.getCourseData().getCourseProtocolData().getGiveAwayCourseId();
        isAllowProtocolVoucher = course.getCourseData().getCourseProtocolData().isAllowVoucher();
        isAllowProtocolPromotion = course.getCourseData().getCourseProtocolData().isAllowPromotion();
        protocolPromotionPrice = course.getCourseData().getCourseProtocolData().getPromotionPrice();
        protocolMaxCrystalsPay = course.getCourseData().getCourseProtocolData().getMaxCrystalsPay();
        isAllowVoucher = course.getCourseData().isAllowVoucher();
        // Example: course price 100, course current price 80 and protocol price 50. In bundled
        // mode this gives price 150 and currentPrice 130; otherwise both are 50.
        if (isAgree == 0) {
            courseName = course.getCourseData().getName();
            price = course.getCourseData().getPrice() + course.getCourseData().getCourseProtocolData().getPrice();
            currentPrice = course.getCourseData().getCurrentPrice() + course.getCourseData().getCourseProtocolData().getPrice();
        } else {
            price = course.getCourseData().getCourseProtocolData().getPrice();
            currentPrice = course.getCourseData().getCourseProtocolData().getPrice();
        }
        // Protocol types 0 to 3 each switch on one flag. Any other type leaves all four flags
        // false.
        if (this.agreeId != 0) {
            isWrittenAgree = course.getCourseData().getCourseProtocolData().getType() == 0;
            isInterviewAgree = course.getCourseData().getCourseProtocolData().getType() == 1;
            isCountryWrittenAgree = course.getCourseData().getCourseProtocolData().getType() == 2;
            isWrittenInterviewAgree = course.getCourseData().getCourseProtocolData().getType() == 3;
        }
        list = course.getCourseData().getExtraInfo();
        hasAttachment = course.getCourseData().getHasAttachment();
        maxCrystalsPay = course.getCourseData().getMaxCrystalsPay();
        isAllowPromotion = course.getCourseData().isAllowPromotion();
        promotionPrice = course.getCourseData().getPromotionPrice();
        assistantCode = course.getCourseData().getAssistantCode();
        this.sourceInfo = sourceInfo;
    }

    @Override
    public int getObjectType() {
        // Fixed object-type code 1. It differs from the 4 of YQCommodityConfirmable.
        return 1;
    }

    @Override
    public int getObjectId() {
        return courseId;
    }

    @Override
    public String getDisplayName() {
        return courseName;
    }

    @Override
    public boolean getHasAttachment() {
        return hasAttachment;
    }

    @Override
    public int getDisPlayPrice() {
        return price;
    }

    @Override
    public boolean getIsAllowPromotion() {
        return isAllowPromotion;
    }

    @Override
    public int getDisPlayCurrentPrice() {
        return currentPrice;
    }

    @Override
    public boolean isAllowVoucher() {
        return isAllowVoucher;
    }

    @Override
    public boolean isAllowProtocolVoucher() {
        return isAllowProtocolVoucher;
    }

    @Override
    public boolean isAllowProtocolPromotion() {
        return isAllowProtocolPromotion;
    }

    @Override
    public int getProtocolPromotionPrice() {
        return protocolPromotionPrice;
    }

    @Override
    public int getProtocolMaxCrystalPay() {
        return protocolMaxCrystalsPay;
    }

    @Override
    public int getPromotionPrice() {
        return promotionPrice;
    }

    @Override
    public int getAgreeId() {
        return agreeId;
    }

    @Override
    public boolean isDirectAgree() {
        return directAgree;
    }

    @Override
    public int getAgreeCourseId() {
        return agreeCourseId;
    }

    @Override
    public boolean isWrittenAgree() {
        return isWrittenAgree;
    }

    @Override
    public boolean isCountryWrittenAgree() {
        return isCountryWrittenAgree;
    }

    @Override
    public boolean isInterviewAgree() {
        return isInterviewAgree;
    }

    @Override
    public boolean isWrittenInterviewAgree() {
        return isWrittenInterviewAgree;
    }

    @Override
    public boolean getHasCollage() {
        return hasCollage;
    }

    @Override
    public int getCollagePrice() {
        return collagePrice;
    }

    @Override
    public void setAssistantCode(String assistantCode) {
        // The only interface method that changes state. The new value is also what writeToParcel
        // stores.
        this.assistantCode = assistantCode;
    }

    @Override
    public String getAssistant() {
        return assistantCode;
    }

    @Override
    public int getMaxCrystalPay() {
        return maxCrystalsPay;
    }

    @Override
    public YQSourceInfo getSourceInfo() {
        return this.sourceInfo;
    }

    @Override
    public String getAddRequestApiHost() {
        return "user/add_course";
    }

    @Override
    public String getJsonKeyObjectType() {
        // Returns null where the commodity wrapper returns a key name.
        return null;
    }

    @Override
    public String getJsonKeyId() {
        return "course_id";
    }

    @Override
    public List<YQExtraInfo> getCatelogs() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field. A new field has to be
     * added at the same position in both methods, or every later value is read from the wrong
     * place. Booleans take one byte, 1 for true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.courseId);
        dest.writeString(this.courseName);
        dest.writeTypedList(this.list);
        dest.writeByte(this.hasAttachment ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxCrystalsPay);
        dest.writeInt(this.price);
        dest.writeInt(this.currentPrice);
        dest.writeByte(this.isAllowPromotion ? (byte) 1 : (byte) 0);
        dest.writeInt(this.collagePrice);
        dest.writeInt(this.agreeId);
        dest.writeInt(this.agreeCourseId);
        dest.writeByte(this.hasCollage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.directAgree ? (byte) 1 : (byte) 0);
        dest.writeString(this.assistantCode);
        dest.writeInt(this.promotionPrice);
        dest.writeByte(this.isWrittenAgree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCountryWrittenAgree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWrittenInterviewAgree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isInterviewAgree ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.sourceInfo, flags);
        dest.writeByte(this.isAllowProtocolVoucher ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAllowProtocolPromotion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAllowVoucher ? (byte) 1 : (byte) 0);
        dest.writeInt(this.protocolPromotionPrice);
        dest.writeInt(this.protocolMaxCrystalsPay);
    }

    public YQCourseConfirmable(Parcel in) {
        this.courseId = in.readInt();
        this.courseName = in.readString();
        this.list = in.createTypedArrayList(YQExtraInfo.CREATOR);
        this.hasAttachment = in.readByte() != 0;
        this.maxCrystalsPay = in.readInt();
        this.price = in.readInt();
        this.currentPrice = in.readInt();
        this.isAllowPromotion = in.readByte() != 0;
        this.collagePrice = in.readInt();
        this.agreeId = in.readInt();
        this.agreeCourseId = in.readInt();
        this.hasCollage = in.readByte() != 0;
        this.directAgree = in.readByte() != 0;
        this.assistantCode = in.readString();
        this.promotionPrice = in.readInt();
        this.isWrittenAgree = in.readByte() != 0;
        this.isCountryWrittenAgree = in.readByte() != 0;
        this.isWrittenInterviewAgree = in.readByte() != 0;
        this.isInterviewAgree = in.readByte() != 0;
        // Uses YQSourceInfo's class loader so the nested Parcelable can be resolved; a null
        // sourceInfo is written and read back as null.
        this.sourceInfo = in.readParcelable(YQSourceInfo.class.getClassLoader());
        this.isAllowProtocolVoucher = in.readByte() != 0;
        this.isAllowProtocolPromotion = in.readByte() != 0;
        this.isAllowVoucher = in.readByte() != 0;
        this.protocolPromotionPrice = in.readInt();
        this.protocolMaxCrystalsPay = in.readInt();
    }

    /**
     * Overrides the name chosen at construction, including the protocol-or-course choice of the
     * agreement constructor. Like setHasAttachment, it is reachable only through this class, not
     * the interface.
     */
    public void setDisplayName(String displayName) {
        this.courseName = displayName;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

}
