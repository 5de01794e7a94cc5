/*
 * Parcelable result bean holding a video id, its collection id and three flags, written as five
 * ints and read back in the same order. Its getters return the raw ints, unlike YQVideoGroupBean,
 * which turns collected and liked into booleans.
 */
package com.zalravia.logicprocessor.model.belvabex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description：轻课详情页返回给列表的视频状态（收藏、点赞、关注），列表据此刷新
 */
public class YQVideoResultBean implements Parcelable {
    private int id;
    private int videoGroupId;                                  //所属合集 id
    private int collected;                                     //1:已收藏
    private int liked;                                         //1:已点赞
    private int concerned;                                     //1:已关注

    /**
     * Empty constructor for building a result through the setters; every field starts at 0.
     */
    public YQVideoResultBean() {
    }

    /**
     * Order must match writeToParcel: id, videoGroupId, collected, liked, concerned; a mismatch
     * silently swaps values.
     */
    protected YQVideoResultBean(Parcel in) {
        id = in.readInt();
        videoGroupId = in.readInt();
        collected = in.readInt();
        liked = in.readInt();
        concerned = in.readInt();
    }

    /**
     * Parcel and Bundle use this to rebuild the bean, for example from an Intent extra; newArray
     * only allocates.
     */
    public static final Creator<YQVideoResultBean> CREATOR = new Creator<YQVideoResultBean>() {
        @Override
        public YQVideoResultBean createFromParcel(Parcel in) {
            return new YQVideoResultBean(in);
        }

        @Override
        public YQVideoResultBean[] newArray(int size) {
            return new YQVideoResultBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVideoGroupId() {
        return videoGroupId;
    }

    public void setVideoGroupId(int videoGroupId) {
        this.videoGroupId = videoGroupId;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getConcerned() {
        return concerned;
    }

    public void setConcerned(int concerned) {
        this.concerned = concerned;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(videoGroupId);
        dest.writeInt(collected);
        dest.writeInt(liked);
        dest.writeInt(concerned);
    }
}
