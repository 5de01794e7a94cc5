/*
 * Classifies a lesson into one LessonState. It first places the lesson by its start and end times
 * against now and today's bounds, and for ended lessons it then looks at purchase, trial, price
 * and VIP privilege. getLessonState and getLessonStateWithoutRecord share the same time logic, but
 * only the former maps lessons that started and ended today to TODAY_RECORD and checks VIP before
 * the free and trial flags. isLessonAccessible turns the getLessonState result into a yes/no. Day
 * bounds are fixed when the resolver is constructed.
 */
package app.course.lesson;

import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课节状态判断
 */
public class LessonStatusResolver {

    public enum LessonState {
        /**
         * 已购课程
         */
        BOUGHT,
        /**
         * 免费课程
         */
        RECOMMEND_FREE,
        /**
         * 0元课程
         */
        PRICE_FREE,
        /**
         * 课节收费
         */
        LESSON_PRICE,
        /**
         * 课节体验课
         */
        LESSON_TRIED,
        /**
         * VIP课程
         */
        VIP,
        /**
         * 正在直播
         */
        LIVE,
        /**
         * 今日直播
         */
        TODAY,
        /**
         * 预约直播
         */
        SUBSCRIBE,
        /**
         * 未来直播
         */
        FUTURE,
        /**
         * 今日已结束课程
         */
        TODAY_RECORD,
        /**
         * 课节免费试听
         */
        LESSON_FREE_TRY,
    }

    /**
     * Set only in the constructor, so a resolver kept across a day boundary keeps comparing
     * against the day it was built on.
     */
    private long todayStart;
    private long tomorrowStart;
    private boolean todayLive;

    public LessonStatusResolver(boolean todayLive) {
        this.todayLive = todayLive;
        todayStart = TimeUtils.getInstance().getDayStartSeconds();
        // Adds 86,400 (3600 × 24) to the day start, so getDayStartSeconds is assumed to return
        // seconds. For example, a day start of 1,000 gives 87,400.
        tomorrowStart = TimeUtils.getInstance().getDayStartSeconds() + 3600 * 24;
    }

    /**
     * 判断是否具备Vip权限
     */
    private boolean hasVipPrivilege(String testType) {
        // Wraps the single test type in a one-element list for the list-based check.
        List<String> examTypes = new ArrayList<>();
        examTypes.add(testType);
        return hasValidVip(examTypes);
    }

    /**
     * 是否有Vip权限
     *
     * @param examTypes 考试类型
     */
    private boolean hasValidVip(List<String> examTypes) {
        // The answer comes from the shared user-privilege singleton, not from the lesson.
        return YQUserPrivilege.getInstance().getModel().isContainsValidVip(examTypes);
    }

    public LessonState getLessonState(YQLesson yqLessonInfo, String testType) {
        // Compared against the lesson's start and end times in every branch below.
        long now = TimeUtils.getInstance().getCurrentServerTime();
        // 已结束
        if (yqLessonInfo.getEndTime() < now) {
            // A lesson that started at or after todayStart and ended before tomorrowStart is
            // TODAY_RECORD regardless of purchase or price.
            if (yqLessonInfo.getEndTime() < tomorrowStart && yqLessonInfo.getStartTime() >= todayStart) {
                return LessonState.TODAY_RECORD;
            } else if (yqLessonInfo.isBought()) {
                // A bought lesson with progress and the lesson-try flag counts as a trial;
                // otherwise it is BOUGHT.
                if (yqLessonInfo.getProgress() != null && yqLessonInfo.isLessonTry()) {
                    return LessonState.LESSON_TRIED;
                } else return LessonState.BOUGHT;
            } else if (hasVipPrivilege(testType)) {
                // VIP is checked before the free flags here, so a VIP user sees VIP even for a
                // recommended or can-try lesson.
                return LessonState.VIP;
            }
            else if (yqLessonInfo.isCanTry() || yqLessonInfo.isRecommend()) {
                // Can-try or recommended lessons are free to watch.
                return LessonState.RECOMMEND_FREE;
            } else if (yqLessonInfo.getPrice() != 0) {
                // Priced lessons fall through in order: trial progress, then free-try allowance,
                // then VIP, and finally LESSON_PRICE.
                if (yqLessonInfo.getProgress() != null && yqLessonInfo.isLessonTry()) {
                    return LessonState.LESSON_TRIED;
                } else if (yqLessonInfo.isUserFreeTryNumber()) {
                    return LessonState.LESSON_FREE_TRY;
                } else if (hasVipPrivilege(testType)) {
                    return LessonState.VIP;
                } else return LessonState.LESSON_PRICE;
            } else if (yqLessonInfo.getPrice() == 0) {
                // A zero price gives PRICE_FREE.
                return LessonState.PRICE_FREE;

            } else return LessonState.RECOMMEND_FREE;

        } else if (yqLessonInfo.getStartTime() < now && yqLessonInfo.getEndTime() > now) {
            // Strict comparisons: when startTime equals now, the lesson is not LIVE and falls to
            // the today-window or fallback checks.
            return LessonState.LIVE;
        }
        //未开播
        else if (yqLessonInfo.getEndTime() < tomorrowStart && yqLessonInfo.getStartTime() > todayStart) {
            // A lesson not yet started inside today's window is SUBSCRIBE if subscribed, otherwise
            // TODAY.
            if (yqLessonInfo.isSubscribe()) {
                return LessonState.SUBSCRIBE;
            } else return LessonState.TODAY;
        } else if (yqLessonInfo.getStartTime() > now) {
            // Starts after now and lies outside today's window.
            return LessonState.FUTURE;
        }
        // Fallback for boundary cases, such as a start equal to now outside today's window.
        return LessonState.RECOMMEND_FREE;
    }

