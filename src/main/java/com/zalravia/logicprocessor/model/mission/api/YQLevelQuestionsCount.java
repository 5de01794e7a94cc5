/*
 * Gson response model for the number of questions at each real level, along with a status string.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YQLevelQuestionsCount {

    /**
     * Maps the JSON key level_count onto this field.
     */
    @SerializedName(value = "level_count")
    private List<LevelCountBean> levelCount;
    private String status;

    /**
     * Creates and stores an empty list when the response had no level_count, so callers never get
     * null.
     */
    public List<LevelCountBean> getLevelCount() {
        if (levelCount == null) levelCount = new ArrayList<>();
        return levelCount;
    }

    public String getStatus() {
        return status;
    }

    public void setLevelCount(List<LevelCountBean> levelCount) {
        this.levelCount = levelCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One entry per level: the real level id and how many questions it holds.
     */
    public static class LevelCountBean {

        private int count;
        @SerializedName("real_level_id")
        private int realLevelId;

        public int getCount() {
            return this.count;
        }

        public int getRealLevelId() {
            return this.realLevelId;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setRealLevelId(int realLevelId) {
            this.realLevelId = realLevelId;
        }
    }
}
