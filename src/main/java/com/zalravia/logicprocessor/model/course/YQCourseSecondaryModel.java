/*
 * Groups courses under one secondary category of the course store. Its natural order is by power,
 * highest first, so a plain Collections.sort gives the display order.
 */
package com.zalravia.logicprocessor.model.course;

import java.util.ArrayList;

/**
 * Description：课程商城的二级分类及其下的课程，按 power 降序排列
 */
public class YQCourseSecondaryModel implements Comparable<YQCourseSecondaryModel> {
    private int id;
    private String name;
    private Integer power;
    private ArrayList<YQCourseList> courseLists;

    /**
     * Leaves courseLists null; use the four-argument constructor when the courses are known.
     */
    public YQCourseSecondaryModel(int id, String name, Integer power) {
        this.id = id;
        this.name = name;
        this.power = power;
    }

    public YQCourseSecondaryModel(int id, String name, Integer power, ArrayList<YQCourseList> courseLists) {
        this(id, name, power);
        this.courseLists = courseLists;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getPower() {
        return power;
    }

    public ArrayList<YQCourseList> getCourseLists() {
        return courseLists;
    }

    /**
     * power 大的在前；没有 power 的当作 0
     */
    @Override
    public int compareTo(YQCourseSecondaryModel o) {
        int mine = power == null ? 0 : power;
        int other = o.power == null ? 0 : o.power;
        // The arguments are swapped to sort in descending order. With this power 5 and the other
        // 3, compare(3, 5) returns -1, so this item comes first. Mapping null to 0 beforehand also
        // avoids unboxing a null Integer.
        return Integer.compare(other, mine);
    }
}
