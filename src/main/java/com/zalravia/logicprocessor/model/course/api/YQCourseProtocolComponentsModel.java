/*
 * Holds a JSON array of components behind a plain getter and setter pair.
 */
package com.zalravia.logicprocessor.model.course.api;

import org.json.JSONArray;

public class YQCourseProtocolComponentsModel {
    private JSONArray components;

    public JSONArray getComponents() {
        return components;
    }

    public void setComponents(JSONArray components) {
        this.components = components;
    }
}
