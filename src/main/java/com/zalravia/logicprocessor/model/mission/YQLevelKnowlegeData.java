/*
 * Holds one knowledge entry of a level report: score and total score, a subjective flag, a type
 * string, total time and two counts. None of its fields carry @SerializedName, so Gson matches
 * JSON keys to the camelCase field names as written. It is passed between components as a
 * Parcelable whose write and read orders must match field for field.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

public class YQLevelKnowlegeData implements Parcelable {

    private double score;
    private double totalScore;
    private boolean subjective;

    private String type;
    private int totalTime;
    private int count;

    private int totalCount;

    /**
     * YQLevelExamDetails uses this CREATOR with createTypedArrayList to rebuild each element of
     * its knowledgeData list from a Parcel.
     */
    public static final Creator<YQLevelKnowlegeData> CREATOR = new Creator<YQLevelKnowlegeData>() {
        @Override
        public YQLevelKnowlegeData createFromParcel(Parcel source) {
            return new YQLevelKnowlegeData(source);
        }

        @Override
        public YQLevelKnowlegeData[] newArray(int size) {
            return new YQLevelKnowlegeData[size];
        }
    };

    /**
     * No-arg constructor for Gson; numbers start at zero, subjective at false and type at null.
     */
    public YQLevelKnowlegeData() {

    }

    public int getCount() {
        return count;
    }

    public double getScore() {
        return score;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getType() {
        return type;
    }

    public boolean isSubjective() {
        return subjective;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSubjective(boolean subjective) {
        this.subjective = subjective;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.score);
        dest.writeDouble(this.totalScore);
        // subjective is parcelled as a byte, 1 for true and 0 for false; on reading, any nonzero
        // byte counts as true.
        dest.writeByte(this.subjective ? (byte) 1 : (byte) 0);
        // type may be null; writeString and readString carry a null through as null.
        dest.writeString(this.type);
        dest.writeInt(this.totalTime);
        dest.writeInt(this.count);
        dest.writeInt(this.totalCount);
    }

    public YQLevelKnowlegeData(Parcel in) {
        this.score = in.readDouble();
        this.totalScore = in.readDouble();
        this.subjective = in.readByte() != 0;
        this.type = in.readString();
        this.totalTime = in.readInt();
        this.count = in.readInt();
        this.totalCount = in.readInt();
    }
}
