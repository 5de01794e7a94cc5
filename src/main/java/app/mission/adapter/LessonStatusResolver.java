/*
 * Classifies lessons into display statuses by comparing their start and end times with the current
 * server time, then, for lessons that have ended, by purchase, trial, try-watch, VIP and price
 * data. A resolver captures today's start and end bounds once, when it is constructed, and
 * resolveStatus and resolveLiveStatus use them to single out lessons that both started and ended
 * within that day. Those two methods walk the same ordered checks, and the first match wins. They
 * differ only in which purchase flag counts and in what they return when no time branch matches.
 * resolveTodayStatus works on whole lists instead, choosing one TodayStatus from whether there are
 * live lessons and whether any replay or trailer starts today.
 */
package app.mission.adapter;

import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;

import app.util.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于解析课程的状态
 */
public class LessonStatusResolver {

    /**
     * 课程状态及对应循环图标状态
     */
    public enum LessonStatus {
        BOUGHT,//已购买
        RECOMMEND_FREE,//推荐免费课
        PRICE_FREE, //公开课
        LESSON_PRICE, // 是否买过整套课程
        LESSON_TRY,  //课程试听
        LESSON_FREE_TRY,  //课程免费试看
        VIP, //VIP课程
        TODAY_RECORD,
        LIVE,
        SUBSCRIBE,
        NO_SUBSCRIBE,
        DEFAULT_LIVE,
        BACK,
        TRAILER,// 当前是预告片
    }

    /**
     * Which constant is chosen for which mix of live, replay and trailer lists is decided only by
     * resolveTodayStatus.
     */
    public enum TodayStatus {
        /**
         * 当天：有过直播，已结束，有预告片
         */
        TODAY_HAS_LIVE_ALL_ENDED_HAS_TRAILER,

        /**
         * 当天：没有直播回放，有预告片
         */
        TODAY_NO_LIVE_HAS_TRAILER,

        /**
         * 当天：有直播，已结束，也没有预告片
         */
        TODAY_HAS_LIVE_ALL_ENDED_NO_TRAILER,

        /**
         * 当天直播和回放都没有
         */
        TODAY_NO_LIVE_NO_TRAILER,

        /**
         * 当天有直播回放
         */
        TODAY_HAS_REPLAY,

        /**
         * 当天有预告片
         */
        TODAY_HAS_TRAILER,

        /**
         * 当天有直播
         */
        TODAY_HAS_LIVE
    }


    private static final int STATE_NONE = 0;

    private static final int STATE_PENDING = 1;

    private static final int STATE_DONE = 2;

    /**
     * Both bounds are fixed in the constructor, so a resolver kept past midnight still judges
     * "today" by the day it was created; dayEnd is dayStart plus 86400 seconds.
     */
    private long dayStart;//当天零点的秒数
    private long dayEnd;//当天24点的秒数


    /**
     * Defaults to true and is changed only by the deprecated constructor.
     */
    private boolean todayLive = true;

    @Deprecated
    public LessonStatusResolver(boolean todayLive) {
        this.todayLive = todayLive;
        this.dayStart = TimeUtils.getInstance().getDayStartSeconds();
        this.dayEnd = TimeUtils.getInstance().getDayStartSeconds() + 60 * 60 * 24;
    }

    /**
     * Builds the same day window as the deprecated constructor and leaves todayLive at its
     * default.
     */
    public LessonStatusResolver() {
        this.dayStart = TimeUtils.getInstance().getDayStartSeconds();
        this.dayEnd = TimeUtils.getInstance().getDayStartSeconds() + 60 * 60 * 24;
    }

    /**
     * Wraps the single test type in a one-element list so the privilege model's list-based VIP
     * check can be reused; the answer comes from the shared YQUserPrivilege instance at call time.
     */
    private boolean hasVipAccess(String testType) {
        List<String> vipTestTypes = new ArrayList<>();
        vipTestTypes.add(testType);
        return containsValidVip(vipTestTypes);
    }

