/*
 * Describes a material: its ID, name, version, document content list, and new, favorite and hot
 * values. It is read from JSON and passed between components as a Parcelable. writeToParcel and
 * the Parcel constructor share one field order, and each boolean travels as a single byte.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class YQMaterialModel implements Parcelable {
    private int id;
    private String name;
    private int version;
    /**
     * Has no SerializedName, so Gson matches it only by the key documentContentList.
     */
    private ArrayList<YQDocumentContentModel> documentContentList;
    //是否是最新资料
    @SerializedName("is_new_material")
    private boolean isNewMaterial;

    //材料的热度
    @SerializedName("hot_score")
    private int hotScore;


    @SerializedName("is_favorite")
    private boolean isFavorite;

    public YQMaterialModel() {
    }

    /**
     * Returns the field as is, with no lazy creation, so callers must handle null.
     */
    public ArrayList<YQDocumentContentModel> getDocumentContentList() {
        return documentContentList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isNewMaterial() {
        return isNewMaterial;
    }

    public void setDocumentContentList(ArrayList<YQDocumentContentModel> documentContentList) {
        this.documentContentList = documentContentList;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewMaterial(boolean newMaterial) {
        isNewMaterial = newMaterial;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getHotScore() {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.version);
        // A null list is written as -1 and reads back as null.
        dest.writeTypedList(this.documentContentList);
        // Each boolean becomes byte 1 or 0, and the reader turns any nonzero byte into true.
        dest.writeByte(this.isNewMaterial ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hotScore);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
    }

    /**
     * The order must match writeToParcel exactly. Reading a byte where an int was written would
     * shift every field after it.
     */
    public YQMaterialModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.version = in.readInt();
        this.documentContentList = in.createTypedArrayList(YQDocumentContentModel.CREATOR);
        this.isNewMaterial = in.readByte() != 0;
        this.hotScore = in.readInt();
        this.isFavorite = in.readByte() != 0;
    }

    public static final Creator<YQMaterialModel> CREATOR = new Creator<YQMaterialModel>() {
        @Override
        public YQMaterialModel createFromParcel(Parcel source) {
            return new YQMaterialModel(source);
        }

        @Override
        public YQMaterialModel[] newArray(int size) {
            return new YQMaterialModel[size];
        }
    };
}
