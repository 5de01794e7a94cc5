/*
 * Wraps the instruction entries that Gson reads from the app_instructions JSON key, and lets the
 * whole list travel in a Parcel with each element using its own parceling.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YQInstructionsList implements Parcelable {
  public static final Creator<YQInstructionsList> CREATOR = new Creator<YQInstructionsList>() {
    @Override public YQInstructionsList createFromParcel(Parcel source) {
      return new YQInstructionsList(source);
    }

    @Override public YQInstructionsList[] newArray(int size) {
      return new YQInstructionsList[size];
    }
  };
  @SerializedName(value = "app_instructions")
  private List<YQInstructions> instructionsList;

  public YQInstructionsList() {
  }

  public List<YQInstructions> getInstructionsList() {
    return instructionsList;
  }

  public void setInstructionsList(List<YQInstructions> instructionsList) {
    this.instructionsList = instructionsList;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // Writes a count and then each element through its writeToParcel; a null list is written as a
    // null marker.
    dest.writeTypedList(this.instructionsList);
  }

  public YQInstructionsList(Parcel in) {
    // Rebuilds each element with YQInstructions.CREATOR into a new ArrayList, or yields null if a
    // null list was written.
    this.instructionsList = in.createTypedArrayList(YQInstructions.CREATOR);
  }
}
