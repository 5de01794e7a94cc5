/*
 * Holds progress for one chapter, made of ids, a familiar flag and a list of level entries, filled
 * by Gson and passed between components as a Parcelable. The Parcel constructor and writeToParcel
 * share the order id, realChapterId, isFamiliar, levelData, lastRealLevelId.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 任务进度
 */

public class YQScoreInProgress implements Parcelable {

    /**
     * No SerializedName, so it maps to the JSON key id.
     */
    private int id;

    /**
     * 章节id
     */
    @SerializedName("real_chapter_id")
    private int realChapterId;

    /**
     * 是否属于熟词
     */
    @SerializedName("is_familiar")
    private boolean isFamiliar;

    /**
     * 上次学习关卡以及通过情况
     */
    @SerializedName("level_data")
    private List<YQLevelDataInScore> levelData;

    /**
     * 上次通过的最大关卡id
     */
    @SerializedName("last_real_level_id")
    private int lastRealLevelId;

    /**
     * The flag comes back from a byte: any nonzero value means true, matching the 1 or 0 byte that
     * writeToParcel writes.
     */
    public YQScoreInProgress(Parcel in) {
        id = in.readInt();
        realChapterId = in.readInt();
        isFamiliar = in.readByte() != 0;
        // createTypedArrayList pairs with writeTypedList and returns null if a null list was
        // written, so getLevelData may return null.
        levelData = in.createTypedArrayList(YQLevelDataInScore.CREATOR);
        lastRealLevelId = in.readInt();
    }

    public int getId() {
        return id;
    }

    public int getLastRealLevelId() {
        return lastRealLevelId;
    }

    /**
     * Returns the field as is, with no empty-list fallback, so callers must handle null.
     */
    public List<YQLevelDataInScore> getLevelData() {
        return levelData;
    }

    public int getRealChapterId() {
        return realChapterId;
    }

    public boolean isFamiliar() {
        return isFamiliar;
    }

    /**
     * Named setFamiliar while the field is isFamiliar; Gson fills the field directly through the
     * is_familiar key, not through this setter.
     */
    public void setFamiliar(boolean familiar) {
        isFamiliar = familiar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastRealLevelId(int lastRealLevelId) {
        this.lastRealLevelId = lastRealLevelId;
    }

    public void setLevelData(List<YQLevelDataInScore> levelData) {
        this.levelData = levelData;
    }

    public void setRealChapterId(int realChapterId) {
        this.realChapterId = realChapterId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.realChapterId);
        dest.writeByte(this.isFamiliar ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.levelData);
        dest.writeInt(this.lastRealLevelId);
    }

    public YQScoreInProgress() {
    }

    public static final Parcelable.Creator<YQScoreInProgress> CREATOR = new Parcelable.Creator<YQScoreInProgress>() {
        @Override
        public YQScoreInProgress createFromParcel(Parcel source) {
            return new YQScoreInProgress(source);
        }

        @Override
        public YQScoreInProgress[] newArray(int size) {
            return new YQScoreInProgress[size];
        }
    };
}
