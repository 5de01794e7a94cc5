/*
 * Parcelable holder for a recite level's question list and map progress entries.
 */
package com.zalravia.logicprocessor.model.mission.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.mission.YQQuestion;

import java.util.ArrayList;
import java.util.List;

public class YQGetReciteLevel implements Parcelable {

    public static final Parcelable.Creator<YQGetReciteLevel> CREATOR = new Parcelable.Creator<YQGetReciteLevel>() {
        @Override
        public YQGetReciteLevel createFromParcel(Parcel source) {
            return new YQGetReciteLevel(source);
        }

        @Override
        public YQGetReciteLevel[] newArray(int size) {
            return new YQGetReciteLevel[size];
        }
    };
    private List<YQQuestion> questions;
    private List<YQMapProgress> progress;

    /**
     * Rebuilds only the question list, in the same position writeToParcel wrote it; progress stays
     * null after unparcelling.
     */
    public YQGetReciteLevel(Parcel in) {
        this.questions = in.createTypedArrayList(YQQuestion.CREATOR);
    }

    public List<YQMapProgress> getProgress() {
        return this.progress;
    }

    /**
     * Replaces a null list with an empty one on first access, so callers can iterate without a
     * null check.
     */
    public List<YQQuestion> getQuestions() {
        if (this.questions == null) questions = new ArrayList<>();
        return this.questions;
    }

    public void setProgress(List<YQMapProgress> progress) {
        this.progress = progress;
    }

    public void setQuestions(List<YQQuestion> questions) {
        this.questions = questions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only questions are written, so the constructor must read exactly one typed list to stay in
     * step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.questions);
    }
}
