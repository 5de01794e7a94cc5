/*
 * Holds a privileges list behind a getter; it is null when never filled.
 */
package com.zalravia.logicprocessor.model.privilege;

import java.util.List;

public class YQPrivilegeListModel {

    private List<YQPrivilege> privileges;

    public List<YQPrivilege> getPrivileges() {
        return privileges;
    }
}
