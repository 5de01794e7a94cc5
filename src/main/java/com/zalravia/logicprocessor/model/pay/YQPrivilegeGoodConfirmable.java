/*
 * Adapts a store privilege good to YQIConfirmable so code written against that interface can
 * confirm and buy it. Display name, prices, attachment flag, crystal cap, object id and promotion
 * flag are read from the wrapped good on each call. Agreement, collage, protocol and assistant
 * members return fixed values. Parceling writes only the wrapped good, and the Parcel constructor
 * reads it back with that class's loader.
 */
package com.zalravia.logicprocessor.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.common.YQExtraInfo;
import com.zalravia.logicprocessor.model.common.YQSourceInfo;
import com.zalravia.logicprocessor.model.privilege.YQStorePrivilegeGoodsModel;

import java.util.List;

public class YQPrivilegeGoodConfirmable implements YQIConfirmable, Parcelable {
    /**
     * Must be non-null: most getters dereference it without a check.
     */
    private YQStorePrivilegeGoodsModel.PrivilegeGoods good;

    public YQPrivilegeGoodConfirmable(YQStorePrivilegeGoodsModel.PrivilegeGoods good) {
        this.good = good;
    }

    @Override
    public int getAgreeId() {
        return 0;
    }

    @Override
    public int getAgreeCourseId() {
        return 0;
    }

    @Override
    public boolean isDirectAgree() {
        return false;
    }

    @Override
    public int getDisPlayPrice() {
        // The list price is the good's raw price field.
        return good.getPrice();
    }

    @Override
    public int getDisPlayCurrentPrice() {
        // The current price is current_price when the good has discount info and its plain price
        // otherwise, e.g. 800 versus 1000.
        return good.getCurrentPrice();
    }

    @Override
    public String getDisplayName() {
        return good.getName();
    }

    @Override
    public List<YQExtraInfo> getCatelogs() {
        // There is no catalogue list: callers get null, not an empty list.
        return null;
    }

    @Override
    public int getCollagePrice() {
        return 0;
    }

    @Override
    public boolean getHasCollage() {
        return false;
    }

    @Override
    public boolean getHasAttachment() {
        // The good stores the flag as an int; only 1 reads as true.
        return good.getHasAttachment() == 1;
    }

    @Override
    public int getMaxCrystalPay() {
        return good.getMaxCrystalsPay();
    }

    /**
     * Only protocol courses carry a protocol price and crystal cap; a privilege good has none.
     */
    @Override
    public int getProtocolPromotionPrice() {
        return 0;
    }

    @Override
    public int getProtocolMaxCrystalPay() {
        return 0;
    }

    /**
     * Like a commodity, a privilege good has no promotion price, agreement, assistant or source
     * data: these members return fixed zero, false, empty or null values. Vouchers are allowed,
     * protocol vouchers and promotions are not.
     */
    @Override
    public int getPromotionPrice() {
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

    /**
     * The assistant code is ignored, and getAssistant always returns an empty string.
     */
    @Override
    public void setAssistantCode(String assistantCode) {

    }

    @Override
    public String getAssistant() {
        return "";
    }

    @Override
    public YQSourceInfo getSourceInfo() {
        return null;
    }

    @Override
    public boolean isAllowVoucher() {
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
    public int getObjectId() {
        return good.getId();
    }

    @Override
    public int getObjectType() {
        // Every privilege good reports the same object type, 3.
        return 3;
    }

    @Override
    public boolean getIsAllowPromotion() {
        // True only when the good's allow_promotion field is 1.
        return good.isAllowPromotion();
    }

    /**
     * This and the two key getters return constants, so every privilege good shares one request
     * path and key pair.
     */
    @Override
    public String getAddRequestApiHost() {
        return "user/buy";
    }

    @Override
    public String getJsonKeyId() {
        return "good_id";
    }

    @Override
    public String getJsonKeyObjectType() {
        return "good_type";
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the good is written; the flags value i is passed through to its own writeToParcel.
        parcel.writeParcelable(good, i);
    }

    protected YQPrivilegeGoodConfirmable(Parcel parcel) {
        good = parcel.readParcelable(YQStorePrivilegeGoodsModel.PrivilegeGoods.class.getClassLoader());
    }

    public static final Creator<YQPrivilegeGoodConfirmable> CREATOR = new Creator<YQPrivilegeGoodConfirmable>() {
        @Override
        public YQPrivilegeGoodConfirmable createFromParcel(Parcel parcel) {
            return new YQPrivilegeGoodConfirmable(parcel);
        }

        @Override
        public YQPrivilegeGoodConfirmable[] newArray(int i) {
            return new YQPrivilegeGoodConfirmable[i];
        }
    };
}
