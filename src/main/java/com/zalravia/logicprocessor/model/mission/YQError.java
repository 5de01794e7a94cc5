/*
 * Holds one error item: its name and count, chapter and level ids, selection state, related error
 * logs, nested child lists and a question list. getQuestionBrushIdList creates its list on first
 * use. Only count, name, the real and plain level and chapter ids, the real level id list and the
 * question list go through the Parcel. On a rebuilt instance, selectedStatus, isSelected,
 * errorLogsList and childData come back as 0, false, null and null.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.mission.api.YQUserErrorListModel;

import java.util.ArrayList;
import java.util.List;

public class YQError implements Parcelable {
    private String name;
    private int count;
    private int selectedStatus;
    private int realLevelId;
    private int chapterId;
    private int levelId;
    private int realChapterId;
    private List<Integer>realLevelIdList;
    private List<YQUserErrorListModel.ErrorLogs> errorLogsList;
    /**
     * A list of lists of this same type, so an item can carry nested groups of further error
     * items. It is not written to the Parcel.
     */
    private List<List<YQError>> childData;
    private boolean isSelected = false;
    private List<YQQuestionBrushBean> questionBrushIdList;


    public List<YQUserErrorListModel.ErrorLogs> getErrorLogsList() {
        return errorLogsList;
    }

    public void setErrorLogsList(List<YQUserErrorListModel.ErrorLogs> errorLogsList) {
        this.errorLogsList = errorLogsList;
    }

    public List<List<YQError>> getChildData() {
        return childData;
    }

    public void setChildData(List<List<YQError>> childData) {
        this.childData = childData;
    }

    public void setRealLevelIdList(List<Integer> realLevelIdList) {
        this.realLevelIdList = realLevelIdList;
    }

    public List<Integer> getRealLevelIdList() {
        return realLevelIdList;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setSelectedStatus(int selectedStatus){
        this.selectedStatus = selectedStatus;
    }

    public int getSelectedStatus(){
        return selectedStatus;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRealLevelId(int realLevelId) {
        this.realLevelId = realLevelId;
    }

    public int getRealLevelId() {
        return realLevelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getRealChapterId() {
        return realChapterId;
    }

    public void setRealChapterId(int realChapterId) {
        this.realChapterId = realChapterId;
    }

    public List<YQQuestionBrushBean> getQuestionBrushIdList() {
        // Allocates and stores an empty list when none is set, so items callers add to the
        // returned list stay on this object.
        if (questionBrushIdList == null) {
            questionBrushIdList = new ArrayList<>();
        }
        return questionBrushIdList;
    }

    public void setQuestionBrushIdList(List<YQQuestionBrushBean> questionBrushIdList) {
        this.questionBrushIdList = questionBrushIdList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public YQError() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeString(this.name);
        dest.writeInt(this.realLevelId);
        dest.writeList(this.realLevelIdList);
        dest.writeInt(this.chapterId);
        dest.writeInt(this.levelId);
        // A null question list is written as a length of -1, and createTypedArrayList reads it
        // back as null; the getter then replaces that null with an empty list.
        dest.writeTypedList(questionBrushIdList);
        dest.writeInt(this.realChapterId);
    }

    public YQError(Parcel in) {
        this.count = in.readInt();
        this.name = in.readString();
        this.realLevelId = in.readInt();
        // The list is allocated here before readList fills it, so a rebuilt item always has a
        // non-null realLevelIdList.
        this.realLevelIdList = new ArrayList();
        // Integer's class loader is passed so readList can read the list's elements.
        in.readList(this.realLevelIdList, Integer.class.getClassLoader());
        this.chapterId = in.readInt();
        this.levelId = in.readInt();
        this.questionBrushIdList = in.createTypedArrayList(YQQuestionBrushBean.CREATOR);
        this.realChapterId = in.readInt();
    }

    /**
     * Lets Android recreate single error items and arrays of them through the Parcel constructor.
     */
    public static final Parcelable.Creator<YQError> CREATOR = new Parcelable.Creator<YQError>() {
        @Override
        public YQError createFromParcel(Parcel source) {
            return new YQError(source);
        }

        @Override
        public YQError[] newArray(int size) {
            return new YQError[size];
        }
    };
}
