/*
 * Bundles a list of materials, level info and a list of videos for a textbook, filled by Gson and
 * passed as a Parcelable in the order materials, levelInfo, videos. The three getters treat null
 * differently: getLevelInfo creates and stores an empty object, getVideos returns a new empty list
 * without storing it, and getMaterials returns the field as is, which may be null.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 教材模型
 */

public class YQTextBookMaterialModel implements Parcelable {

    private ArrayList<YQMaterialModel> materials;

    @SerializedName("level_info")
    private YQTextBookLevelInfoModel levelInfo;

    private List<YQMapVideo> videos;

    public YQTextBookMaterialModel() {
    }

    public YQTextBookLevelInfoModel getLevelInfo() {
        if (levelInfo == null) {
            levelInfo = new YQTextBookLevelInfoModel();
        }
        return levelInfo;
    }

    public ArrayList<YQMaterialModel> getMaterials() {
        return materials;
    }

    public List<YQMapVideo> getVideos() {
        // The new list is not kept, so items added to it are lost and a later call returns another
        // empty list while the field stays null.
        return videos == null ? new ArrayList<>() : videos;
    }

    public void setLevelInfo(YQTextBookLevelInfoModel levelInfo) {
        this.levelInfo = levelInfo;
    }

    public void setMaterials(ArrayList<YQMaterialModel> materials) {
        this.materials = materials;
    }

    public void setVideos(List<YQMapVideo> videos) {
        this.videos = videos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.materials);
        dest.writeParcelable(this.levelInfo, flags);
        dest.writeTypedList(this.videos);
    }

    public YQTextBookMaterialModel(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so materials and videos
        // stay null across a parcel round trip.
        this.materials = in.createTypedArrayList(YQMaterialModel.CREATOR);
        this.levelInfo = in.readParcelable(YQTextBookLevelInfoModel.class.getClassLoader());
        this.videos = in.createTypedArrayList(YQMapVideo.CREATOR);
    }

    public static final Parcelable.Creator<YQTextBookMaterialModel> CREATOR = new Parcelable.Creator<YQTextBookMaterialModel>() {
        @Override
        public YQTextBookMaterialModel createFromParcel(Parcel source) {
            return new YQTextBookMaterialModel(source);
        }

        @Override
        public YQTextBookMaterialModel[] newArray(int size) {
            return new YQTextBookMaterialModel[size];
        }
    };
}
