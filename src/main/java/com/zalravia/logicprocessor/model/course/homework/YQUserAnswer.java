/*
 * Holds one user's answer to a question, keyed by question id: the user answer, the correct
 * answer, a long answer, a correct value and metadata. Unlike the other models here, it is not
 * Parcelable.
 */
package com.zalravia.logicprocessor.model.course.homework;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQMetaDataModel;

public class YQUserAnswer {
    private String answer;
    private int correct;
    private String long_answer;

    private YQMetaDataModel metadata;
    /**
     * When reading JSON, Gson accepts the id under questionId, question_id or id, and it writes
     * questionId. The field has no setter.
     */
    @SerializedName(value = "questionId", alternate = {"question_id", "id"})
    private int questionId;
    private String user_answer;

    public String getAnswer() {
        return answer;
    }

    public int getCorrect() {
        return correct;
    }

    public String getLongAnswer() {
        return long_answer;
    }

    public YQMetaDataModel getMetadata() {
        // Creates and keeps an empty metadata object on first access, so callers never get null
        // and their changes persist in this answer.
        if (metadata == null) {
            metadata = new YQMetaDataModel();
        }
        return metadata;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setLongAnswer(String long_answer) {
        this.long_answer = long_answer;
    }

    public void setMetadata(YQMetaDataModel metadata) {
        this.metadata = metadata;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }
}
