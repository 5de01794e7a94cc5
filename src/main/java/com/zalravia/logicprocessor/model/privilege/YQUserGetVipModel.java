/*
 * Gson model of a status string plus one VIP record of four ints, where end_time and is_sign are
 * mapped from snake_case keys through @SerializedName. It carries data only, with no logic beyond
 * getters and setters.
 */
package com.zalravia.logicprocessor.model.privilege;

import com.google.gson.annotations.SerializedName;

public class YQUserGetVipModel {

    private String status;
    private VipBean vip;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public static class VipBean {

        private int uid;
        /**
         * Gson reads this as an int, so a JSON number beyond the int range or with a fraction
         * fails parsing.
         */
        @SerializedName("end_time")
        private int endTime;
        @SerializedName("is_sign")
        private int isSign;
        private int vid;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int end_time) {
            this.endTime = end_time;
        }

        public int getIsSign() {
            return isSign;
        }

        public void setIsSign(int isSign) {
            this.isSign = isSign;
        }

        public int getVid() {
            return vid;
        }

        public void setVid(int vid) {
            this.vid = vid;
        }
    }
}
