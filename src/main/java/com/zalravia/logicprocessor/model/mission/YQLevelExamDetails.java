/*
 * Groups an exam with its statistics and two lists of per-type and per-knowledge data, decoded by
 * Gson and passed around as a Parcelable. The exam and stats getters create empty objects on first
 * access, so callers reading them never get null, while the two list getters return whatever Gson
 * or the Parcel left, which can be null. The parcel format nests the children in a fixed order:
 * exam, stats, typeData, then knowledgeData.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YQLevelExamDetails implements Parcelable {

    private YQExam exam;

    private YQLevelStatus stats;

    @SerializedName("type_data")
    private List<YQLevelTypeData> typeData;

    @SerializedName("knowledge_data")
    private List<YQLevelKnowlegeData> knowledgeData;

    public static final Parcelable.Creator<YQLevelExamDetails> CREATOR = new Parcelable.Creator<YQLevelExamDetails>() {

        @Override
        public YQLevelExamDetails createFromParcel(Parcel source) {
            return new YQLevelExamDetails(source);
        }

        @Override
        public YQLevelExamDetails[] newArray(int size) {
            return new YQLevelExamDetails[size];
        }
    };

    public YQLevelExamDetails() {

    }

    /**
     * Lazily substitutes an empty YQExam when none was decoded; the substitute is stored, so a
     * later writeToParcel writes it rather than null.
     */
    public YQExam getExam() {
        if (exam == null) {
            exam = new YQExam();
        }
        return exam;
    }

    public List<YQLevelKnowlegeData> getKnowledgeData() {
        return knowledgeData;
    }

    public YQLevelStatus getStats() {
        if (stats == null) {
            stats = new YQLevelStatus();
        }
        return stats;
    }

    public List<YQLevelTypeData> getTypeData() {
        return typeData;
    }

    public void setExam(YQExam exam) {
        this.exam = exam;
    }

    public void setKnowledgeData(List<YQLevelKnowlegeData> knowledgeData) {
        this.knowledgeData = knowledgeData;
    }

    public void setStats(YQLevelStatus stats) {
        this.stats = stats;
    }

    public void setTypeData(List<YQLevelTypeData> typeData) {
        this.typeData = typeData;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.exam, flags);
        dest.writeParcelable(this.stats, flags);
        dest.writeTypedList(this.typeData);
        dest.writeTypedList(this.knowledgeData);
    }

    /**
     * Reads must mirror writeToParcel; createTypedArrayList rebuilds each element with that
     * class's CREATOR and gives null when a null list was written.
     */
    public YQLevelExamDetails(Parcel in) {
        this.exam = in.readParcelable(YQExam.class.getClassLoader());
        this.stats = in.readParcelable(YQLevelStatus.class.getClassLoader());
        this.typeData = in.createTypedArrayList(YQLevelTypeData.CREATOR);
        this.knowledgeData = in.createTypedArrayList(YQLevelKnowlegeData.CREATOR);
    }
}
