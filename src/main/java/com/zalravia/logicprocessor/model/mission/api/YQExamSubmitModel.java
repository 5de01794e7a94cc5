/*
 * Holds an exam attempt's title, exam id and answered questions, and turns them into JSON.
 * getQuestionData walks the question list twice. The first pass builds one answer object per
 * answered question and adds up the overall and the subjective/objective scores. The second pass
 * fills in per-type totals, which are then attached to the stats. getSimulationExamJson instead
 * loads the stored exam for examId through ExamDao and converts it to JSON, so setExamId must be
 * called first; getQuestionData needs setQuestions.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.cache.ExamDao;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQExamSubmitModel {

    /**
     * Marked transient so Gson and Java serialization of this model skip the DAO and only carry
     * the exam data fields.
     */
    private transient ExamDao examDAO = new ExamDao();
    private String title;
    private int examId;
    private List<YQQuestion> questions;
    private long useTime;

    /**
     * Builds {"stats": {...scores, title, useTime, scoreDetail}, "user_answer": [...]} from the
     * questions list. Every question counts toward the scores, but only questions with a user
     * answer appear in user_answer.
     */
    public JSONObject getQuestionData() {
        JSONObject data = new JSONObject();
        try {
            JSONObject stats = new JSONObject();
            JSONArray userAnswer = new JSONArray();
            JSONArray scoreDetail = new JSONArray();
            double totalScore = 0.0;
            double myScore = 0.0;
            double subjectiveScore = 0.0;
            double objectiveScore = 0.0;
            // Local total, separate from the field: the sum of each answered question's answer
            // time, reported as stats.useTime.
            long useTime = 0;
            // Insertion-ordered, so scoreDetail lists question types in the order they first
            // appear in the question list.
            LinkedHashMap<String, JSONObject> scoreList = new LinkedHashMap();
            for (YQQuestion question : questions) {
                if (question.getUserAnswer() != null) {
                    JSONObject answer = new JSONObject();
                    answer.put("answer", question.getUserAnswer());
                    answer.put("correct", question.getCorrect());
                    answer.put("question_id", question.getId());
                    answer.put("long_answer", question.getUser_answer().getLongAnswer());
                    // A missing user score is sent as 0 rather than omitted or null.
                    answer.put("user_score", (question.getUserScore() != null ? (Object) question.getUserScore() : 0));
                    answer.put("question_score", question.getScore());
                    answer.put("elapsed_time", question.getAnswerTime());
                    JSONObject metadata;
                    useTime += question.getAnswerTime();

                    // The metadata object is only attached when photos were picked; it holds the
                    // list of their local file paths under "imgs".
                    if (!question.getUser_answer().getSelectPhoto().isEmpty()) {
                        metadata = new JSONObject();
                        JSONArray imgs = new JSONArray();
                        for (LocalMedia item : question.getUser_answer().getSelectPhoto()) {
                            imgs.put(item.getPath());
                        }
                        metadata.put("imgs", imgs);
                        answer.put("metadata", metadata);
                    }
                    userAnswer.put(answer);
                }

                // 计算分类得分
                if (!scoreList.containsKey(question.getType())) {
                    // The first question of each type creates its category entry with zero scores;
                    // the amounts are added in the second loop below.
                    JSONObject j = new JSONObject();
                    j.put("myScore", 0.0);
                    j.put("totalScore", 0.0);
                    j.put("subjective", question.isSubjective());
                    j.put("type", question.getType());

                    scoreList.put(question.getType(), j);
                }
                // 计算总得分
                totalScore = new BigDecimal(Double.toString(totalScore)).add(new BigDecimal(question.getScore())).doubleValue();

                myScore = new BigDecimal(Double.toString(myScore)).add(new BigDecimal(question.getUserScore())).doubleValue();

                // Each question's user score goes into exactly one of the subjective or objective
                // totals, so together they equal myScore.
                if (question.isSubjective()) {
                    subjectiveScore = new BigDecimal(Double.toString(subjectiveScore)).add(new BigDecimal(question.getUserScore())).doubleValue();
                } else {
                    objectiveScore = new BigDecimal(Double.toString(objectiveScore)).add(new BigDecimal(question.getUserScore())).doubleValue();
                }
            }

            stats.put("myScore", myScore);
            stats.put("objectiveScore", objectiveScore);
            stats.put("subjectiveScore", subjectiveScore);
            stats.put("title", title);
            stats.put("totalScore", totalScore);
            stats.put("useTime", useTime);

            // Second pass over the same list adds each question's scores to its type's entry. For
            // example, two questions of type A worth 2 and 3, where the user scored 2 and 1, give
            // myScore 3.0 and totalScore 5.0. Every type is already in the map from the first
            // loop.
            for (YQQuestion question : questions) {
                JSONObject score = scoreList.get(question.getType());
                score.put("myScore", new BigDecimal(Double.toString(score.optDouble("myScore"))).add(new BigDecimal(question.getUserScore())).doubleValue());
                score.put("totalScore", new BigDecimal(Double.toString(score.optDouble("totalScore"))).add(new BigDecimal(question.getScore())).doubleValue());
                scoreList.put(question.getType(), score);
            }


            // Collects the per-type objects into the array without copying them, keeping
            // first-seen type order.
            for (Map.Entry<String, JSONObject> entry : scoreList.entrySet()) {
                scoreDetail.put(entry.getValue()); // 分类得分
            }

            stats.put("scoreDetail", scoreDetail);

            data.put("stats", stats);
            data.put("user_answer", userAnswer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Serializes the exam that ExamDao loads for examId with Gson, then reparses it as org.json.
     * If that parse fails, an empty JSONObject is returned.
     */
    public JSONObject getSimulationExamJson() {
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject(YQGsonUtils.toJson(examDAO.loadExam(examId)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public void setQuestions(List<YQQuestion> questions) {
        this.questions = questions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }
}
