/*
 * Holds the delivery note and express list for an order. getExpressList turns a missing list into
 * an empty one, and hasPendingDisposal returns true as soon as any entry reports
 * isPendingDisposal.
 */
package com.zalravia.logicprocessor.model.order;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.common.YQExpress;

import java.util.ArrayList;
import java.util.List;

public class YQOrderExpressListModel {

    @SerializedName("delivery_explain")
    private String deliveryExplain;
    @SerializedName("express_list")
    private List<YQExpress> expressList;

    public String getDeliveryExplain() {
        return deliveryExplain;
    }

    public List<YQExpress> getExpressList() {
        if (expressList == null) {
            expressList = new ArrayList<>();
        }
        return expressList;
    }

    public boolean hasPendingDisposal() {
        // Called for its side effect, so expressList is non-null before the loop; an empty list
        // returns false.
        getExpressList();
        for (YQExpress express : expressList) {
            if (express.isPendingDisposal()) {
                return true;
            }
        }
        return false;
    }

    public void setDeliveryExplain(String deliveryExplain) {
        this.deliveryExplain = deliveryExplain;
    }

    /**
     * Sets expressList despite its name; null is accepted because getExpressList replaces it on
     * the next read.
     */
    public void setResult(List<YQExpress> result) {
        this.expressList = result;
    }

}
