package com.zalravia.logicprocessor.model.course;

import com.google.gson.annotations.SerializedName;

/**
 * Teacher contact details from JSON. qqNumber is an int, so a QQ number above Integer.MAX_VALUE
 * cannot be parsed into this field.
 */
public class YQReserveTeacherModel {
    private int id;
    private String name;
    @SerializedName("qq_number")
    private int qqNumber;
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

    public int getQqNumber() {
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

    public void setQqNumber(int qqNumber) {
        this.qqNumber = qqNumber;
    }

    public void setQqValidate(int qqValidate) {
        this.qqValidate = qqValidate;
    }

    public void setWxPhoto(String wxPhoto) {
        this.wxPhoto = wxPhoto;
    }
}
