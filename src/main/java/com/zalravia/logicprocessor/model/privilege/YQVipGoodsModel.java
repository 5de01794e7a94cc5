/*
 * Holds a list of purchasable VIP plans read from JSON and produces a display order for them.
 * getSortGoods splits the plans into three groups by type, orders each group with sortLength, and
 * joins them into a new list, leaving the stored list unchanged. sortLength reorders the list
 * passed to it in place.
 */
package com.zalravia.logicprocessor.model.privilege;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQVipGoodsModel {

    /**
     * One plan; isSelected is per-item selection state set by callers. The constant values
     * overlap: TYPE_CONTINUE and TYPE_CONTINUOUS are both 1, TYPE_DIS_CONTINUE and TYPE_FREE are
     * both 2, and TYPE_DEFAULT shares 0 with TYPE_LENGTH_DAY. Comparing against either name of a
     * pair gives the same result.
     */
    public static class VipGoods {
        // 时长单位：天
        public static final int TYPE_LENGTH_DAY = 0;
        // 时长单位：月
        public static final int TYPE_LENGTH_MONTH = 1;
        // 默认
        public static final int TYPE_DEFAULT = 0;
        // 续费
        public static final int TYPE_CONTINUE = 1;
        public static final int TYPE_CONTINUOUS = 1;
        // 非续费
        public static final int TYPE_DIS_CONTINUE = 2;
        public static final int TYPE_FREE = 2;

        private int id;

        private String name;

        private int length;

        @SerializedName("length_type")
        private int lengthType;

        private float price;

        @SerializedName("discount_price")
        private float discountPrice;

        private int type;

        private String tag;

        @SerializedName("is_sign")
        private boolean isSign;

        public float getDiscountPrice() {
            return discountPrice;
        }

        public int getId() {
            return id;
        }

        public int getLength() {
            return length;
        }

        public int getLengthType() {
            return lengthType;
        }

        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }

        public String getTag() {
            return tag;
        }

        public int getType() {
            return type;
        }

        public boolean isSign() {
            return isSign;
        }

        private boolean isSelected = false;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    @SerializedName("list")
    private List<VipGoods> vipGoods;

    /**
     * Ascending by length. Collections.sort is stable, so plans with equal length keep their
     * incoming order.
     */
    private void sort(List<VipGoods> vipGoods) {
        Collections.sort(vipGoods, new Comparator<VipGoods>() {
            @Override
            public int compare(VipGoods lhs, VipGoods rhs) {
                return lhs.getLength() - rhs.getLength();
            }
        });
    }

    /**
     * Day plans (lengthType 0) come first, then every other lengthType, each ascending by length.
     * For example, [month 3, day 30, month 1, day 7] becomes [day 7, day 30, month 1, month 3].
     * Lengths are compared raw, so days and months never share one sort.
     */
    private void sortLength(List<VipGoods> vipGoods) {
        List<VipGoods> dayGoods = new ArrayList<>();
        List<VipGoods> monthGoods = new ArrayList<>();
        for (VipGoods vipGoods1 : vipGoods) {
            if (vipGoods1.getLengthType() == VipGoods.TYPE_LENGTH_DAY) {
                dayGoods.add(vipGoods1);
            } else {
                monthGoods.add(vipGoods1);
            }
        }

        sort(dayGoods);
        sort(monthGoods);

        vipGoods.clear();

        vipGoods.addAll(dayGoods);
        vipGoods.addAll(monthGoods);
    }

    /**
     * Type 2 plans come first, then type 1, then every other type including 0. For example, types
     * [0, 1, 2] come out as [2, 1, 0], with each group ordered as in sortLength.
     */
    public List<VipGoods> getSortGoods() {
        List<VipGoods> fStates = new ArrayList<>();
        List<VipGoods> sStates = new ArrayList<>();
        List<VipGoods> tStates = new ArrayList<>();

        for (VipGoods vipGoods1 : getVipGoods()) {
            if (vipGoods1.getType() == VipGoods.TYPE_DIS_CONTINUE) {
                fStates.add(vipGoods1);
            } else if (vipGoods1.getType() == VipGoods.TYPE_CONTINUE) {
                sStates.add(vipGoods1);
            } else {
                tStates.add(vipGoods1);
            }
        }

        sortLength(fStates);
        sortLength(sStates);
        sortLength(tStates);

        List<VipGoods> allGoods = new ArrayList<>();

        allGoods.addAll(fStates);
        allGoods.addAll(sStates);
        allGoods.addAll(tStates);

        return allGoods;
    }

    public List<VipGoods> getVipGoods() {

        if (null == vipGoods) {
            vipGoods = new ArrayList<>();
        }

        return vipGoods;
    }

    public void setVipGoods(List<VipGoods> vipGoods) {
        this.vipGoods = vipGoods;
    }
}
