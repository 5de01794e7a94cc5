/*
 * Pairs a cover image string, read from the cover_img JSON key, with a YQObjectInActivity object.
 * The two are parcelled in that order: the string first, then the nested Parcelable.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.activitys.YQObjectInActivity;

public class YQLibraryMetaData implements Parcelable {

  @SerializedName(value = "cover_img")
  private String coverImg;
  private YQObjectInActivity object;

  public YQLibraryMetaData() {
  }

  public String getCoverImg() {
    return coverImg;
  }

  public YQObjectInActivity getObject() {
    return object;
  }

  public void setCoverImg(String coverImg) {
    this.coverImg = coverImg;
  }

  public void setObject(YQObjectInActivity object) {
    this.object = object;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.coverImg);
    // Writes the object with its class name, so the constructor's readParcelable can rebuild it;
    // null stays null.
    dest.writeParcelable(this.object, flags);
  }

  public YQLibraryMetaData(Parcel in) {
    this.coverImg = in.readString();
    // Must come after readString to mirror the write order.
    this.object = in.readParcelable(YQObjectInActivity.class.getClassLoader());
  }

  public static final Creator<YQLibraryMetaData> CREATOR = new Creator<YQLibraryMetaData>() {
    @Override public YQLibraryMetaData createFromParcel(Parcel source) {
      return new YQLibraryMetaData(source);
    }

    @Override public YQLibraryMetaData[] newArray(int size) {
      return new YQLibraryMetaData[size];
    }
  };
}
