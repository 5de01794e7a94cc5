package com.zalravia.logicprocessor.model.mission.api;

public class YQMapUserErrorCountModel {

    private static final int MAX_COUNT_SHOW = 99;

    private int count;

    public int getCount() {
        // Caps the shown count at 99, so a stored 150 reads back as 99.
        return Math.min(count, MAX_COUNT_SHOW);
    }

    public void setCount(int count) {
        this.count = count;
    }
}
