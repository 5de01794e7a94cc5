/*
 * Gson model of a user's VIP card summary plus a list of activities, with most numeric values kept
 * as strings. getVipActivities returns that list ordered by each activity's numeric sort value,
 * and getFreeVipCount counts over the ordered list; the nested bean turns its status and type
 * strings into flags.
 */
package com.zalravia.logicprocessor.model.privilege;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQPrivilegeVipCardListsModel {

    @SerializedName("vip_card_count")
    private String vipCardCount;
    @SerializedName("vip_card_id")
    private String vipCardId;
    private String status;
    @SerializedName("vip_activities")
    private List<VipActivitiesBean> vipActivities;

    public String getVipCardCount() {
        return vipCardCount;
    }

    public void setVipCardCount(String vipCardCount) {
        this.vipCardCount = vipCardCount;
    }

    public String getVipCardId() {
        return vipCardId;
    }

    public void setVipCardId(String vipCardId) {
        this.vipCardId = vipCardId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * A missing list is replaced by an empty one so callers never get null; the list is then
     * sorted in place on every call, so the stored list itself is reordered. Each sort string goes
     * through Integer.parseInt, so a null or non-numeric value throws NumberFormatException.
     * Example: sort values "3", "1", "2" come back in the order 1, 2, 3.
     */
    public List<VipActivitiesBean> getVipActivities() {
        if (vipActivities == null) {
            vipActivities = new ArrayList<>();
        }
        Collections.sort(vipActivities, new Comparator<VipActivitiesBean>() {
            @Override
            public int compare(VipActivitiesBean lhs, VipActivitiesBean rhs) {
                return Integer.parseInt(lhs.getSort()) - Integer.parseInt(rhs.getSort());
            }
        });
        return vipActivities;
    }

    public void setVipActivities(List<VipActivitiesBean> vipActivities) {
        this.vipActivities = vipActivities;
    }

    /**
     * Counts activities whose type and status both equal the string "0"; the string is compared as
     * text, so "00" does not match even though it parses to 0, and a null type or status throws
     * NullPointerException. Going through getVipActivities also sorts the stored list.
     */
    public int getFreeVipCount(){
        int count = 0;
        for(VipActivitiesBean bean : getVipActivities()){
            if(bean.getType().equals("0") && bean.getStatus().equals("0")){
                count++;
            }
        }
        return count;
    }

    public static class VipActivitiesBean {

        private String sort;
        private String name;
        private String status;
        private String type;
        private int cid;
        private int vipStats;
        @SerializedName("start_time")
        private long startTime;
        @SerializedName("end_time")
        private long endTime;
        private String pid;
        @SerializedName("card_num")
        private String cardNum;
        private String description;
        private String url;
        private int id;

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getVipStats() {
            return vipStats;
        }

        public void setVipStats(int vipStats) {
            this.vipStats = vipStats;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * True only when status parses to 1; 0 and any other number give false, and a null or
         * non-numeric status throws NumberFormatException. Example: "1" gives true, "2" gives
         * false.
         */
        public boolean hasDraw() {
            if (Integer.parseInt(status) == 0) {
                return false;
            } else {
                return Integer.parseInt(status) == 1;
            }
        }

        /**
         * Same rule as hasDraw applied to type: only a value that parses to 1 gives true.
         */
        public boolean isMoney() {
            if (Integer.parseInt(type) == 0) {
                return false;
            } else {
                return Integer.parseInt(type) == 1;
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }


    }
}
