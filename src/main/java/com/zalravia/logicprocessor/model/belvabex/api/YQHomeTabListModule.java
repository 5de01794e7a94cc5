/*
 * Holds a parsed tab-list reply, a status string plus tab beans, and always hands the tabs out
 * sorted by YQTabsBean's natural order.
 */
package com.zalravia.logicprocessor.model.belvabex.api;

import com.zalravia.logicprocessor.model.belvabex.YQTabsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YQHomeTabListModule {
    private String status;
    private List<YQTabsBean> tabs;

    public String getStatus() {
        return status;
    }

    public List<YQTabsBean> getTabs() {
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        // Sorts the stored list in place on every call, so a list passed to setTabs is reordered
        // as well; an unmodifiable list would throw UnsupportedOperationException.
        Collections.sort(tabs);
        return tabs;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTabs(List<YQTabsBean> tabs) {
        this.tabs = tabs;
    }
}
