/*
 * Adapts one YQCommodity to YQIConfirmable so it can enter the same confirmation and purchase flow
 * as a course. Identity, name, catalogue entries, attachment flag, prices, promotion flag and
 * crystal cap are read from the wrapped commodity on every call. Every agreement, collage,
 * protocol and assistant value is a fixed constant. Parceling stores only the commodity, so after
 * unparceling the constants come back unchanged.
 */
package com.zalravia.logicprocessor.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.commodity.YQCommodity;
import com.zalravia.logicprocessor.model.common.YQExtraInfo;
import com.zalravia.logicprocessor.model.common.YQSourceInfo;

import java.util.List;

public class YQCommodityConfirmable implements YQIConfirmable, Parcelable {

    public static final Creator<YQCommodityConfirmable> CREATOR = new Creator<YQCommodityConfirmable>() {
        @Override
        public YQCommodityConfirmable createFromParcel(Parcel source) {
            return new YQCommodityConfirmable(source);
        }

        @Override
        public YQCommodityConfirmable[] newArray(int size) {
            return new YQCommodityConfirmable[size];
        }
    };

    /**
     * The only state. Every delegating getter dereferences it, so it must be non-null before any
     * of them is called.
     */
    private YQCommodity commodity;

    public YQCommodityConfirmable(YQCommodity commodity) {
        this.commodity = commodity;
    }

    @Override
    public int getObjectType() {
        // Fixed object-type code 4. It differs from the 1 returned by YQCourseConfirmable, so
        // consumers can tell the two wrappers apart.
        return 4;
    }

    @Override
    public int getObjectId() {
        return commodity.getId();
    }

    @Override
    public String getDisplayName() {
        return commodity.getName();
    }

    @Override
    public List<YQExtraInfo> getCatelogs() {
        return commodity.getExtraInfo();
    }

    @Override
    public boolean getHasAttachment() {
        return commodity.isHasAttachment();
    }

    @Override
    public int getDisPlayPrice() {
        return commodity.getPrice();
    }

    @Override
    public boolean getIsAllowPromotion() {
        return commodity.isAllowPromotion();
    }

    @Override
    public int getDisPlayCurrentPrice() {
        return commodity.getCurrentPrice();
    }

    @Override
    public int getPromotionPrice() {
        // Commodities carry no separate promotion price here. This and the agreement and collage
        // getters below return zero or false whatever the commodity holds.
        return 0;
    }

    @Override
    public int getAgreeId() {
        return 0;
    }

    @Override
    public boolean isDirectAgree() {
        return false;
    }

    @Override
    public int getAgreeCourseId() {
        return 0;
    }

    @Override
    public boolean isWrittenAgree() {
        return false;
    }

    @Override
    public boolean isCountryWrittenAgree() {
        return false;
    }

    @Override
    public boolean isInterviewAgree() {
        return false;
    }

    @Override
    public boolean isWrittenInterviewAgree() {
        return false;
    }

    @Override
    public boolean getHasCollage() {
        return false;
    }

    @Override
    public int getCollagePrice() {
        return 0;
    }

    /**
     * Does nothing: the code is discarded, and getAssistant keeps returning an empty string.
     */
    @Override
    public void setAssistantCode(String assistantCode) {

    }

    @Override
    public String getAssistant() {
        return "";
    }

    @Override
    public int getMaxCrystalPay() {
        return commodity.getMaxCrystalsPay();
    }

    @Override
    public YQSourceInfo getSourceInfo() {
        return null;
    }

    @Override
    public boolean isAllowVoucher() {
        // Vouchers are always allowed for a commodity, whereas the course wrapper takes this flag
        // from the course data.
        return true;
    }

    @Override
    public boolean isAllowProtocolVoucher() {
        return false;
    }

    @Override
    public boolean isAllowProtocolPromotion() {
        return false;
    }

    @Override
    public int getProtocolPromotionPrice() {
        return 0;
    }

    @Override
    public int getProtocolMaxCrystalPay() {
        return 0;
    }

    @Override
    public String getAddRequestApiHost() {
        return "user/buy";
    }

    @Override
    public String getJsonKeyObjectType() {
        // A key name is returned for the object type here, while the course wrapper returns null.
        return "good_type";
    }

    @Override
    public String getJsonKeyId() {
        return "good_id";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the commodity is written, which is why the Parcel constructor reads back exactly
        // one value.
        dest.writeParcelable(this.commodity, flags);
    }

    public YQCommodityConfirmable(Parcel in) {
        this.commodity = in.readParcelable(YQCommodity.class.getClassLoader());
    }

}
