/*
 * Favorited question record, filled by Gson from JSON and passed between Android components as a
 * Parcelable. Besides ids and names it carries two grouping flags, an optional embedded YQQuestion
 * and an index. getNameById is the only method with logic: it resolves a map name from the local
 * QuestionDatabase instead of using the stored mapName.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.cache.QuestionDatabase;

public class YQFavorite implements Parcelable {
    @SerializedName("update_time")
    private long updateTime;
    private int id;
    /**
     * Gson accepts either map_id or the short key mid on input and writes map_id on output;
     * questionId below does the same with question_id and qid.
     */
    @SerializedName(alternate = {"mid"}, value = "map_id")
    private int mapId;
    @SerializedName(alternate = {"qid"}, value = "question_id")
    private int questionId;
    private int status;
    private int count;
    @SerializedName("map_name")
    private String mapName;
    @SerializedName("level_name")
    private String levelName;
    @SerializedName("chapter_name")
    private String chapterName;
    @SerializedName("is_chapter_group")
    private boolean isChapterGroup;
    @SerializedName("is_level_group")
    private boolean isLevelGroup;
    @SerializedName("real_level_id")
    private int realLevelId;
    private YQQuestion question;
    /**
     * No SerializedName, so Gson reads and writes it under the key index; it is also parceled.
     */
    private int index;

    public String getChapterName() {
        return chapterName;
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getMapId() {
        return mapId;
    }

    public String getMapName() {
        return mapName;
    }

    /**
     * Uses the mapId argument, not this object's field, and looks it up in the QuestionDatabase
     * singleton; an unknown id returns an empty string rather than null, so callers can display
     * the result directly.
     */
    public String getNameById(int mapId) {
        YQMap mapInfo = QuestionDatabase.getInstance().getMap(mapId);
        if (mapInfo != null) {
            return mapInfo.getName();
        }
        return "";
    }

    public YQQuestion getQuestion() {
        return question;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getRealLevelId() {
        return realLevelId;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isChapterGroup() {
        return isChapterGroup;
    }

    public boolean isLevelGroup() {
        return isLevelGroup;
    }

    public void setChapterGroup(boolean chapterGroup) {
        isChapterGroup = chapterGroup;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLevelGroup(boolean levelGroup) {
        isLevelGroup = levelGroup;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public void setQuestion(YQQuestion question) {
        this.question = question;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setRealLevelId(int realLevelId) {
        this.realLevelId = realLevelId;
    }

    public void setStatus(int status) {
        this.status = status;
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
        // Write order differs from field declaration order but matches the private Parcel
        // constructor line for line; realLevelId and questionId come last, so a new field must be
        // added at the same position on both sides or every later read shifts.
        dest.writeInt(this.id);
        dest.writeInt(this.mapId);
        dest.writeParcelable(this.question, flags);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.status);
        dest.writeInt(this.count);
        dest.writeString(this.mapName);
        dest.writeByte(this.isChapterGroup ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLevelGroup ? (byte) 1 : (byte) 0);
        dest.writeString(this.chapterName);
        dest.writeString(this.levelName);
        dest.writeInt(this.index);
        dest.writeInt(realLevelId);
        dest.writeInt(questionId);
    }

    public YQFavorite() {
    }

    /**
     * Private: only CREATOR builds instances from a Parcel. The embedded question is rebuilt with
     * YQQuestion's class loader and is null if null was written.
     */
    private YQFavorite(Parcel in) {
        this.id = in.readInt();
        this.mapId = in.readInt();
        this.question = in.readParcelable(YQQuestion.class.getClassLoader());
        this.updateTime = in.readLong();
        this.status = in.readInt();
        this.count = in.readInt();
        this.mapName = in.readString();
        this.isChapterGroup = in.readByte() != 0;
        this.isLevelGroup = in.readByte() != 0;
        this.chapterName = in.readString();
        this.levelName = in.readString();
        this.index = in.readInt();
        this.realLevelId = in.readInt();
        this.questionId = in.readInt();
    }

    public static final Parcelable.Creator<YQFavorite> CREATOR = new Parcelable.Creator<YQFavorite>() {
        @Override
        public YQFavorite createFromParcel(Parcel source) {
            return new YQFavorite(source);
        }

        @Override
        public YQFavorite[] newArray(int size) {
            return new YQFavorite[size];
        }
    };
}
