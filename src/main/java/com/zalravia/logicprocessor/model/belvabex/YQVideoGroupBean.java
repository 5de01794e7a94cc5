/*
 * Gson and Parcelable model of one light video, which can also stand for a collection whose member
 * videos, of this same type, sit in videos and bigVideos. driver chooses the player through the
 * three is* checks, listed and status together decide isOffOrDelete, and getCollected and getLiked
 * turn their int flags into booleans. getGroups and getBigVideos create an empty list on first
 * use. Every field goes through writeToParcel and the Parcel constructor in one fixed order, so
 * both must change together.
 */
package com.zalravia.logicprocessor.model.belvabex;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：轻学视频（也用作合集：videos/bigVideos 为合集内的视频）
 * driver: 1 展视互动(Gensee)，3 展视互动文档回放，4 阿里云点播
 */
public class YQVideoGroupBean implements Parcelable, MultiItemEntity {
    /**
     * The only driver codes the is* checks know; any other value makes all three return false.
     */
    private static final int DRIVER_GENSEE = 1;
    private static final int DRIVER_OTHER_GENSEE = 3;
    private static final int DRIVER_ALI = 4;
    /**
     * 观看记录列表里，日期头是 0，视频行是 1
     */
    private static final int ITEM_TYPE_VIDEO = 1;

    private int id;
    private String name;
    /**
     * SerializedName maps the snake_case JSON keys to these fields; fields without it are matched
     * by the Gson instance's own naming.
     */
    @SerializedName("cover_url")
    private String coverUrl;
    private String icon;
    private int duration;                                   //时长(秒)
    private int driver;                                     //播放器类型
    @SerializedName("sdk_id")
    private String sdkId;
    @SerializedName("room_id")
    private String roomId;
    private String password;
    private String type;
    @SerializedName("type_name")
    private String typeName;
    private int listed;                                     //0:已下架
    private int status;                                     //0:已下架
    @SerializedName("listed_time")
    private int listedTime;
    /**
     * has_exercise and has_handout stay raw ints; nothing here turns them into booleans.
     */
    @SerializedName("has_exercise")
    private int hasExercise;
    @SerializedName("has_handout")
    private int hasHandout;
    private int collected;                                  //1:已收藏
    private int liked;                                      //1:已点赞
    private int concerned;                                  //1:已关注
    private int version;
    @SerializedName("collection_guide")
    private int collectionGuide;
    @SerializedName("update_time")
    private int updateTime;
    @SerializedName("parent_id")
    private int parentId;
    /**
     * Null until set or until getGroups creates an empty list.
     */
    private List<YQGroupsBean> groups;
    /**
     * Returned as is by getVideos, so unlike groups and bigVideos it can be null.
     */
    private List<YQVideoGroupBean> videos;
    @SerializedName("big_videos")
    private ArrayList<YQVideoGroupBean> bigVideos;
    private long currentPosition;                           //播放位置
    private boolean hasNew;
    private int covertWidth;
    private int covertHeight;

    public YQVideoGroupBean() {
    }

