/*
 * Represents one library entry that Gson fills from JSON, using snake_case keys for the object id,
 * subject id and object type. The entry can be parcelled along with its nested YQVideoGroupBean
 * info. Parceling writes four ints, two strings, then info, and the Parcel constructor must read
 * them back in that same sequence.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

public class YQLibraryListBean implements Parcelable {

  private int id;
  @SerializedName("object_id")
  private int objectId;
  @SerializedName("subject_id")
  private int subjectId;
  private int sum;
  /**
   * The object type is held as a String in this class.
   */
  @SerializedName("object_type")
  private String objectType;
  private String name;
  private YQVideoGroupBean info;

  public YQLibraryListBean() {
  }

  public int getId() {
    return id;
  }

  public YQVideoGroupBean getInfo() {
    return info;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setInfo(YQVideoGroupBean info) {
    this.info = info;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setObjectId(int objectId) {
    this.objectId = objectId;
  }

  public void setObjectType(String objectType) {
    this.objectType = objectType;
  }

  public void setSubjectId(int subjectId) {
    this.subjectId = subjectId;
  }

  public void setSum(int sum) {
    this.sum = sum;
  }

  public String getName() {
    return name;
  }

  public int getObjectId() {
    return objectId;
  }

  public String getObjectType() {
    return objectType;
  }

  public int getSubjectId() {
    return subjectId;
  }

  public int getSum() {
    return sum;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeInt(this.objectId);
    dest.writeInt(this.subjectId);
    dest.writeInt(this.sum);
    dest.writeString(this.objectType);
    dest.writeString(this.name);
    // writeParcelable records the class name before the fields so readParcelable can rebuild the
    // right type; a null info is written as a null marker.
    dest.writeParcelable(this.info, flags);
  }

  public YQLibraryListBean(Parcel in) {
    this.id = in.readInt();
    this.objectId = in.readInt();
    this.subjectId = in.readInt();
    this.sum = in.readInt();
    this.objectType = in.readString();
    this.name = in.readString();
    // Uses YQVideoGroupBean's class loader so the recorded class can be loaded; a null marker
    // yields null.
    this.info = in.readParcelable(YQVideoGroupBean.class.getClassLoader());
  }

  /**
   * Its place at the end of the class does not matter; the framework only needs a public static
   * field named CREATOR.
   */
  public static final Creator<YQLibraryListBean> CREATOR = new Creator<YQLibraryListBean>() {
    @Override public YQLibraryListBean createFromParcel(Parcel source) {
      return new YQLibraryListBean(source);
    }

    @Override public YQLibraryListBean[] newArray(int size) {
      return new YQLibraryListBean[size];
    }
  };
}
