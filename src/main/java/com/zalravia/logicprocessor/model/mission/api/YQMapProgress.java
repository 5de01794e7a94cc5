/*
 * Records a user's state on one map question as Gson reads and writes it. That state is the answer
 * given, whether it is correct, the time spent, and flags for the hint prompt and for submission.
 * The answer is split into full text, image paths, text parts and locally picked media from the
 * picture selector library.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class YQMapProgress {

    /**
     * Gson reads this from the "answer" key; a missing key leaves it null until getAnswer fills
     * it.
     */
    @SerializedName("answer")
    private AnswerBean answer;
    private String correct;
    private int qid;
    private long elapsedTime;
    /**
     * Starts true, so the hint prompt is on until setPromptHint turns it off.
     */
    private boolean isPromptHint = true;

    private boolean isSubmit;
    private boolean isSubmitAnswer;

    /**
     * Creates and keeps an empty AnswerBean on first call, so callers never get null and changes
     * to the returned object stay in this progress.
     */
    public AnswerBean getAnswer() {
        if (answer == null)
            answer = new AnswerBean();
        return answer;
    }

    public String getCorrect() {
        return correct;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public int getQid() {
        return qid;
    }

    public boolean isPromptHint() {
        return isPromptHint;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public boolean isSubmitAnswer() {
        return isSubmitAnswer;
    }

    public void setAnswer(AnswerBean answer) {
        this.answer = answer;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setPromptHint(boolean promptHint) {
        isPromptHint = promptHint;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    public void setSubmitAnswer(boolean submitAnswer) {
        isSubmitAnswer = submitAnswer;
    }

    public static class AnswerBean {

        private String fulltext;
        private List<String> imgs;
        private List<String> text;
        private List<LocalMedia> saveLocalList;

        public String getFulltext() {
            return fulltext;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public List<LocalMedia> getSaveLocalList() {
            return saveLocalList;
        }

        public List<String> getText() {
            // The empty list returned when none is stored is not kept, so text must be stored
            // through setText rather than added to this result.
            return text == null ? new ArrayList<>() : text;
        }

        public void setFulltext(String fulltext) {
            this.fulltext = fulltext;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public void setSaveLocalList(List<LocalMedia> saveLocalList) {
            this.saveLocalList = saveLocalList;
        }

        public void setText(List<String> text) {
            this.text = text;
        }
    }
}