    /**
     * 判断课节状态，不区分今日已结束课程
     * @param yqLessonInfo 直播课节
     * @param testType  考试类型
     * @return          直播状态
     */
    public LessonState getLessonStateWithoutRecord(YQLesson yqLessonInfo, String testType) {
        // Unlike getLessonState, a VIP user on an ended recommended lesson gets RECOMMEND_FREE
        // here rather than VIP, and lessons that ended today get no TODAY_RECORD.
        long now = TimeUtils.getInstance().getCurrentServerTime();
        // 已结束
        if (yqLessonInfo.getEndTime() < now) {
            if (yqLessonInfo.isBought()) {
                if (yqLessonInfo.getProgress() != null && yqLessonInfo.isLessonTry()) {
                    return LessonState.LESSON_TRIED;
                } else return LessonState.BOUGHT;
            } else if (yqLessonInfo.isCanTry() || yqLessonInfo.isRecommend()) {
                return LessonState.RECOMMEND_FREE;
            } else if (yqLessonInfo.getPrice() != 0) {
                if (yqLessonInfo.getProgress() != null && yqLessonInfo.isLessonTry()) {
                    return LessonState.LESSON_TRIED;
                } else if (yqLessonInfo.isUserFreeTryNumber()) {
                    return LessonState.LESSON_FREE_TRY;
                } else if (hasVipPrivilege(testType)) {
                    return LessonState.VIP;
                } else return LessonState.LESSON_PRICE;
            } else if (yqLessonInfo.getPrice() == 0) {
                return LessonState.PRICE_FREE;
            } else return LessonState.RECOMMEND_FREE;

        } else if (yqLessonInfo.getStartTime() < now && yqLessonInfo.getEndTime() > now) {
            return LessonState.LIVE;
        }
        //未开播
        else if (yqLessonInfo.getEndTime() < tomorrowStart && yqLessonInfo.getStartTime() > todayStart) {
            if (yqLessonInfo.isSubscribe()) {
                return LessonState.SUBSCRIBE;
            } else return LessonState.TODAY;
        } else if (yqLessonInfo.getStartTime() > now) {
            return LessonState.FUTURE;
        }
        return LessonState.RECOMMEND_FREE;
    }

    /**
     * 是否课程可进入
     * @param yqLessonInfo 直播课节信息
     * @return              true可进入，false不可进入
     */
    public boolean isLessonAccessible(YQLesson yqLessonInfo, String testType) {
        // Uses getLessonState, so ended lessons from today count as accessible; TODAY, FUTURE and
        // LESSON_PRICE do not.
        switch (getLessonState(yqLessonInfo, testType)) {
            case LESSON_TRIED:
            case LESSON_FREE_TRY:
            case BOUGHT:
            case PRICE_FREE:
            case RECOMMEND_FREE:
            case TODAY_RECORD:
            case VIP:
            case LIVE:
            case SUBSCRIBE:
                return true;
            case LESSON_PRICE:
            case FUTURE:
            case TODAY:
            default:
                return false;
        }
    }

}
