/*
 * Holds a user's progress on a map as returned by the server through Gson. It covers totals,
 * unlocked levels, per-level scores and purchase, trial and VIP flags, and moves between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same eighteen
 * fields in the same order, and that matching order is what keeps the parcel readable. A new field
 * must therefore go at the matching position in both. isExpirationEnd compares the stored
 * expiration with the server clock from TimeUtils, not the device clock.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class YQProgressInMap implements Parcelable {
    /**
     * Kept as a double so fractional JSON values parse; getTotalTime truncates it to an int.
     */
    @SerializedName("total_time")
    private double totalTime;

    @SerializedName("total_questions")
    private int totalQuestions;

    @SerializedName("total_correct")
    private int totalCorrect;

    @SerializedName("total_star")
    private int totalStar;

    @SerializedName("cur_level")
    private int curLevel;

    @SerializedName("unlocked_level_count")
    private int unlockedLevelCount;

    @SerializedName("update_time")
    private long updateTime;

    /**
     * Has no annotation, so Gson reads it from the JSON key score. After Gson parsing it stays
     * null if that key is absent, since getScore does not substitute an empty list.
     */
    private List<YQScoreInProgress> score;

    @SerializedName("is_bought")
    private int isBought;

    @SerializedName("is_finished")
    private int isFinished;

    @SerializedName("pay_time")
    private long payTime;

    @SerializedName("refund_day")
    private int refundDay;

    @SerializedName("recited_questions_count")
    private int recitedQuestionsCount;

    @SerializedName("finished_chapter_count")
    private int finishedChapterCount;

    /**
     * Like the other flags here it is stored as the raw int, with no boolean helper, so callers
     * compare the value themselves.
     */
    @SerializedName("is_trial")
    private int isTrial;

    @SerializedName("sort_time")
    private long sortTime;

    /**
     * Also unannotated and read from the JSON key expiration. In isExpirationEnd, a value of 0 or
     * below means no expiry is set.
     */
    private long expiration;

    @SerializedName("is_vip")
    private int isVip;

    public long getExpiration() {
        return expiration;
    }

    public int getFinishedChapterCount() {
        return finishedChapterCount;
    }

    public int getIsBought() {
        return isBought;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public int getIsTrial() {
        return isTrial;
    }

    public int getIsVip() {
        return isVip;
    }

    public long getPayTime() {
        return payTime;
    }

    public int getRecitedQuestionsCount() {
        return recitedQuestionsCount;
    }

    public int getRefundDay() {
        return refundDay;
    }

    public List<YQScoreInProgress> getScore() {
        return score;
    }

    public long getSortTime() {
        return sortTime;
    }

    public int getTotalCorrect() {
        return totalCorrect;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public int getTotalStar() {
        return totalStar;
    }

    /**
     * Narrows toward zero, so 125.9 becomes 125. A value above Integer.MAX_VALUE clamps to
     * Integer.MAX_VALUE under Java's double-to-int conversion.
     */
    public int getTotalTime() {
        return (int) totalTime;
    }

    public int getUnlockedLevelCount() {
        return unlockedLevelCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * True only when a positive expiration is already behind the server clock. For example,
     * expiration 1000 with server time 1200 gives true, with server time 900 gives false, and
     * expiration 0 always gives false. Both values must be in the same unit.
     */
    public boolean isExpirationEnd() {
        return expiration > 0 && expiration < TimeUtils.getInstance().getCurrentServerTime();
    }

    public void setCurLevel(int curLevel) {
        this.curLevel = curLevel;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setFinishedChapterCount(int finishedChapterCount) {
        this.finishedChapterCount = finishedChapterCount;
    }

    public void setIsBought(int isBought) {
        this.isBought = isBought;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public void setIsTrial(int isTrial) {
        this.isTrial = isTrial;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setRecitedQuestionsCount(int recitedQuestionsCount) {
        this.recitedQuestionsCount = recitedQuestionsCount;
    }

    public void setRefundDay(int refundDay) {
        this.refundDay = refundDay;
    }

    public void setScore(List<YQScoreInProgress> score) {
        this.score = score;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public void setTotalCorrect(int totalCorrect) {
        this.totalCorrect = totalCorrect;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public void setTotalStar(int totalStar) {
        this.totalStar = totalStar;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }

    public void setUnlockedLevelCount(int unlockedLevelCount) {
        this.unlockedLevelCount = unlockedLevelCount;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.totalTime);
        dest.writeInt(this.totalQuestions);
        dest.writeInt(this.totalCorrect);
        dest.writeInt(this.totalStar);
        dest.writeInt(this.curLevel);
        dest.writeInt(this.unlockedLevelCount);
        dest.writeLong(this.updateTime);
        // The score list uses the untyped writeList, which the constructor pairs with readList and
        // YQScoreInProgress's class loader, not the typed-list calls used elsewhere.
        dest.writeList(this.score);
        dest.writeInt(this.isBought);
        dest.writeInt(this.isFinished);
        dest.writeLong(this.payTime);
        dest.writeInt(this.refundDay);
        dest.writeInt(this.recitedQuestionsCount);
        dest.writeInt(this.finishedChapterCount);
        dest.writeInt(this.isTrial);
        dest.writeLong(this.sortTime);
        dest.writeLong(this.expiration);
        dest.writeInt(this.isVip);
    }

    public YQProgressInMap() {
    }

    public YQProgressInMap(Parcel in) {
        this.totalTime = in.readDouble();
        this.totalQuestions = in.readInt();
        this.totalCorrect = in.readInt();
        this.totalStar = in.readInt();
        this.curLevel = in.readInt();
        this.unlockedLevelCount = in.readInt();
        this.updateTime = in.readLong();
        // A fresh list is assigned before readList fills it in place, so score is non-null after
        // unparcelling.
        this.score = new ArrayList<YQScoreInProgress>();
        in.readList(this.score, YQScoreInProgress.class.getClassLoader());
        this.isBought = in.readInt();
        this.isFinished = in.readInt();
        this.payTime = in.readLong();
        this.refundDay = in.readInt();
        this.recitedQuestionsCount = in.readInt();
        this.finishedChapterCount = in.readInt();
        this.isTrial = in.readInt();
        this.sortTime = in.readLong();
        this.expiration = in.readLong();
        this.isVip = in.readInt();
    }

    /**
     * Android uses this creator to rebuild instances; createFromParcel depends on the Parcel
     * constructor's read order matching writeToParcel.
     */
    public static final Parcelable.Creator<YQProgressInMap> CREATOR = new Parcelable.Creator<YQProgressInMap>() {
        @Override
        public YQProgressInMap createFromParcel(Parcel source) {
            return new YQProgressInMap(source);
        }

        @Override
        public YQProgressInMap[] newArray(int size) {
            return new YQProgressInMap[size];
        }
    };
}
