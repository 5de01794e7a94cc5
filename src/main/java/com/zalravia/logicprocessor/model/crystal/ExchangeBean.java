/*
 * Records the goods id of one crystal item the user has already exchanged, read from the JSON key
 * goods_id.
 */
package com.zalravia.logicprocessor.model.crystal;

import com.google.gson.annotations.SerializedName;

/**
 * Description：用户已兑换过的水晶商品记录
 */
public class ExchangeBean {
    @SerializedName("goods_id")
    private int goodsId;

    public int getGoodsId() {
        return goodsId;
    }
}
