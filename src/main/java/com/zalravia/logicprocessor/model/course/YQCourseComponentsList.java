/*
 * Describes one form component: its field, name, tips, id, sort value, type, limits, options, the
 * value entered for it and a hidden flag. The COMPONENTS_TYPE codes 1 to 5 name the kinds of
 * component. setType accepts any int and does not check it against these codes. Every field is
 * read and written only through plain getters and setters, except that getInputValue turns null
 * into an empty string.
 */
package com.zalravia.logicprocessor.model.course;

import java.util.List;

public class YQCourseComponentsList {
    /**
     * Codes to compare with type. Nothing in this class ties type to one of these five values.
     */
    public static final int COMPONENTS_TYPE_EDIT_TEXT = 1;
    public static final int COMPONENTS_TYPE_RADIO = 2;
    public static final int COMPONENTS_TYPE_MULTIPLE_CHOICE = 3;
    public static final int COMPONENTS_TYPE_ADDRESS = 4;
    public static final int COMPONENTS_TYPE_UPLOAD_IMAGE = 5;
    private String field;
    private String name;
    /**
     * Options are kept twice, as a list and as a string. The setters do not derive one from the
     * other, so each must be set on its own.
     */
    private List<YQOptionsBean> optionsForList;
    private String optionsForString;
    private String tips;
    private int id;
    private int type;
    /**
     * Stored only. Nothing in this class orders components by it.
     */
    private int sort;
    /**
     * Null until setLimitsBean is called.
     */
    private YQLimitsBean limitsBean;
    /**
     * Null until setInputValue is called. getInputValue maps null to an empty string.
     */
    private String inputValue;
    /**
     * Components start visible; only setHidden changes this.
     */
    private boolean isHidden = false;

    public String getField() {
        return field;
    }

    public int getId() {
        return id;
    }

    public String getInputValue() {
        // Callers get "" instead of null, so they can test isEmpty without a null check. An
        // explicitly stored null also reads back as "".
        return inputValue == null? "":inputValue;
    }

    public YQLimitsBean getLimitsBean() {
        return limitsBean;
    }

    public String getName() {
        return name;
    }

    public List<YQOptionsBean> getOptionsForList() {
        return optionsForList;
    }

    public String getOptionsForString() {
        return optionsForString;
    }

    public int getSort() {
        return sort;
    }

    public String getTips() {
        return tips;
    }

    public int getType() {
        return type;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }

    public void setLimitsBean(YQLimitsBean limitsBean) {
        this.limitsBean = limitsBean;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionsForList(List<YQOptionsBean> optionsForList) {
        this.optionsForList = optionsForList;
    }

    public void setOptionsForString(String optionsForString) {
        this.optionsForString = optionsForString;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setType(int type) {
        this.type = type;
    }
}
