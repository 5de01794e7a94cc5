/*
 * Holds the result of a written level exercise as parsed by Gson: per-question exercise results,
 * stats, an update time, the question count and ids, group classification, and a question list.
 * Its getters clean the data on the way out. Exercise data comes back with duplicate ids removed,
 * and questions come back with correctness and elapsed time copied from the matching exercise
 * entries.
 */
package com.zalravia.logicprocessor.model.mission;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionExerciseModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class YQMapWriteLevelQuestionModel {

    @SerializedName("exercise_data")
    private List<YQQuestionExerciseModel.DataBean> exerciseData;
    @SerializedName("exercise_stats")
    private YQExerciseStats exerciseStats;
    @SerializedName("exercise_update_time")
    private long exerciseUpdateTime;
    @SerializedName("question_count")
    private int questionCount;
    @SerializedName("question_ids")
    private ArrayList<Integer> questionIds;
    @SerializedName("group_classify")
    private List<YQGroupClassifyBean> groupClassify;

    /**
     * Has no SerializedName, so Gson reads it under the plain key questions; setQuestions can also
     * fill it.
     */
    private ArrayList<YQQuestion> questions;

    /**
     * Builds a fresh list that keeps the first entry for each id, so ids 4, 7, 4 give 4, 7. The
     * stored field is not changed, so getQuestions still sees every entry.
     */
    public List<YQQuestionExerciseModel.DataBean> getExerciseData() {
        if (exerciseData == null) {
            exerciseData = new ArrayList<>();
        }

        // Keeps only the first entry for each question id
        List<YQQuestionExerciseModel.DataBean> afterClear = new ArrayList<>();
        Set<Integer> temp = new HashSet<>();

        for (int i = 0; i < exerciseData.size(); i++) {
            if (!temp.contains(exerciseData.get(i).getId())) {
                temp.add(exerciseData.get(i).getId());
                afterClear.add(exerciseData.get(i));
            }
        }

        return afterClear;
    }

    public YQExerciseStats getExerciseStats() {
        return exerciseStats;
    }

    public long getExerciseUpdateTime() {
        return exerciseUpdateTime;
    }

    public List<YQGroupClassifyBean> getGroupClassify() {
        return groupClassify;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public ArrayList<Integer> getQuestionIds() {
        if (questionIds == null) {
            questionIds = new ArrayList<>();
        }

        return questionIds;
    }

    /**
     * Changes the stored question objects in place on each call. The user answer of every matching
     * question must be non-null, because its elapsed time is set directly. Matching walks the raw
     * exerciseData, so if one id occurs twice, the later entry's values win.
     */
    public ArrayList<YQQuestion> getQuestions() {
        if (questions == null) {
            questions = new ArrayList<>();
        }
        if (exerciseData == null) {
            exerciseData = new ArrayList<>();
        }

        // Copies the exercise result onto each matching question
        for (YQQuestionExerciseModel.DataBean dataBean : exerciseData) {
            for (YQQuestion question : questions) {
                if (dataBean.getId() == question.getId()) {
                    question.setCorrect(dataBean.getCorrect());
                    question.getUser_answer().setElapsedTime(dataBean.getElapsedTime());
                }
            }
        }

        return questions;
    }

    public void setExerciseData(List<YQQuestionExerciseModel.DataBean> exerciseData) {
        this.exerciseData = exerciseData;
    }

    public void setExerciseStats(YQExerciseStats exerciseStats) {
        this.exerciseStats = exerciseStats;
    }

    public void setExerciseUpdateTime(long exerciseUpdateTime) {
        this.exerciseUpdateTime = exerciseUpdateTime;
    }

    public void setGroupClassify(List<YQGroupClassifyBean> groupClassify) {
        this.groupClassify = groupClassify;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setQuestionIds(ArrayList<Integer> questionIds) {
        this.questionIds = questionIds;
    }

    public void setQuestions(ArrayList<YQQuestion> questions) {
        this.questions = questions;
    }
}
