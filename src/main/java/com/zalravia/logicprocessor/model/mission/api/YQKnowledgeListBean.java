/*
 * Knowledge-point row for a multi-type list adapter, also parcelable so it can be passed between
 * Android components. It carries tree placement (parent, root, sort order), expand and last-row
 * flags, and answer statistics with nullable scores. The getters report 0 or "0" for missing
 * values, and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.zalravia.logicprocessor.model.mission.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class YQKnowledgeListBean implements Parcelable, MultiItemEntity {

    public static final Parcelable.Creator<YQKnowledgeListBean> CREATOR = new Parcelable.Creator<YQKnowledgeListBean>() {
        @Override
        public YQKnowledgeListBean createFromParcel(Parcel source) {
            return new YQKnowledgeListBean(source);
        }

        @Override
        public YQKnowledgeListBean[] newArray(int size) {
            return new YQKnowledgeListBean[size];
        }
    };
    private int id;
    private String name;
    /**
     * Gson reads the key as parent_id, but also accepts parentId from JSON that uses camelCase;
     * root_id below works the same way.
     */
    @SerializedName(value = "parent_id", alternate = {"parentId"})
    private int parentId;
    @SerializedName(value = "root_id", alternate = {"rootId"})
    private int rootId;
    private int sort;
    private int count;
    private boolean hasExpand;
    private boolean isLast;
    private List<YQExamLogModel.Data.UserAnswer> userAnswer;
    private int totalCount;
    private int correctCount;
    private String elapsedTime;
    private Double userScore;
    private Double questionScore;
    private Double averageScore;

    public YQKnowledgeListBean() {
    }

    /**
     * Every instance reports view type 1 to the adapter, so all rows of this class share one
     * layout.
     */
    @Override
    public int getItemType() {
        return 1;
    }


    public Double getAverageScore() {
        return averageScore;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getCount() {
        return count;
    }

    /**
     * A missing elapsed time is shown as the string "0" instead of null.
     */
    public String getElapsedTime() {
        if (elapsedTime == null) {
            return "0";
        } else {
            return elapsedTime;
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * Null is reported as 0.0, so arithmetic on the result cannot unbox a null.
     */
    public Double getQuestionScore() {
        if (questionScore == null) {
            return 0d;
        }
        return questionScore;
    }

    public int getRootId() {
        return rootId;
    }

    public int getSort() {
        return sort;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<YQExamLogModel.Data.UserAnswer> getUserAnswer() {
        return userAnswer;
    }

    /**
     * Same null-to-zero rule as getQuestionScore.
     */
    public Double getUserScore() {
        if (userScore == null) {
            return 0d;
        }
        return userScore;
    }

    public boolean isHasExpand() {
        return hasExpand;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setAverageScore(Double averageScore) {
        this.averageScore = averageScore;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setHasExpand(boolean hasExpand) {
        this.hasExpand = hasExpand;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setQuestionScore(Double questionScore) {
        this.questionScore = questionScore;
    }

    public void setRootId(int rootId) {
        this.rootId = rootId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUserAnswer(List<YQExamLogModel.Data.UserAnswer> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setUserScore(Double userScore) {
        this.userScore = userScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format, so any added or reordered field must change the Parcel
     * constructor identically.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.parentId);
        dest.writeInt(this.rootId);
        dest.writeInt(this.sort);
        dest.writeInt(this.count);
        // Booleans travel as one byte, 1 for true and 0 for false, decoded as non-zero in the
        // constructor.
        dest.writeByte(this.hasExpand ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
        dest.writeList(this.userAnswer);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.correctCount);
        dest.writeString(this.elapsedTime);
        // Null scores are written as 0.0, so after a parcel round trip averageScore, whose getter
        // has no null fallback, reads 0.0 instead of null.
        dest.writeDouble(this.userScore == null ? 0d : this.userScore);
        dest.writeDouble(this.questionScore == null ? 0d : this.questionScore);
        dest.writeDouble(this.averageScore == null ? 0d : this.averageScore);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. The answer list is read
     * with the UserAnswer class loader so its elements can be recreated.
     */
    public YQKnowledgeListBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.parentId = in.readInt();
        this.rootId = in.readInt();
        this.sort = in.readInt();
        this.count = in.readInt();
        this.hasExpand = in.readByte() != 0;
        this.isLast = in.readByte() != 0;
        this.userAnswer = new ArrayList<YQExamLogModel.Data.UserAnswer>();
        in.readList(this.userAnswer, YQExamLogModel.Data.UserAnswer.class.getClassLoader());
        this.totalCount = in.readInt();
        this.correctCount = in.readInt();
        this.elapsedTime = in.readString();
        // The primitive doubles are autoboxed, so these three fields are never null after
        // unparcelling.
        this.userScore = in.readDouble();
        this.questionScore = in.readDouble();
        this.averageScore = in.readDouble();
    }
}
