/*
 * Represents one chapter of a study plan: its ID, name and question list, plus lock, purchase,
 * trial, status and position values. Only chapterId has an explicit JSON key. The other fields are
 * matched by their Java names or set through setters. It is Parcelable, and writeToParcel and the
 * Parcel constructor share a fixed order in which isBought comes last, even though it is declared
 * near the top.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YQPlanQuestionTrunksBean implements Parcelable {
    @SerializedName("chapter_id")
    private int chapterId;
    /**
     * getQuestions creates this list when it is needed. It can be null after parsing or after
     * unparceling a null list.
     */
    private List<YQPlanQuestionsBean> questions;
    private String name;
    /**
     * Gson matches this field by the name isUnlock, while the accessors are isUnlock and
     * setUnlock.
     */
    private boolean isUnlock;
    private boolean isBought;
    //解锁时间
    private long unlockTime=0;
    private int unlockType;
    // 课程的状态
    private int cardTaskStatus=0;

    private int topicStatus = 0;

    //课程卡片是否可点击 1可点击
    private int itemClickStatus = 0;

    private int tryLearnType = 0;

    //当前课程的位置
    private int sort;
    //当前课程是第几个课程包
    private int chapterPosition;

    private int trialDays;


    public YQPlanQuestionTrunksBean() {

    }

    public int getCardTaskStatus() {
        return cardTaskStatus;
    }


    public int getChapterId() {
        return chapterId;
    }

    public int getChapterPosition() {
        return chapterPosition;
    }

    public int getItemClickStatus() {
        return itemClickStatus;
    }

    public String getName() {
        return name;
    }

    /**
     * Creates and stores an empty list when questions is null. Callers can then add items without
     * a null check, and the additions stay on this bean.
     */
    public List<YQPlanQuestionsBean> getQuestions() {
        if (questions == null){
            questions = new ArrayList<>();
        }
        return questions;
    }

    public int getSort() {
        return sort;
    }

    public int getTopicStatus() {
        return topicStatus;
    }

    public int getTrialDays() {
        return trialDays;
    }

    public int getTryLearnType() {
        return tryLearnType;
    }

    public long getUnlockTime() {
        return unlockTime;
    }

    public int getUnlockType() {
        return unlockType;
    }


    public boolean isBought() {
        return isBought;
    }

    /**
     * True only when itemClickStatus is exactly 1. The default 0, or another value such as 2,
     * gives false.
     */
    public boolean isItemClick() {
        return itemClickStatus == 1;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    public void setBought(boolean bought) {
        isBought = bought;
    }

    public void setCardTaskStatus(int cardTaskStatus) {
        this.cardTaskStatus = cardTaskStatus;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterPosition(int chapterPosition) {
        this.chapterPosition = chapterPosition;
    }

    public void setItemClickStatus(int itemClickStatus) {
        this.itemClickStatus = itemClickStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the caller's reference, so changes made through either reference are shared.
     */
    public void setQuestions(List<YQPlanQuestionsBean> questions) {
        this.questions = questions;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTopicStatus(int topicStatus) {
        this.topicStatus = topicStatus;
    }

    public void setTrialDays(int trialDays) {
        this.trialDays = trialDays;
    }

    public void setTryLearnType(int tryLearnType) {
        this.tryLearnType = tryLearnType;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    public void setUnlockTime(long unlockTime) {
        this.unlockTime = unlockTime;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.chapterId);
        dest.writeTypedList(this.questions);
        dest.writeString(this.name);
        // Each boolean is written as byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isUnlock ? (byte) 1 : (byte) 0);
        dest.writeLong(this.unlockTime);
        dest.writeInt(this.unlockType);
        dest.writeInt(this.cardTaskStatus);
        dest.writeInt(this.topicStatus);
        dest.writeInt(this.itemClickStatus);
        dest.writeInt(this.tryLearnType);
        dest.writeInt(this.sort);
        dest.writeInt(this.chapterPosition);
        dest.writeInt(this.trialDays);
        dest.writeByte(this.isBought ? (byte) 1 : (byte) 0);
    }

    public YQPlanQuestionTrunksBean(Parcel in) {
        this.cardTaskStatus = 0;
        this.topicStatus = 0;
        this.itemClickStatus = 0;
        this.tryLearnType = 0;
        // From here, reads follow writeToParcel's order exactly, ending with isBought.
        this.chapterId = in.readInt();
        // Rebuilt with the question CREATOR. It stays null if a null list was written, until
        // getQuestions replaces it.
        this.questions = in.createTypedArrayList(YQPlanQuestionsBean.CREATOR);
        this.name = in.readString();
        this.isUnlock = in.readByte() != 0;
        this.unlockTime = in.readLong();
        this.unlockType = in.readInt();
        this.cardTaskStatus = in.readInt();
        this.topicStatus = in.readInt();
        this.itemClickStatus = in.readInt();
        this.tryLearnType = in.readInt();
        this.sort = in.readInt();
        this.chapterPosition = in.readInt();
        this.trialDays = in.readInt();
        this.isBought = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild beans and arrays from a parcel.
     */
    public static final Creator<YQPlanQuestionTrunksBean> CREATOR = new Creator<YQPlanQuestionTrunksBean>() {
        @Override
        public YQPlanQuestionTrunksBean createFromParcel(Parcel source) {
            return new YQPlanQuestionTrunksBean(source);
        }

        @Override
        public YQPlanQuestionTrunksBean[] newArray(int size) {
            return new YQPlanQuestionTrunksBean[size];
        }
    };
}
