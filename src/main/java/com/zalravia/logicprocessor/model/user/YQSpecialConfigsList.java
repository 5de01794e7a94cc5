/*
 * Gson response wrapper: the "special_configs" array becomes YQSpecialConfigsBeanList entries next
 * to a status string. Reading the entries returns them ordered by sort.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQSpecialConfigsList {

    @SerializedName(value = "special_configs")
    private List<YQSpecialConfigsBeanList> specialConfigsBeanList;
    private String status;

    /**
     * Each read creates an empty list if none was set, then sorts the stored list in place,
     * descending by sort. Sort values 1, 3, 2 come back as 3, 2, 1. Entries with equal sort keep
     * their relative order, because Collections.sort is stable.
     */
    public List<YQSpecialConfigsBeanList> getSpecialConfigsBeanList() {
        if (specialConfigsBeanList == null){
            specialConfigsBeanList = new ArrayList<>();
        }
        Collections.sort(specialConfigsBeanList, new Comparator<YQSpecialConfigsBeanList>() {
            @Override
            public int compare(YQSpecialConfigsBeanList yqSpecialConfigsBeanList, YQSpecialConfigsBeanList t1) {
                return t1.getSort() - yqSpecialConfigsBeanList.getSort();
            }
        });
        return specialConfigsBeanList;
    }

    public String getStatus() {
        return status;
    }

    public void setSpecialConfigsBeanList(List<YQSpecialConfigsBeanList> specialConfigsBeanList) {
        this.specialConfigsBeanList = specialConfigsBeanList;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
