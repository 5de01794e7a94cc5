/*
 * Plain Serializable holder for one chosen segment, course and province, with no parsing or
 * checks; every field stays null until its setter runs.
 */
package com.calvivo.civilserviceexam.model;

import java.io.Serializable;

public class TargetInfoGress implements Serializable {
    private String segment;
    private String course;
    private String province;

    public String getCourse() {
        return course;
    }

    public String getProvince() {
        return province;
    }

    public String getSegment() {
        return segment;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }
}
