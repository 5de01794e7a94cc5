/*
 * Carries a user's purchase and recitation state for a plan. Gson fills it from the snake_case
 * keys named in the annotations, and it is passed between Android components as a Parcelable. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, and the nested
 * lists travel through the matching typed-list calls. Adding a field therefore means adding it at
 * the same position in both methods. The two list getters replace a null list with an empty one,
 * so callers can iterate without null checks.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YQPlanUserMapBean implements Parcelable {

    /**
     * Kept as the raw int from the server; isBought() treats only 1 as bought.
     */
    @SerializedName("is_bought")
    private int isBought;

    @SerializedName("is_finished")
    private int isFinished;

    @SerializedName("pay_time")
    private long payTime;

    @SerializedName("refund_date")
    private long refundDate;

    @SerializedName("finished_time")
    private long finishedTime;

    @SerializedName("recite_total_num")
    private int reciteTotalNum;

    @SerializedName("recited_num")
    private int recitedNum;

    @SerializedName("chapter_questions_count")
    private List<ChapterQuestionsCountBean> chapterQuestionsCount;

    @SerializedName("level_questions_count")
    private List<YQLevelQuestionsCountBean> levelQuestionsCount;

    public YQPlanUserMapBean() {
    }

    /**
     * Must read the same types in the same order as writeToParcel. Swapping payTime and refundDate
     * in only one of the two methods would silently exchange their values. A list written as null
     * by writeTypedList comes back null from createTypedArrayList, and the getters then turn it
     * into an empty list.
     */
    public YQPlanUserMapBean(Parcel in) {
        isBought = in.readInt();
        isFinished = in.readInt();
        payTime = in.readLong();
        refundDate = in.readLong();
        finishedTime = in.readLong();
        reciteTotalNum = in.readInt();
        recitedNum = in.readInt();
        chapterQuestionsCount = in.createTypedArrayList(ChapterQuestionsCountBean.CREATOR);
        levelQuestionsCount = in.createTypedArrayList(YQLevelQuestionsCountBean.CREATOR);
    }

    public static final Creator<YQPlanUserMapBean> CREATOR = new Creator<YQPlanUserMapBean>() {
        @Override
        public YQPlanUserMapBean createFromParcel(Parcel in) {
            return new YQPlanUserMapBean(in);
        }

        @Override
        public YQPlanUserMapBean[] newArray(int size) {
            return new YQPlanUserMapBean[size];
        }
    };

    /**
     * Stores an empty list into the field when it is null and returns the field itself, so
     * anything a caller adds to the result is kept and later parcelled.
     */
    public List<ChapterQuestionsCountBean> getChapterQuestionsCount() {
        if (chapterQuestionsCount == null) {
            chapterQuestionsCount = new ArrayList<>();
        }

        return chapterQuestionsCount;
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

    public List<YQLevelQuestionsCountBean> getLevelQuestionsCount() {
        if (levelQuestionsCount == null) {
            levelQuestionsCount = new ArrayList<>();
        }

        return levelQuestionsCount;
    }

    public long getPayTime() {
        return payTime;
    }

    public int getReciteTotalNum() {
        return reciteTotalNum;
    }

    public int getRecitedNum() {
        return recitedNum;
    }

    public long getRefundDate() {
        return refundDate;
    }

    /**
     * Gives true only for the value 1; 0, 2 or any other value gives false.
     */
    public boolean isBought() {
        return isBought == 1;
    }

    public void setChapterQuestionsCount(List<ChapterQuestionsCountBean> chapterQuestionsCount) {
        this.chapterQuestionsCount = chapterQuestionsCount;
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

    public void setReciteTotalNum(int reciteTotalNum) {
        this.reciteTotalNum = reciteTotalNum;
    }

    public void setRecitedNum(int recitedNum) {
        this.recitedNum = recitedNum;
    }

    public void setRefundDate(long refundDate) {
        this.refundDate = refundDate;
    }

    /**
     * Per-chapter count entry carried inside the outer bean's typed list. It writes the id and
     * then the count, and its Parcel constructor reads them back in that same order.
     */
    public static class ChapterQuestionsCountBean implements Parcelable {
        @SerializedName("real_chapter_id")
        private String realChapterId;

        /**
         * Has no annotation, so Gson maps it from the JSON key of the same name, count.
         */
        private int count;

        public ChapterQuestionsCountBean() {
        }

        public ChapterQuestionsCountBean(Parcel in) {
            realChapterId = in.readString();
            count = in.readInt();
        }

        public static final Creator<ChapterQuestionsCountBean> CREATOR = new Creator<ChapterQuestionsCountBean>() {
            @Override
            public ChapterQuestionsCountBean createFromParcel(Parcel in) {
                return new ChapterQuestionsCountBean(in);
            }

            @Override
            public ChapterQuestionsCountBean[] newArray(int size) {
                return new ChapterQuestionsCountBean[size];
            }
        };

        public int getCount() {
            return count;
        }

        public String getRealChapterId() {
            return realChapterId;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setRealChapterId(String realChapterId) {
            this.realChapterId = realChapterId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(realChapterId);
            dest.writeInt(count);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format the Parcel constructor expects. The two lists come last,
        // chapters before levels.
        dest.writeInt(isBought);
        dest.writeInt(isFinished);
        dest.writeLong(payTime);
        dest.writeLong(refundDate);
        dest.writeLong(finishedTime);
        dest.writeInt(reciteTotalNum);
        dest.writeInt(recitedNum);
        dest.writeTypedList(chapterQuestionsCount);
        dest.writeTypedList(levelQuestionsCount);
    }
}
