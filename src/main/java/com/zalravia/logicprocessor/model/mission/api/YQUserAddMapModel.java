/*
 * Holds one Gson-decoded response that pairs map data with a nested progress holder that has a
 * score list and a used count. The map data covers chapters, a map URL, question types, ad ids and
 * a guide string, next to crystals and a rank. Snake_case JSON keys reach the camelCase fields
 * through @SerializedName, while crystals and chapters carry no annotation and bind under their
 * own names. The outer class offers getters only, so its values come from deserialization; absent
 * keys leave objects null and numbers or flags at zero or false.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQScoreInProgress;

import java.util.ArrayList;
import java.util.List;

public class YQUserAddMapModel {

    private int crystals;

    @SerializedName("is_new")
    private boolean isNew;

    @SerializedName("ad_ids")
    private ArrayList<Integer> adIds;


    @SerializedName("map_url")
    private String mapUrl;

    @SerializedName("question_types")
    private List<String> questionTypes;

    @SerializedName("all_rank")
    private int allRank;

    @SerializedName("user_map")
    private UserMapBean userMap;

    private ArrayList<YQChapter> chapters;

    @SerializedName("prepare_guide")
    private String prepareGuide;

    /*
     * 真实用户的进度
     */
    public static class UserMapBean {
        /**
         * score and used bind under their own names, and unlike the outer fields they also have
         * setters.
         */
        private List<YQScoreInProgress> score;
        private int used;

        public List<YQScoreInProgress> getScore() {
            return score;
        }

        public void setScore(List<YQScoreInProgress> score) {
            this.score = score;
        }

        public int getUsed() {
            return used;
        }

        public void setUsed(int used) {
            this.used = used;
        }
    }


    public String getPrepareGuide() {
        return prepareGuide;
    }

    public ArrayList<Integer> getAdIds() {
        return adIds;
    }

    public int getAllRank() {
        return allRank;
    }

    public ArrayList<YQChapter> getChapters() {
        return chapters;
    }

    public int getCrystals() {
        return crystals;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public List<String> getQuestionTypes() {
        return questionTypes;
    }

    public UserMapBean getUserMap() {
        return userMap;
    }

    public boolean isNew() {
        return isNew;
    }

}
