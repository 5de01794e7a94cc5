/*
 * Represents one library record that Gson fills from JSON and that can also be parcelled, with
 * three boolean flags beside the JSON fields. getInfo creates an empty YQLibraryRecordsInfo on
 * first access and stores it, so it never returns null. Fields are written and read by position,
 * so writeToParcel and the Parcel constructor must keep the same sequence of fourteen values.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQLibraryRecordsBean implements Parcelable {

  private long createdAt;
  private int likeCount;
  private int userId;
  private String username;
  /**
   * Gson builds objects through the public no-arg constructor, which runs this initializer, so the
   * flag stays true when the JSON lacks the key; the Parcel constructor overwrites it with the
   * stored byte.
   */
  private boolean showBottomLine = true;
  private int id;
  @SerializedName(value = "object_id")
  private int objectId;
  /**
   * Parsed as an int here, unlike the String used for the same key in YQLibraryListBean.
   */
  @SerializedName(value = "object_type")
  private int objectType;
  @SerializedName(value = "subject_id")
  private int subjectId;
  /**
   * These annotations match the field names, so they only pin the keys against any naming policy.
   */
  @SerializedName(value = "name")
  private String name;
  @SerializedName(value = "sum")
  private int sum;
  private boolean showName;
  private boolean showSeeAll;
  private YQLibraryRecordsInfo info;

  public YQLibraryRecordsBean() {
  }

  public long getCreatedAt() {
    return createdAt;
  }

  public int getId() {
    return id;
  }

  public YQLibraryRecordsInfo getInfo() {
    // The created info is stored, so later changes to the returned object persist. Once getInfo
    // has been called, writeToParcel sends a non-null info even if the JSON had none.
    if (info == null) {
      info = new YQLibraryRecordsInfo();
    }
    return info;
  }

  public int getLikeCount() {
    return likeCount;
  }

  public String getName() {
    return name;
  }

  public int getObjectId() {
    return objectId;
  }

  public int getObjectType() {
    return objectType;
  }

  public int getSubjectId() {
    return subjectId;
  }

  public int getSum() {
    return sum;
  }

  public int getUserId() {
    return userId;
  }

  public String getUsername() {
    return username;
  }

  public boolean isShowBottomLine() {
    return showBottomLine;
  }

  public boolean isShowName() {
    return showName;
  }

  public boolean isShowSeeAll() {
    return showSeeAll;
  }

  public void setCreatedAt(long createdAt) {
    this.createdAt = createdAt;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setInfo(YQLibraryRecordsInfo info) {
    this.info = info;
  }

  public void setLikeCount(int likeCount) {
    this.likeCount = likeCount;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setObjectId(int objectId) {
    this.objectId = objectId;
  }

  public void setObjectType(int objectType) {
    this.objectType = objectType;
  }

  public void setShowBottomLine(boolean showBottomLine) {
    this.showBottomLine = showBottomLine;
  }

  public void setShowName(boolean showName) {
    this.showName = showName;
  }

  public void setShowSeeAll(boolean showSeeAll) {
    this.showSeeAll = showSeeAll;
  }

  public void setSubjectId(int subjectId) {
    this.subjectId = subjectId;
  }

  public void setSum(int sum) {
    this.sum = sum;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * createdAt, likeCount, userId and username are written after info, so they survive a round
   * trip through a Parcel.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeInt(this.objectId);
    dest.writeInt(this.objectType);
    dest.writeInt(this.subjectId);
    dest.writeString(this.name);
    dest.writeInt(this.sum);
    // Each boolean goes out as one byte, 1 for true and 0 for false; the constructor treats any
    // nonzero byte as true.
    dest.writeByte(this.showName ? (byte) 1 : (byte) 0);
    dest.writeByte(this.showSeeAll ? (byte) 1 : (byte) 0);
    dest.writeByte(this.showBottomLine ? (byte) 1 : (byte) 0);
    dest.writeParcelable(this.info, flags);
    dest.writeLong(this.createdAt);
    dest.writeInt(this.likeCount);
    dest.writeInt(this.userId);
    dest.writeString(this.username);
  }

  public YQLibraryRecordsBean(Parcel in) {
    this.id = in.readInt();
    this.objectId = in.readInt();
    this.objectType = in.readInt();
    this.subjectId = in.readInt();
    this.name = in.readString();
    this.sum = in.readInt();
    this.showName = in.readByte() != 0;
    this.showSeeAll = in.readByte() != 0;
    this.showBottomLine = in.readByte() != 0;
    // A null info that was written comes back null here, and the lazy default applies only when
    // getInfo is next called.
    this.info = in.readParcelable(YQLibraryRecordsInfo.class.getClassLoader());
    this.createdAt = in.readLong();
    this.likeCount = in.readInt();
    this.userId = in.readInt();
    this.username = in.readString();
  }

  public static final Creator<YQLibraryRecordsBean> CREATOR = new Creator<YQLibraryRecordsBean>() {
    @Override public YQLibraryRecordsBean createFromParcel(Parcel in) {
      return new YQLibraryRecordsBean(in);
    }

    @Override public YQLibraryRecordsBean[] newArray(int size) {
      return new YQLibraryRecordsBean[size];
    }
  };
}
