package com.zalravia.logicprocessor.model.privilege;

/**
 * One VIP privilege entry of the privilege grid: its title, icon resource and privilege type.
 */
public class YQVipPrivilegeBean {

    private String title;
    private int img;
    private int type;

    public YQVipPrivilegeBean(String title, int img, int type) {
        this.title = title;
        this.img = img;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getImg() {
        return img;
    }

    public int getType() {
        return type;
    }
}
