/*
 * Keeps a user's progress on one question in a map as Gson reads and writes it. It holds the
 * answer and correctness as strings, the elapsed time as a string from "elapsed_time", a long
 * answer from "long_answer", metadata, and flags for the hint prompt and for submission. Its
 * nested AnswerBean splits an answer into full text, image paths, text parts and locally picked
 * media.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.logicprocessor.model.mission.YQMetaDataModel;

import java.util.ArrayList;
import java.util.List;

public class YQQuestionMapProgress {

    private String answer;
    private String correct;
    /**
     * Kept as text, unlike YQMapProgress, which holds elapsed time as a long.
     */
    @SerializedName("elapsed_time")
    private String elapsedTime;

    //简答题
    @SerializedName("long_answer")
    private String longAnswer;
    private YQMetaDataModel metadata;

    private int qid;
    /**
     * Starts true, so the hint prompt is on until setPromptHint turns it off.
     */
    private boolean isPromptHint = true;
    private boolean isSubmit;
    private boolean isSubmitAnswer;

    public String getAnswer() {
        return answer;
    }

    public String getCorrect() {
        return correct;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public String getLongAnswer() {
        return longAnswer;
    }

    public YQMetaDataModel getMetadata() {
        // Creates and keeps an empty metadata object on first call, so callers never get null and
        // edits to it persist here.
        if (metadata == null)
            metadata = new YQMetaDataModel();
        return metadata;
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

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setLongAnswer(String longAnswer) {
        this.longAnswer = longAnswer;
    }

    public void setMetadata(YQMetaDataModel metadata) {
        this.metadata = metadata;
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

    /**
     * Same fields and null handling as the AnswerBean in YQMapProgress, but a separate type, so
     * one can't be assigned to the other.
     */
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
            // The empty list given for a null text is not stored, so text changes must go through
            // setText.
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
