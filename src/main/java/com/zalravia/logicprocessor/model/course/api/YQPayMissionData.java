/*
 * Groups an exam with a question list and a progress list so they can be passed between Android
 * components as a Parcelable. When a list field is null, its getter creates and stores an empty
 * list, so callers always get a list and whatever they add to it stays in this object. Only the
 * questions list crosses a Parcel, so after unparceling exam is null and getProgress returns a
 * fresh empty list.
 */
package com.zalravia.logicprocessor.model.course.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionMapProgress;

import java.util.ArrayList;
import java.util.List;

public class YQPayMissionData implements Parcelable{
    private YQExam exam;
    private ArrayList<YQQuestion> questions;
    private ArrayList<YQQuestionMapProgress> progress;

    public YQExam getExam() {
        return exam;
    }

    public List<YQQuestionMapProgress> getProgress() {

        if (progress==null)
            progress=new ArrayList<>();

        return progress;
    }

    public ArrayList<YQQuestion> getQuestions() {

        if (questions==null)
            questions=new ArrayList<>();

        return questions;
    }

    public void setExam(YQExam exam) {
        this.exam = exam;
    }

    public void setProgress(ArrayList<YQQuestionMapProgress> progress) {
        this.progress = progress;
    }

    public void setQuestions(ArrayList<YQQuestion> questions) {
        this.questions = questions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each YQQuestion is written through its own writeToParcel; a null list goes in as a null
        // marker, which createTypedArrayList reads back as null until getQuestions replaces it
        // with an empty list.
        dest.writeTypedList(this.questions);
    }

    public YQPayMissionData(Parcel in) {
        this.questions = in.createTypedArrayList(YQQuestion.CREATOR);
    }

    public static final Parcelable.Creator<YQPayMissionData> CREATOR = new Parcelable.Creator<YQPayMissionData>() {
        @Override
        public YQPayMissionData createFromParcel(Parcel source) {
            return new YQPayMissionData(source);
        }

        @Override
        public YQPayMissionData[] newArray(int size) {
            return new YQPayMissionData[size];
        }
    };
}
