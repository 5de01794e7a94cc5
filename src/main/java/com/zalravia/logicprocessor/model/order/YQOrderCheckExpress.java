/*
 * Holds a delivery note and tracking entries and returns the entries newest first. getResult
 * replaces a missing list with an empty one and sorts the stored list in place on every call, so
 * the order given to setResult does not survive a read.
 */
package com.zalravia.logicprocessor.model.order;

import com.google.gson.annotations.SerializedName;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQOrderCheckExpress {

    @SerializedName("delivery_explain")
    private String deliveryExplain;
    private List<YQCheckExpress> result;

    public String getDeliveryExplain() {
        return deliveryExplain;
    }

    public List<YQCheckExpress> getResult() {
        // A null list becomes an empty list stored in the field, so callers never receive null.
        if (null == result) {
            result = new ArrayList<>();
        }
        // newest entries first
        Collections.sort(result, new Comparator<YQCheckExpress>() {
            @Override
            public int compare(YQCheckExpress o1, YQCheckExpress o2) {
                // Example: if o1 is at 10:00 and o2 at 11:00, o2 parses larger, Long.compare
                // returns 1, and o1 sorts after o2. Long.compare returns only -1, 0 or 1, so the
                // int cast never changes the value.
                long time = Long.compare(TimeUtils.getInstance().parseDateTime(o2.getTime()), TimeUtils.getInstance().parseDateTime(o1.getTime()));
                // The millisecond values are compared as long, so large gaps keep the
                // correct sign of the comparison.
                int tt = (int) time;
                return tt;
            }
        });
        return result;
    }

    public void setDeliveryExplain(String deliveryExplain) {
        this.deliveryExplain = deliveryExplain;
    }

    public void setResult(List<YQCheckExpress> result) {
        this.result = result;
    }

}
