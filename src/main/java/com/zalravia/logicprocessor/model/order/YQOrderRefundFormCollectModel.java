/*
 * Keeps the refund form's components as a raw org.json JSONArray behind a plain getter and setter.
 */
package com.zalravia.logicprocessor.model.order;

import org.json.JSONArray;

public class YQOrderRefundFormCollectModel {
    private JSONArray components;

    public JSONArray getComponents() {
        return components;
    }

    public void setComponents(JSONArray components) {
        this.components = components;
    }
}
