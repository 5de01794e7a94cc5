/*
 * Holds per-type statistics (type name, score, counts, totals and a subjective flag) as a plain
 * bean that Android can pass between components through a Parcel. writeToParcel and the Parcel
 * constructor are a matched pair and must stay in step.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

public class YQLevelTypeData implements Parcelable {

    private String type;
    private double score;
    private int count;
    private boolean subjective;
    private int totalCount;
    private int totalScore;
    private int totalTime;

    public YQLevelTypeData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: score, totalScore, subjective,
     * type, totalTime, count, totalCount. A Parcel stores no field names, so moving one read
     * shifts every later value into the wrong field.
     */
    public YQLevelTypeData(Parcel in) {
        score = in.readDouble();
        totalScore = in.readInt();
        // The boolean travels as a byte, and any nonzero byte reads back as true.
        subjective = in.readByte() != 0;
        type = in.readString();
        totalTime = in.readInt();
        count = in.readInt();
        totalCount = in.readInt();
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR to rebuild single instances and
     * typed arrays.
     */
    public static final Creator<YQLevelTypeData> CREATOR = new Creator<YQLevelTypeData>() {
        @Override
        public YQLevelTypeData createFromParcel(Parcel in) {
            return new YQLevelTypeData(in);
        }

        @Override
        public YQLevelTypeData[] newArray(int size) {
            return new YQLevelTypeData[size];
        }
    };

    public int getCount() {
        return count;
    }

    public double getScore() {
        return score;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalScore() {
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

    public void setScore(double score) {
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
        dest.writeDouble(score);
        dest.writeInt(totalScore);
        dest.writeByte((byte) (subjective ? 1 : 0));
        dest.writeString(type);
        dest.writeInt(totalTime);
        dest.writeInt(count);
        dest.writeInt(totalCount);
    }
}
