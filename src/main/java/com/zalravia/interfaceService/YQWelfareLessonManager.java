/*
 * Classifies a lesson into a display state from its times, purchase, privileges and prices.
 * Lessons that have ended are ranked by access and price, and those not ended by timing. The day
 * window is captured once in the constructor, so an instance kept past midnight still compares
 * against the day it was built. The privilege check can be switched off, in which case a fixed
 * answer stands in for it.
 */
package com.zalravia.interfaceService;

import app.util.TimeUtils;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;

import java.util.List;

public class YQWelfareLessonManager {

    public enum LessonState {
        BOUGHT, // 已购买
        RECOMMEND_FREE, // 推荐视频
        PRICE_FREE, // 免费视频
        COURSE_PRICE, // 课程有价
        LESSON_PRICE, // 课时有价
        PRIVILEGE, // 拥有对应特权
        LIVE, // 直播中
        TODAY, // 今日开课
        SUBSCRIBE, // 已预约
        FUTURE // 未到时间
    }

    /**
     * When false, hasAllowedPrivilege skips the lookup and returns defaultAllowed.
     */
    private boolean useAllowedPrivilege;
    private boolean defaultAllowed;
    private long todayStart;
    private long todayEnd;


    public YQWelfareLessonManager(boolean useAllowedPrivilege, boolean defaultAllowed) {
        this.useAllowedPrivilege = useAllowedPrivilege;
        this.defaultAllowed = defaultAllowed;

        todayStart = TimeUtils.getInstance().getTodayStartTime();
        todayEnd = TimeUtils.getInstance().getTodayStartTime() + 86400L;
    }

    /**
     * The first matching branch wins. For an ended lesson, one with lesson price 5 and course
     * price 10 returns LESSON_PRICE, because lesson price is checked first. By the last check the
     * price is already known to be 0, so an ended lesson always resolves inside that block.
     */
    public LessonState getLessonState(YQLesson lesson) {
        long now = TimeUtils.getInstance().getCurrentTime();
        if (lesson.getEndTime() < now) { // 课程已经结束
            if (lesson.isBought()) { // 已购买
                return LessonState.BOUGHT;
            }
            if (hasAllowedPrivilege(useAllowedPrivilege, lesson)) { // 拥有对应特权
                return LessonState.PRIVILEGE;
            }

            if (lesson.isCanTry() || lesson.isRecommend()) { // 可试看或推荐
                return LessonState.RECOMMEND_FREE;
            }
            if (lesson.getPrice() != 0) {
                return LessonState.LESSON_PRICE;
            }
            if (lesson.getCoursePrice() != 0) {
                return LessonState.COURSE_PRICE;
            }
            if (lesson.getPrice() == 0) {
                return LessonState.PRICE_FREE;
            }
        } else { // 课程未结束
            // An end time exactly equal to now counts as not ended and also not live, so such a
            // lesson falls through to the checks below.
            if (lesson.getStartTime() < now && lesson.getEndTime() > now) { // 正在直播：开始时间<当前时间<结束时间
                return LessonState.LIVE;
            }
            // Both bounds are strict, so a lesson starting exactly at todayStart or ending exactly
            // at todayEnd is not treated as today's.
            if (lesson.getEndTime() < todayEnd && lesson.getStartTime() > todayStart) { // 今天的课程：今天内开始且今天内结束
                if (lesson.isSubscribe()) { // 预约了
                    return LessonState.SUBSCRIBE;
                } else {
                    return LessonState.TODAY;
                }
            }
            if (lesson.getStartTime() > now) { // 未到时间
                return LessonState.FUTURE;
            }
        }
        // Reached by a lesson not ended that is neither live, inside today's window nor in the
        // future, for example one starting exactly now that runs past today.
        return LessonState.RECOMMEND_FREE;
    }

    /**
     * Returns true on the first allowed privilege found in the user's valid list; an empty allowed
     * list gives false.
     */
    private boolean hasAllowedPrivilege(boolean useAllowedPrivilege, YQLesson lesson) {
        if (!useAllowedPrivilege) {
            return defaultAllowed;
        }
        List<String> allowedPrivileges = lesson.getAllowedPrivileges();
        List<String> validPrivilegesList = YQUserPrivilege.getInstance().getValidPrivilegesList();

        for (int i = 0; i < allowedPrivileges.size(); i++) {
            if (validPrivilegesList.contains(allowedPrivileges.get(i))) {
                return true;
            }
        }
        return false;
    }

}
