/*
 * Describes a new map by id, name and the tab it belongs to, with tabId read by Gson from the
 * "tab_id" key.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;

public class YQNewMapsModel {

    private int id;
    private String name;
    @SerializedName("tab_id")
    private int tabId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTabId() {
        return tabId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }
}
