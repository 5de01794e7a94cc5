/*
 * A course purchase option is read from JSON by Gson, with price, promotion and voucher flags,
 * image lists and a local selection state, and can pass between components as a Parcelable. Int
 * flags become booleans by comparison with ALLOW_PROMOTION and ALLOW_VOUCHER. The list getters
 * swap null for a stored empty list. The Parcel constructor reads back exactly the sequence
 * writeToParcel writes, so both must change together.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YQCourseProtocolData implements Parcelable {

    /**
     * Fields with no annotation, such as id, name, price and type, match JSON keys by their own
     * names.
     */
    private int id;
    @SerializedName("give_away_course_id")
    private int giveAwayCourseId;
    private String name;
    private int price;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    private int type;
    @SerializedName("is_show_course")
    private int isShowCourse;
    @SerializedName("profile_urls")
    private List<String> profileUrls;

    @SerializedName("province_profile_urls")
    private List<YQProvinceProfileUrls> provinceProfileUrls;
    @SerializedName("tab_name")
    private String tabName;

    @SerializedName("max_crystals_pay")
    private int maxCrystalsPay;
    /**
     * Starts at -1, so a JSON reply without the key leaves -1 rather than 0; a parcel round trip
     * carries whatever value is held.
     */
    @SerializedName("voucher_deduct_price")
    private int voucherDeductPrice = -1;
    @SerializedName("deeplink_profile_urls")
    private List<YQCourseDetailsImgList> deeplinkProfileUrls;

    /**
     * Not written to the parcel, so a copy rebuilt from one is unselected whatever the source
     * held.
     */
    private boolean isSelected = false;

    @SerializedName("allow_promotion")
    private int allowPromotion;
    @SerializedName("allow_voucher")
    private int allowVoucher;
    @SerializedName("promotion_price")
    private int promotionPrice;
    @SerializedName("voucher_price")
    private int voucherPrice;

    /**
     * Raw value that enables each feature. isAllowPromotion and isAllowVoucher compare against
     * exactly this, so 0, 2 or a missing key all mean false.
     */
    private static final int ALLOW_PROMOTION = 1;
    private static final int ALLOW_VOUCHER = 1;

    /**
     * Gson uses this constructor when one is present, which keeps the -1 default of
     * voucherDeductPrice.
     */
    public YQCourseProtocolData() {
    }

    public int getAllowPromotion() {
        return allowPromotion;
    }

    /**
     * Null from JSON, or from a parcel that held a null list, is replaced by a new list that is
     * stored, so later calls share it.
     */
    public List<YQCourseDetailsImgList> getDeeplinkProfileUrls() {
        if (deeplinkProfileUrls == null) {
            deeplinkProfileUrls = new ArrayList<>();
        }
        return deeplinkProfileUrls;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getGiveAwayCourseId() {
        return giveAwayCourseId;
    }

    public int getId() {
        return id;
    }

    public int getIsShowCourse() {
        return isShowCourse;
    }

    public int getMaxCrystalsPay() {
        return maxCrystalsPay;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public List<String> getProfileUrls() {
        if (profileUrls == null) {
            profileUrls = new ArrayList<>();
        }
        return profileUrls;
    }

    public int getPromotionPrice() {
        return promotionPrice;
    }

    public List<YQProvinceProfileUrls> getProvinceProfileUrls() {
        if (provinceProfileUrls == null) {
            provinceProfileUrls = new ArrayList<>();
        }
        return provinceProfileUrls;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * TextUtils.isEmpty covers both null and the empty string, so callers get an empty string for
     * either and never null.
     */
    public String getTabName() {
        return TextUtils.isEmpty(tabName) ? "" : tabName;
    }

    public int getType() {
        return type;
    }

    public int getVoucherDeductPrice() {
        return voucherDeductPrice;
    }

    public int getVoucherPrice() {
        return voucherPrice;
    }

    public boolean isAllowPromotion() {
        return allowPromotion == ALLOW_PROMOTION;
    }

    public boolean isAllowVoucher() {
        return allowVoucher == ALLOW_VOUCHER;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDeeplinkProfileUrls(List<YQCourseDetailsImgList> deeplinkProfileUrls) {
        this.deeplinkProfileUrls = deeplinkProfileUrls;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGiveAwayCourseId(int giveAwayCourseId) {
        this.giveAwayCourseId = giveAwayCourseId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsShowCourse(int isShowCourse) {
        this.isShowCourse = isShowCourse;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProfileUrls(List<String> profileUrls) {
        this.profileUrls = profileUrls;
    }

    public void setProvinceProfileUrls(List<YQProvinceProfileUrls> provinceProfileUrls) {
        this.provinceProfileUrls = provinceProfileUrls;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eighteen values. The two object lists use writeTypedList, which needs
     * YQProvinceProfileUrls and YQCourseDetailsImgList to be Parcelable and writes a null list as
     * a marker.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.giveAwayCourseId);
        dest.writeString(this.name);
        dest.writeInt(this.price);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.type);
        dest.writeInt(this.isShowCourse);
        dest.writeStringList(this.profileUrls);
        dest.writeTypedList(this.provinceProfileUrls);
        dest.writeString(this.tabName);
        dest.writeTypedList(this.deeplinkProfileUrls);
        dest.writeInt(this.allowPromotion);
        dest.writeInt(this.allowVoucher);
        dest.writeInt(this.promotionPrice);
        dest.writeInt(this.maxCrystalsPay);
        dest.writeInt(this.voucherDeductPrice);
        dest.writeInt(this.voucherPrice);
    }

    /**
     * Reads in write order, where maxCrystalsPay sits after promotionPrice rather than at its
     * declaration spot. The typed lists are rebuilt through each element class's CREATOR.
     */
    public YQCourseProtocolData(Parcel in) {
        this.id = in.readInt();
        this.giveAwayCourseId = in.readInt();
        this.name = in.readString();
        this.price = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.type = in.readInt();
        this.isShowCourse = in.readInt();
        // Gives null when a null list was written; getProfileUrls then supplies an empty list.
        this.profileUrls = in.createStringArrayList();
        this.provinceProfileUrls = in.createTypedArrayList(YQProvinceProfileUrls.CREATOR);
        this.tabName = in.readString();
        this.deeplinkProfileUrls = in.createTypedArrayList(YQCourseDetailsImgList.CREATOR);
        this.allowPromotion = in.readInt();
        this.allowVoucher = in.readInt();
        this.promotionPrice = in.readInt();
        this.maxCrystalsPay = in.readInt();
        this.voucherDeductPrice = in.readInt();
        this.voucherPrice = in.readInt();
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel and to size arrays of
     * them.
     */
    public static final Parcelable.Creator<YQCourseProtocolData> CREATOR = new Parcelable.Creator<YQCourseProtocolData>() {
        @Override
        public YQCourseProtocolData createFromParcel(Parcel source) {
            return new YQCourseProtocolData(source);
        }

        @Override
        public YQCourseProtocolData[] newArray(int size) {
            return new YQCourseProtocolData[size];
        }
    };
}
