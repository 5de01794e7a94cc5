/*
 * Holds per-map settings that Gson fills from JSON by the annotated field names and that pass
 * between Android components as a Parcelable. The is-methods turn integer codes for time limits,
 * judging dimension, skip delay and practice top into booleans. getRandomChallengeMetaData copies
 * the timing and judging settings into a level settings object. Field initializers supply defaults
 * that stay in place when a JSON key is missing and the no-arg constructor is used. writeToParcel
 * and the Parcel constructor must handle the fields in the same order.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQMapMetaData implements Parcelable {
  @SerializedName("unlock_pattern") private int unlockPattern = 2;
  /**
   * 关卡答题限时总开关 0、1:关闭, 3:关卡总限时
   */
  @SerializedName("time_limit") private int timeLimit = 1;

  @SerializedName("question_time_limit_flag") private int questionTimeLimitFlag = 1;

  /**
   * 单道题目限时
   */
  @SerializedName("question_time_limit") private int questionTimeLimit = 60;

  /**
   * 1:表示开启跳题延迟
   */
  @SerializedName("skip_question_delay") private int skipQuestionDelay = 0;

  @SerializedName("question_number") private int questionNumber = 15;

  /**
   * 判定维度 0：未设置 1：单题判定 2：单题+解析判定 3：原判定
   */
  @SerializedName("judge_dimension") private int judgeDimension = 1;

  /**
   * 多道题目为一组的整体限时
   */
  @SerializedName("question_group_time_limit") private int questionGroupTimeLimit;
  /**
   * getModuleInfos sorts this list in place, so its stored order changes after that call.
   */
  @SerializedName("module_info") private ArrayList<YQModuleInfo> moduleInfos;
  /**
   * module and recitation have no SerializedName, so Gson reads them from keys that match their
   * field names.
   */
  private List<Integer> module;
  @SerializedName("perfect_pass_level_mode") private int perfectPassLevelMode;
  @SerializedName("practice_top") private int practiceTop;
  @SerializedName("lock_ads") private List<String> lockAds;
  @SerializedName("unlock_ads") private List<String> unlockAds;
  private YQRecitation recitation;

  public int getJudgeDimension() {
    return judgeDimension;
  }

  public List<String> getLockAds() {
    return lockAds;
  }

  public List<Integer> getModule() {
    return module;
  }

  /**
   * Replaces a null list with an empty one and keeps it, then sorts the stored list by sort value,
   * largest first: entries with sort 2 and 5 come back as 5, 2. Each call sorts again and returns
   * the field itself, so changes the caller makes alter this object.
   */
  public ArrayList<YQModuleInfo> getModuleInfos() {
    if (moduleInfos == null) {
      moduleInfos = new ArrayList<>();
    }
    Collections.sort(moduleInfos, new Comparator<YQModuleInfo>() {
      @Override
      public int compare(YQModuleInfo o1, YQModuleInfo o2) {
        return o2.getSort() - o1.getSort();
      }
    });
    return moduleInfos;
  }

  public int getPerfectPassLevelMode() {
    return perfectPassLevelMode;
  }

  public int getPracticeTop() {
    return practiceTop;
  }

  public int getQuestionGroupTimeLimit() {
    return questionGroupTimeLimit;
  }

  public int getQuestionNumber() {
    return questionNumber;
  }

  public int getQuestionTimeLimit() {
    return questionTimeLimit;
  }

  public int getQuestionTimeLimitFlag() {
    return questionTimeLimitFlag;
  }

  /**
   * Copies the six timing and judging fields into a new level settings object. Question number,
   * unlock pattern, modules and ads are not carried over.
   */
  public YQLevelMetaData getRandomChallengeMetaData() {
    YQLevelMetaData levelMetaData = new YQLevelMetaData();
    levelMetaData.setJudgeDimension(judgeDimension);
    levelMetaData.setQuestionGroupTimeLimit(questionGroupTimeLimit);
    levelMetaData.setQuestionTimeLimitFlag(questionTimeLimitFlag);
    levelMetaData.setQuestionTimeLimit(questionTimeLimit);
    levelMetaData.setSkipQuestionDelay(skipQuestionDelay);
    levelMetaData.setTimeLimit(timeLimit);
    return levelMetaData;
  }

  /**
   * Creates and keeps an empty recitation on first use, so the result is never null, even after
   * unparcelling one that held none.
   */
  public YQRecitation getRecitation() {
    if (recitation == null) {
      recitation = new YQRecitation();
    }
    return recitation;
  }

  public int getSkipQuestionDelay() {
    return skipQuestionDelay;
  }

  public int getTimeLimit() {
    return timeLimit;
  }

  public List<String> getUnlockAds() {
    return unlockAds;
  }

  public int getUnlockPattern() {
    return unlockPattern;
  }

  /**
   * True only for judge dimension 0. The four judge checks test 0, 3, 2 and 1, so at most one of
   * them is true.
   */
  public boolean isNotSet() {
    return judgeDimension == 0;
  }

  public boolean isOriginJudge() {
    return judgeDimension == 3;
  }

  public boolean isPracticeTop() {
    return practiceTop == 1;
  }

  public boolean isSingleAndExplainJudge() {
    return judgeDimension == 2;
  }

  public boolean isSingleJudge() {
    return judgeDimension == 1;
  }

  public boolean isSkipDelayedOpen() {
    return skipQuestionDelay == 1;
  }

  /**
   * Only 3 means a total level time limit. 0 and 1 make isTimeLimitClose true, and any other
   * value, such as 2, makes both checks false.
   */
  public boolean isTimeLimit() {
    return timeLimit == 3;
  }

  public boolean isTimeLimitClose() {
    return timeLimit == 1 || timeLimit == 0;
  }

  public void setJudgeDimension(int judgeDimension) {
    this.judgeDimension = judgeDimension;
  }

  public void setLockAds(List<String> lockAds) {
    this.lockAds = lockAds;
  }

  public void setModule(List<Integer> module) {
    this.module = module;
  }

  public void setModuleInfos(ArrayList<YQModuleInfo> moduleInfos) {
    this.moduleInfos = moduleInfos;
  }

  public void setPerfectPassLevelMode(int perfectPassLevelMode) {
    this.perfectPassLevelMode = perfectPassLevelMode;
  }

  public void setPracticeTop(int practiceTop) {
    this.practiceTop = practiceTop;
  }

  public void setQuestionGroupTimeLimit(int questionGroupTimeLimit) {
    this.questionGroupTimeLimit = questionGroupTimeLimit;
  }

  public void setQuestionNumber(int questionNumber) {
    this.questionNumber = questionNumber;
  }

  public void setQuestionTimeLimit(int questionTimeLimit) {
    this.questionTimeLimit = questionTimeLimit;
  }

  public void setQuestionTimeLimitFlag(int questionTimeLimitFlag) {
    this.questionTimeLimitFlag = questionTimeLimitFlag;
  }

  public void setRecitation(YQRecitation recitation) {
    this.recitation = recitation;
  }

  public void setSkipQuestionDelay(int skipQuestionDelay) {
    this.skipQuestionDelay = skipQuestionDelay;
  }

  public void setTimeLimit(int timeLimit) {
    this.timeLimit = timeLimit;
  }

  public void setUnlockAds(List<String> unlockAds) {
    this.unlockAds = unlockAds;
  }

  public void setUnlockPattern(int unlockPattern) {
    this.unlockPattern = unlockPattern;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Parcel values carry no keys, so this order must match the reads in the Parcel constructor
    // exactly. A new field has to go at the same position in both.
    dest.writeInt(this.unlockPattern);
    dest.writeInt(this.timeLimit);
    dest.writeInt(this.questionGroupTimeLimit);
    dest.writeInt(this.questionTimeLimitFlag);
    dest.writeInt(this.questionTimeLimit);
    dest.writeInt(this.skipQuestionDelay);
    dest.writeInt(this.questionNumber);
    dest.writeInt(this.judgeDimension);
    // module and moduleInfos are written with writeList, so the reader needs a class loader for
    // their element types.
    dest.writeList(this.module);
    dest.writeInt(this.perfectPassLevelMode);
    dest.writeInt(this.practiceTop);
    dest.writeStringList(this.lockAds);
    dest.writeStringList(this.unlockAds);
    dest.writeList(this.moduleInfos);
    dest.writeParcelable(this.recitation, flags);
  }

  public YQMapMetaData() {
  }

  public YQMapMetaData(Parcel in) {
    this.unlockPattern = in.readInt();
    this.timeLimit = in.readInt();
    this.questionGroupTimeLimit = in.readInt();
    this.questionTimeLimitFlag = in.readInt();
    this.questionTimeLimit = in.readInt();
    this.skipQuestionDelay = in.readInt();
    this.questionNumber = in.readInt();
    this.judgeDimension = in.readInt();
    // Both lists are created empty before readList fills them, and the fields are not reassigned,
    // so module and moduleInfos are never null after unparcelling.
    this.module = new ArrayList<Integer>();
    in.readList(this.module, Integer.class.getClassLoader());
    this.perfectPassLevelMode = in.readInt();
    this.practiceTop = in.readInt();
    // Unlike the two lists above, createStringArrayList returns null for a list that was written
    // as null.
    this.lockAds = in.createStringArrayList();
    this.unlockAds = in.createStringArrayList();
    this.moduleInfos = new ArrayList<YQModuleInfo>();
    in.readList(this.moduleInfos, YQModuleInfo.class.getClassLoader());
    this.recitation = in.readParcelable(YQRecitation.class.getClassLoader());
  }

  /**
   * Required by the Parcelable contract; Android uses it to rebuild instances through the Parcel
   * constructor.
   */
  public static final Parcelable.Creator<YQMapMetaData> CREATOR =
      new Parcelable.Creator<YQMapMetaData>() {
        @Override
        public YQMapMetaData createFromParcel(Parcel source) {
          return new YQMapMetaData(source);
        }

        @Override
        public YQMapMetaData[] newArray(int size) {
          return new YQMapMetaData[size];
        }
      };
}
