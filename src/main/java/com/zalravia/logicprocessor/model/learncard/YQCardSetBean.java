/*
 * Holds the label settings response: added_list and list, both made of YQCardSetLabelBean. Each
 * getter returns a non-null list with null entries removed.
 */
package com.zalravia.logicprocessor.model.learncard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 调整卡片标签
 */
public class YQCardSetBean {
    @SerializedName("added_list")
    private List<YQCardSetLabelBean> addedList;//推荐标签
    private List<YQCardSetLabelBean> list;//标签列表

    public List<YQCardSetLabelBean> getAddedList() {
        if (addedList == null) {
            addedList = new ArrayList<>();
        }
        // Null entries are removed in place on every call, so the stored list changes too. For
        // example, [a, null, b] becomes [a, b].
        addedList.removeAll(Collections.<YQCardSetLabelBean>singleton(null));
        return addedList;
    }

    public List<YQCardSetLabelBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.removeAll(Collections.<YQCardSetLabelBean>singleton(null));
        return list;
    }

    public void setAddedList(List<YQCardSetLabelBean> addedList) {
        this.addedList = addedList;
    }

    public void setList(List<YQCardSetLabelBean> list) {
        this.list = list;
    }
}
