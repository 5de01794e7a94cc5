/*
 * Holds a question id and its update time. The fields are filled from JSON under the keys
 * question_id and update_time and passed between Android components as a Parcelable.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YQQuestionBrushBean implements Parcelable {
    @SerializedName("question_id")
    private int questionId;
    @SerializedName("update_time")
    private long updateTime;

    public int getQuestionId() {
        return questionId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public YQQuestionBrushBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these fields in the same order, int and then long, so
        // changing only one side misaligns the data.
        dest.writeInt(this.questionId);
        dest.writeLong(this.updateTime);
    }

    public YQQuestionBrushBean(Parcel in) {
        this.questionId = in.readInt();
        this.updateTime = in.readLong();
    }

    public static final Creator<YQQuestionBrushBean> CREATOR = new Creator<YQQuestionBrushBean>() {
        @Override
        public YQQuestionBrushBean createFromParcel(Parcel source) {
            return new YQQuestionBrushBean(source);
        }

        @Override
        public YQQuestionBrushBean[] newArray(int size) {
            return new YQQuestionBrushBean[size];
        }
    };
}
