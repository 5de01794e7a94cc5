/*
 * Carries the fields of one video entry, mapped from JSON keys such as room_id, video_id and
 * cover_url by Gson, and passed between Android components as a Parcelable. Besides plain
 * accessors, it derives a display length in whole minutes and an off-or-deleted check from status
 * and listed. When no client password is present, it returns a fixed default value instead.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class YQMapVideo implements Parcelable {

    private String name;

    private int type;

    @SerializedName("room_id")
    private String roomId;

    @SerializedName("video_id")
    private String videoId;

    private int length;

    @SerializedName("cover_url")
    private String coverUrl;

    @SerializedName("client_password")
    private String clientPassword;

    private int driver;

    @SerializedName("data_center_id")
    private int dataCenterId;

    private int listed;

    @SerializedName("video_type")
    private int videoType;

    /**
     * Parcelled with writeStringArray and createStringArray, so a null array stays null across the
     * parcel.
     */
    @SerializedName("material_tags")
    private String[] materialTags;

    /**
     * Has no setter, so it is filled only by Gson parsing or by reading a parcel.
     */
    private int status;

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so either one yields the fixed
     * fallback.
     */
    public String getClientPassword() {
        return TextUtils.isEmpty(clientPassword) ? "171717" : clientPassword;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getDataCenterId() {
        return dataCenterId;
    }

    public int getDriver() {
        return driver;
    }

    public int getLength() {
        return length;
    }

    public int getListed() {
        return listed;
    }

    public String[] getMaterialTags() {
        return materialTags;
    }

    /**
     * Converts length to whole minutes by integer division, with a floor of 1. For example, 0 and
     * 59 give 1, 60 gives 1, 150 gives 2, and any negative length gives 1.
     */
    public int getMinuteLength() {
        if (length == 0 || length < 60) {
            return 1;
        }

        return length / 60;
    }

    public String getName() {
        return name;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getVideoType() {
        return videoType;
    }

    /**
     * True when either status or listed is 0. Any other value in both fields, not only 1, counts
     * as available.
     */
    public boolean isOffOrDelete() {
        return status == 0 || listed == 0;
    }

    public void setClientPassword(String clientPassword) {
        this.clientPassword = clientPassword;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDataCenterId(int dataCenterId) {
        this.dataCenterId = dataCenterId;
    }

    public void setDriver(int driver) {
        this.driver = driver;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setListed(int listed) {
        this.listed = listed;
    }

    public void setMaterialTags(String[] materialTags) {
        this.materialTags = materialTags;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public YQMapVideo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back exactly. A new
     * field must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.roomId);
        dest.writeString(this.videoId);
        dest.writeInt(this.length);
        dest.writeString(this.coverUrl);
        dest.writeString(this.clientPassword);
        dest.writeInt(this.driver);
        dest.writeInt(this.dataCenterId);
        dest.writeInt(this.listed);
        dest.writeInt(this.videoType);
        dest.writeStringArray(this.materialTags);
        dest.writeInt(this.status);
    }

    public YQMapVideo(Parcel in) {
        this.name = in.readString();
        this.type = in.readInt();
        this.roomId = in.readString();
        this.videoId = in.readString();
        this.length = in.readInt();
        this.coverUrl = in.readString();
        this.clientPassword = in.readString();
        this.driver = in.readInt();
        this.dataCenterId = in.readInt();
        this.listed = in.readInt();
        this.videoType = in.readInt();
        this.materialTags = in.createStringArray();
        this.status = in.readInt();
    }

    public static final Creator<YQMapVideo> CREATOR = new Creator<YQMapVideo>() {
        @Override
        public YQMapVideo createFromParcel(Parcel source) {
            return new YQMapVideo(source);
        }

        @Override
        public YQMapVideo[] newArray(int size) {
            return new YQMapVideo[size];
        }
    };
}