    /**
     * Reads every field in the order writeToParcel writes it; adding or moving a field on one side
     * only shifts all later values.
     */
    protected YQVideoGroupBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        coverUrl = in.readString();
        icon = in.readString();
        duration = in.readInt();
        driver = in.readInt();
        sdkId = in.readString();
        roomId = in.readString();
        password = in.readString();
        type = in.readString();
        typeName = in.readString();
        listed = in.readInt();
        status = in.readInt();
        listedTime = in.readInt();
        hasExercise = in.readInt();
        hasHandout = in.readInt();
        collected = in.readInt();
        liked = in.readInt();
        concerned = in.readInt();
        version = in.readInt();
        collectionGuide = in.readInt();
        updateTime = in.readInt();
        parentId = in.readInt();
        // groups is rebuilt with YQGroupsBean's creator, so that class's parcel format must match
        // what writeTypedList wrote.
        groups = in.createTypedArrayList(YQGroupsBean.CREATOR);
        // Member videos use this class's own CREATOR, so a collection is restored recursively,
        // members and their members alike.
        videos = in.createTypedArrayList(CREATOR);
        bigVideos = in.createTypedArrayList(CREATOR);
        currentPosition = in.readLong();
        // Any nonzero byte reads as true, matching the 1 or 0 written for hasNew.
        hasNew = in.readByte() != 0;
        covertWidth = in.readInt();
        covertHeight = in.readInt();
    }

    /**
     * Parcel and Bundle use this to rebuild the bean, for example from an Intent extra, and to
     * read the videos and bigVideos lists.
     */
    public static final Creator<YQVideoGroupBean> CREATOR = new Creator<YQVideoGroupBean>() {
        @Override
        public YQVideoGroupBean createFromParcel(Parcel in) {
            return new YQVideoGroupBean(in);
        }

        @Override
        public YQVideoGroupBean[] newArray(int size) {
            return new YQVideoGroupBean[size];
        }
    };

    /**
     * Returns 1 whatever the bean holds, so a collection and a single video share the video row
     * type.
     */
    @Override
    public int getItemType() {
        return ITEM_TYPE_VIDEO;
    }

    /**
     * Example: JSON without driver leaves it 0, so isGensee, isOtherGensee and isAli all return
     * false.
     */
    public boolean isGensee() {
        return driver == DRIVER_GENSEE;
    }

    public boolean isOtherGensee() {
        return driver == DRIVER_OTHER_GENSEE;
    }

    public boolean isAli() {
        return driver == DRIVER_ALI;
    }

    /**
     * 视频已下架
     */
    public boolean isOffOrDelete() {
        // Only 0 counts as off: listed 1 with status 0 gives true, listed 2 with status 1 gives
        // false, and a bean whose JSON had neither key gives true because both default to 0.
        return listed == 0 || status == 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getIcon() {
        return icon;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDriver() {
        return driver;
    }

    public void setDriver(int driver) {
        this.driver = driver;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getListed() {
        return listed;
    }

    public void setListed(int listed) {
        this.listed = listed;
    }

    public int getStatus() {
        return status;
    }

    public int getListedTime() {
        return listedTime;
    }

    public void setListedTime(int listedTime) {
        this.listedTime = listedTime;
    }

    public int getHasExercise() {
        return hasExercise;
    }

    public void setHasExercise(int hasExercise) {
        this.hasExercise = hasExercise;
    }

    public int getHasHandout() {
        return hasHandout;
    }

    public void setHasHandout(int hasHandout) {
        this.hasHandout = hasHandout;
    }

    /**
     * 已收藏（collected 为 1）
     */
    public boolean getCollected() {
        return collected == 1;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    /**
     * 已点赞（liked 为 1）
     */
    public boolean getLiked() {
        // Same rule as getCollected: only 1 counts as liked.
        return liked == 1;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    /**
     * Unlike collected and liked, concerned is handed out as the raw int.
     */
    public int getConcerned() {
        return concerned;
    }

    public void setConcerned(int concerned) {
        this.concerned = concerned;
    }

    public int getVersion() {
        return version;
    }

    public int getCollectionGuide() {
        return collectionGuide;
    }

    public void setCollectionGuide(int collectionGuide) {
        this.collectionGuide = collectionGuide;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * 不为 null
     */
    public List<YQGroupsBean> getGroups() {
        if (groups == null) {
            groups = new ArrayList<>();
        }
        return groups;
    }

    public void setGroups(List<YQGroupsBean> groups) {
        this.groups = groups;
    }

    public List<YQVideoGroupBean> getVideos() {
        return videos;
    }

    /**
     * 不为 null
     */
    public ArrayList<YQVideoGroupBean> getBigVideos() {
        if (bigVideos == null) {
            bigVideos = new ArrayList<>();
        }
        return bigVideos;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public int getCovertWidth() {
        return covertWidth;
    }

    public void setCovertWidth(int covertWidth) {
        this.covertWidth = covertWidth;
    }

    public int getCovertHeight() {
        return covertHeight;
    }

    public void setCovertHeight(int covertHeight) {
        this.covertHeight = covertHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(coverUrl);
        dest.writeString(icon);
        dest.writeInt(duration);
        dest.writeInt(driver);
        dest.writeString(sdkId);
        dest.writeString(roomId);
        dest.writeString(password);
        dest.writeString(type);
        dest.writeString(typeName);
        dest.writeInt(listed);
        dest.writeInt(status);
        dest.writeInt(listedTime);
        dest.writeInt(hasExercise);
        dest.writeInt(hasHandout);
        dest.writeInt(collected);
        dest.writeInt(liked);
        dest.writeInt(concerned);
        dest.writeInt(version);
        dest.writeInt(collectionGuide);
        dest.writeInt(updateTime);
        dest.writeInt(parentId);
        // writeTypedList marks a null list, and createTypedArrayList reads that marker back as
        // null, so a null videos list stays null.
        dest.writeTypedList(groups);
        dest.writeTypedList(videos);
        dest.writeTypedList(bigVideos);
        dest.writeLong(currentPosition);
        dest.writeByte((byte) (hasNew ? 1 : 0));
        dest.writeInt(covertWidth);
        dest.writeInt(covertHeight);
    }
}
