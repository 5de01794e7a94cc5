/*
 * Holds three groups of recommended items (course, map and activity), each a list of
 * YQAssessReuseBean with its own reason string, plus map and activity file names, an activity name
 * and a list of activity ids. The String getters turn null into an empty string, while the list
 * getters return the stored list, which may be null. Instances pass between Android components as
 * a Parcelable: writeToParcel and the Parcel constructor must handle the ten fields in the same
 * order, and CREATOR is what the platform calls to rebuild an instance.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class YQAssessRecommend implements Parcelable {
    /**
     * The three bean lists are written with writeTypedList and read back with createTypedArrayList
     * using YQAssessReuseBean.CREATOR, so a list that was null stays null after the round trip.
     */
    private List<YQAssessReuseBean> course;
    private String courseReason;
    private List<YQAssessReuseBean> map;
    private String mapReason;
    private List<YQAssessReuseBean> activity;
    private String activityReason;


    private String mapFile;
    private String activityName;
    private String activityFile;


    private List<Integer> activityIds;


    public YQAssessRecommend() {
    }

    /**
     * Returns the stored list itself, so callers must handle null, and any change they make to the
     * list shows up in this object.
     */
    public List<YQAssessReuseBean> getActivity() {
        return activity;
    }

    /**
     * Null becomes an empty string only on read. The field keeps null and writeToParcel writes
     * null, so the same mapping applies again after unparceling.
     */
    public String getActivityFile() {
        return activityFile == null ? "" : activityFile;
    }

    public List<Integer> getActivityIds() {
        return activityIds;
    }

    public String getActivityName() {
        return activityName == null ? "" : activityName;
    }

    public String getActivityReason() {
        return activityReason == null ? "" : activityReason;
    }

    public List<YQAssessReuseBean> getCourse() {
        return course;
    }

    public String getCourseReason() {
        return courseReason == null ? "" : courseReason;
    }

    public List<YQAssessReuseBean> getMap() {
        return map;
    }

    public String getMapFile() {
        return mapFile == null ? "" : mapFile;
    }

    public String getMapReason() {
        return mapReason == null ? "" : mapReason;
    }

    public void setActivity(List<YQAssessReuseBean> activity) {
        this.activity = activity;
    }

    public void setActivityFile(String activityFile) {
        this.activityFile = activityFile;
    }

    public void setActivityIds(List<Integer> activityIds) {
        this.activityIds = activityIds;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityReason(String activityReason) {
        this.activityReason = activityReason;
    }

    public void setCourse(List<YQAssessReuseBean> course) {
        this.course = course;
    }

    public void setCourseReason(String courseReason) {
        this.courseReason = courseReason;
    }

    public void setMap(List<YQAssessReuseBean> map) {
        this.map = map;
    }

    public void setMapFile(String mapFile) {
        this.mapFile = mapFile;
    }

    public void setMapReason(String mapReason) {
        this.mapReason = mapReason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.course);
        dest.writeString(this.courseReason);
        dest.writeTypedList(this.map);
        dest.writeString(this.mapReason);
        dest.writeTypedList(this.activity);
        dest.writeString(this.activityReason);
        dest.writeString(this.mapFile);
        dest.writeString(this.activityName);
        dest.writeString(this.activityFile);
        dest.writeList(this.activityIds);
    }

    public YQAssessRecommend(Parcel in) {
        this.course = in.createTypedArrayList(YQAssessReuseBean.CREATOR);
        this.courseReason = in.readString();
        this.map = in.createTypedArrayList(YQAssessReuseBean.CREATOR);
        this.mapReason = in.readString();
        this.activity = in.createTypedArrayList(YQAssessReuseBean.CREATOR);
        this.activityReason = in.readString();
        this.mapFile = in.readString();
        this.activityName = in.readString();
        this.activityFile = in.readString();
        // readList fills a fresh list, so activityIds is never null after unparceling. If
        // writeList was given null, nothing is added and the list stays empty, so null ids come
        // back as an empty list.
        this.activityIds = new ArrayList<Integer>();
        in.readList(this.activityIds, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<YQAssessRecommend> CREATOR = new Parcelable
        .Creator<YQAssessRecommend>() {
        @Override
        public YQAssessRecommend createFromParcel(Parcel source) {
            return new YQAssessRecommend(source);
        }

        @Override
        public YQAssessRecommend[] newArray(int size) {
            return new YQAssessRecommend[size];
        }
    };
}
