/*
 * Response model with a status string, an int vip_card_count mapped by its annotation, and a
 * privileges list; getters and setters only read and write the fields.
 */
package com.zalravia.logicprocessor.model.privilege;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YQPrivilegeActiveVipActivityModel {

    private String status;

    /**
     * Stored as an int here, while the receive model keeps the same key as a String.
     */
    @SerializedName("vip_card_count")
    private int vipCardCount;

    private List<YQPrivilege> privileges;

    public List<YQPrivilege> getPrivileges() {
        return privileges;
    }

    public String getStatus() {
        return status;
    }

    public int getVipCardCount() {
        return vipCardCount;
    }

    public void setPrivileges(List<YQPrivilege> privileges) {
        this.privileges = privileges;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVipCardCount(int vipCardCount) {
        this.vipCardCount = vipCardCount;
    }
}
