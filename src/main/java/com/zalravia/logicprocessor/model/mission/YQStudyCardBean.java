/*
 * Represents a study card entry for a list adapter: it implements MultiItemEntity from the
 * com.chad.library adapter package, so a multi-type adapter picks its layout from getItemType,
 * which returns 3 for every card. It also implements Parcelable so cards can move between
 * components. The main constructor sets six fields, while the four level position fields start at
 * zero and are filled later through their setters.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class YQStudyCardBean implements Parcelable, MultiItemEntity {
    /**
     * 名称
     */
    private String name;

    /**
     * 级别类型
     */
    private int type;

    /**
     * 学习卡个数
     */
    private int learnCardCount;

    /**
     * Parceled through the own CREATOR of YQMapVideo; when null, a null marker is written and null
     * is read back.
     */
    private YQMapVideo video;

    private int learnCardId;

    /**
     * The four position fields are not set by the main constructor and stay zero until a setter
     * runs.
     */
    private int levelFirstPos;

    private int levelSecondPos;

    private int levelThirdPos;

    private int levelFourPos;

    private int subjective;

    /**
     * Takes no position values; for example a card built as (name, type, 5, video, 12, 0) has
     * learnCardCount 5, learnCardId 12, subjective 0 and all four positions at 0.
     */
    public YQStudyCardBean(String name, int type, int learnCardCount, YQMapVideo video, int learnCardId, int subjective) {
        this.name = name;
        this.type = type;
        this.learnCardCount = learnCardCount;
        this.video = video;
        this.learnCardId = learnCardId;
        this.subjective = subjective;
    }

    public int getLearnCardCount() {
        return learnCardCount;
    }

    public int getLearnCardId() {
        return learnCardId;
    }

    public int getLevelFirstPos() {
        return levelFirstPos;
    }

    public int getLevelFourPos() {
        return levelFourPos;
    }

    public int getLevelSecondPos() {
        return levelSecondPos;
    }

    public int getLevelThirdPos() {
        return levelThirdPos;
    }

    public String getName() {
        return name;
    }

    public int getSubjective() {
        return subjective;
    }

    public int getType() {
        return type;
    }

    public YQMapVideo getVideo() {
        return video;
    }

    public void setLearnCardCount(int learnCardCount) {
        this.learnCardCount = learnCardCount;
    }

    public void setLearnCardId(int learnCardId) {
        this.learnCardId = learnCardId;
    }

    public void setLevelFirstPos(int levelFirstPos) {
        this.levelFirstPos = levelFirstPos;
    }

    public void setLevelFourPos(int levelFourPos) {
        this.levelFourPos = levelFourPos;
    }

    public void setLevelSecondPos(int levelSecondPos) {
        this.levelSecondPos = levelSecondPos;
    }

    public void setLevelThirdPos(int levelThirdPos) {
        this.levelThirdPos = levelThirdPos;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubjective(int subjective) {
        this.subjective = subjective;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo(YQMapVideo video) {
        this.video = video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ten values in declaration order, with the video as a nested parcelable between
        // learnCardCount and learnCardId; the Parcel constructor reads the same sequence.
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeInt(this.learnCardCount);
        dest.writeParcelable(this.video, flags);
        dest.writeInt(this.learnCardId);
        dest.writeInt(this.levelFirstPos);
        dest.writeInt(this.levelSecondPos);
        dest.writeInt(this.levelThirdPos);
        dest.writeInt(this.levelFourPos);
        dest.writeInt(this.subjective);
    }

    /**
     * Order must track writeToParcel field for field, since the eight ints share one type and a
     * shift would swap values silently.
     */
    public YQStudyCardBean(Parcel in) {
        this.name = in.readString();
        this.type = in.readInt();
        this.learnCardCount = in.readInt();
        this.video = in.readParcelable(YQMapVideo.class.getClassLoader());
        this.learnCardId = in.readInt();
        this.levelFirstPos = in.readInt();
        this.levelSecondPos = in.readInt();
        this.levelThirdPos = in.readInt();
        this.levelFourPos = in.readInt();
        this.subjective = in.readInt();
    }

    public static final Parcelable.Creator<YQStudyCardBean> CREATOR = new Parcelable.Creator<YQStudyCardBean>() {
        @Override
        public YQStudyCardBean createFromParcel(Parcel source) {
            return new YQStudyCardBean(source);
        }

        @Override
        public YQStudyCardBean[] newArray(int size) {
            return new YQStudyCardBean[size];
        }
    };

    @Override
    public int getItemType() {
        // Returns the constant 3 for every instance, so the adapter maps all study cards to the
        // one layout registered under type 3, whatever the type field above holds.
        return 3;
    }
}
