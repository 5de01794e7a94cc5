/*
 * Holds a rank and an all-rank figure, the latter read by Gson from the "all_rank" key; both are
 * fixed at construction.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;

public class YQMapRankModel {

    @SerializedName("all_rank")
    private int allRank;
    private int rank;

    public YQMapRankModel(int allRank, int rank) {
        this.allRank = allRank;
        this.rank = rank;
    }

    public int getAllRank() {
        return allRank;
    }

    public int getRank() {
        return rank;
    }
}
