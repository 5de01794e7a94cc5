/*
 * Gson holder for one exercise's progress: correct and wrong counts, a current index, and the
 * question total, which arrives under the JSON key question_count while the others use their field
 * names.
 */
package com.zalravia.logicprocessor.model.mission;

import com.google.gson.annotations.SerializedName;

public class YQExerciseStats {
    private int correct;
    private int currentIndex;
    @SerializedName("question_count")
    private int questionCount;
    private int wrong;

    public int getCorrect() {
        return correct;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getWrong() {
        return wrong;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }
}
