/*
 * Gson target for the crystal log reply: the crystals_log array becomes a list of CrystalsLog
 * entries, with create_time mapped to createTime and the other fields matched by their Java names.
 */
package com.zalravia.logicprocessor.model.crystal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 钻石记录返回
 */

public class YQLogModel {

    @SerializedName("crystals_log")
    private List<CrystalsLog> crystalsLogs;

    public List<CrystalsLog> getCrystalsLogs() {
        // Returns null when the reply has no crystals_log key; callers must check before
        // iterating.
        return crystalsLogs;
    }

    public static class CrystalsLog {

        private int type;
        private int id;
        private String name;
        @SerializedName("create_time")
        private long createTime;
        private int crystals;

        public long getCreateTime() {
            return createTime;
        }

        public int getCrystals() {
            return crystals;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            // Never returns null: a missing name becomes an empty string.
            return name == null ? "" : name;
        }

        public int getType() {
            return type;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCrystals(int crystals) {
            this.crystals = crystals;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