    private boolean containsValidVip(List<String> testTypes) {
        return YQUserPrivilege.getInstance().getModel().isContainsValidVip(testTypes);
    }

    /**
     * True only when the lesson allows a positive number of try-watches and the user has used
     * fewer: a limit of 3 with 2 used gives true, with 3 used gives false, and a lesson without
     * metadata has limit 0 and always gives false.
     */
    private boolean hasTryWatchLeft(YQLesson lesson) {
        int limit = getTryWatchCount(lesson);
        int progress = lesson.getUserTryWatchCount();
        return limit > 0 && limit - progress > 0;
    }

    /**
     * Classifies by time alone. An ended lesson is BACK, one strictly inside its window is LIVE,
     * and one not yet started is TRAILER. Ties fall through to BACK, for example a start equal to
     * the current time with a later end.
     */
    public LessonStatusResolver.LessonStatus getTimeStatus(YQLesson lesson) {
        long timestamp = TimeUtils.getInstance().getCurrentServerTime();
        if (lesson.getEndTime() < timestamp) {
            return LessonStatusResolver.LessonStatus.BACK;
        }
        if (lesson.getStartTime() < timestamp && lesson.getEndTime() > timestamp) {
            return LessonStatusResolver.LessonStatus.LIVE;
        }
        if (lesson.getStartTime() > timestamp) {
            return LessonStatusResolver.LessonStatus.TRAILER;
        }
        return LessonStatusResolver.LessonStatus.BACK;
    }

    /**
     * Returns 0 when the lesson carries no metadata, which hasTryWatchLeft treats as no try-watch
     * allowance.
     */
    public int getTryWatchCount(YQLesson lesson) {
        if (lesson.getMetadata() != null) {
            return lesson.getMetadata().getLessonTryWatchCount();
        }
        return 0;
    }

    /**
     * 该方法用于解析课程的状态
     *
     * @param lesson   课程实体
     * @param testType 考试类型
     * @return
     */
    public LessonStatus resolveStatus(YQLesson lesson, String testType) {
        // Checks run from most to least specific and the first match wins. An ended lesson from
        // today is TODAY_RECORD even if bought, and a bought lesson is BOUGHT even if it is also
        // recommended.
        long timestamp = TimeUtils.getInstance().getCurrentServerTime();
        if (lesson.getEndTime() < timestamp
        ) {
            // Today means started at or after dayStart and ended strictly before dayEnd; a lesson
            // ending exactly at dayEnd, or started yesterday and ended today, goes on to the
            // purchase checks.
            if (lesson.getEndTime() < dayEnd && lesson.getStartTime() >= dayStart) {// 当天的课程
                return LessonStatus.TODAY_RECORD;// 返回当天回放
            }

            // Either the lesson's own flag or its progress record can mark it bought; a missing
            // progress record counts as not bought.
            if (lesson.isBought() || (lesson.getProgress() != null && lesson.getProgress().isBought()))
            {
                return LessonStatus.BOUGHT;// 返回已经购买
            }

            if (lesson.isCanTry() || lesson.isRecommend()) {
                return LessonStatus.RECOMMEND_FREE;//可学习
            }

            // For paid lessons the order is trial from progress, then remaining try-watches, then
            // VIP, so a user with both free try-watches and VIP gets LESSON_FREE_TRY.
            if (lesson.getPrice() != 0) {
                if (lesson.getProgress() != null && lesson.getProgress().getIsTry() != 0) {
                    return LessonStatus.LESSON_TRY;//试听课程
                }
                if (hasTryWatchLeft(lesson)) {
                    return LessonStatus.LESSON_FREE_TRY;//免费试看课程
                }
                if (hasVipAccess(testType)) {
                    return LessonStatus.VIP;//vip可看
                }
                return LessonStatus.LESSON_PRICE;//约为不可体验
            }

            if (lesson.getPrice() == 0) {
                return LessonStatus.PRICE_FREE;//公开课
            }

        } else if (lesson.getStartTime() < timestamp && lesson.getEndTime() > timestamp) {
            return LessonStatus.LIVE;
        } else if (lesson.getStartTime() > timestamp) {
            // Either subscription flag, on the lesson or on its course, counts as subscribed.
            if (lesson.isSubscribe() || lesson.isSubscribeCourse()) {
                return LessonStatus.SUBSCRIBE;//已预约
            } else {
                return LessonStatus.NO_SUBSCRIBE;//未预约
            }
        }
        // Reached only at boundary ties: a start time equal to the current time, or an end time
        // equal to it with an earlier start.
        return LessonStatus.RECOMMEND_FREE;
    }


