/*
 * Holds one level's score record as decoded from JSON by Gson and carries it between Android
 * components as a Parcelable. Gson fills the fields by reflection, using the snake_case keys given
 * in @SerializedName and the plain field names for id, star, type and unlocked. writeToParcel and
 * the Parcel constructor must write and read the nine fields in the same order, with elapsedTime
 * as the only double among eight ints; a mismatch would shift every later value on the receiving
 * side.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQLevelDataInScore implements Parcelable {

    private int id;
    @SerializedName("real_level_id")
    private int realLevelId;
    private int star;
    @SerializedName("max_correct")
    private int maxCorrect;
    /**
     * elapsed_time is kept as a double, so it is parcelled with writeDouble and read with
     * readDouble; changing its type means changing both parcel methods together.
     */
    @SerializedName("elapsed_time")
    private double elapsedTime;

    private int type;

    private int unlocked;
    /**
     * totalQuestionCount and learnQuestionCount have getters but no setters, so in this class they
     * are filled only by Gson or by the Parcel constructor.
     */
    @SerializedName("total_question_count")
    private int totalQuestionCount;
    @SerializedName("learn_question_count")
    private int learnQuestionCount;

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the Parcel constructor;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<YQLevelDataInScore> CREATOR = new Creator<YQLevelDataInScore>() {
        @Override
        public YQLevelDataInScore createFromParcel(Parcel source) {
            return new YQLevelDataInScore(source);
        }

        @Override
        public YQLevelDataInScore[] newArray(int size) {
            return new YQLevelDataInScore[size];
        }
    };

    /**
     * No-arg constructor that Gson can use before setting fields; every field starts at zero until
     * the JSON supplies it.
     */
    public YQLevelDataInScore() {

    }

    public double getElapsedTime() {
        return elapsedTime;
    }

    public int getId() {
        return id;
    }

    public int getLearnQuestionCount() {
        return learnQuestionCount;
    }

    public int getMaxCorrect() {
        return maxCorrect;
    }

    public int getRealLevelId() {
        return realLevelId;
    }

    public int getStar() {
        return star;
    }

    public int getTotalQuestionCount() {
        return totalQuestionCount;
    }

    public int getType() {
        return type;
    }

    public int getUnlocked() {
        return unlocked;
    }

    public void setElapsedTime(double elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxCorrect(int maxCorrect) {
        this.maxCorrect = maxCorrect;
    }

    public void setRealLevelId(int realLevelId) {
        this.realLevelId = realLevelId;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnlocked(int unlocked) {
        this.unlocked = unlocked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.realLevelId);
        dest.writeInt(this.star);
        dest.writeInt(this.maxCorrect);
        dest.writeDouble(this.elapsedTime);
        dest.writeInt(this.type);
        dest.writeInt(this.unlocked);
        dest.writeInt(this.totalQuestionCount);
        dest.writeInt(this.learnQuestionCount);
    }

    public YQLevelDataInScore(Parcel in) {
        this.id = in.readInt();
        this.realLevelId = in.readInt();
        this.star = in.readInt();
        this.maxCorrect = in.readInt();
        this.elapsedTime = in.readDouble();
        this.type = in.readInt();
        this.unlocked = in.readInt();
        this.totalQuestionCount = in.readInt();
        this.learnQuestionCount = in.readInt();
    }
}
