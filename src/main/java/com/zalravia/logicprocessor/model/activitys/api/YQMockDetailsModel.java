/*
 * Wraps the mock-exam groups of one activity and turns the first group's upcoming exams into JSON
 * records for notices. An empty or absent group list is read as the activity having ended;
 * getMockGroup and the exam methods work on the first group only and need at least one group. The
 * group list goes through a Parcel as one typed list.
 */
package com.zalravia.logicprocessor.model.activitys.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.activitys.YQMockExam;
import com.zalravia.logicprocessor.model.activitys.YQMockGroup;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YQMockDetailsModel implements Parcelable {

    private List<YQMockGroup> groups;

    /**
     * @return 是否展示模考的分组类型
     */
    public boolean isShowMockGroupCategory() {
        // Reads the field directly rather than through getGroups, and is true only for two or more
        // groups.
        return groups.size() > 1;
    }

    /**
     * @return 模考活动是否结束
     */
    public boolean isMockActivityEnd() {
        return groups == null || groups.isEmpty();
    }

    public YQMockGroup getMockGroup() {
        // Needs a non-empty group list; only the first group is ever returned.
        return groups.get(0);
    }

    public List<YQMockGroup> getGroups() {
        if (groups == null) {
            groups = new ArrayList<>();
        }
        return groups;
    }

    public List<JSONObject> getPushExamList(String name) {
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        List<JSONObject> jsonObjects = new ArrayList<>();
        for (YQMockExam exam : getMockGroup().getExams()) {
            // Only exams starting more than 10 * 60 after the current server time are kept, and
            // the notice time is the start minus that offset: a start of 10000 checked at 9000
            // gives a notice at 9400, while at 9500 the exam is skipped.
            if (currentTime < exam.getStartTime() - 10 * 60) {
                JSONObject object = new JSONObject();
                try {
                    object.put("pushtimenotice", exam.getStartTime() - 10 * 60);
                    object.put("activity_id", getMockGroup().getActivityId());
                    object.put("group_id", getMockGroup().getId());
                    object.put("name", getMockGroup().getName());
                    object.put("course", exam.getCourse());
                    object.put("examId", exam.getId());
                    object.put("titleName", name);
                    jsonObjects.add(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObjects;
    }

    public void addPushExamList(String name) {

        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        for (YQMockExam exam : getMockGroup().getExams()) {
            if (currentTime < exam.getStartTime() - 10 * 60) {
                JSONObject object = new JSONObject();
                try {

                    object.put("activity_id", getMockGroup().getActivityId());
                    object.put("group_id", getMockGroup().getId());
                    object.put("exam_id", exam.getId());
                    object.put("title_name", name);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads this single list back, so write and read stay in step.
        dest.writeTypedList(groups);
    }

    public YQMockDetailsModel(Parcel in) {
        groups = in.createTypedArrayList(YQMockGroup.CREATOR);
    }

    public static final Parcelable.Creator<YQMockDetailsModel> CREATOR = new Parcelable.Creator<YQMockDetailsModel>() {
        @Override
        public YQMockDetailsModel createFromParcel(Parcel source) {
            return new YQMockDetailsModel(source);
        }

        @Override
        public YQMockDetailsModel[] newArray(int size) {
            return new YQMockDetailsModel[size];
        }
    };

}
