/*
 * Gson model of the detail response with no setters: Gson fills the fields by reflection, and any
 * key missing from the JSON leaves its field null, or 0 for numbers.
 */
package com.zalravia.logicprocessor.model.belvabex;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import java.util.List;

/**
 * Description：轻学视频详情（video/details_info 的返回）：练习题、讲义、评分状态、上次作答
 */
public class YQLightDetailsInfoBean {
    /**
     * Null when the response has no video_extra_info, so check it before reading nested data.
     */
    @SerializedName("video_extra_info")
    private VideoExtraInfoBean videoExtraInfo;

    public VideoExtraInfoBean getVideoExtraInfo() {
        return videoExtraInfo;
    }

    public static class VideoExtraInfoBean {
        private List<YQQuestion> questions;                    //视频配套练习
        private HandoutBean handout;                           //讲义
        @SerializedName("has_submit_score")
        private int hasSubmitScore;                            //0:未评分
        @SerializedName("last_answer")
        private LastAnswerBean lastAnswer;                     //上次作答，未作答时为 null

        /**
         * May be null when the JSON has no questions key, rather than an empty list.
         */
        public List<YQQuestion> getQuestions() {
            return questions;
        }

        public HandoutBean getHandout() {
            return handout;
        }

        /**
         * A missing has_submit_score also reads as 0, the same as not rated.
         */
        public int getHasSubmitScore() {
            return hasSubmitScore;
        }

        public LastAnswerBean getLastAnswer() {
            return lastAnswer;
        }

        public static class HandoutBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        /**
         * Earlier attempt: its own question list, create_time and correct_count, all read as sent.
         */
        public static class LastAnswerBean {
            private List<YQQuestion> questions;
            @SerializedName("create_time")
            private long createTime;
            @SerializedName("correct_count")
            private int correctCount;

            public List<YQQuestion> getQuestions() {
                return questions;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getCorrectCount() {
                return correctCount;
            }
        }
    }
}
