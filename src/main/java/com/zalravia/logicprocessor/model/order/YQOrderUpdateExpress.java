/*
 * Result of orderUpdateOrderExpress: a single is_success flag mapped from JSON by Gson.
 */
package com.zalravia.logicprocessor.model.order;

import com.google.gson.annotations.SerializedName;

public class YQOrderUpdateExpress {
    @SerializedName("is_success")
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }
}