    /**
     * 该方法用于解析直播课程的状态
     *
     * @param lesson   课程实体
     * @param testType 考试类型
     * @return
     */
    public LessonStatus resolveLiveStatus(YQLesson lesson, String testType) {
        // Same ordered checks as resolveStatus, except that purchase is read only from the
        // progress record and boundary ties return DEFAULT_LIVE.
        long timestamp = TimeUtils.getInstance().getCurrentServerTime();
        if (lesson.getEndTime() < timestamp) {
            if (lesson.getEndTime() < dayEnd && lesson.getStartTime() >= dayStart) {// 当天的课程
                return LessonStatus.TODAY_RECORD;// 返回当天回放
            }

            // The lesson's own isBought flag is not consulted here, so a lesson marked bought only
            // on itself continues to the trial and price checks.
            if (lesson.getProgress() != null && lesson.getProgress().isBought())
            {
                return LessonStatus.BOUGHT;// 返回已经购买
            }

            if (lesson.isCanTry() || lesson.isRecommend()) {
                return LessonStatus.RECOMMEND_FREE;//可学习
            }

            if (lesson.getPrice() != 0) {
                if (lesson.getProgress() != null && lesson.getProgress().getIsTry() != 0) {
                    return LessonStatus.LESSON_TRY;//试听课程
                }
                if (hasTryWatchLeft(lesson)) {
                    return LessonStatus.LESSON_FREE_TRY;//免费试看课程
                }
                if (hasVipAccess(testType)) {
                    return LessonStatus.VIP;//vip可看
                }
                return LessonStatus.LESSON_PRICE;//约为不可体验
            }

            if (lesson.getPrice() == 0) {
                return LessonStatus.PRICE_FREE;//公开课
            }

        } else if (lesson.getStartTime() < timestamp && lesson.getEndTime() > timestamp) {
            return LessonStatus.LIVE;
        } else if (lesson.getStartTime() > timestamp) {
            if (lesson.isSubscribe() || lesson.isSubscribeCourse()) {
                return LessonStatus.SUBSCRIBE;//已预约
            } else {
                return LessonStatus.NO_SUBSCRIBE;//未预约
            }
        }
        return LessonStatus.DEFAULT_LIVE;
    }

