/*
 * Records how long a lesson is watched as a JSON array of segments, each a start and end in server
 * time, and saves it through WatchLogStore. start opens a session and ticks a Timer once a second,
 * handing each tick to a Handler. After 180 ticks, saveProgress appends a segment whenever at
 * least 60 seconds have passed since the last one. pause writes the last segment, uploads the log
 * and cancels the timer. resume restarts ticking from the current time, and stop saves the open
 * stretch unless pause already did.
 */
package app.navigation;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;

import app.util.TimeUtils;
import app.cache.WatchLogStore;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchTimeTracker {

    private final YQBaseActivity activity;
    private TrackerHandler handler;
    private YQRoom room;
    /**
     * True until start runs and again after pause, so start begins at most one session at a time.
     */
    private boolean idle = true;
    private TrackerTimerTask tickTask;

    public long startTime;
    public long lastPosition;
    /**
     * Tick counter. It is -1 from start until the first tick, then counts seconds and returns to 0
     * after each saved segment. stop and resume do nothing while it is negative.
     */
    public long elapsedSeconds;
    /**
     * Segments of the current session. The save made by pause sets it to null, and resume or
     * saveProgress recreate it.
     */
    public JSONArray segments;
    /**
     * startTime plus lessonDuration; saved ends are clamped to it.
     */
    private long endLimit;
    /**
     * Set once pause has written the session's log, so a second pause or a later stop writes
     * nothing more; resume clears it.
     */
    private boolean saving = false;
    private Timer timer;
    private final long lessonDuration;
    private final boolean offline;
    private boolean liveStopped = false;
    private boolean mobilePaused = false;
    private final YQVideoIntentMessage intentMessage;

    /**
     * Sessions forwarded from the personal lesson list get a room built here from the teacher
     * info. Others use the given room and take the duration as the lesson's end minus start time,
     * which must be in the same unit as server time.
     */
    public WatchTimeTracker(YQBaseActivity activity, YQLesson lesson, YQRoom room, boolean offline, YQVideoIntentMessage intentMessage) {
        this.activity = activity;
        this.room = room;
        this.offline = offline;
        this.intentMessage = intentMessage;
        if (TextUtils.equals(intentMessage.getForwardTag(), "YQLessonPersonalListActivity")) {
            this.room = new YQRoom();
            this.room.setCourseId(intentMessage.getVideoUrlInTeacherInfo().getCourseId());
            this.room.setCourseStudyPlan(1);
            // fixed duration of five hours
            lessonDuration = 5 * 60 * 60;
        } else {
            lessonDuration = lesson.getEndTime() - lesson.getStartTime();
        }
    }

    /**
     * Ends the session. idle becomes true on every path, so start can begin a new session. With
     * the mobile-network pause set, a zero-length segment at startTime is saved. Otherwise the
     * segment runs from lastPosition to now, both clamped to endLimit. Example: startTime 1000,
     * duration 3600 and now 5000 give a segment ending at 4600.
     */
    public void pause() {
        idle = true;
        if (saving || liveStopped) {
            if (timer != null) {
                timer.cancel();
            }
            if (tickTask != null) {
                tickTask.cancel();
            }
            return;
        }
        saving = true;
        try {
            long currentTime = TimeUtils.getInstance().getCurrentServerTime();
            // mobile network
            if (mobilePaused) {
                lastPosition = startTime;
                saveSegment(lastPosition, lastPosition);
                return;
            }
            // 处理 lastPosition > endLimit 问题
            if (lastPosition > endLimit) {
                lastPosition = endLimit;
            }
            if (currentTime > endLimit) {
                currentTime = endLimit;
            }
            saveSegment(lastPosition, currentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one segment, saves the whole array with endPosition as the session end, and asks
     * CourseManager to upload the logs, then drops the array and cancels ticking. When segments is
     * already null nothing is saved, so a repeated save changes nothing.
     */
    private void saveSegment(long startPosition, long endPosition) {
        JSONObject segment = new JSONObject();
        try {
            segment.put("start", startPosition);
            segment.put("end", endPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (segments != null) {
            segments.put(segment);
            WatchLogStore.getInstance()
                    .saveLessonWatchLog(room, !offline, startTime, endPosition, segments);
            CourseManager.getInstance().uploadWatchLog();
            segments = null;
            timer.cancel();
            tickTask.cancel();
        }
    }

    /**
     * Called from the handler on each tick once more than 180 ticks have passed since the last
     * reset.
     */
    public void saveProgress() {
        try {
            long currentTime = TimeUtils.getInstance().getCurrentServerTime();
            JSONObject segment = new JSONObject();
            // Past the lesson window the session is closed through pause, which clamps the end.
            if (currentTime > endLimit) {
                pause();
                return;
            }
            if (lastPosition == currentTime) {
                return;
            }
            if (segments != null && segments.length() > 0) {
                int length = segments.length();
                JSONObject lastSegment = segments.optJSONObject(length - 1);
                long start = lastSegment.optLong("start");
                long end = lastSegment.optLong("end");
                // If the newest segment starts where lastPosition points, the new segment starts
                // at that segment's end instead, so the two do not overlap.
                if (lastPosition == start) {
                    lastPosition = end;
                }
            }
            // Under a minute since the last segment: nothing is saved and elapsedSeconds is not
            // reset, so the next tick tries again.
            if ((currentTime - lastPosition) < 60) {
                return;
            }
            try {
                segment.put("start", lastPosition);
                segment.put("end", currentTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (segments == null) {
                segments = new JSONArray();
            }
            segments.put(segment);
            WatchLogStore.getInstance()
                    .saveLessonWatchLog(room, !offline, startTime, currentTime, segments);
            // Example: lastPosition 1000 and now 1185 store {1000, 1185}. lastPosition becomes
            // 1185 and the counter restarts, so the next attempt comes about 181 ticks later.
            lastPosition = currentTime;
            elapsedSeconds = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        if (!idle) {
            return;
        }
        idle = false;
        try {
            if (handler == null) {
                // Handler() binds to the Looper of the calling thread, so start has to run on a
                // thread that has one. Ticks are then processed there rather than on the Timer
                // thread.
                handler = new TrackerHandler(this);
            }
            if (tickTask != null) {
                tickTask.cancel();
                tickTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // Any earlier timer and task were cancelled above, so only one ticker runs; its first
            // tick fires at once.
            timer = new Timer();
            tickTask = new TrackerTimerTask();
            segments = new JSONArray();
            elapsedSeconds = -1;
            startTime = TimeUtils.getInstance().getCurrentServerTime();
            endLimit = startTime + lessonDuration;
            lastPosition = startTime;
            timer.schedule(tickTask, 0, 1000);
            // isVip is 1 when the learner's course progress is VIP and the course is not bought.
            // Without a course query, it is 1 when the shared course has one of the four listed
            // statuses.
            int isVip = 0;
            YQVideoIntentMessage intent = this.intentMessage;
            if (null != intent) {
                YQMyCourseQuery myCourseQuery = intent.getCourseQuery();
                YQCourse courseTogether = intent.getCourseTogether();
                if (null != myCourseQuery) {
                    if (null != myCourseQuery.getProgress() && myCourseQuery.getProgress().isVip() && !myCourseQuery.isBought()) {
                        isVip = 1;
                    }
                } else {
                    if (courseTogether != null &&
                            (courseTogether.getStatus() == YQCourse.Status.COURSE_PRIVILEGE_USER_HAS ||
                                    courseTogether.getStatus() == YQCourse.Status.LOCAL_HAD_PRIVILEGE_ADD ||
                                    courseTogether.getStatus() == YQCourse.Status.LOCAL_NO_PRIVILEGE_ADD
                                    || courseTogether.getStatus() == YQCourse.Status.COURSE_BUY_PRICE)) {
                        isVip = 1;
                    }
                }
            }
            // Creates the log entry with the session's start position before any segment is saved.
            WatchLogStore.getInstance().insertLessonWatchLog(room, lastPosition, !offline, isVip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the open stretch from lastPosition to now, unless pause has already saved or the live
     * session was stopped. The end is not clamped to endLimit here, and nothing is uploaded.
     */
    public void stop() {
        try {
            if (elapsedSeconds < 0) {
                return;
            }
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            if (tickTask != null) {
                tickTask.cancel();
            }
            timer = null;
            tickTask = null;
            // A paused session has already written its log, and a stopped live session saves nothing.
            if (saving || liveStopped) {
                return;
            }
            JSONObject segment = new JSONObject();
            long currentTime = TimeUtils.getInstance().getCurrentServerTime();
            try {
                segment.put("start", lastPosition);
                segment.put("end", currentTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (segments == null) {
                segments = new JSONArray();
            }
            segments.put(segment);
            WatchLogStore.getInstance()
                    .saveLessonWatchLog(room, !offline, startTime, currentTime, segments);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts ticking after pause. lastPosition moves to the current time, so paused time is not
     * counted, and saving is cleared so the next pause writes again.
     */
    public void resume() {
        try {
            if (elapsedSeconds < 0) {
                return;
            }
            if (tickTask != null) {
                tickTask.cancel();
                tickTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (segments == null) {
                segments = new JSONArray();
            }
            saving = false;
            timer = new Timer();
            tickTask = new TrackerTimerTask();
            lastPosition = TimeUtils.getInstance().getCurrentServerTime();
            timer.schedule(tickTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMobilePaused(boolean pause) {
        this.mobilePaused = pause;
    }

    public void setLiveStopped(boolean stop) {
        this.liveStopped = stop;
    }

    /**
     * Runs on the Timer's own thread and only posts message 0, so counting and saving happen on
     * the handler's thread.
     */
    public class TrackerTimerTask extends TimerTask {
        @Override
        public void run() {
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(0);
        }
    }

    public static class TrackerHandler extends Handler {
        public WatchTimeTracker tracker;

        public TrackerHandler(WatchTimeTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public void handleMessage(Message msg) {
            // Ticks are ignored once the activity is finishing.
            if (tracker != null && tracker.activity != null && !tracker.activity.isFinishing()) {
                if (msg.what == 0) {
                    tracker.elapsedSeconds++;
                    if (tracker.elapsedSeconds > 180) {
                        tracker.saveProgress();
                    }
                }
            }
        }
    }
}
