/*
 * Holds recite summaries and counts how many are learned, meaning correct equals 1.
 */
package com.zalravia.logicprocessor.model.mission.api;

import java.util.ArrayList;
import java.util.List;

public class YQReciteSummaryModel {

    private List<YQReciteSummaryBean> lists;

    public int getLearns() {
        int index = 0;
        // With correct values 1, 0, 1 the count is 2; a null list counts as empty, giving 0.
        for (YQReciteSummaryBean reciteSummaryBean : getLists()) {
            if (reciteSummaryBean.getCorrect() == 1)
                index++;
        }

        return index;
    }

    public List<YQReciteSummaryBean> getLists() {
        return lists == null ? new ArrayList<>() : lists;
    }

    public void setLists(List<YQReciteSummaryBean> lists) {
        this.lists = lists;
    }
}
