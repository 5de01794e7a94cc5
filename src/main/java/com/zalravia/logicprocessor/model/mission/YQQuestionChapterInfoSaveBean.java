/*
 * Holds one chapter's progress: map, chapter and level ids plus the total and answered question
 * counts, as plain getters and setters that can be passed through a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order, since the ints are read back by position.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 当前chapter  对应的章节信息
 */
public class YQQuestionChapterInfoSaveBean implements Parcelable {

    private int mapId;
    private int chapterId;
    private int levelId;
    private int questionTotalCount; //总题数
    private int answerCount;     //已经回答的题目数量

    /**
     * Every field starts at 0 until set, and nothing here keeps answerCount at or below
     * questionTotalCount.
     */
    public YQQuestionChapterInfoSaveBean() {
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getMapId() {
        return mapId;
    }

    public int getQuestionTotalCount() {
        return questionTotalCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void setQuestionTotalCount(int questionTotalCount) {
        this.questionTotalCount = questionTotalCount;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five ints are written in declaration order; a new field must go at the same position
        // in both this method and the Parcel constructor, or the values shift into the wrong
        // fields.
        dest.writeInt(this.mapId);
        dest.writeInt(this.chapterId);
        dest.writeInt(this.levelId);
        dest.writeInt(this.questionTotalCount);
        dest.writeInt(this.answerCount);
    }

    public YQQuestionChapterInfoSaveBean(Parcel in) {
        this.mapId = in.readInt();
        this.chapterId = in.readInt();
        this.levelId = in.readInt();
        this.questionTotalCount = in.readInt();
        this.answerCount = in.readInt();
    }

    public static final Parcelable.Creator<YQQuestionChapterInfoSaveBean> CREATOR = new Parcelable.Creator<YQQuestionChapterInfoSaveBean>() {
        @Override
        public YQQuestionChapterInfoSaveBean createFromParcel(Parcel source) {
            return new YQQuestionChapterInfoSaveBean(source);
        }

        @Override
        public YQQuestionChapterInfoSaveBean[] newArray(int size) {
            return new YQQuestionChapterInfoSaveBean[size];
        }
    };
}
