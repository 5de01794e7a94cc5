/*
 * Exposes one privilege that Gson reads from the JSON key privilege_data rather than from the
 * field name.
 */
package com.zalravia.logicprocessor.model.privilege;

import com.google.gson.annotations.SerializedName;

public class YQPrivilegeQueryModel {

    @SerializedName("privilege_data")
    private YQPrivilege privilege;

    public YQPrivilege getPrivilege() {
        return privilege;
    }

}
