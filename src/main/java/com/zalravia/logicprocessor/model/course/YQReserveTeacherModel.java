/*
 * A plain bean for one teacher's id, name, QQ number, QQ validation value and wxPhoto string. Its
 * snake_case JSON keys are mapped through SerializedName, and the fields are read and written only
 * through getters and setters.
 */
package com.zalravia.logicprocessor.model.course;

import com.google.gson.annotations.SerializedName;

/**
 * Teacher contact details from JSON. qqNumber is a long, as a QQ number may have ten digits.
 */
public class YQReserveTeacherModel {
    private int id;
    private String name;
    @SerializedName("qq_number")
    private long qqNumber;
    /**
     * Kept as a raw int; nothing here gives its values a meaning.
     */
    @SerializedName("qq_validate")
    private int qqValidate;
    @SerializedName("wx_photo")
    private String wxPhoto;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getQqNumber() {
        return qqNumber;
    }

    public int getQqValidate() {
        return qqValidate;
    }

    public String getWxPhoto() {
        return wxPhoto;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQqNumber(long qqNumber) {
        this.qqNumber = qqNumber;
    }

    public void setQqValidate(int qqValidate) {
        this.qqValidate = qqValidate;
    }

    public void setWxPhoto(String wxPhoto) {
        this.wxPhoto = wxPhoto;
    }
}
