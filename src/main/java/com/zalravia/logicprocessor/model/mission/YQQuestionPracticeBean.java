/*
 * Describes a practice session over wrong or collected questions: level and chapter ids, an
 * optional map id and a type string, passed between screens through a Parcel.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 错题和收藏练习
 */
public class YQQuestionPracticeBean implements Parcelable {

    private int realLevelId;
    private int realChapterId;
    private int mapId;
    private String type; //练习类型

    /**
     * With this constructor mapId stays at 0.
     */
    public YQQuestionPracticeBean(int realLevelId, int realChapterId, String type) {
        this.realLevelId = realLevelId;
        this.realChapterId = realChapterId;
        this.type = type;
    }

    public YQQuestionPracticeBean(int realLevelId, int realChapterId, int mapId, String type) {
        this.realLevelId = realLevelId;
        this.realChapterId = realChapterId;
        this.mapId = mapId;
        this.type = type;
    }

    /**
     * mapId and type have no setters, so they keep the values given at construction or read from
     * the Parcel.
     */
    public int getMapId() {
        return mapId;
    }

    public int getRealChapterId() {
        return realChapterId;
    }

    public int getRealLevelId() {
        return realLevelId;
    }

    public String getType() {
        return type;
    }

    public void setRealChapterId(int realChapterId) {
        this.realChapterId = realChapterId;
    }

    public void setRealLevelId(int realLevelId) {
        this.realLevelId = realLevelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them: three ints, then the type
        // string, which may be null.
        dest.writeInt(this.realLevelId);
        dest.writeInt(this.realChapterId);
        dest.writeInt(this.mapId);
        dest.writeString(this.type);
    }

    public YQQuestionPracticeBean(Parcel in) {
        this.realLevelId = in.readInt();
        this.realChapterId = in.readInt();
        this.mapId = in.readInt();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<YQQuestionPracticeBean> CREATOR = new Parcelable.Creator<YQQuestionPracticeBean>() {
        @Override
        public YQQuestionPracticeBean createFromParcel(Parcel source) {
            return new YQQuestionPracticeBean(source);
        }

        @Override
        public YQQuestionPracticeBean[] newArray(int size) {
            return new YQQuestionPracticeBean[size];
        }
    };
}
