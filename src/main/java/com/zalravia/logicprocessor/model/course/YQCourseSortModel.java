/*
 * Holds one private name with no accessors, so only reflection can set or read it.
 */
package com.zalravia.logicprocessor.model.course;

public class YQCourseSortModel {
    private String name;

    public YQCourseSortModel() {
    }
}
