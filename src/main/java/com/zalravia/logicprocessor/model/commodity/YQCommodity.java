/*
 * Models a course commodity that Gson parses from JSON and that Android passes between components
 * as a Parcelable. Prices are whole numbers that getRMBPrice divides by 100 and rounds to one
 * decimal place. getSaleStatus combines the sale window, the server clock and seat counts into one
 * status. Every list getter, and the getters for stats and discount info, create and store an
 * empty instance when the field is null, so these getters never return null. The Parcel
 * constructor has to read the fields in exactly the order that writeToParcel writes them.
 */
package com.zalravia.logicprocessor.model.commodity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.common.YQDiscountInfo;
import com.zalravia.logicprocessor.model.common.YQExtraInfo;
import com.zalravia.logicprocessor.model.common.YQReward;
import com.zalravia.logicprocessor.model.common.YQStats;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;

import app.util.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Des: 商品对象
 */
public class YQCommodity implements Parcelable {

    /**
     * allowPromotion counts as allowed only when it equals exactly this value, so 0, 2 or any
     * other number reads as not allowed.
     */
    private static final int ALLOW_PROMOTION = 1;

    /**
     * @desc 商品销售状态
     */
    public enum SaleStatus {
        BEFORE_SALE_TIME,   // 未开始销售
        ON_SALE,            // 正在销售，未设置结束时间
        ON_SALE_HAS_END,    // 正在销售，已设置结束时间
        SELL_OUT,           // 售罄
        SELL_OUT_HAS_END,   // 售罄，已设置结束时间
        STOP_SALE ;          // 销售结束
    }

    /**
     * @desc 商品id
     */
    private int id;

    /**
     * @desc 课程名称
     */
    private String name;

    /**
     * @desc 背景图
     */
    @SerializedName("bg_url")
    private String bgUrl;

    /**
     * @desc 课程描述
     */
    private String desc;

    private List<String> segment;

    /**
     * @desc 科目
     */
    private List<String> course;

    /**
     * @desc 考试
     */
    private List<String> exam;

    /**
     * @desc 考试类型
     */
    @SerializedName("test_type")
    private List<String> testType;

    /**
     * @desc 省份
     */
    private List<String> province;

    /**
     * @desc 商品类型
     */
    private int type;

    /**
     * @desc 商品内容
     */
    private String content;

    /**
     * @desc 商品标价
     */
    private int price;

    /**
     * @desc 商品权重
     */
    private int power;

    /**
     * @desc 商品版本
     */
    private int version;

    /**
     * Filled from the JSON key is_live even though the field is named isCommodity, and
     * isCommodity() treats any positive value as true.
     */
    @SerializedName("is_live")
    private int isCommodity;

    /**
     * @desc 头像
     */
    @SerializedName("profile_url")
    private String profileUrl;

    /**
     * @desc 课程席位
     */
    @SerializedName("seat_number")
    private int seatNumber;

    /**
     * @desc 限时优惠价
     */
    @SerializedName("current_price")
    private int currentPrice;

    /**
     * @desc 是否有课件资料
     */
    @SerializedName("has_attachment")
    private int hasAttachment;

    /**
     * @desc 水晶兑换上限
     */
    @SerializedName("max_crystals_pay")
    private int maxCrystalsPay;

    /**
     * @desc 开始售卖时间
     */
    @SerializedName("start_sale_time")
    private long startSaleTime;

    /**
     * @desc 结束售卖时间
     */
    @SerializedName("end_sale_time")
    private long endSaleTime;

    /**
     * @desc 商品奖励列表
     */
    private List<YQReward> rewards;

    /**
     * @desc 产品统计数
     */
    private YQStats stats;

    /**
     * @desc 更新时间
     */
    @SerializedName("update_time")
    private long updateTime;

    /**
     * 折扣信息
     */
    @SerializedName("discount_info")
    private YQDiscountInfo discountInfo;

    /**
     * @desc 客服
     */
    private List<YQContact> contacts;

    /**
     * @desc 额外信息
     */
    @SerializedName("extra_info")
    private List<YQExtraInfo> extraInfo;

    /**
     * 是否允许拉新免费送课：1 允许
     */
    @SerializedName("allow_promotion")
    private int allowPromotion;

    /**
     * Mirrors writeToParcel field by field. If one read is added, removed or moved out of order,
     * every later field gets the wrong bytes. Each list is created empty first because readList
     * appends into an existing list.
     */
    public YQCommodity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        bgUrl = in.readString();
        desc = in.readString();
        segment = in.createStringArrayList();
        course = in.createStringArrayList();
        exam = in.createStringArrayList();
        testType = in.createStringArrayList();
        province = in.createStringArrayList();
        type = in.readInt();
        content = in.readString();
        price = in.readInt();
        power = in.readInt();
        version = in.readInt();
        isCommodity = in.readInt();
        profileUrl = in.readString();
        seatNumber = in.readInt();
        currentPrice = in.readInt();
        hasAttachment = in.readInt();
        maxCrystalsPay = in.readInt();
        startSaleTime = in.readLong();
        endSaleTime = in.readLong();

