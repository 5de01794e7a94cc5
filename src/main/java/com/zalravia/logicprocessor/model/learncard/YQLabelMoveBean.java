/*
 * Carries one label move: the id of the moved label and the lists of label ids before and after
 * it. It has plain getters and setters with no logic.
 */
package com.zalravia.logicprocessor.model.learncard;

import java.util.List;

public class YQLabelMoveBean {
    private int moveId;//移动标签的id
    /**
     * Both id lists stay null until set, and the getters return them unchanged.
     */
    private List<Integer> afterIdMoveList;//移动的后面标签
    private List<Integer> beforeIdMoveList;//移动前面的id集合

    public List<Integer> getAfterIdMoveList() {
        return afterIdMoveList;
    }

    public List<Integer> getBeforeIdMoveList() {
        return beforeIdMoveList;
    }

    public int getMoveId() {
        return moveId;
    }

    public void setAfterIdMoveList(List<Integer> afterIdMoveList) {
        this.afterIdMoveList = afterIdMoveList;
    }

    public void setBeforeIdMoveList(List<Integer> beforeIdMoveList) {
        this.beforeIdMoveList = beforeIdMoveList;
    }

    public void setMoveId(int moveId) {
        this.moveId = moveId;
    }
}
