package com.zalravia.logicprocessor.model;

/**
 * One option of the exam-target steps (exam, segment, course, province, city, date) and whether
 * it is the picked one.
 */
public class YQChooseTarget {

    private String name;

    private boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
