/*
 * Wraps a single YQInstructions value and passes it through a Parcel as a nested Parcelable.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

public class YQInstructionModel implements Parcelable {

  private YQInstructions instructions;

  public YQInstructions getInstructions() {
    return instructions;
  }

  public void setInstructions(YQInstructions instructions) {
    this.instructions = instructions;
  }

  public YQInstructionModel() {

  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeParcelable stores the nested object's class name before its data. The constructor's
    // readParcelable uses YQInstructions's class loader to find that class, and a null value reads
    // back as null.
    dest.writeParcelable(this.instructions, flags);
  }

  public YQInstructionModel(Parcel in) {
    this.instructions = in.readParcelable(YQInstructions.class.getClassLoader());
  }

  public static final Parcelable.Creator<YQInstructionModel> CREATOR = new Parcelable.Creator<YQInstructionModel>() {
    @Override
    public YQInstructionModel createFromParcel(Parcel source) {
      return new YQInstructionModel(source);
    }

    @Override
    public YQInstructionModel[] newArray(int size) {
      return new YQInstructionModel[size];
    }
  };
}
