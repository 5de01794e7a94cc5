/*
 * Holds one sellable item, filled by Gson from JSON and passed between Android components as a
 * Parcelable. List, stats and discount getters replace a null field with a new empty object and
 * store it, so they never return null. The text methods compare the price, seat limit, buy count
 * from Stats and the sale start and end times with an.a().b() divided by 1000 to pick a string
 * resource. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order.
 */
package com.calvivo.civilserviceexam.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;

import com.google.gson.annotations.SerializedName;
import com.zalravia.R;
import com.calvivo.civilserviceexam.i.an;
import com.calvivo.civilserviceexam.i.ar;
import com.calvivo.civilserviceexam.i.s;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Commodity implements Parcelable {

    private int id;
    private String name;
    /**
     * SerializedName maps each snake_case JSON key onto the camelCase field when Gson reads or
     * writes it.
     */
    @SerializedName("bg_url")
    private String bgUrl;
    private String desc;
    /**
     * These string lists stay null when the JSON omits them; their getters swap in an empty list.
     */
    private List<String> segment;
    private List<String> course;
    private List<String> exam;
    @SerializedName("test_type")
    private List<String> testType;
    private List<String> province;
    private int type;
    private String content;
    /**
     * Prices are whole ints; the RMB getters pass them to ar.a().a to get the double used for
     * display.
     */
    private int price;
    private int power;
    private int version;
    @SerializedName("is_live")
    private int isCommodity;
    @SerializedName("profile_url")
    private String profileUrl;
    @SerializedName("seat_number")
    private int seatNumber;
    @SerializedName("current_price")
    private int currentPrice;
    @SerializedName("has_attachment")
    private int hasAttachment;
    @SerializedName("max_crystals_pay")
    private int maxCrystalsPay;
    @SerializedName("start_sale_time")
    private int startSaleTime;
    @SerializedName("end_sale_time")
    private int endSaleTime;
    private List<Reward> rewards;
    private Stats stats;
    @SerializedName("update_time")
    private int updateTime;
    @SerializedName("discount_info")
    private DiscountInfo discountInfo;
    private List<Contact> contacts;
    @SerializedName("extra_info")
    private List<ExtraInfo> extraInfo;

    public String getBgUrl() {
        return bgUrl;
    }

    /**
     * Lazily replaces null with an empty list and keeps it, so items a caller adds to the returned
     * list stay in this object.
     */
    public List<Contact> getContacts() {
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        return contacts;
    }

    public String getContent() {
        return content;
    }

    public List<String> getCourse() {
        if (course == null) {
            course = new ArrayList<>();
        }
        return course;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public double getCurrentRMBPrice() {
        return ar.a().a(getCurrentPrice());
    }

    public String getDesc() {
        return desc;
    }

    public DiscountInfo getDiscountInfo() {
        if (discountInfo == null) {
            discountInfo = new DiscountInfo();
        }
        return discountInfo;
    }

    /**
     * Passes the saving, not a price: with price 1000 and currentPrice 800, ar.a().a receives 200.
     */
    public double getDiscountRMBPrice() {
        return ar.a().a(getPrice() - getCurrentPrice());
    }

    public int getEndSaleTime() {
        return endSaleTime;
    }

    public List<String> getExam() {
        if (exam == null) {
            exam = new ArrayList<>();
        }
        return exam;
    }

    public List<ExtraInfo> getExtraInfo() {
        if (extraInfo == null) {
            extraInfo = new ArrayList<>();
        }
        return extraInfo;
    }

    public int getId() {
        return id;
    }

    /**
     * Caps the crystal payment at the current price: with maxCrystalsPay 500 and currentPrice 300
     * the result is 300.
     */
    public int getMaxCrystalsPay() {
        return maxCrystalsPay < getCurrentPrice() ? maxCrystalsPay : getCurrentPrice();
    }

    public String getName() {
        return name;
    }

    public int getPower() {
        return power;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceText(Context context) {
        // The "#.#" pattern drops a zero fraction and keeps at most one decimal: 12.0 prints as
        // "12", 9.5 as "9.5".
        DecimalFormat df = new DecimalFormat("#.#");
        String priceStr = isFree()
                ? context.getString(R.string.free_text)
                : context.getString(R.string.num_rmb, df.format(getCurrentRMBPrice()));
        // The deadline check runs first, so an expired sale shows the deadline text even when
        // seats are also full. The endSaleTime > 0 guard keeps a zero end time from counting as
        // expired.
        if (an.a().b() / 1000 > getEndSaleTime() && getEndSaleTime() > 0) {
            priceStr = context.getString(R.string.commodity_price_dead_line_text);
        } else if (isSeatLimited() && getStats().getBuyCount() >= getSeatNumber()) {
            priceStr = context.getString(R.string.commodity_price_full_seat_text);
        }
        return priceStr;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public List<String> getProvince() {
        if (province == null) {
            province = new ArrayList<>();
        }
        return province;
    }

    public double getRMBPrice() {
        return ar.a().a(getPrice());
    }

    public List<Reward> getRewards() {
        if (rewards == null) {
            rewards = new ArrayList<>();
        }
        return rewards;
    }

    public List<String> getRewardsDesc() {
        // Builds a new list in rewards order, one entry per reward, sized up front; changing it
        // does not change rewards.
        List<String> rewardsDesc = new ArrayList<>(getRewards().size());
        for (Reward reward : getRewards()) {
            rewardsDesc.add(reward.getDesc());
        }
        return rewardsDesc;
    }

    public int getSeatNumber() {
        return seatNumber;
    }

    /**
     * Chooses among four strings: before or after the start time, each with or without a seat
     * limit. The festival flag from ar.a().x() only swaps in the festival variant of the same
     * message.
     */
    public Spanned getSeatText(Context context) {
        long nowTime = an.a().b() / 1000;
        boolean isFestivalSkin = ar.a().x();
        Spanned seatText;
        if (getStartSaleTime() > nowTime) {
            // Before the sale starts, a limited item shows its seat count, and an unlimited one
            // shows the buy count.
            seatText = isSeatLimited()
                    ? s.a(context.getString(isFestivalSkin ? R.string.commodity_sale_policy_will_start_and_limit_festival_text : R.string.commodity_sale_policy_will_start_and_limit_text, getSeatNumber()))
                    : s.a(context.getString(isFestivalSkin ? R.string.commodity_sale_count_with_seat_festival_text : R.string.commodity_sale_count_with_seat_text, getStats().getBuyCount()));
        } else {
            // After the start, a limited item shows buys against seats; the unlimited branch
            // passes both numbers too, with seatNumber then 0.
            seatText = isSeatLimited()
                    ? s.a(context.getString(isFestivalSkin ? R.string.commodity_sale_policy_start_and_limit_festival_text : R.string.commodity_sale_policy_start_and_limit_text, getStats().getBuyCount(), getSeatNumber()))
                    : s.a(context.getString(isFestivalSkin ? R.string.commodity_sale_count_with_seat_festival_text : R.string.commodity_sale_count_with_seat_text, getStats().getBuyCount(), getSeatNumber()));
        }
        return seatText;
    }

    public List<String> getSegment() {
        if (segment == null) {
            segment = new ArrayList<>();
        }
        return segment;
    }

    public int getStartSaleTime() {
        return startSaleTime;
    }

    public Stats getStats() {
        if (stats == null) {
            stats = new Stats();
        }
        return stats;
    }

    public List<String> getTestType() {
        if (testType == null) {
            testType = new ArrayList<>();
        }
        return testType;
    }

    public Spanned getTimeText(Context context) {
        Spanned timeSpanned;
        boolean isFestivalSkin = ar.a().x();
        long nowTime = an.a().b() / 1000;
        // Three phases: not started shows the start time formatted by an.a().a, selling shows
        // remaining time, otherwise ended or open-ended text.
        if (getStartSaleTime() > nowTime) {
            timeSpanned = s.a(context.getString(
                    isFestivalSkin ? R.string.commodity_sale_time_will_start_festival_text : R.string.commodity_sale_time_will_start_text,
                    an.a().a(getStartSaleTime(), "MM月dd日HH时")));
        } else if (nowTime < getEndSaleTime()) {
            // Seat-limited items hand the end time to ar.a().a with the context; others get the
            // day, hour or minute countdown from getSaleRestTime.
            timeSpanned = isSeatLimited()
                    ? ar.a().a(getEndSaleTime(), context)
                    : getSaleRestTime(context, nowTime, isFestivalSkin);
        } else {
            // This branch is also reached when endSaleTime is 0 and the sale has started, because
            // nowTime < 0 is false; that case shows the general sale time text instead of the
            // ended text.
            timeSpanned = getEndSaleTime() == 0
                    ? s.a(context.getString(R.string.commodity_sale_time_text))
                    : s.a(context.getString(R.string.commodity_sale_time_end_text));
        }
        return timeSpanned;
    }

    public int getType() {
        return type;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Only called from getTimeText while nowTime is before endSaleTime, so saleEndTime is normally
     * positive; the final branch covers anything else.
     */
    private Spanned getSaleRestTime(Context context, long nowTime, boolean festival) {
        long saleEndTime = getEndSaleTime() - nowTime;
        // Units are seconds. For 90000 s left: 90000 / 86400 = 1 day and (90000 % 86400) / 3600 =
        // 1 hour.
        if (saleEndTime > 24 * 60 * 60) {
            long restDays = saleEndTime / (24 * 60 * 60);
            long restHours = (saleEndTime % (24 * 60 * 60)) / (60 * 60);
            return s.a(context.getString(festival ? R.string.commodity_sales_time_day_festival_text : R.string.commodity_sales_time_day_text, restDays, restHours));
        } else if (saleEndTime > 60 * 60) {
            long restHours = saleEndTime / (60 * 60);
            long restMinutes = (saleEndTime % (60 * 60)) / 60;
            return s.a(context.getString(festival ? R.string.commodity_sales_time_hour_festival_text : R.string.commodity_sales_time_hour_text, restHours, restMinutes));
        } else if (saleEndTime > 60) {
            long restMinutes = saleEndTime / 60;
            return s.a(context.getString(festival ? R.string.commodity_sales_time_minute_festival_text : R.string.commodity_sales_time_minute_text, restMinutes));
        } else if (saleEndTime > 0) {
            return s.a(context.getString(festival ? R.string.commodity_sales_time_minute_festival_text : R.string.commodity_sales_time_minute_text, 1));
        } else {
            return s.a(context.getString(R.string.commodity_sale_time_end_text));
        }
    }

    public boolean isCommodity() {
        return isCommodity > 0;
    }

    public boolean isFree() {
        return getCurrentPrice() == 0;
    }

    public boolean isHasAttachment() {
        // Only exactly 1 counts; any other nonzero value reads as no attachment.
        return hasAttachment == 1;
    }

    public boolean isSeatLimited() {
        // Any nonzero seatNumber, including a negative one, counts as limited.
        return getSeatNumber() == 0 ? false : true;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setCommodity(int commodity) {
        this.isCommodity = commodity;
    }

    /**
     * Setters may store null; the matching getter then creates a fresh empty object on its next
     * call.
     */
    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourse(List<String> course) {
        this.course = course;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscountInfo(DiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setEndSaleTime(int endSaleTime) {
        this.endSaleTime = endSaleTime;
    }

    public void setExam(List<String> exam) {
        this.exam = exam;
    }

    public void setExtraInfo(List<ExtraInfo> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setHasAttachment(int hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxCrystalsPay(int maxCrystalsPay) {
        this.maxCrystalsPay = maxCrystalsPay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setProvince(List<String> province) {
        this.province = province;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    public void setSeatNumber(int seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setSegment(List<String> segment) {
        this.segment = segment;
    }

    public void setStartSaleTime(int startSaleTime) {
        this.startSaleTime = startSaleTime;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public void setTestType(List<String> testType) {
        this.testType = testType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field written to the Parcel holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing, adding or removing a write here needs the same change at the same position in
        // the Parcel constructor, or every later field is read from the wrong data.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.bgUrl);
        dest.writeString(this.desc);
        // String lists are written as they are, so null fields stay null after reading; the lazy
        // getters cover that.
        dest.writeStringList(this.segment);
        dest.writeStringList(this.course);
        dest.writeStringList(this.exam);
        dest.writeStringList(this.testType);
        dest.writeStringList(this.province);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeInt(this.price);
        dest.writeInt(this.power);
        dest.writeInt(this.version);
        dest.writeInt(this.isCommodity);
        dest.writeString(this.profileUrl);
        dest.writeInt(this.seatNumber);
        dest.writeInt(this.currentPrice);
        dest.writeInt(this.hasAttachment);
        dest.writeInt(this.maxCrystalsPay);
        dest.writeInt(this.startSaleTime);
        dest.writeInt(this.endSaleTime);
        // The Reward, Contact and ExtraInfo elements must each be types that Parcel.writeList can
        // write.
        dest.writeList(this.rewards);
        dest.writeParcelable(this.stats, flags);
        dest.writeInt(this.updateTime);
        dest.writeParcelable(this.discountInfo, flags);
        dest.writeList(this.contacts);
        dest.writeList(this.extraInfo);
    }

    protected Commodity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.bgUrl = in.readString();
        this.desc = in.readString();
        this.segment = in.createStringArrayList();
        this.course = in.createStringArrayList();
        this.exam = in.createStringArrayList();
        this.testType = in.createStringArrayList();
        this.province = in.createStringArrayList();
        this.type = in.readInt();
        this.content = in.readString();
        this.price = in.readInt();
        this.power = in.readInt();
        this.version = in.readInt();
        this.isCommodity = in.readInt();
        this.profileUrl = in.readString();
        this.seatNumber = in.readInt();
        this.currentPrice = in.readInt();
        this.hasAttachment = in.readInt();
        this.maxCrystalsPay = in.readInt();
        this.startSaleTime = in.readInt();
        this.endSaleTime = in.readInt();
        // readList fills a list it is given, so each list is created here before reading; the list
        // fields are therefore never null after unparcelling.
        this.rewards = new ArrayList<>();
        in.readList(this.rewards, Reward.class.getClassLoader());
        // The class loader lets Parcel build the nested Stats; Stats and DiscountInfo may still
        // come back null, which their getters handle.
        this.stats = in.readParcelable(Stats.class.getClassLoader());
        this.updateTime = in.readInt();
        this.discountInfo = in.readParcelable(DiscountInfo.class.getClassLoader());
        this.contacts = new ArrayList<>();
        in.readList(this.contacts, Contact.class.getClassLoader());
        this.extraInfo = new ArrayList<>();
        in.readList(this.extraInfo, ExtraInfo.class.getClassLoader());
    }

    /**
     * Android finds CREATOR by name to rebuild a Commodity from a Parcel; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Parcelable.Creator<Commodity> CREATOR = new Parcelable.Creator<Commodity>() {
        @Override
        public Commodity createFromParcel(Parcel source) {
            return new Commodity(source);
        }

        @Override
        public Commodity[] newArray(int size) {
            // Only allocates the array; its slots stay null until the caller fills them.
            return new Commodity[size];
        }
    };
}
