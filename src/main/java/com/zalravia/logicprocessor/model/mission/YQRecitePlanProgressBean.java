/*
 * Groups a user map, a list of progress entries and a list of question trunks, filled by Gson and
 * passed between components as a Parcelable. Each getter replaces a null field with a new empty
 * object or list and stores it, so callers can add to the returned value and the change is kept.
 * writeToParcel and the Parcel constructor must keep the order userMap, progress, questionTrunks.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划进度
 */

public class YQRecitePlanProgressBean implements Parcelable {

    @SerializedName("user_map")
    private YQPlanUserMapBean userMap;
    private ArrayList<YQUserPlanProgressBean> progress;
    @SerializedName("question_trunks")
    private List<YQPlanQuestionTrunksBean> questionTrunks;

    public YQRecitePlanProgressBean() {
    }

    /**
     * Lazy init writes back to the field, so a later writeToParcel sends an empty list rather than
     * null.
     */
    public ArrayList<YQUserPlanProgressBean> getProgress() {
        if (progress == null){
            progress = new ArrayList<>();
        }
        return progress;
    }

    public List<YQPlanQuestionTrunksBean> getQuestionTrunks() {
        if (questionTrunks == null){
            questionTrunks = new ArrayList<>();
        }
        return questionTrunks;
    }

    public YQPlanUserMapBean getUserMap() {
        if (userMap == null){
            userMap = new YQPlanUserMapBean();
        }
        return userMap;
    }

    public void setProgress(ArrayList<YQUserPlanProgressBean> progress) {
        this.progress = progress;
    }

    public void setQuestionTrunks(List<YQPlanQuestionTrunksBean> questionTrunks) {
        this.questionTrunks = questionTrunks;
    }

    public void setUserMap(YQPlanUserMapBean userMap) {
        this.userMap = userMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userMap, flags);
        dest.writeTypedList(this.progress);
        // writeList writes each element with its type tag, unlike writeTypedList above, so
        // readList needs a class loader to rebuild the elements.
        dest.writeList(this.questionTrunks);
    }

    public YQRecitePlanProgressBean(Parcel in) {
        this.userMap = in.readParcelable(YQPlanUserMapBean.class.getClassLoader());
        this.progress = in.createTypedArrayList(YQUserPlanProgressBean.CREATOR);
        // readList fills an existing list rather than creating one, so an empty ArrayList is set
        // up first.
        this.questionTrunks = new ArrayList<>();
        in.readList(this.questionTrunks, YQPlanQuestionTrunksBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<YQRecitePlanProgressBean> CREATOR = new Parcelable.Creator<YQRecitePlanProgressBean>() {
        @Override
        public YQRecitePlanProgressBean createFromParcel(Parcel source) {
            return new YQRecitePlanProgressBean(source);
        }

        @Override
        public YQRecitePlanProgressBean[] newArray(int size) {
            return new YQRecitePlanProgressBean[size];
        }
    };
}
