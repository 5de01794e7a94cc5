/*
 * Holds a mock exam's answer log: the questions, the user's answers and per-question statistics,
 * as Gson reads them from JSON. getQuestions merges answers and statistics into the question
 * objects by question id and tags each with its source, while getErrorQuestions picks the wrong
 * ones by score or correctness. Both work on the same question objects held in the field.
 */
package com.zalravia.logicprocessor.model.activitys.api;

import com.google.gson.annotations.SerializedName;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.logicprocessor.model.mission.YQMetaDataModel;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import app.util.TextSpanUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YQMockLogModel {
    private List<StatisticsBean> statistics;
    private String ad;
    @SerializedName("user_answer")
    private List<UserAnswerBean> userAnswer;
    private ArrayList<YQQuestion> questions;


    public String getAd() {
        return ad;
    }

    /**
     * @return 错题
     */
    public ArrayList<YQQuestion> getErrorQuestions() {
        // The local list shadows the field, and this.questions is the source; if anything in the
        // loop throws, the wrong questions found up to that point are returned.
        ArrayList<YQQuestion> questions = new ArrayList<>();
        try {
            //收集错题
            for (int i = 0; i < this.questions.size(); i++) {
                YQQuestion question = this.questions.get(i);

                if (question.isSubjective()) {
                    // A subjective question counts as wrong only when isDecimalString accepts its
                    // score and the parsed value equals zero; any other score keeps it out.
                    if (TextSpanUtils.isDecimalString(question.getUserScore()) && Double.valueOf(question.getUserScore()) == 0d) {
                        questions.add(question);
                    }
                } else {
                    //选择 或填空
                    if (!question.isCorrect(7)) {
                        questions.add(question);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questions;
    }

    /**
     * @param make 0 为模考，其他为补考
     * @return 试题
     */
    public ArrayList<YQQuestion> getQuestions(int make) {
        // Without questions a new empty list is returned; otherwise userAnswer and statistics must
        // be non-null, since their sizes are read directly.
        if (questions == null) {
            return new ArrayList<>();
        }
        Map<String, UserAnswerBean> userAnswerMap = new HashMap<>();
        Map<String, StatisticsBean> statisticsMap = new HashMap<>();

        // Both maps key by question id as text: answer ids are int and converted, statistics ids
        // are already strings, and a repeated id keeps its last entry.
        for (int i = 0; i < userAnswer.size(); i++) {
            UserAnswerBean bean = userAnswer.get(i);
            userAnswerMap.put(String.valueOf(bean.getQuestionId()), bean);
        }

        for (int i = 0; i < statistics.size(); i++) {
            StatisticsBean bean = statistics.get(i);
            statisticsMap.put(bean.getQuestionId(), bean);
        }

        for (YQQuestion question : questions) {
            UserAnswerBean answerBean = userAnswerMap.get(String.valueOf(question.getId()));
            StatisticsBean statisticsBean = statisticsMap.get(String.valueOf(question.getId()));
            if (answerBean != null) {
                // The question takes answer, not userAnswer, from the bean.
                question.setUserAnswer(answerBean.getAnswer());
                question.setUserScore(answerBean.getScore());
                question.setCorrect(answerBean.getCorrect());
                question.getUser_answer().setLongAnswer(answerBean.getLongAnswer());
                // The float answer time is truncated toward zero for both fields, so 12.7 becomes
                // 12.
                question.setAnswerTime((long) answerBean.getAnswerTime());
                question.getUser_answer().setElapsedTime((int) answerBean.getAnswerTime());
                List<LocalMedia> images = new ArrayList<>();
                // getMetadata creates metadata when absent; each image path becomes one LocalMedia
                // with that path, in list order.
                List<String> imgs = answerBean.getMetadata().getImgs();
                for (int j = 0; j < imgs.size(); j++) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(imgs.get(j));
                    images.add(media);
                }
                question.getUser_answer().setSelectPhoto(images);
            }
            if (statisticsBean != null) {
                // Counts arrive as strings and are parsed here; a non-numeric count throws
                // NumberFormatException, which this method does not catch.
                question.setAnswerNumber(Integer.parseInt(statisticsBean.getAnswerCount()));
                question.setCorrectNumber(Integer.parseInt(statisticsBean.getCorrectCount()));
                question.setMostWrong(statisticsBean.getFallibilitySelection());
                question.setAverageScore(statisticsBean.getAverageScore());
            }

            // make 0 tags the question FROM_MOCK (1); any other value, such as 3, tags it
            // FROM_MOCK_MAKE_UP (2).
            if (make == 0) {
                question.setFromType(FROM_MOCK);
            } else {
                question.setFromType(FROM_MOCK_MAKE_UP);
            }
        }

        // Returns the field list itself with its questions changed in place, so repeated calls
        // rework the same objects.
        return questions;
    }

    /**
     * One user answer as Gson reads it; question_id links it to a question in getQuestions.
     */
    public static class UserAnswerBean {

        private String answer;
        private String category;
        private String knowledge;
        private String type;
        @SerializedName("question_id")
        private int questionId;
        private int subjective;
        private float answerTime;
        @SerializedName("user_answer")
        private String userAnswer;
        @SerializedName("long_answer")
        private String longAnswer;
        private String score;
        private int correct;
        private int id;
        private String questionScore;
        private YQMetaDataModel metadata;


        public String getAnswer() {
            return answer;
        }

        public float getAnswerTime() {
            return answerTime;
        }

        public String getCategory() {
            return category;
        }

        public int getCorrect() {
            return correct;
        }

        public int getId() {
            return id;
        }

        public String getKnowledge() {
            return knowledge;
        }

        public String getLongAnswer() {
            // Null becomes an empty string, so this getter never returns null.
            return longAnswer == null ? "" : longAnswer;
        }

        public YQMetaDataModel getMetadata() {
            // Created on first read and kept, so the metadata getter never returns null.
            if (metadata == null) {
                metadata = new YQMetaDataModel();
            }
            return this.metadata;
        }

        public int getQuestionId() {
            return questionId;
        }

        public String getQuestionScore() {
            return questionScore;
        }

        public String getScore() {
            return score;
        }

        public int getSubjective() {
            return subjective;
        }

        public String getType() {
            return type;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setLongAnswer(String longAnswer) {
            this.longAnswer = longAnswer;
        }

        public void setMetadata(YQMetaDataModel metadata) {
            this.metadata = metadata;
        }

    }

    /**
     * Per-question statistics, all held as strings; getQuestions parses the two counts to int and
     * matches questionId against the question id as text.
     */
    public static class StatisticsBean {

        @SerializedName("answer_count")
        private String answerCount;

        @SerializedName("average_score")
        private String averageScore;

        @SerializedName("correct_count")
        private String correctCount;

        @SerializedName("fallibility_selection")
        private String fallibilitySelection;

        @SerializedName("question_id")
        private String questionId;

        @SerializedName("question_type")
        private String questionType;
        private String subjective;

        public String getAnswerCount() {
            return answerCount;
        }

        public String getAverageScore() {
            return averageScore;
        }

        public String getCorrectCount() {
            return correctCount;
        }

        public String getFallibilitySelection() {
            return fallibilitySelection;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getQuestionType() {
            return questionType;
        }

        public String getSubjective() {
            return subjective;
        }
    }

    /**
     * Source tags set by getQuestions: 1 for the mock itself, 2 for a make-up.
     */
    private static final int FROM_MOCK = 1;
    private static final int FROM_MOCK_MAKE_UP = 2;
}
