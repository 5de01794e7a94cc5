/*
 * Holds a parcelable list of library entries. getList never returns null, because on first access
 * it creates an empty list and keeps it.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class YQLibraryList implements Parcelable {
  public static final Creator<YQLibraryList> CREATOR = new Creator<YQLibraryList>() {
    @Override public YQLibraryList createFromParcel(Parcel source) {
      return new YQLibraryList(source);
    }

    @Override public YQLibraryList[] newArray(int size) {
      return new YQLibraryList[size];
    }
  };
  private ArrayList<YQLibraryListBean> list;

  public YQLibraryList() {
  }

  public ArrayList<YQLibraryListBean> getList() {
    // The new list is stored before it is returned, so items a caller adds to it stay in this
    // object.
    if (list == null) {
      list = new ArrayList<>();
    }
    return list;
  }

  public void setList(ArrayList<YQLibraryListBean> list) {
    this.list = list;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(this.list);
  }

  public YQLibraryList(Parcel in) {
    // A null list that was written reads back as null here, and getList later replaces it with an
    // empty list.
    this.list = in.createTypedArrayList(YQLibraryListBean.CREATOR);
  }
}
