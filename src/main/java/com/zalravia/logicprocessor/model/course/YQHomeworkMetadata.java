/*
 * Holds homework timing and judging settings as plain ints. Gson fills them from the JSON keys
 * named in the annotations, or the Parcel constructor fills them, and writeToParcel writes them
 * back out. The boolean helpers compare judgeDimension, skipQuestionDelay and timeLimit against
 * fixed codes, so callers can branch on those codes without reading the raw ints. The read order
 * in the Parcel constructor must match the write order in writeToParcel exactly.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQHomeworkMetadata implements Parcelable {
    @SerializedName("time_limit")
    private int timeLimit;
    @SerializedName("question_group_time_limit")
    private int questionGroupTimeLimit;
    @SerializedName("question_time_limit_flag")
    private int questionTimeLimitFlag;
    @SerializedName("question_time_limit")
    private int questionTimeLimit;
    @SerializedName("skip_question_delay")
    private int skipQuestionDelay;
    @SerializedName("judge_dimension")
    private int judgeDimension;

    private int timeUsed;

    @SerializedName("submit_homework_type")
    private int submitHomeworkType;

    public YQHomeworkMetadata() {
    }

    /**
     * Reads the eight ints in the same order that writeToParcel writes them. Reordering either
     * side shifts every later field: for example, timeLimit would take the value written for
     * questionGroupTimeLimit.
     */
    public YQHomeworkMetadata(Parcel in) {
        timeLimit = in.readInt();
        questionGroupTimeLimit = in.readInt();
        questionTimeLimitFlag = in.readInt();
        questionTimeLimit = in.readInt();
        skipQuestionDelay = in.readInt();
        judgeDimension = in.readInt();
        timeUsed = in.readInt();
        submitHomeworkType = in.readInt();
    }

    public static final Creator<YQHomeworkMetadata> CREATOR = new Creator<YQHomeworkMetadata>() {
        @Override
        public YQHomeworkMetadata createFromParcel(Parcel in) {
            return new YQHomeworkMetadata(in);
        }

        @Override
        public YQHomeworkMetadata[] newArray(int size) {
            return new YQHomeworkMetadata[size];
        }
    };

    public int getJudgeDimension() {
        return judgeDimension;
    }

    public int getQuestionGroupTimeLimit() {
        return questionGroupTimeLimit;
    }

    public int getQuestionTimeLimit() {
        return questionTimeLimit;
    }

    public int getQuestionTimeLimitFlag() {
        return questionTimeLimitFlag;
    }

    public int getSkipQuestionDelay() {
        return skipQuestionDelay;
    }

    public int getSubmitHomeworkType() {
        return submitHomeworkType;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public int getTimeUsed() {
        return timeUsed;
    }

    /**
     * judgeDimension is 0 after the no-arg constructor or when the JSON omits judge_dimension. A
     * true result here therefore means none of the codes 1, 2 or 3 tested by the methods below was
     * supplied.
     */
    public boolean isNotSet() {
        return judgeDimension == 0;
    }

    public boolean isOriginJudge() {
        return judgeDimension == 3;
    }

    public boolean isSingleAndExplainJudge() {
        return judgeDimension == 2;
    }

    public boolean isSingleJudge() {
        return judgeDimension == 1;
    }

    public boolean isSkipDelayedOpen() {
        return skipQuestionDelay == 1;
    }

    /**
     * Only the code 3 counts here, while isTimeLimitClose accepts 0 or 1, so a timeLimit of 2
     * makes both methods return false.
     */
    public boolean isTimeLimit() {
        return timeLimit == 3;
    }

    public boolean isTimeLimitClose() {
        return timeLimit == 1 || timeLimit == 0;
    }

    public void setJudgeDimension(int judgeDimension) {
        this.judgeDimension = judgeDimension;
    }

    public void setQuestionGroupTimeLimit(int questionGroupTimeLimit) {
        this.questionGroupTimeLimit = questionGroupTimeLimit;
    }

    public void setQuestionTimeLimit(int questionTimeLimit) {
        this.questionTimeLimit = questionTimeLimit;
    }

    public void setQuestionTimeLimitFlag(int questionTimeLimitFlag) {
        this.questionTimeLimitFlag = questionTimeLimitFlag;
    }

    public void setSkipQuestionDelay(int skipQuestionDelay) {
        this.skipQuestionDelay = skipQuestionDelay;
    }

    public void setSubmitHomeworkType(int submitHomeworkType) {
        this.submitHomeworkType = submitHomeworkType;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setTimeUsed(int timeUsed) {
        this.timeUsed = timeUsed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the constructor reads, so a new field must be added at the same
     * position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(timeLimit);
        dest.writeInt(questionGroupTimeLimit);
        dest.writeInt(questionTimeLimitFlag);
        dest.writeInt(questionTimeLimit);
        dest.writeInt(skipQuestionDelay);
        dest.writeInt(judgeDimension);
        dest.writeInt(timeUsed);
        dest.writeInt(submitHomeworkType);
    }
}
