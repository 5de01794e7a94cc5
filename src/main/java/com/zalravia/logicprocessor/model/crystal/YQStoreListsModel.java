/*
 * Gson target for the store reply: the goods array becomes a list of Goods, each with its price,
 * amount, type, unit, name and product_id.
 */
package com.zalravia.logicprocessor.model.crystal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 钻石商城商品model类
 */

public class YQStoreListsModel {

    /**
     * Matched to the JSON key goods by field name.
     */
    private List<Goods> goods;

    public List<Goods> getGoods() {
        // Unlike the sign-in model's getters, the empty list is stored in the field, so later
        // calls return the same list and additions to it persist.
        if (goods == null) {
            goods = new ArrayList<>();
        }
        return goods;
    }

    public static class Goods {

        private int id;
        private int amount;
        private String type;
        private int price;
        private String unit;
        @SerializedName("product_id")
        private String productId;
        private String name;

        public int getAmount() {
            return amount;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public String getProductId() {
            return productId;
        }

        public String getType() {
            return type;
        }

        public String getUnit() {
            return unit;
        }
    }
}
