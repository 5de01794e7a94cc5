/*
 * Wraps the single commodity read from the commodity_data key of a query response.
 */
package com.zalravia.logicprocessor.model.commodity;

import com.google.gson.annotations.SerializedName;

/**
 * Des: Commodity 查询
 */
public class YQCommodityQuery {

    @SerializedName("commodity_data")
    private YQCommodity commodity;

    public YQCommodity getCommodity() {
        return commodity;
    }
}
