/*
 * Holds one question-and-answer entry that the chad adapter library can show as an expandable,
 * multi-type row, and that can be sent between Android components in a Parcel. One type field
 * serves as both the row's view type and its expansion level. writeToParcel and the Parcel
 * constructor must stay in step, because fields are read back purely by position.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;

public class YQInstructions extends AbstractExpandableItem<YQInstructions> implements MultiItemEntity, Parcelable {
  public static final Creator<YQInstructions> CREATOR = new Creator<YQInstructions>() {
    @Override public YQInstructions createFromParcel(Parcel source) {
      return new YQInstructions(source);
    }

    @Override public YQInstructions[] newArray(int size) {
      return new YQInstructions[size];
    }
  };
  private int id;
  private String questions;
  private String answer;
  private int sort;
  private int pid;
  private int type;
  private int helperFirstPos;
  private int helperSecondPos;

  public YQInstructions() {
  }

  public String getAnswer() {
    return answer;
  }

  public int getHelperFirstPos() {
    return helperFirstPos;
  }

  public int getHelperSecondPos() {
    return helperSecondPos;
  }

  public int getId() {
    return id;
  }

  /**
   * Returns type, so the layout choice and getLevel always agree.
   */
  @Override public int getItemType() {
    return type;
  }

  /**
   * Reuses type as the expandable level, so changing what type means changes both.
   */
  @Override public int getLevel() {
    return type;
  }

  public int getPid() {
    return pid;
  }

  public String getQuestions() {
    return questions;
  }

  public int getSort() {
    return sort;
  }

  public int getType() {
    return type;
  }

  public void setAnswer(String answer) {
    this.answer = answer;
  }

  public void setHelperFirstPos(int helperFirstPos) {
    this.helperFirstPos = helperFirstPos;
  }

  public void setHelperSecondPos(int helperSecondPos) {
    this.helperSecondPos = helperSecondPos;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setPid(int pid) {
    this.pid = pid;
  }

  public void setQuestions(String questions) {
    this.questions = questions;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The order is id, questions, answer, sort, pid, type, then the two helper positions. A new
   * field must go at the same place here and in the Parcel constructor.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeString(this.questions);
    dest.writeString(this.answer);
    dest.writeInt(this.sort);
    dest.writeInt(this.pid);
    dest.writeInt(this.type);
    dest.writeInt(this.helperFirstPos);
    dest.writeInt(this.helperSecondPos);
  }

  /**
   * Leaves all int fields at zero, so such an entry reports item type and level 0.
   */
  public YQInstructions(String questions, String answer) {
    this.questions = questions;
    this.answer = answer;
  }

  /**
   * Mirrors writeToParcel's order exactly; a string written as null reads back as null.
   */
  public YQInstructions(Parcel in) {
    this.id = in.readInt();
    this.questions = in.readString();
    this.answer = in.readString();
    this.sort = in.readInt();
    this.pid = in.readInt();
    this.type = in.readInt();
    this.helperFirstPos = in.readInt();
    this.helperSecondPos = in.readInt();
  }

}
