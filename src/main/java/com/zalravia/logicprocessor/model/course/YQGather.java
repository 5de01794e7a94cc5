/*
 * A server-sent group for the user's own courses, ordered by its power weight.
 */
package com.zalravia.logicprocessor.model.course;

/**
 * Description：我的课程的分组（后台下发），课程通过 gather_id 归入分组，power 越大越靠前
 */
public class YQGather {
    private int id;
    private String name;
    /**
     * This field has no setter, so it keeps its deserialized value or the default 0, while id and
     * name can be reassigned.
     */
    private int power;                                         //排序权重

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPower() {
        return power;
    }
}
