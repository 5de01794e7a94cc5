/*
 * Holds the parsed reply for a single order: the YQOrder, price, crystals, an is_add_free flag and
 * the user's progress. order, price and crystals have no SerializedName, so Gson matches them by
 * field name.
 */
package com.zalravia.logicprocessor.model.order;

import com.google.gson.annotations.SerializedName;

public class YQOrderGetModel {

    private YQOrder order;
    private int price;
    private int crystals;
    /**
     * Named isAddFree in Java but read from the key is_add_free; its accessors are isAddFree and
     * setAddFree.
     */
    @SerializedName("is_add_free")
    private boolean isAddFree;
    @SerializedName("user_progress")
    private YQOrderUserProgress userProgress;

    public int getCrystals() {
        return crystals;
    }

    public YQOrder getOrder() {
        return order;
    }

    public int getPrice() {
        return price;
    }

    public YQOrderUserProgress getUserProgress() {
        return userProgress;
    }

    public boolean isAddFree() {
        return isAddFree;
    }

    public void setAddFree(boolean addFree) {
        isAddFree = addFree;
    }

    public void setUserProgress(YQOrderUserProgress userProgress) {
        this.userProgress = userProgress;
    }
}
