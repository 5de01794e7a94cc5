/*
 * Pairs a tag string with a checked flag; both fields are public, so callers can bypass the
 * accessors.
 */
package com.zalravia.logicprocessor.model.user;

public class YQLessonTag {
  public String tag;
  public boolean isCheck;

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public boolean isCheck() {
    return isCheck;
  }

  public void setCheck(boolean check) {
    isCheck = check;
  }
}
