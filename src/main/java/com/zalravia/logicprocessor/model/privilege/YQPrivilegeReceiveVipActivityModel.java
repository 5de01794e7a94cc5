/*
 * Response model whose status and vip_card_count are both strings, with vip_card_count mapped by
 * annotation and plain getters and setters.
 */
package com.zalravia.logicprocessor.model.privilege;

import com.google.gson.annotations.SerializedName;

public class YQPrivilegeReceiveVipActivityModel {

    private String status;

    /**
     * Kept as text, so callers must parse it before counting.
     */
    @SerializedName("vip_card_count")
    private String vipCardCount;

    public String getStatus() {
        return status;
    }

    public String getVipCardCount() {
        return vipCardCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVipCardCount(String vipCardCount) {
        this.vipCardCount = vipCardCount;
    }

}
