/*
 * Plain mutable list option holding a display name and a selected flag; until the setters run
 * these are null and false.
 */
package com.zalravia.logicprocessor.model;

/**
 * Description：选择考试目标/地区时列表里的一个选项
 */
public class YQChooseTarget {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
