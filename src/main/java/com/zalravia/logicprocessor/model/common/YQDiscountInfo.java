/*
 * Holds one discount offer: start and end times, a discounted price stored as an integer, a
 * description, a name and a discount ratio. Gson fills the time and price fields from snake_case
 * JSON keys through the SerializedName annotations. getRMBPrice turns any integer price into a
 * decimal by dividing by 100 and rounding to one place. The object can travel in an Android
 * Parcel, and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.zalravia.logicprocessor.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * 折扣信息
 */

public class YQDiscountInfo implements Parcelable {
    @SerializedName("start_time")
    private int startTime;
    @SerializedName("end_time")
    private int endTime;
    @SerializedName("current_price")
    private int currentPrice;
    private String desc;    //描述
    private String name;    //折扣名称
    private double discount;    //折扣

    public YQDiscountInfo() {

    }

    //相除，保留一位小数
    private double divide(int divideend, int divisor) {
        // A zero divisor returns 0 instead of letting BigDecimal.divide throw ArithmeticException.
        if (divisor == 0) {
            return 0;
        }
        // Building each BigDecimal from the int's string keeps the operands exact before rounding
        // half-up to one decimal; for example 1995 / 100 = 19.95 becomes 20.0, while 1994 / 100 =
        // 19.94 becomes 19.9.
        return new BigDecimal(Integer.toString(divideend))//被除数
                .divide(new BigDecimal(Integer.toString(divisor)), 1, BigDecimal.ROUND_HALF_UP)//除数
                .doubleValue();
    }


    /**
     * 获取
     */

    //获取打折后的价格
    public int getCurrentPrice() {
        return currentPrice;
    }

    //获取折扣描述
    public String getDesc() {
        return desc;
    }

    //获取折扣
    public double getDiscount() {
        return discount;
    }

    //获取折扣截止时间
    public int getEndTime() {
        return endTime;
    }

    //获取活动名称
    public String getName() {
        return name;
    }

    //获取人民币单位价格
    public double getRMBPrice(int price) {
        // Converts whatever price is passed in, not the stored currentPrice; for example 2550
        // gives 25.5. The divisor is fixed at 100, so the zero-divisor branch never applies here.
        return divide(price, 100);
    }

    //获取折扣开始时间
    public int getStartTime() {
        return startTime;
    }


    /**
     * 设置
     */

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }


    /**
     * Parcelable
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; a field added here
        // must be read at the same position there, or every later field is read wrongly.
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeInt(this.currentPrice);
        dest.writeString(this.desc);
        dest.writeString(this.name);
        dest.writeDouble(this.discount);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them: three ints, two strings,
     * then a double.
     */
    public YQDiscountInfo(Parcel in) {
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.currentPrice = in.readInt();
        this.desc = in.readString();
        this.name = in.readString();
        this.discount = in.readDouble();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel; it delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<YQDiscountInfo> CREATOR = new Parcelable.Creator<YQDiscountInfo>() {
        @Override
        public YQDiscountInfo createFromParcel(Parcel source) {
            return new YQDiscountInfo(source);
        }

        @Override
        public YQDiscountInfo[] newArray(int size) {
            return new YQDiscountInfo[size];
        }
    };
}
