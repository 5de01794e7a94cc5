/*
 * Filters a list of orders and groups them for display. getOrders drops, in place, any order whose
 * original price is 0 unless its object type is 7. handleOrderList then turns the filtered list
 * into groups: protocol orders that share a protocol id form one group, and every other order
 * forms a group of its own.
 */
package com.zalravia.logicprocessor.model.order;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YQOrderMyModel {
    private List<YQOrder> orders;

    /**
     * Creates an empty list when none was set. Removal changes the stored list, so the filter
     * persists and later calls see it already applied.
     */
    public List<YQOrder> getOrders() {
        if (orders == null)
            orders = new ArrayList<>();

        if (orders.size() == 0)
            return orders;

        // Removing through the iterator avoids the ConcurrentModificationException that a for-each
        // loop would throw.
        Iterator<YQOrder> iterator = orders.iterator();
        while (iterator.hasNext()) {
            YQOrder order = iterator.next();
            if (order.getOriginalPrice() == 0 && order.getObjectType() != 7) {
                iterator.remove();
            }
        }

        return orders;
    }

    /**
     * Each group is placed where its first member appears. For example, orders A(protocol p1),
     * B(normal), C(p1), D(p2) give [[A, C], [B], [D]]. An empty order list gives an empty result.
     */
    public List<List<YQOrder>> handleOrderList() {
        List<YQOrder> orderList = getOrders();

        List<List<YQOrder>> returnList = new ArrayList<>();
        List<YQOrder> containsProtocolOrderList = new ArrayList<>();

        //判断集合中包含协议类型的 订单
        for (int i = 0; i < orderList.size(); i++) {
            YQOrder order = orderList.get(i);
            if (order.isProtocolOrder()) {
                containsProtocolOrderList.add(order);
            }
        }


        // Records protocol orders already put into a group. When a later member of the same
        // protocol is reached, it is skipped through contains, which relies on YQOrder's equals.
        List<YQOrder> containsList = new ArrayList<>();

        for (int i = 0; i < orderList.size(); i++) {
            YQOrder order = orderList.get(i);
            List<YQOrder> secondList = new ArrayList<>();
            if (order.isProtocolOrder()) {
                //如果已经查找过 则 跳过本次循环
                if (containsList.contains(order))
                    continue;

                //开始查找 相同协议id的订单
                for (int j = 0; j < containsProtocolOrderList.size(); j++) {
                    // Members are added in list order, so each group keeps the original order of
                    // its orders.
                    if (order.getProtocolId().equals(containsProtocolOrderList.get(j).getProtocolId())) {
                        secondList.add(containsProtocolOrderList.get(j));
                        containsList.add(containsProtocolOrderList.get(j));
                    }
                }

                returnList.add(secondList);

            } else {
                //原有的普通产品
                secondList.add(order);
                returnList.add(secondList);
            }
        }
        return returnList;
    }

}
