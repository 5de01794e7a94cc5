/*
 * Models a user's course on top of YQCourse, adding a live lesson, a pin time, a tag and a reward
 * flag. It answers status questions from the inherited progress and courseData objects, compared
 * against server time from TimeUtils. getCourseStatus underlies isExpirationEnd, which
 * hasSetTopTime and isCourseExpirationEndOffSale build on. Over Parcel, superclass state goes
 * first, then liveLesson and topTime.
 */
package com.zalravia.logicprocessor.model.course;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.util.TimeUtils;

public class YQUserCourse extends YQCourse {
    public static final Parcelable.Creator<YQUserCourse> CREATOR = new Parcelable.Creator<YQUserCourse>() {
        @Override
        public YQUserCourse createFromParcel(Parcel source) {
            return new YQUserCourse(source);
        }

        @Override
        public YQUserCourse[] newArray(int size) {
            return new YQUserCourse[size];
        }
    };
    @SerializedName("live_lesson")
    private YQLiveLessonInCourse liveLesson;
    /**
     * This field is parcelled, but hasSetTopTime reads the pin time from progress rather than from
     * here.
     */
    private long topTime;
    /**
     * Holds the result of getStatus(), filled on the first isNoviceTrying call and never refreshed
     * after that.
     */
    private Status boughtStatus;
    private YQGather tag;
    private boolean isRewardCourse;

    /** 用户课程的状态 */
    public enum UserCourseState {
        /** 已购课程过期 */
        EXPIRATION_END,
        /** 课程权限过期 */
        PRIVILEGE_END,
        /** 课程权限在有效期内 */
        NORMAL
    }

    /**
     * Reads in exactly the order writeToParcel writes. boughtStatus, tag and isRewardCourse are
     * not in the parcel, so they come back as null or false.
     */
    public YQUserCourse(Parcel in) {
        super(in);
        liveLesson = in.readParcelable(YQLiveLessonInCourse.class.getClassLoader());
        topTime = in.readLong();
    }

    /**
     * progress is read without a null check. isBought 0 with the latest course VIP end time before
     * now gives PRIVILEGE_END. isBought 1 with the progress expiration before now gives
     * EXPIRATION_END. Any other case gives NORMAL. Example: isBought 1, expiration 100, now 200
     * gives EXPIRATION_END.
     */
    public UserCourseState getCourseStatus() {
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        /** 权限过期 0表示 普通用户 未绑定课程 */
        if (progress.getIsBought() == 0 && getUserMaxEndTimeInCourseVips() < currentTime) {
            return UserCourseState.PRIVILEGE_END;
        }
        /** 课程过期 1表示 绑定课程 但课程已过期 */
        if (progress.getIsBought() == 1 && progress.getExpiration() < currentTime) {
            return UserCourseState.EXPIRATION_END;
        }
        /** 权限未过期 课程未过期 */
        return UserCourseState.NORMAL;
    }

    public boolean isOfflineCourse() {
        return getCourseData().getIsGround() == 1;
    }

    public boolean isNoviceTrying() {
        if (boughtStatus == null) {
            boughtStatus = getStatus();
        }
        return boughtStatus == Status.COURSE_NOVICE_TRYING;
    }

    /**
     * 判断该用户试听课程是否到期
     *
     * @return boolean
     */
    public boolean isNoviceTryingExpirationEnd() {
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        // A trial counts as expired only for an unbought course where neither the progress nor the
        // course is VIP. A null progress yields false instead of throwing.
        return progress != null && progress.getIsBought() == 0 && !progress.isVip() && !courseData.isVip()
                && progress.getExpiration() < currentTime;
    }

    /**
     * 判断已购课程是否过期
     *
     * @return boolean
     */
    public boolean isExpirationEnd() {
        return getCourseStatus() == UserCourseState.EXPIRATION_END;
    }

    /**
     * 判断课程是否过期下架
     *
     * @return boolean
     */
    public boolean isCourseExpirationEndOffSale(){
        return isExpirationEnd() && !courseData.isOnSale();
    }

    /**
     * 判断课程是否已设置置顶且未过期
     *
     * @return boolean
     */
    public boolean hasSetTopTime() {
        // Uses the pin time stored in progress, not the topTime field. An expired bought course
        // never counts as pinned, even when that time is set.
        return getProgress().getSetTopTime() > 0 && !isExpirationEnd();
    }


    /**
     * 判断课程当前是否正在直播
     *
     * @return boolean
     */
    public boolean isCourseLiveNow() {
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();
        // The window is half-open, from startTime inclusive to endTime exclusive, so when now
        // equals endTime the lesson is no longer live.
        return liveLesson != null
                && liveLesson.getStartTime() <= currentTime
                && liveLesson.getEndTime() > currentTime;
    }

    /**
     * 返回课程背景图，未设置时使用默认背景图
     *
     * @return String
     */
    public String getAfterBgUrl() {
        return TextUtils.isEmpty(getCourseData().getAfterBgUrl()) ? getCourseData().getBgUrl() : getCourseData().getAfterBgUrl();
    }

    /**
     * 获取课程进度
     *
     * @return int
     */
    public int getCourseProgress() {

        // A null stats object and a zero lesson total both return 0, which also keeps the division
        // below from dividing by zero.
        if (courseData.getStats() == null) {
            return 0;
        }
        if (courseData.getStats().getAllLessons() == 0) {
            return 0;
        }
        // Integer division truncates and the result is capped at 100. For example, 7 of 20 gives
        // 35, and 25 of 20 gives 125, which is capped to 100.
        int sum = courseData.getStats().getFinishedLessons() * 100 / courseData.getStats().getAllLessons();
        return sum > 100 ? 100 : sum;
    }

    /**
     * 获取已学习课程进度
     */
    public int getStudyProgress() {
        // Like getCourseProgress, this checks stats for null. It uses the user's own
        // finished count against the course total.
        if (courseData.getStats() == null) {
            return 0;
        }
        if (courseData.getStats().getAllLessons() == 0) {
            return 0;
        }
        // Example: 3 finished of 8 gives 300 / 8 = 37. progress itself is not null-checked here.
        int sum = progress.getFinishedLessons() * 100 / courseData.getStats().getAllLessons();
        return sum > 100 ? 100 : sum;
    }


    /**
     * 获取课程的考试信息
     *
     * @return String
     */
    public String getExam() {
        return courseData.getExam();
    }

    public YQGather getTag() {
        return tag;
    }

    public void setTag(YQGather tag) {
        this.tag = tag;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public boolean isRewardCourse() {
        return isRewardCourse;
    }

    public void setRewardCourse(boolean rewardCourses) {
        isRewardCourse = rewardCourses;
    }

    public boolean isRewardCourseLiveNow() {
        YQProgressInCourse progress = getProgress();
        if (progress == null) {
            return false;
        }
        boolean isCanLive = false;
        // Scans every reward course without stopping early and returns true if any of them is
        // live. The list from progress is iterated without a null check.
        for (YQUserCourse rewardCourse : getProgress().getRewardUserCourses()) {
            if (rewardCourse.isCourseLiveNow()) {
                isCanLive = true;
            }
        }
        return isCanLive;
    }

    public boolean isUserAddedCourseNoCourseVips() {
        return progress != null && progress.getIsBought() == 0 && progress.isVip() && !courseData.isVip();
    }

    public boolean isUserHasCourseVips() {
       return getUserValidMaxEndTimeVipBeanInCourseVips()!= null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(liveLesson, flags);
        dest.writeLong(topTime);
    }

    public boolean isLearnAnalysis(){
        return getCourseData().isLearnAnalysis();
    }
}
