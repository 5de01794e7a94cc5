/*
 * Carries a single body that is parcelled as a nested Parcelable; the body holds a status string
 * and a list of NotesBookListModel items. The outer class has only a Parcel constructor, and the
 * nested class restores its list through NotesBookListModel.CREATOR. The write and read order in
 * each class must match.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class YQLatestEntity implements Parcelable {

  public static final Creator<YQLatestEntity> CREATOR = new Creator<YQLatestEntity>() {
    @Override
    public YQLatestEntity createFromParcel(Parcel in) {
      return new YQLatestEntity(in);
    }

    @Override
    public YQLatestEntity[] newArray(int size) {
      return new YQLatestEntity[size];
    }
  };

  public NoteBookBeanModel getBody() {
    return body;
  }

  public void setBody(NoteBookBeanModel body) {
    this.body = body;
  }

  private NoteBookBeanModel body;

  public YQLatestEntity(Parcel in) {
    // Passes the body type's class loader so NoteBookBeanModel can be found while unparcelling; a
    // null body written by writeParcelable reads back as null.
    this.body = in.readParcelable(NoteBookBeanModel.class.getClassLoader());
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes the body's class name ahead of its fields, which readParcelable in the constructor
    // relies on.
    dest.writeParcelable(this.body, flags);
  }

  public static class NoteBookBeanModel implements Parcelable {
    public static final Creator<NoteBookBeanModel> CREATOR = new Creator<NoteBookBeanModel>() {
      @Override
      public NoteBookBeanModel createFromParcel(Parcel in) {
        return new NoteBookBeanModel(in);
      }

      @Override
      public NoteBookBeanModel[] newArray(int size) {
        return new NoteBookBeanModel[size];
      }
    };
    private String status;
    private List<NotesBookListModel> notes;

    public NoteBookBeanModel() {
    }

    public String getStatus() {
      return status;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public List<NotesBookListModel> getNotes() {
      return notes;
    }

    public void setNotes(List<NotesBookListModel> notes) {
      this.notes = notes;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Status goes first and the typed list second, and the Parcel constructor reads them in that
      // order.
      dest.writeString(this.status);
      dest.writeTypedList(this.notes);
    }

    public NoteBookBeanModel(Parcel in) {
      this.status = in.readString();
      this.notes = in.createTypedArrayList(NotesBookListModel.CREATOR);
    }
  }
}
