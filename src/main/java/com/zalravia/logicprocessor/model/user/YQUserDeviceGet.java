/*
 * Reply model of deviceGet; isHasData is true only when has_data is exactly 1.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;

public class YQUserDeviceGet {

    /**
     * has_data : 0
     */

    @SerializedName("has_data")
    private int hasData;

    public boolean isHasData() {
        return hasData == 1;
    }
}
