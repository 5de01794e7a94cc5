/*
 * Holds the commodity list from the lists response and hands it out sorted by a chosen key.
 */
package com.zalravia.logicprocessor.model.commodity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class YQCommodityListsModel {

    private ArrayList<YQCommodity> commodities;

    /**
     * @desc 获取所有商品
     */
    public ArrayList<YQCommodity> getCommodities() {
        // Sorts by power, highest first, on every call.
        return getSortedList(0);
    }

    /**
     * Sorts the stored list in place and returns that same list, so earlier references also see
     * the new order. A null list gives a new empty list that is not stored. position 0 sorts by
     * power descending, 1 by update time descending, 2 by price descending and 3 by price
     * ascending. Any other value compares everything as equal, and because Collections.sort is
     * stable, the current order is kept.
     */
    public ArrayList<YQCommodity> getSortedList(final int position) {

        if (commodities == null) {

            return new ArrayList<>();
        }

        Collections.sort(commodities, new Comparator<YQCommodity>() {
            @Override
            public int compare(YQCommodity lhs, YQCommodity rhs) {
                switch (position) {
                    case 0:
                        return Integer.valueOf(rhs.getPower()).compareTo(lhs.getPower());
                    case 1:
                        // Newest first.
                        return Long.valueOf(rhs.getUpdateTime()).compareTo(lhs.getUpdateTime());
                    case 2:
                        return Integer.valueOf(rhs.getPrice()).compareTo(lhs.getPrice());
                    case 3:
                        return Integer.valueOf(lhs.getPrice()).compareTo(rhs.getPrice());
                }

                return 0;
            }
        });

        return commodities;
    }
}
