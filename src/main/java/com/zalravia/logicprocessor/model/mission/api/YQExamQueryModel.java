/*
 * Holds an exam and its question list as a plain bean with getters and setters; it does no
 * parcelling and no answer merging.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import java.util.List;

public class YQExamQueryModel {
    private YQExam exam;
    private List<YQQuestion> questions;

    public YQExam getExam() {
        return this.exam;
    }

    public List<YQQuestion> getQuestions() {
        return this.questions;
    }

    public void setExam(YQExam exam) {
        this.exam = exam;
    }

    public void setQuestions(List<YQQuestion> questions) {
        this.questions = questions;
    }
}
