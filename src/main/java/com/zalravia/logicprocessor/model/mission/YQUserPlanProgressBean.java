/*
 * Carries one level's progress: its real level id, a completion status and the count of questions
 * done. Gson fills two of the fields from the JSON names in their SerializedName annotations, and
 * the Parcelable methods copy all three fields in a fixed order.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQUserPlanProgressBean implements Parcelable {

	public static final Creator<YQUserPlanProgressBean> CREATOR = new Creator<YQUserPlanProgressBean>() {
		@Override
		public YQUserPlanProgressBean createFromParcel(Parcel in) {
			return new YQUserPlanProgressBean(in);
		}

		@Override
		public YQUserPlanProgressBean[] newArray(int size) {
			return new YQUserPlanProgressBean[size];
		}
	};
	@SerializedName("real_level_id")
	private String realLevelId;

	/**
	 * 任务完成标记.(0->未完成, 1->已完成)
	 */
	private int status;
	/**
	 * Starts at 0 when the key is missing from the JSON or when the no-argument constructor is
	 * used.
	 */
	@SerializedName("question_done_count")
	private int questionDoneCount = 0;

	public YQUserPlanProgressBean() {
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them (string, int, int); changing
	 * one order without the other corrupts the values.
	 */
	public YQUserPlanProgressBean(Parcel in) {
		realLevelId = in.readString();
		status = in.readInt();
		questionDoneCount = in.readInt();
	}

	public int getQuestionDoneCount() {
		return questionDoneCount;
	}

	public String getRealLevelId() {
		return realLevelId;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Only status 1 counts as complete; any other value, including the default 0, does not.
	 */
	public boolean isLevelCompleted() {
		return getStatus() == 1;
	}

	public void setQuestionDoneCount(int questionDoneCount) {
		this.questionDoneCount = questionDoneCount;
	}

	public void setRealLevelId(String realLevelId) {
		this.realLevelId = realLevelId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(realLevelId);
		dest.writeInt(status);
		dest.writeInt(questionDoneCount);
	}
}
