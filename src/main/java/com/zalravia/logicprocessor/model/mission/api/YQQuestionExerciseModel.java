/*
 * Reconciles an exercise's server response with the local question list. setQuestionIds and
 * setQuestionList must be called before dataCompareFilter. That method keeps the answer rows whose
 * id is in questionIds and copies each row's correctness and elapsed time onto the question with
 * the same id. getDataArray then turns the kept rows into a JSONArray. setQuestionValueFromRemote
 * separately copies server fields onto local questions with matching ids.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQMetaDataModel;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class YQQuestionExerciseModel {

    /**
     * Questions as sent by the server; read by setQuestionValueFromRemote and not returned by
     * getQuestions.
     */
    @SerializedName("questions")
    private ArrayList<YQQuestion> remoteQuestions;
    private ArrayList<YQQuestion> questionList;
    @SerializedName("data")
    private List<DataBean> remoteData;
    //过滤后的数据
    private List<DataBean> finalData;
    private ArrayList<Integer> questionIds;

    public void dataCompareFilter() {
        // Rebuilt on every call, so rows kept earlier or set through setFinalData are discarded.
        finalData = new ArrayList<>();
        // A missing data key leaves an empty list, so the loop runs zero times and finalData stays
        // empty.
        if (remoteData == null)
            remoteData = new ArrayList<>();
        for (DataBean dataBean : remoteData) {
            int id = dataBean.getId();
            // The int is boxed, so this tests membership and not an index; e.g. id 42 is kept only
            // if 42 is in questionIds.
            if (questionIds.contains(id))
                finalData.add(dataBean);

            // Runs for every row, kept or not, and updates each question with that id.
            for (YQQuestion question : questionList) {
                if (dataBean.getId() == question.getId()) {
                    question.setCorrect(dataBean.getCorrect());
                    question.getUser_answer().setElapsedTime(dataBean.getElapsedTime());
                }
            }
        }
    }

    /**
     * On a JSONException the trace is printed and an empty array returned, so callers always get
     * an array.
     */
    public JSONArray getDataArray() {
        try {
            return new JSONArray(YQGsonUtils.toJson(finalData));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new JSONArray();
    }

    public ArrayList<Integer> getQuestionIds() {
        return questionIds;
    }

    public ArrayList<YQQuestion> getQuestionList() {
        return questionList;
    }

    /**
     * Returns questionList, the same list as getQuestionList, not the server's question list.
     */
    public ArrayList<YQQuestion> getQuestions() {
        return questionList;
    }

    public void setFinalData(List<DataBean> dataList) {
        finalData = dataList;
    }

    public void setQuestionIds(ArrayList<Integer> questionIds) {
        this.questionIds = questionIds;
    }

    public void setQuestionList(ArrayList<YQQuestion> questionList) {
        this.questionList = questionList;
    }

    /**
     * Nested scan over both lists; if several remote questions share an id, the last one's values
     * remain on the local question.
     */
    public void setQuestionValueFromRemote(ArrayList<YQQuestion> localQuestions) {
        for (YQQuestion question : localQuestions) {
            for (YQQuestion remoteQuestion : remoteQuestions) {
                if (question.getId() == remoteQuestion.getId()) {
                    question.setMaterial(remoteQuestion.getMaterial());
                    question.setMaterialId(remoteQuestion.getMaterialId());
                    question.setVersion(remoteQuestion.getVersion());
                    question.setQuestionTrunk(remoteQuestion.getQuestionTrunk());
                    question.setCorrectNumber(remoteQuestion.getCorrectNumber());
                    question.setTotalNum(remoteQuestion.getTotalNum());
                    question.setQuestionNote(remoteQuestion.getQuestionNote());
                    question.setControversy(remoteQuestion.getControversy());
                    question.setFavoriteSync(remoteQuestion.getFavorite());
                    question.setCorrect(remoteQuestion.getCorrect());
                }
            }
        }
    }

    /**
     * One answer row from the "data" key; the getters fall back between the plain and snake_case
     * keys for correctness and id.
     */
    public static class DataBean {

        private String answer;
        private int correct;

        @SerializedName("elapsed_time")
        private double elapsedTime;
        private int id;
        @SerializedName("is_correct")
        private int isCorrect;
        private String long_answer;
        @SerializedName("question_id")
        private int questionId;
        private YQMetaDataModel metadata;

        public String getAnswer() {
            return answer;
        }

        public int getCorrect() {
            // Falls back to is_correct when correct is 0, e.g. correct 0 and is_correct 1 gives 1.
            return correct == 0 ? isCorrect : correct;
        }

        public int getElapsedTime() {
            // Truncates toward zero, so 12.9 becomes 12.
            return (int) elapsedTime;
        }

        public int getId() {
            // Falls back to question_id when id is 0, e.g. id 0 and question_id 42 gives 42.
            return id == 0 ? questionId : id;
        }

        public String getLong_answer() {
            return long_answer;
        }

        public YQMetaDataModel getMetadata() {
            return metadata;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setCorrect(int correct) {
            this.correct = correct;
        }

        public void setElapsedTime(int elapsedTime) {
            this.elapsedTime = elapsedTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLong_answer(String long_answer) {
            this.long_answer = long_answer;
        }

        public void setMetadata(YQMetaDataModel metadata) {
            this.metadata = metadata;
        }
    }
}
