/*
 * Holds a chapter ranking reply, namely the ranked users from rank_users and the caller's own rank
 * from user_rank.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQRank;

import java.util.List;

public class YQMapChapterRankModel {

    @SerializedName("rank_users")
    private List<YQRank> rankUsers;

    @SerializedName("user_rank")
    private YQRank userRank;

    /**
     * Stamps every rank with level.getQuestions() before returning the stored list. Throws
     * NullPointerException if rank_users was absent.
     */
    public List<YQRank> getRankUsers(YQLevel level) {
        for (YQRank rank : rankUsers) {
            rank.setTotalNumber(level.getQuestions());
        }
        return rankUsers;
    }

    public YQRank getUserRank() {
        return userRank;
    }
}