    /**
     * 根据直播、回放、预告片列表以及开始时间是否在当天，解析当天的展示状态
     */
    public TodayStatus resolveTodayStatus(List<YQLesson> liveLesson, List<YQLesson> playBackLesson,
                                          List<YQLesson> trailerLesson) {

        // Any live lesson decides the result at once; the replay and trailer lists are not
        // inspected.
        if (liveLesson != null && !liveLesson.isEmpty()) { //直播列表不为空

            LessonStatusResolver.TodayStatus liveStatus = TodayStatus.TODAY_HAS_LIVE;
            return liveStatus;

        } else {

            boolean todayHasReplay = false;
            boolean todayHasTrailer = false;

            if (playBackLesson != null && !playBackLesson.isEmpty()) { //回放

                // Each replay's start time is formatted to a date string and tested against today.
                // A lesson whose formatting or test throws is logged and skipped, and the loop
                // keeps scanning rather than stopping at the first match.
                for (YQLesson replays : playBackLesson) {

                    try {
                        String timeString = TimeUtils.getInstance().formatDate(replays.getStartTime());
                        if (TimeUtils.getInstance().isToday(timeString)) { //当天直播回放

                            todayHasReplay = true;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (todayHasReplay) {
                    // With a replay today, the result depends on the trailers. Trailers present
                    // but none today gives TODAY_HAS_LIVE_ALL_ENDED_HAS_TRAILER, and a trailer
                    // today gives TODAY_HAS_REPLAY. An empty or null trailer list gives
                    // TODAY_HAS_LIVE_ALL_ENDED_NO_TRAILER.
                    if (trailerLesson != null && !trailerLesson.isEmpty()) { //预告片列表

                        for (YQLesson lesson : trailerLesson) {
                            // formatDate sits outside the try and only ParseException is caught,
                            // so any other exception here propagates to the caller, unlike in the
                            // replay loop.
                            String timeString = TimeUtils.getInstance().formatDate(lesson.getStartTime());
                            try {
                                if (TimeUtils.getInstance().isToday(timeString)) {
                                    todayHasTrailer = true;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        if (!todayHasTrailer) {
                            LessonStatusResolver.TodayStatus trailerStatus = TodayStatus.TODAY_HAS_LIVE_ALL_ENDED_HAS_TRAILER;
                            return trailerStatus;
                        }

                        LessonStatusResolver.TodayStatus replayStatus = TodayStatus.TODAY_HAS_REPLAY;
                        return replayStatus;

                    } else {
                        LessonStatusResolver.TodayStatus replayStatus = TodayStatus.TODAY_HAS_LIVE_ALL_ENDED_NO_TRAILER;
                        return replayStatus;
                    }
                } else {

                    // Replays exist but none started today, so the outcome matches having no
                    // replays at all: a trailer today gives TODAY_HAS_TRAILER, trailers only on
                    // other days give TODAY_NO_LIVE_HAS_TRAILER, and none gives
                    // TODAY_NO_LIVE_NO_TRAILER.
                    if (trailerLesson != null && !trailerLesson.isEmpty()) {

                        for (YQLesson lesson : trailerLesson) {
                            String timeString = TimeUtils.getInstance().formatDate(lesson.getStartTime());
                            try {
                                if (TimeUtils.getInstance().isToday(timeString)) {
                                    todayHasTrailer = true;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        if (todayHasTrailer) {
                            LessonStatusResolver.TodayStatus trailerStatus = TodayStatus.TODAY_HAS_TRAILER;
                            return trailerStatus;
                        } else {
                            LessonStatusResolver.TodayStatus nonStatus = TodayStatus.TODAY_NO_LIVE_HAS_TRAILER;
                            return nonStatus;
                        }

                    } else {

                        LessonStatusResolver.TodayStatus nonStatus = TodayStatus.TODAY_NO_LIVE_NO_TRAILER;
                        return nonStatus;
                    }
                }
            }
            //没有直播回放
            else {
                if (trailerLesson != null && !trailerLesson.isEmpty()) {

                    // This loop catches every Exception, so one bad start time does not abort the
                    // scan.
                    for (YQLesson lesson : trailerLesson) {
                        try {
                            String timeString = TimeUtils.getInstance().formatDate(lesson.getStartTime());
                            if (TimeUtils.getInstance().isToday(timeString)) {
                                todayHasTrailer = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (todayHasTrailer) {

                        LessonStatusResolver.TodayStatus trailerStatus = TodayStatus.TODAY_HAS_TRAILER;
                        return trailerStatus;

                    } else {
                        LessonStatusResolver.TodayStatus nonStatus = TodayStatus.TODAY_NO_LIVE_HAS_TRAILER;
                        return nonStatus;
                    }
                } else {
                    LessonStatusResolver.TodayStatus nonStatus =
                            LessonStatusResolver.TodayStatus.TODAY_NO_LIVE_NO_TRAILER;
                    return nonStatus;
                }
            }
        }
    }
}
