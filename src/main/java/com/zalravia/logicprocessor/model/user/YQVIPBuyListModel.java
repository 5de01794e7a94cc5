/*
 * Holds the VIP purchase records from the server: Gson fills the fields, with @SerializedName
 * mapping the snake_case keys, and getList exposes the records so callers never see null.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：会员购买记录（vip/buy_list 的返回）
 */
public class YQVIPBuyListModel {
    /**
     * Stays null when the response has no list key; getList replaces it with an empty list on
     * first access.
     */
    private List<ListBean> list;

    /**
     * 不为 null
     */
    public List<ListBean> getList() {
        // The new empty list is stored, not just returned, so later calls return the same instance
        // and anything a caller adds to it persists.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static class ListBean {
        @SerializedName("goods_name")
        private String goodsName;
        private int price;                                     //分
        @SerializedName("create_time")
        private String createTime;
        private int type;                                      //1:正常 其他:已退款
        @SerializedName("goods_type")
        private int goodsType;                                 //2:免费领取
        @SerializedName("object_type")
        private int objectType;                                //5:钻石兑换
        @SerializedName("is_renew")
        private int isRenew;                                   //1:自动续费

        public String getGoodsName() {
            return goodsName;
        }

        public int getPrice() {
            return price;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getType() {
            return type;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public int getObjectType() {
            return objectType;
        }

        /**
         * Only the value 1 reads as true; 0, which is also the default when the key is absent, and
         * any other code read as false.
         */
        public boolean getIsRenew() {
            return isRenew == 1;
        }
    }
}
