/*
 * Holds one past assessment record read from JSON: id, creation time, correct rate, speed and
 * evaluation status. It also travels as a Parcelable, where writeToParcel and the parcel
 * constructor move the five fields in one fixed order.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AssessHistoryModel implements Parcelable {

    /**
     * Android rebuilds records through this creator, which delegates to the parcel constructor.
     */
    public static final Creator<AssessHistoryModel> CREATOR = new Creator<AssessHistoryModel>() {
        @Override
        public AssessHistoryModel createFromParcel(Parcel in) {
            return new AssessHistoryModel(in);
        }

        @Override
        public AssessHistoryModel[] newArray(int size) {
            return new AssessHistoryModel[size];
        }
    };

    private String id;

    @SerializedName("create_time")
    private long createTime;

    @SerializedName("correct_rate")
    private int correctRate;

    private int speed;

    @SerializedName("evaluation_status")
    private int evaluationStatus;

    public int getCorrectRate() {
        return correctRate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getEvaluationStatus() {
        return evaluationStatus;
    }

    public String getId() {
        return id;
    }

    public int getSpeed() {
        return speed;
    }

    public void setCorrectRate(int correctRate) {
        this.correctRate = correctRate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEvaluationStatus(int evaluationStatus) {
        this.evaluationStatus = evaluationStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(createTime);
        dest.writeInt(correctRate);
        dest.writeInt(speed);
        dest.writeInt(evaluationStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates an empty record for callers that fill it through the setters.
     */
    public AssessHistoryModel() {
    }

    /**
     * Reads in the order writeToParcel writes: the string id, the long createTime, then three
     * ints. Changing either side alone misaligns every later value.
     */
    public AssessHistoryModel(Parcel in) {
        id = in.readString();
        createTime = in.readLong();
        correctRate = in.readInt();
        speed = in.readInt();
        evaluationStatus = in.readInt();
    }
}
