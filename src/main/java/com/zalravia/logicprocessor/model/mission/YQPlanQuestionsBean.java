/*
 * Holds one question of a plan chapter: its ID, title and the user's task status, which starts at
 * 0. As a Parcelable, it writes and reads id, title and taskStatus in that order.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

public class YQPlanQuestionsBean implements Parcelable {
    private String title;
    private int id;
    // 用户题目任务状态
    private int taskStatus = 0;

    public YQPlanQuestionsBean() {

    }

    public int getId() {
        return id;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes before title here, although title is declared first. The Parcel constructor must
        // keep this same order.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.taskStatus);
    }

    public YQPlanQuestionsBean(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.taskStatus = in.readInt();
    }

    /**
     * YQPlanQuestionTrunksBean passes this to createTypedArrayList to rebuild its question list
     * from a parcel.
     */
    public static final Creator<YQPlanQuestionsBean> CREATOR = new Creator<YQPlanQuestionsBean>() {
        @Override
        public YQPlanQuestionsBean createFromParcel(Parcel source) {
            return new YQPlanQuestionsBean(source);
        }

        @Override
        public YQPlanQuestionsBean[] newArray(int size) {
            return new YQPlanQuestionsBean[size];
        }
    };
}
