/*
 * Gson response wrapper: the JSON object under "special_configs" becomes a single
 * YQSpecialConfigsBean next to a status string. There is no logic beyond getters and setters.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;

public class YQSpecialConfigs {

    @SerializedName("special_configs")
    private YQSpecialConfigsBean specialConfigs;
    private String status;

    public YQSpecialConfigsBean getSpecialConfigs() {
        return specialConfigs;
    }

    public String getStatus() {
        return status;
    }

    public void setSpecialConfigs(YQSpecialConfigsBean special_configs) {
        this.specialConfigs = special_configs;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
