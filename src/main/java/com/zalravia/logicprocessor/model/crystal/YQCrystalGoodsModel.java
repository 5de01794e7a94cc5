/*
 * Holds the crystal store response: the user's past exchange records and the Goods lists of
 * limited and normal products. initLimitStatus walks the limited products and sets each one's
 * limitedStatus from the given hour, its stock left and the exchange records, so it must run after
 * both lists are filled.
 */
package com.zalravia.logicprocessor.model.crystal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YQCrystalGoodsModel {
    /**
     * 未开始
     */
    private static final int HAS_NOT_YET_STARTED = 0;

    /**
     * 结束
     */
    private static final int HAS_ENDED = 1;

    /**
     * 立即兑换
     */
    private static final int IMMEDIATELY_CHANGE = 2;

    /**
     * 立即查看
     */
    private static final int IMMEDIATELY_CHECK = 3;

    private static final int TYPE_VIP = 1;

    private List<ExchangeBean> exchange;
    private Goods goods;


    public List<ExchangeBean> getExchange() {
        return exchange == null ? new ArrayList<>() : exchange;
    }

    public Goods getGoods() {
        return goods;
    }

    /**
     * Later steps override earlier ones: the hour picks not-started or exchangeable, no stock left
     * forces ended, and a matching exchange record forces check. At hour 14, a product with num 5
     * and exchangeNum 5 becomes ended, and then check if a record has its goods id.
     */
    public void initLimitStatus(int hour) {
        if (goods == null) return;
        // getLimitGoods gives a fresh empty list when none is set, so a missing list ends the
        // method at the size check.
        List<LimitGoods> limitGoods = goods.getLimitGoods();
        if (limitGoods.size() == 0) return;
        for (int i = 0; i < limitGoods.size(); i++) {
            //按当前小时设置限时商品的初始状态
            if (hour < 10) {
                limitGoods.get(i).setLimitedStatus(HAS_NOT_YET_STARTED);
            } else {
                limitGoods.get(i).setLimitedStatus(IMMEDIATELY_CHANGE);
            }
            //总数大于兑换数才可进行兑换
            if ((limitGoods.get(i)).getNum() - limitGoods.get(i).getExchangeNum() <= 0)
                limitGoods.get(i).setLimitedStatus(HAS_ENDED);
        }

        if (getExchange() == null || getExchange().size() == 0) return;
        //在获取到之前的兑换订单之后进行强制更新
        for (ExchangeBean exchange : getExchange()) {
            for (int i = 0; i < limitGoods.size(); i++)
                if (exchange.getGoodsId() == limitGoods.get(i).getId())
                    limitGoods.get(i).setLimitedStatus(IMMEDIATELY_CHECK);
        }
    }

    public void setExchange(List<ExchangeBean> exchange) {
        this.exchange = exchange;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public class Goods {
        @SerializedName("limit_goods")
        private List<LimitGoods> limitGoods;
        @SerializedName("normal_goods")
        private List<LimitGoods> normalGoods;

        public List<LimitGoods> getLimitGoods() {
            return limitGoods == null ? new ArrayList<>() : limitGoods;
        }

        public List<LimitGoods> getNormalGoods() {
            return normalGoods == null ? new ArrayList<>() : normalGoods;
        }

        public void setLimitGoods(List<LimitGoods> limitGoods) {
            this.limitGoods = limitGoods;
        }

        public void setNormalGoods(List<LimitGoods> normalGoods) {
            this.normalGoods = normalGoods;
        }
    }
}
