/*
 * Holds a level's result statistics as Gson decodes them: correct and wrong counts, question
 * count, objective and subjective practice totals, times and scores. Most keys are snake_case
 * through @SerializedName, while correct, wrong, myScore, objectiveScore, subjectiveScore and
 * totalScore use their field names as JSON keys. YQLevelExamDetails nests one of these and creates
 * an empty one when none was decoded, in which case every value reads as zero. The Parcelable form
 * writes eleven ints, three doubles and two ints in a fixed order that the Parcel constructor
 * mirrors.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQLevelStatus implements Parcelable {

    private int correct;
    private int wrong;
    @SerializedName("question_count")
    private int questionCount;

    /**
     * The three objective practice counts are stored as received; nothing here derives one from
     * another, so each comes only from the JSON, a setter or the Parcel.
     */
    @SerializedName("objective_practice_total_questions")
    private int objectivePracticeTotalQuestions;
    @SerializedName("objective_practice_total_done")
    private int objectivePracticeTotalDone;
    @SerializedName("objective_practice_total_correct")
    private int objectivePracticeTotalCorrect;

    /**
     * Subjective counterparts of the objective practice counts, stored the same way.
     */
    @SerializedName("subjective_practice_total_questions")
    private int subjectivePracticeTotalQuestions;
    @SerializedName("subjective_practice_total_done")
    private int subjectivePracticeTotalDone;
    @SerializedName("subjective_practice_total_correct")
    private int subjectivePracticeTotalCorrect;

    /**
     * objective_use_time and subjective_use_time are kept apart from use_time; the class holds all
     * three without summing them.
     */
    @SerializedName("objective_use_time")
    private int objectiveUseTime;
    @SerializedName("subjective_use_time")
    private int subjectiveUseTime;

    /**
     * The three scores are doubles but totalScore is an int, so the parcel writes them with
     * writeDouble and writeInt respectively.
     */
    private double myScore;
    private double objectiveScore;
    private double subjectiveScore;
    private int totalScore;

    @SerializedName("use_time")
    private int useTime;

    /**
     * Android rebuilds instances through CREATOR; YQLevelExamDetails reaches it with
     * readParcelable using this class's loader.
     */
    public static final Creator<YQLevelStatus> CREATOR = new Creator<YQLevelStatus>() {
        @Override
        public YQLevelStatus createFromParcel(Parcel source) {
            return new YQLevelStatus(source);
        }

        @Override
        public YQLevelStatus[] newArray(int size) {
            return new YQLevelStatus[size];
        }
    };

    /**
     * Used by Gson and by YQLevelExamDetails.getStats for its empty fallback.
     */
    public YQLevelStatus() {

    }

    public int getCorrect() {
        return correct;
    }

    public double getMyScore() {
        return myScore;
    }

    public int getObjectivePracticeTotalCorrect() {
        return objectivePracticeTotalCorrect;
    }

    public int getObjectivePracticeTotalDone() {
        return objectivePracticeTotalDone;
    }

    public int getObjectivePracticeTotalQuestions() {
        return objectivePracticeTotalQuestions;
    }

    public double getObjectiveScore() {
        return objectiveScore;
    }

    public int getObjectiveUseTime() {
        return objectiveUseTime;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getSubjectivePracticeTotalCorrect() {
        return subjectivePracticeTotalCorrect;
    }

    public int getSubjectivePracticeTotalDone() {
        return subjectivePracticeTotalDone;
    }

    public int getSubjectivePracticeTotalQuestions() {
        return subjectivePracticeTotalQuestions;
    }

    public double getSubjectiveScore() {
        return subjectiveScore;
    }

    public int getSubjectiveUseTime() {
        return subjectiveUseTime;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getUseTime() {
        return useTime;
    }

    public int getWrong() {
        return wrong;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setMyScore(double myScore) {
        this.myScore = myScore;
    }

    public void setObjectivePracticeTotalCorrect(int objectivePracticeTotalCorrect) {
        this.objectivePracticeTotalCorrect = objectivePracticeTotalCorrect;
    }

    public void setObjectivePracticeTotalDone(int objectivePracticeTotalDone) {
        this.objectivePracticeTotalDone = objectivePracticeTotalDone;
    }

    public void setObjectivePracticeTotalQuestions(int objectivePracticeTotalQuestions) {
        this.objectivePracticeTotalQuestions = objectivePracticeTotalQuestions;
    }

    public void setObjectiveScore(double objectiveScore) {
        this.objectiveScore = objectiveScore;
    }

    public void setObjectiveUseTime(int objectiveUseTime) {
        this.objectiveUseTime = objectiveUseTime;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setSubjectivePracticeTotalCorrect(int subjectivePracticeTotalCorrect) {
        this.subjectivePracticeTotalCorrect = subjectivePracticeTotalCorrect;
    }

    public void setSubjectivePracticeTotalDone(int subjectivePracticeTotalDone) {
        this.subjectivePracticeTotalDone = subjectivePracticeTotalDone;
    }

    public void setSubjectivePracticeTotalQuestions(int subjectivePracticeTotalQuestions) {
        this.subjectivePracticeTotalQuestions = subjectivePracticeTotalQuestions;
    }

    public void setSubjectiveScore(int subjectiveScore) {
        this.subjectiveScore = subjectiveScore;
    }

    public void setSubjectiveUseTime(int subjectiveUseTime) {
        this.subjectiveUseTime = subjectiveUseTime;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.correct);
        dest.writeInt(this.wrong);
        dest.writeInt(this.questionCount);
        dest.writeInt(this.objectivePracticeTotalQuestions);
        dest.writeInt(this.objectivePracticeTotalDone);
        dest.writeInt(this.objectivePracticeTotalCorrect);
        dest.writeInt(this.subjectivePracticeTotalQuestions);
        dest.writeInt(this.subjectivePracticeTotalDone);
        dest.writeInt(this.subjectivePracticeTotalCorrect);
        dest.writeInt(this.objectiveUseTime);
        dest.writeInt(this.subjectiveUseTime);
        // The doubles sit between the two int groups; reading them with readInt, or moving them on
        // one side only, would shift every later field.
        dest.writeDouble(this.myScore);
        dest.writeDouble(this.objectiveScore);
        dest.writeDouble(this.subjectiveScore);
        dest.writeInt(this.totalScore);
        dest.writeInt(this.useTime);
    }

    /**
     * Reads follow writeToParcel exactly, so a new field must be added to both at the same
     * position.
     */
    public YQLevelStatus(Parcel in) {
        this.correct = in.readInt();
        this.wrong = in.readInt();
        this.questionCount = in.readInt();
        this.objectivePracticeTotalQuestions = in.readInt();
        this.objectivePracticeTotalDone = in.readInt();
        this.objectivePracticeTotalCorrect = in.readInt();
        this.subjectivePracticeTotalQuestions = in.readInt();
        this.subjectivePracticeTotalDone = in.readInt();
        this.subjectivePracticeTotalCorrect = in.readInt();
        this.objectiveUseTime = in.readInt();
        this.subjectiveUseTime = in.readInt();
        this.myScore = in.readDouble();
        this.objectiveScore = in.readDouble();
        this.subjectiveScore = in.readDouble();
        this.totalScore = in.readInt();
        this.useTime = in.readInt();
    }
}
