/*
 * Holds a user's state for a question set as Gson reads it from JSON: int flags, several long
 * times, progress and refund strings, a total count, a per-level count list and two
 * deposit-activity values. The bean also travels between Android components as a Parcelable. The
 * Parcel constructor reads each value back in exactly the order writeToParcel writes it, and
 * CREATOR is the hook the platform uses to rebuild instances. Most accessors only store or return
 * raw values; only the list getter and isBought add logic.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 头部目录数据
 **/
public class YQUserQuestionMapBean implements Parcelable {

    @SerializedName("is_bought")
    private int isBought;
    @SerializedName("is_finished")
    private int isFinished;
    @SerializedName("finished_time")
    private long finishedTime;
    /**
     * There is no SerializedName here, so Gson matches this field by its own name, "progress".
     */
    private String progress;
    @SerializedName("pay_time")
    private long payTime;
    @SerializedName("refund_day")
    private String refundDay;
    @SerializedName("refund_date")
    private long refundDate;
    @SerializedName("question_total_count")
    private int questionTotalCount;
    @SerializedName("level_questions_count")
    private List<YQLevelQuestionsCountBean> levelQuestionsCount;
    @SerializedName("deposit_activity_switch")
    private int depositActivitySwitch;
    @SerializedName("deposit_activity_time")
    private long depositActivityTime;

    public int getDepositActivitySwitch() {
        return depositActivitySwitch;
    }

    public long getDepositActivityTime() {
        return depositActivityTime;
    }

    public long getFinishedTime() {
        return finishedTime;
    }

    public int getIsBought() {
        return isBought;
    }

    public int getIsFinished() {
        return isFinished;
    }

    /**
     * On the first call with a null field, for example when the JSON had no
     * "level_questions_count", an empty list is created and kept. Callers can then iterate or add
     * without a null check, and anything they add changes this bean.
     */
    public List<YQLevelQuestionsCountBean> getLevelQuestionsCount() {
        if(this.levelQuestionsCount == null){
            this.levelQuestionsCount = new ArrayList<>();
        }
        return levelQuestionsCount;
    }

    public long getPayTime() {
        return payTime;
    }

    public String getProgress() {
        return progress;
    }

    public int getQuestionTotalCount() {
        return questionTotalCount;
    }

    public long getRefundDate() {
        return refundDate;
    }

    public String getRefundDay() {
        return refundDay;
    }

    /**
     * Only the value 1 counts as bought, so 0, 2 or any other number gives false. getIsBought
     * still returns the raw int.
     */
    public boolean isBought() {
        return this.isBought == 1;
    }

    public void setDepositActivitySwitch(int depositActivitySwitch) {
        this.depositActivitySwitch = depositActivitySwitch;
    }

    public void setDepositActivityTime(long depositActivityTime) {
        this.depositActivityTime = depositActivityTime;
    }

    public void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setIsBought(int isBought) {
        this.isBought = isBought;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public void setLevelQuestionsCount(List<YQLevelQuestionsCountBean> levelQuestionsCount) {
        this.levelQuestionsCount = levelQuestionsCount;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setQuestionTotalCount(int questionTotalCount) {
        this.questionTotalCount = questionTotalCount;
    }

    public void setRefundDate(long refundDate) {
        this.refundDate = refundDate;
    }

    public void setRefundDay(String refundDay) {
        this.refundDay = refundDay;
    }

    public YQUserQuestionMapBean() {
    }

    /**
     * Each read must match writeToParcel in type and sequence. A mismatch, such as reading a long
     * slot as an int, shifts every later value.
     */
    public YQUserQuestionMapBean(Parcel in) {
        this.isBought = in.readInt();
        this.isFinished = in.readInt();
        this.finishedTime = in.readLong();
        this.progress = in.readString();
        this.payTime = in.readLong();
        this.refundDay = in.readString();
        this.refundDate = in.readLong();
        this.questionTotalCount = in.readInt();
        // A new list is created before readList because readList adds into the list it is given.
        // This also means the field is never null after unparceling.
        this.levelQuestionsCount = new ArrayList<YQLevelQuestionsCountBean>();
        // The element class's loader lets the Parcel resolve the class of each stored element.
        in.readList(this.levelQuestionsCount, YQLevelQuestionsCountBean.class.getClassLoader());
        this.depositActivitySwitch = in.readInt();
        this.depositActivityTime = in.readLong();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isBought);
        dest.writeInt(this.isFinished);
        dest.writeLong(this.finishedTime);
        dest.writeString(this.progress);
        dest.writeLong(this.payTime);
        dest.writeString(this.refundDay);
        dest.writeLong(this.refundDate);
        dest.writeInt(this.questionTotalCount);
        // writeList records each element together with its value type, so elements must be
        // something a Parcel can write, such as Parcelable instances.
        dest.writeList(this.levelQuestionsCount);
        dest.writeInt(this.depositActivitySwitch);
        dest.writeLong(this.depositActivityTime);
    }

    /**
     * The Parcelable contract needs this static field; the platform looks it up to rebuild single
     * instances and typed arrays.
     */
    public static final Parcelable.Creator<YQUserQuestionMapBean> CREATOR = new Parcelable.Creator<YQUserQuestionMapBean>() {
        @Override
        public YQUserQuestionMapBean createFromParcel(Parcel source) {
            return new YQUserQuestionMapBean(source);
        }

        @Override
        public YQUserQuestionMapBean[] newArray(int size) {
            return new YQUserQuestionMapBean[size];
        }
    };

}
