/*
 * One province, city, district or street entry. Entries link into a tree through pId, so an
 * entry's children are those whose pId equals its id.
 */
package com.zalravia.logicprocessor.model.order;

/**
 * Description：省/市/区/街道地址项，读自 assets 下的 provinces.xml、cities.xml、sections.xml、villages.xml
 */
public class YQAddress {
    private int id;
    private String name;
    private int pId;                                           //上级地址 id，省为 0
    private int type;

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

    /**
     * The getter and setter keep the lowercase p after get and set, so callers must use these
     * exact names.
     */
    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
