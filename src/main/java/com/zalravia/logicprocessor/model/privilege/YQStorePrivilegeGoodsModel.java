/*
 * Parcelable model of privilege goods for sale, holding each good's prices, flags, rewards, linked
 * privileges and optional discount info. PrivilegeGoods derives the price to show: getCurrentPrice
 * picks current_price only when discount info exists, and the RMB getters divide a price by 100 to
 * one decimal. Each of the three classes writes its fields to a Parcel in one order and reads them
 * back in the same order in its protected constructor. Both sides must therefore change together.
 */
package com.zalravia.logicprocessor.model.privilege;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.common.YQDiscountInfo;
import com.zalravia.logicprocessor.model.common.YQReward;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class YQStorePrivilegeGoodsModel implements Parcelable {
    /**
     * No getter exists in this class; the value only round-trips through the parcel.
     */
    private int privilegeId;

    @SerializedName("privilege_goods")
    private ArrayList<PrivilegeGoods> privilegeGoods;

    public ArrayList<PrivilegeGoods> getPrivilegeGoods() {
        return privilegeGoods;
    }

    // 服务器端返回的字段1为允许0为不允许
    private static final int CODE_ALLOW_PROMOTION = 1;

    /**
     * Set through setVoucherUse and parceled as a byte; no getter reads it here.
     */
    private boolean isVoucherUse;

    public void setVoucherUse(boolean voucherUse) {
        isVoucherUse = voucherUse;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(privilegeId);
        // A null list written here comes back null from createTypedArrayList, which rebuilds each
        // good with PrivilegeGoods.CREATOR.
        parcel.writeTypedList(privilegeGoods);
        // The boolean is written as byte 1 or 0, and any non-zero byte is read back as true.
        parcel.writeByte((byte) (isVoucherUse ? 1 : 0));
    }

    protected YQStorePrivilegeGoodsModel(Parcel parcel) {
        privilegeId = parcel.readInt();
        privilegeGoods = parcel.createTypedArrayList(PrivilegeGoods.CREATOR);
        isVoucherUse = parcel.readByte() != 0;
    }

    public static final Creator<YQStorePrivilegeGoodsModel> CREATOR = new Creator<YQStorePrivilegeGoodsModel>() {
        @Override
        public YQStorePrivilegeGoodsModel createFromParcel(Parcel parcel) {
            return new YQStorePrivilegeGoodsModel(parcel);
        }

        @Override
        public YQStorePrivilegeGoodsModel[] newArray(int i) {
            return new YQStorePrivilegeGoodsModel[i];
        }
    };


    public static class PrivilegeGoods implements Parcelable {
        private int id;
        private String name;
        private String desc;
        /**
         * price and currentPrice are integers; getRMBPrice and getCurrentRMBPrice turn them into
         * decimals by dividing by 100.
         */
        private int price;

        @SerializedName("current_price")
        private int currentPrice;

        @SerializedName("max_crystals_pay")
        private int maxCrystalsPay;

        @SerializedName("has_attachment")
        private int hasAttachment;

        @SerializedName("allow_promotion")
        private int allowPromotion;

        private int status;
        private List<YQReward> rewards;
        /**
         * Parceled with writeList, not as a typed list like rewards.
         */
        private List<Privileges> privileges;


        /**
         * Its presence, not its content, decides which price getCurrentPrice returns.
         */
        @SerializedName("discount_info")
        private YQDiscountInfo discountInfo;

        public PrivilegeGoods() {
        }

        /**
         * Returns 0 for a zero divisor. Otherwise it divides exact decimals built from strings and
         * rounds half up to one place, e.g. 1995/100 gives 20.0 and 1994/100 gives 19.9.
         */
        private double divide(int p1, int p2) {
            if (p2 == 0) {
                return 0;
            }

            double divide = new BigDecimal(Integer.toString(p1)).divide(new BigDecimal(Integer.toString(p2)), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
            return divide;
        }

        /**
         * Example: price 1000 and current_price 800 give 800 with discount info and 1000 without,
         * whatever currentPrice holds.
         */
        public int getCurrentPrice() {
            // 有优惠信息则取价格字段为current_price
            if (discountInfo != null) {
                return currentPrice;
            }
            return price;
        }

        public double getCurrentRMBPrice() {
            return divide(getCurrentPrice(), 100);
        }

        public String getDesc() {
            return desc;
        }

        public int getHasAttachment() {
            return hasAttachment;
        }

        public int getId() {
            return id;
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

        public List<Privileges> getPrivileges() {
            return privileges;
        }

        /**
         * Uses the raw price even when discount info exists.
         */
        public double getRMBPrice() {
            return divide(price, 100);
        }

        public List<YQReward> getRewards() {
            return rewards;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Only the value 1 allows promotion; 0 or any other number does not.
         */
        public boolean isAllowPromotion() {
            return allowPromotion == CODE_ALLOW_PROMOTION;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The write order here, ending with rewards, privileges and discountInfo, is the read
            // order in the Parcel constructor.
            parcel.writeInt(id);
            parcel.writeString(name);
            parcel.writeString(desc);
            parcel.writeInt(price);
            parcel.writeInt(currentPrice);
            parcel.writeInt(maxCrystalsPay);
            parcel.writeInt(hasAttachment);
            parcel.writeInt(allowPromotion);
            parcel.writeInt(status);

            parcel.writeTypedList(rewards);
            // writeList stores each element with its class name, so readList needs a class loader
            // that can find Privileges.
            parcel.writeList(privileges);
            parcel.writeParcelable(discountInfo, i);
        }

        protected PrivilegeGoods(Parcel parcel) {
            id = parcel.readInt();
            name = parcel.readString();
            desc = parcel.readString();
            price = parcel.readInt();
            currentPrice = parcel.readInt();
            maxCrystalsPay = parcel.readInt();
            hasAttachment = parcel.readInt();
            allowPromotion = parcel.readInt();
            status = parcel.readInt();

            rewards = parcel.createTypedArrayList(YQReward.CREATOR);
            // readList appends into an existing list, so a fresh one is made first; a null list
            // written earlier comes back empty, not null.
            privileges = new ArrayList<>();
            parcel.readList(privileges, Privileges.class.getClassLoader());
            // Null discount info survives the round trip as null, which keeps getCurrentPrice
            // choosing price.
            discountInfo = parcel.readParcelable(YQDiscountInfo.class.getClassLoader());
        }

        /**
         * The outer model's constructor uses this CREATOR to rebuild its goods list.
         */
        public static final Creator<PrivilegeGoods> CREATOR = new Creator<PrivilegeGoods>() {
            @Override
            public PrivilegeGoods createFromParcel(Parcel parcel) {
                return new PrivilegeGoods(parcel);
            }

            @Override
            public PrivilegeGoods[] newArray(int i) {
                return new PrivilegeGoods[i];
            }
        };

        /**
         * 商品关联的授权信息
         */
        public static class Privileges implements Parcelable {
            // id：授权码  length： 授权时长（天）
            private int id;
            private int length;

            public Privileges() {
            }

            public int getId() {
                return id;
            }

            public int getLength() {
                return length;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes id, then length, matching the reads in the Parcel constructor below.
             */
            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeInt(id);
                parcel.writeInt(length);
            }

            protected Privileges(Parcel parcel) {
                id = parcel.readInt();
                length = parcel.readInt();
            }

            public static final Creator<Privileges> CREATOR = new Creator<Privileges>() {
                @Override
                public Privileges createFromParcel(Parcel parcel) {
                    return new Privileges(parcel);
                }

                @Override
                public Privileges[] newArray(int i) {
                    return new Privileges[i];
                }
            };
        }
    }
}
