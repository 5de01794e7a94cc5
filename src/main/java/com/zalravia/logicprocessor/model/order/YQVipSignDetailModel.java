/*
 * Holds a status and a list of sign records mapped from snake_case JSON keys by Gson, with plain
 * getters and setters. Unlike the privilege models, getSign returns the field as is, so it is null
 * when the sign array is absent.
 */
package com.zalravia.logicprocessor.model.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YQVipSignDetailModel {

    private List<SignBean> sign;

    private String status;

    public List<SignBean> getSign() {
        return sign;
    }

    public String getStatus() {
        return status;
    }

    public void setSign(List<SignBean> sign) {
        this.sign = sign;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One record with goods and VIP names, an objectId and type for the item it concerns, a price,
     * a sign_time and the next deduction date.
     */
    public static class SignBean {
        @SerializedName("goods_name")
        private String goodsName;
        private int id;

        /**
         * next_deduction_date stays a String while sign_time is an int, and nothing here converts
         * between them.
         */
        @SerializedName("next_deduction_date")
        private String nextDeductionDate;
        @SerializedName("object_id")
        private int objectId;

        private int price;
        @SerializedName("sign_time")
        private int signTime;

        /**
         * type is kept as the raw int, and this class defines no constants for its values.
         */
        private int type;

        @SerializedName("vip_name")
        private String vipName;

        public String getGoodsName() {
            return goodsName;
        }

        public int getId() {
            return id;
        }

        public String getNextDeductionDate() {
            return nextDeductionDate;
        }

        public int getObjectId() {
            return objectId;
        }

        public int getPrice() {
            return price;
        }

        public int getSignTime() {
            return signTime;
        }

        public int getType() {
            return type;
        }

        public String getVipName() {
            return vipName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNextDeductionDate(String nextDeductionDate) {
            this.nextDeductionDate = nextDeductionDate;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setSignTime(int signTime) {
            this.signTime = signTime;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVipName(String vipName) {
            this.vipName = vipName;
        }
    }
}
