/*
 * Holds a Gson-decoded list of error log entries, read from the error_logs key, next to a list of
 * question objects. Each entry records chapter, level and map ids, an answer, an update time, its
 * own nested question and a separate real_level_id. Entries expose getters only, so their values
 * come from deserialization, while the two outer lists can also be replaced through setters.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * filename: YQUserErrorDetailsModel
 * 用户的错题详解
 */
public class YQUserErrorDetailsModel {

    @SerializedName("error_logs")
    private List<ErrorLogs> errorLogs;
    private ArrayList<YQQuestion> questions;

    public List<ErrorLogs> getErrorLogs() {
        return errorLogs;
    }

    public void setErrorLogs(List<ErrorLogs> errorLogs) {
        this.errorLogs = errorLogs;
    }

    public ArrayList<YQQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<YQQuestion> questions) {
        this.questions = questions;
    }

    public static class ErrorLogs {
        /**
         * id : 1
         * chapter_id : 1
         * level_id : 4
         * map_id : 1
         * answer : i
         * update_time : 1466689976
         */

        private int id;
        @SerializedName("chapter_id")
        private int chapterId;
        @SerializedName("level_id")
        private int levelId;
        @SerializedName("map_id")
        private int mapId;
        private String answer;
        @SerializedName("update_time")
        private int updateTime;
        private YQQuestion question;

        /**
         * Kept apart from levelId: the two come from different JSON keys, and nothing here relates
         * them.
         */
        @SerializedName("real_level_id")
        private int realLevelId;

        public int getRealLevelId() {
            return realLevelId;
        }

        public int getId() {
            return id;
        }

        public int getChapterId() {
            return chapterId;
        }

        public int getLevelId() {
            return levelId;
        }

        public int getMapId() {
            return mapId;
        }

        public String getAnswer() {
            return answer;
        }

        public int getUpdateTime() {
            return updateTime;
        }

        public YQQuestion getQuestion() {
            return question;
        }

    }
}
