/*
 * Holds one tag of a training plan stage: a stage id, its label and a mutable selected flag.
 * getTag returns an empty string instead of null, so callers need no null check on the label.
 */
package com.zalravia.logicprocessor.model.mission;

public class YQQuestionTrainPlanTagBean {

    private Integer stageId;
    private String  tag;
    private boolean select;

    public Integer getStageId() {
        return stageId;
    }

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setStageId(Integer stageId) {
        this.stageId = stageId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
