/*
 * Holds a user's progress and purchase state for one course. Gson fills it from the SerializedName
 * keys, and it is passed between Android components as a Parcelable. Lesson progress lives in
 * lessonsData, and lessonDataMap is a lazily built index by id that setLessonsData and
 * updateLessonData clear. userRewards is filtered on demand into course rewards, map rewards and a
 * cached list of reward courses. Several getters replace a null list or target info with an empty
 * one and store it. writeToParcel and the Parcel constructor must keep the same field order, and
 * the two caches are not parceled, so they rebuild after unparcelling.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonDataInProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YQProgressInCourse implements Parcelable {
    @SerializedName("finished_lessons")
    private int finishedLessons;
    @SerializedName("is_bought")
    private int isBought;
    private int status;
    private long expiration;
    @SerializedName("update_time")
    private long updateTime;
    @SerializedName("create_time")
    private long createTime;
    private List<String> privileges;
    @SerializedName("target_info")
    private YQTargetInfoInProgress targetInfo;
    @SerializedName("lessons_data")
    private List<YQLessonDataInProgress> lessonsData;
    /**
     * Not written to the Parcel. Changes made directly to the list returned by getLessonsData do
     * not reset it, so getLessonDataById sees such a change only after setLessonsData or
     * updateLessonData.
     */
    private HashMap<Integer, YQLessonDataInProgress> lessonDataMap;
    @SerializedName("class")
    private YQClassInCourseProgress classInCourseProgress;
    @SerializedName("buy_pattern")
    private int buyPattern;
    @SerializedName("course_activity_group_id")
    private int courseActivityGroupId;
    @SerializedName("set_top_time")
    private long setTopTime;
    @SerializedName("extra_info")
    private ExtraInfoModel extraInfo;
    @SerializedName("lesson_try_watch_count")
    private int lessonTryWatchCount;
    @SerializedName("is_vip")
    private boolean isVip;
    @SerializedName("user_rewards")
    private List<YQUserRewards> userRewards;
    /**
     * Built lazily from userRewards by getRewardUserCourses and then reused. It is not written to
     * the Parcel, so an unparcelled object builds it again.
     */
    private List<YQUserCourse> rewardCourses;

    public int getBuyPattern() {
        return buyPattern;
    }

    public YQClassInCourseProgress getClassInCourseProgress() {
        return classInCourseProgress;
    }

    public int getCourseActivityGroupId() {
        return courseActivityGroupId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getExpiration() {
        return expiration;
    }

    public ExtraInfoModel getExtraInfo() {
        return extraInfo;
    }

    public int getFinishedLessons() {
        return finishedLessons;
    }

    public int getIsBought() {
        return isBought;
    }

    /**
     * The map is built from the lessons present at first call and rebuilt after setLessonsData
     * or updateLessonData changes them. Returns null for an
     * unknown id. With duplicate ids the later lesson wins.
     */
    public YQLessonDataInProgress getLessonDataById(int id){
        if(lessonDataMap == null) {
            lessonDataMap = new HashMap<>();
            // Going through getLessonsData rather than the field turns a null list into an empty
            // one, so the map ends up empty instead of the loop failing.
            for(YQLessonDataInProgress lessonDataInProgress :this.getLessonsData()){
                lessonDataMap.put(lessonDataInProgress.getId(), lessonDataInProgress);
            }
        }
        return lessonDataMap.get(id);
    }

    public int getLessonTryWatchCount() {
        return lessonTryWatchCount;
    }

    public List<YQLessonDataInProgress> getLessonsData() {
        // The empty list is stored, so callers that add to the returned list change this object's
        // lessons.
        if (this.lessonsData == null) {
            this.lessonsData = new ArrayList<>();
        }
        return lessonsData;
    }

    public List<String> getPrivileges() {
        if (this.privileges == null) {
            this.privileges = new ArrayList<>();
        }
        return privileges;
    }

    /**
     * Builds a new list on each call from the rewards whose isCourseReward is true. With no
     * rewards the result is empty, never null.
     */
    public List<YQUserRewards> getRewardCourses() {
        List<YQUserRewards> courses = new ArrayList<>();
        if(this.userRewards != null){
            for(YQUserRewards reward : userRewards){
                if(reward.isCourseReward())
                    courses.add(reward);
            }
        }

        return courses;
    }

    /**
     * Returns a new list of the rewards whose type is exactly "map". Unlike getRewardUserCourses,
     * nothing is cached.
     */
    public List<YQUserRewards> getRewardMaps() {
        List<YQUserRewards> maps = new ArrayList<>();
        if(userRewards != null){
            for(YQUserRewards reward : userRewards){
                if(reward.getRewardType().equals("map"))
                    maps.add(reward);
            }
        }

        return maps;
    }

    /**
     * Once built, the cached list is returned even when it is empty, so it is never rebuilt from
     * userRewards for this object.
     */
    public List<YQUserCourse> getRewardUserCourses() {
        if (this.rewardCourses != null)
            return this.rewardCourses;

        this.rewardCourses = new ArrayList<>();
        if(this.userRewards == null || this.userRewards.isEmpty())
            return this.rewardCourses;

        for(YQUserRewards rewards: this.userRewards) {
            // TextUtils.equals accepts a null type, and a reward of type "course" whose course is
            // null is skipped.
            if(TextUtils.equals(rewards.getRewardType(), "course") && rewards.getRewardCourse() != null) {
                this.rewardCourses.add(rewards.getRewardCourse());
            }
        }

        return this.rewardCourses;
    }

    public long getSetTopTime() {
        return setTopTime;
    }

    public int getStatus() {
        return status;
    }

    public YQTargetInfoInProgress getTargetInfo() {
        // A null target info is replaced by an empty instance and kept, so callers can read it
        // without a null check.
        if (this.targetInfo == null) {
            this.targetInfo = new YQTargetInfoInProgress();
        }
        return targetInfo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * True only when buyPattern is exactly 1; 0, 2 or any other value gives false.
     */
    public boolean isBuyPattern() {
        return buyPattern == 1;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setBuyPattern(int buyPattern) {
        this.buyPattern = buyPattern;
    }

    public void setClassInCourseProgress(YQClassInCourseProgress classInCourseProgress) {
        this.classInCourseProgress = classInCourseProgress;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setExtraInfo(ExtraInfoModel extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFinishedLessons(int finishedLessons) {
        this.finishedLessons = finishedLessons;
    }

    public void setIsBought(int isBought) {
        this.isBought = isBought;
    }

    public void setLessonTryWatchCount(int lessonTryWatchCount) {
        this.lessonTryWatchCount = lessonTryWatchCount;
    }

    public void setLessonsData(List<YQLessonDataInProgress> lessonsData) {
        this.lessonsData = lessonsData;
        // Clears the id index so the next getLessonDataById rebuilds it from the new list.
        this.lessonDataMap = null;
    }

    public void setPrivileges(List<String> privileges) {
        this.privileges = privileges;
    }

    public void setSetTopTime(long setTopTime) {
        this.setTopTime = setTopTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTargetInfo(YQTargetInfoInProgress targetInfo) {
        this.targetInfo = targetInfo;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Replaces the lesson that has the same id in place, or appends the lesson if no id matches.
     * Example: lessons with ids 3, 5, 7 and an update for id 5 give 3, new 5, 7, while an update
     * for id 9 gives 3, 5, 7, 9. A null argument changes nothing and keeps the index.
     */
    public void updateLessonData(YQLessonDataInProgress lessonDataInProgress) {
        if (lessonDataInProgress == null)
            return;
        this.lessonDataMap = null;

        int index = -1;
        // The loop does not stop at the first match, so with duplicate ids the index comes from
        // the last matching element, found again through indexOf.
        for (YQLessonDataInProgress dataInProgress : this.getLessonsData()) {
            if (dataInProgress.getId() == lessonDataInProgress.getId()) {
                index = this.getLessonsData().indexOf(dataInProgress);
            }
        }

        if (index == -1)
            this.getLessonsData().add(lessonDataInProgress);
        else {
            // Removing and then inserting at the same index keeps the lesson's position instead of
            // moving it to the end.
            this.getLessonsData().remove(index);
            this.getLessonsData().add(index, lessonDataInProgress);
        }
    }

    public static final Parcelable.Creator<YQProgressInCourse> CREATOR = new Parcelable.Creator<YQProgressInCourse>() {
        @Override
        public YQProgressInCourse createFromParcel(Parcel source) {
            return new YQProgressInCourse(source);
        }

        @Override
        public YQProgressInCourse[] newArray(int size) {
            return new YQProgressInCourse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write has a matching read at the same position in the Parcel constructor, so adding
        // or moving a field means changing both.
        dest.writeInt(this.finishedLessons);
        dest.writeInt(this.isBought);
        dest.writeInt(this.status);
        dest.writeLong(this.expiration);
        dest.writeLong(this.updateTime);
        dest.writeStringList(this.privileges);
        dest.writeParcelable(this.targetInfo, flags);
        // writeTypedList pairs with createTypedArrayList: each lesson is written by its own
        // writeToParcel and read back through its CREATOR.
        dest.writeTypedList(this.lessonsData);
        dest.writeParcelable(this.classInCourseProgress, flags);
        dest.writeInt(this.buyPattern);
        dest.writeInt(this.courseActivityGroupId);
        dest.writeLong(this.setTopTime);
        dest.writeParcelable(this.extraInfo, flags);
        dest.writeInt(this.lessonTryWatchCount);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.userRewards);
        dest.writeLong(this.createTime);
    }

    /**
     * Leaves every field at its default; the getters with lazy defaults fill the lists and the
     * target info on first use.
     */
    public YQProgressInCourse() {
    }

    public YQProgressInCourse(Parcel in) {
        this.finishedLessons = in.readInt();
        this.isBought = in.readInt();
        this.status = in.readInt();
        this.expiration = in.readLong();
        this.updateTime = in.readLong();
        // A list written as null comes back null here, and getPrivileges then replaces it with an
        // empty list.
        this.privileges = in.createStringArrayList();
        this.targetInfo = in.readParcelable(YQTargetInfoInProgress.class.getClassLoader());
        this.lessonsData = in.createTypedArrayList(YQLessonDataInProgress.CREATOR);
        this.classInCourseProgress = in.readParcelable(YQClassInCourseProgress.class.getClassLoader());
        this.buyPattern = in.readInt();
        this.courseActivityGroupId = in.readInt();
        this.setTopTime = in.readLong();
        this.extraInfo = in.readParcelable(ExtraInfoModel.class.getClassLoader());
        this.lessonTryWatchCount = in.readInt();
        this.isVip = in.readByte() != 0;
        this.userRewards = in.createTypedArrayList(YQUserRewards.CREATOR);
        this.createTime = in.readLong();
    }
}