        // 奖励列表
        rewards = new ArrayList<>();
        // The YQReward class loader is supplied so the Parcel can rebuild the reward elements.
        in.readList(rewards, YQReward.class.getClassLoader());

        // 产品数
        stats = in.readParcelable(YQStats.class.getClassLoader());
        // 更新时间
        updateTime = in.readLong();
        // 折扣信息
        discountInfo = in.readParcelable(YQDiscountInfo.class.getClassLoader());
        // 客服
        contacts = new ArrayList<>();
        in.readList(contacts, YQContact.class.getClassLoader());
        //额外信息
        extraInfo = new ArrayList<>();
        in.readList(extraInfo, YQExtraInfo.class.getClassLoader());
        // 是否允许拉新
        allowPromotion = in.readInt();
    }

    /**
     * A zero divisor returns 0.0 instead of throwing ArithmeticException. Both ints go through
     * their decimal strings into BigDecimal, and the quotient keeps one decimal place, rounded
     * half up. For example, 1999/100 = 19.99 becomes 20.0, and 1234/100 = 12.34 becomes 12.3.
     */
    private double divide(int dividend, int divisor) {
        if (divisor == 0) {
            return 0D;
        }

        BigDecimal dividendDecimal = new BigDecimal(Integer.toString(dividend));
        BigDecimal divisorDecimal = new BigDecimal(Integer.toString(divisor));
        return dividendDecimal.divide(divisorDecimal, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 是否已经被抢光了
     * @return true if all seats are sold.
     */
    private boolean isSaleOut() {
        // Sold out once the buy count reaches or passes the seat number: with 50 seats, 50 or more
        // buys give true. getStats() never returns null here.
        return getStats().getBuyCount() >= getSeatNumber();
    }

    /**
     * @desc 是否允许拉新免费送课：1 允许
     */
    public int getAllowPromotion() {
        return allowPromotion;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    /**
     * @desc 获取客服
     */
    public List<YQContact> getContacts() {
        // The stored list itself is returned, so anything a caller adds to it changes this object
        // and is written to a parcel later.
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        return contacts;
    }

    /**
     * @desc 获取商品内容
     */
    public String getContent() {
        return content;
    }

    /**
     * @desc 科目
     */
    public List<String> getCourse() {
        if (course == null) {
            course = new ArrayList<>();
        }
        return course;
    }

    /**
     * @desc 返回课程当前优惠价
     */
    public int getCurrentPrice() {
        return currentPrice;
    }

    /**
     * @desc 人民币元为单位的价格
     */
    public double getCurrentRMBPrice() {
        // The current price goes through the divide-by-100 conversion, so a current price of 1999
        // gives 20.0.
        return getRMBPrice(getCurrentPrice());
    }

    /**
     * @desc 获取当前描述
     */
    public String getDesc() {
        return desc;
    }

    public YQDiscountInfo getDiscountInfo() {
        if (discountInfo == null) {
            discountInfo = new YQDiscountInfo();
        }

        return discountInfo;
    }

    public double getDiscountRMBPrice() {
        // Converts the gap between list price and current price. For example, 2999 - 1999 = 1000
        // gives 10.0. The result is negative when the current price is above the list price.
        return getRMBPrice(getPrice() - getCurrentPrice());
    }

    /**
     * @desc 结束售卖时间
     */
    public long getEndSaleTime() {
        return endSaleTime;
    }

    /**
     * @desc 考试
     */
    public List<String> getExam() {
        if (exam == null) {
            exam = new ArrayList<>();
        }
        return exam;
    }

    /**
     * @desc 额外信息
     */
    public List<YQExtraInfo> getExtraInfo() {
        if (extraInfo == null) {
            extraInfo = new ArrayList<>();
        }

        return extraInfo;
    }

    /**
     * @desc 返回课程id
     */
    public int getId() {
        return id;
    }

    /**
     * @desc 可兑换水晶最大值
     */
    public int getMaxCrystalsPay() {
        // Returns the smaller of the exchange cap and the current price. A cap of 5000 with a
        // current price of 3000 gives 3000, and a cap of 200 gives 200.
        return maxCrystalsPay < getCurrentPrice() ? maxCrystalsPay : getCurrentPrice();
    }

    /**
     * @desc 返回课程名称
     */
    public String getName() {
        return name;
    }

    /**
     * @desc 返回课程权重
     */
    public int getPower() {
        return power;
    }

    /**
     * @desc 返回课程原价（划线价）
     */
    public int getPrice() {
        return price;
    }

    /**
     * @desc 头像
     */
    public String getProfileUrl() {
        return profileUrl;
    }

    /**
     * @desc 省份
     */
    public List<String> getProvince() {
        if (province == null) {
            province = new ArrayList<>();
        }
        return province;
    }

    /**
     * @desc 返回人名币元为单位的原价（划线价）
     */
    public double getRMBPrice() {
        return getRMBPrice(getPrice());
    }

    /**
     * @desc 获取商品奖励列表
     */
    public List<YQReward> getRewards() {
        if (rewards == null) {
            rewards = new ArrayList<>();
        }

        return rewards;
    }

    /**
     * @desc 获取商品奖励描述列表
     */
    public List<String> getRewardsDesc() {
        // Sized to the reward count, and the descriptions keep the order of the reward list.
        List<String> result = new ArrayList<>(getRewards().size());
        for (YQReward reward : getRewards()) {
            result.add(reward.getDesc());
        }

        return result;
    }

    /**
     * @desc 获取销售状态
     */
    public SaleStatus getSaleStatus() {
        // The sale window is compared against the server time from TimeUtils, not the device
        // clock.
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        // An end time of 0 means no end is set. In that branch only BEFORE_SALE_TIME or ON_SALE
        // can come back, and seat counts are never checked.
        if (getEndSaleTime() == 0) {
            if (currentTime < getStartSaleTime()) {
                return SaleStatus.BEFORE_SALE_TIME;
            } else {
                return SaleStatus.ON_SALE;
            }
        } else {
            if (currentTime < getStartSaleTime()) {
                return SaleStatus.BEFORE_SALE_TIME;
            } else if (currentTime > getEndSaleTime()) {
                return SaleStatus.STOP_SALE;
            } else if (isSeatLimited() && isSaleOut()) {
                return SaleStatus.SELL_OUT_HAS_END;
            } else {
                return SaleStatus.ON_SALE_HAS_END;
            }
        }
    }

    /**
     * @desc 获取席位
     */
    public int getSeatNumber() {
        return seatNumber;
    }

    public List<String> getSegment() {
        if (segment == null) {
            segment = new ArrayList<>();
        }
        return segment;
    }

    /**
     * @desc 开始销售时间
     */
    public long getStartSaleTime() {
        return startSaleTime;
    }

    public YQStats getStats() {
        if (stats == null) {
            stats = new YQStats();
        }

        return stats;
    }

    /**
     * @desc 考试类型
     */
    public List<String> getTestType() {
        if (testType == null) {
            testType = new ArrayList<>();
        }
        return testType;
    }

    /**
     * @desc 返回课程类型
     */
    public int getType() {
        return type;
    }

    /**
     * @desc 更新时间
     */
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * @desc 商品版本
     */
    public int getVersion() {
        return version;
    }

    /**
     * @desc 是否允许拉新免费送课
     */
    public boolean isAllowPromotion() {
        return allowPromotion == ALLOW_PROMOTION;
    }

    /**
     * @desc 是否为商品
     */
    public boolean isCommodity() {
        return isCommodity > 0;
    }

    /**
     * @desc 是否是免费课程
     */
    public boolean isFree() {
        // Free depends only on the current price being 0, whatever the list price is.
        return getCurrentPrice() == 0;
    }

    /**
     * @desc 是否有附件
     */
    public boolean isHasAttachment() {
        // Only the exact value 1 counts as having an attachment.
        return hasAttachment == 1;
    }

    /**
     * @desc 是否席位受限制
     */
    public boolean isSeatLimited() {
        // A seat number of 0 means unlimited, and then getSaleStatus never consults isSaleOut.
        return getSeatNumber() != 0;
    }

    /**
     * @desc 获取人民币
     */
    public double getRMBPrice(int diamond) {
        // Treats 100 units as one yuan, so 1999 gives 20.0, and rounding follows divide.
        return divide(diamond, 100);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields rather than the getters, so a list or object that was never read
        // through its getter is written as null rather than as an empty instance.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(bgUrl);
        dest.writeString(desc);
        dest.writeStringList(segment);
        dest.writeStringList(course);
        dest.writeStringList(exam);
        dest.writeStringList(testType);
        dest.writeStringList(province);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeInt(price);
        dest.writeInt(power);
        dest.writeInt(version);
        dest.writeInt(isCommodity);
        dest.writeString(profileUrl);
        dest.writeInt(seatNumber);
        dest.writeInt(currentPrice);
        dest.writeInt(hasAttachment);
        dest.writeInt(maxCrystalsPay);
        dest.writeLong(startSaleTime);
        dest.writeLong(endSaleTime);

        // 奖励列表
        dest.writeList(rewards);

        // 产品数
        dest.writeParcelable(stats, flags);
        // 更新时间
        dest.writeLong(updateTime);
        // 折扣信息
        dest.writeParcelable(discountInfo, flags);
        // 客服
        dest.writeList(contacts);
        //额外信息
        dest.writeList(extraInfo);
        // 是否允许拉新
        dest.writeInt(allowPromotion);
    }

    /**
     * Android needs this static CREATOR to rebuild instances. It delegates to the Parcel
     * constructor.
     */
    public static final Creator<YQCommodity> CREATOR = new Creator<YQCommodity>() {
        @Override
        public YQCommodity createFromParcel(Parcel in) {
            return new YQCommodity(in);
        }

        @Override
        public YQCommodity[] newArray(int size) {
            return new YQCommodity[size];
        }
    };
}
