/*
 * Gson target holding the crystal balance returned when a task reward is claimed.
 */
package com.zalravia.logicprocessor.model.crystal;

/**
 * 领取当前任务奖励
 */

public class YQTaskGetModel {

    private int crystals;


    public int getCrystals() {
        return crystals;
    }

}
