/*
 * Carries refreshed question data for maps along with a time value. Each MapBean holds a map id,
 * its refreshed questions and per-question status rows, which Gson reads from the snake_case keys
 * named on the fields.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import java.util.List;

public class YQMapRefreshModel {

    private List<MapBean> map;
    private int time;

    public List<MapBean> getMap() {
        return map;
    }

    public int getTime() {
        return time;
    }

    public void setMap(List<MapBean> map) {
        this.map = map;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public static class MapBean {

        private int id;
        /**
         * Filled by Gson from "refresh_questions"; like questionStats it has a getter but no
         * setter.
         */
        @SerializedName("refresh_questions")
        private List<YQQuestion> questions;
        @SerializedName("refresh_level_question_stats")
        private List<QuestionStatsBean> questionStats;

        public int getId() {
            return id;
        }

        public List<QuestionStatsBean> getQuestionStats() {
            return questionStats;
        }

        public List<YQQuestion> getQuestions() {
            return questions;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * One status row per question, linking a question to its group and to a real level id;
         * every field is a string and read-only once parsed.
         */
        public static class QuestionStatsBean {

            @SerializedName("question_group_id")
            private String questionGroupId;
            @SerializedName("question_id")
            private String questionId;
            @SerializedName("real_level_id")
            private String realLevelId;
            private String status;

            public String getQuestionGroupId() {
                return questionGroupId;
            }

            public String getQuestionId() {
                return questionId;
            }

            public String getRealLevelId() {
                return realLevelId;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
