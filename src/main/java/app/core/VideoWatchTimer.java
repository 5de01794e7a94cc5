/*
 * Measures how long a video is watched and stores the time through WatchLogStore as one record
 * whose start is segmentStart and whose watchSegments array lists start and end times.
 * startTracking stores the ids, inserts an opening log and starts a java.util.Timer whose TickTask
 * posts message 0 each second to a WatchHandler. The handler counts seconds in idleSeconds and
 * saves a segment each time the count passes MAX_IDLE_SECONDS. pauseTracking and resumeTracking
 * stop and restart the ticking, and stopTracking saves the last segment, calls
 * YQBelvaBexRepository with logSource and clears the session so the next start begins afresh.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;

import app.cache.MapProgressDao;
import app.cache.WatchLogStore;
import app.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoWatchTimer {

    private Timer timer;
    private TickTask tickTask;
    /**
     * True while no session runs: startTracking starts one only while this is true and then sets
     * it false, and stopTracking sets it back.
     */
    public boolean tracking = true;
    /**
     * Checked by WatchHandler on every tick; once the activity is finishing, ticks are dropped and
     * no periodic segment is saved.
     */
    public YQBaseActivity activity;

    public static final int MAX_IDLE_SECONDS = 180; // 3 minutes

    private int videoId;
    /**
     * A value of -1 means the first tick has not arrived yet or the session has been stopped.
     * While it is negative, pauseTracking does nothing and resumeTracking only starts a stopped
     * session again.
     */
    public long idleSeconds;
    /**
     * Server time where the current segment begins; reportSegment moves it to each saved segment's
     * end, and resumeTracking moves it to the resume time so the paused gap is left out.
     */
    public long lastTick;
    /**
     * Server time the session began; it is passed as the start of every save, so each save covers
     * the whole session while watchSegments lists its parts.
     */
    public long segmentStart;
    public JSONArray watchSegments; // watched segments, each with a start and an end time

    /**
     * Created once by the first startTracking and kept for later sessions; the no-argument Handler
     * constructor binds it to that thread's Looper, so startTracking must run on a thread that has
     * one.
     */
    private WatchHandler handler;
    /**
     * Passed to every save and to the repository call in stopTracking; a value of 4 also makes
     * finishTracking save practice progress.
     */
    private int logSource;
    private int mapId;
    private int realChapterId;
    private int realLevelId;
    private int questionId;
    private String videoType = "2"; // "1" reports lesson watch time, other types a video watch log

    public VideoWatchTimer(YQBaseActivity activity, int logSource) {
        this.activity = activity;
        this.logSource = logSource;
    }

    /**
     * Holds the timer only through a WeakReference, so messages still queued do not keep a
     * released VideoWatchTimer reachable; handleMessage returns early once it has been collected.
     */
    public static class WatchHandler extends Handler {
        public WeakReference<VideoWatchTimer> activityRef;

        public WatchHandler(VideoWatchTimer slt) {
            activityRef = new WeakReference<>(slt);
        }

        @Override
        public void handleMessage(Message message) {
            VideoWatchTimer slt = activityRef.get();
            if (slt == null || slt.activity.isFinishing()) {
                return;
            }
            switch (message.what) {
                case 0: // one tick per second; report a segment every MAX_IDLE_SECONDS ticks
                    // idleSeconds starts at -1, and the zero-delay schedule sends the first tick
                    // at once, which makes it 0. The tick that brings it to 181 is the first above
                    // 180 and saves a segment, then the count restarts at 0, so segments are saved
                    // about every 181 seconds.
                    slt.idleSeconds++;
                    if (slt.idleSeconds > MAX_IDLE_SECONDS) {
                        slt.reportSegment(getVideoId(slt));
                        slt.idleSeconds = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static accessors through which the nested classes read the private handler and videoId.
     */
    public static WatchHandler getHandler(VideoWatchTimer vlt) {
        return vlt.handler;
    }

    public static int getVideoId(VideoWatchTimer vlt) {
        return vlt.videoId;
    }

    /**
     * Builds a segment from lastTick to the current server time, appends it, saves the whole list,
     * then moves lastTick to that time so the next segment continues from there.
     */
    public void reportSegment(int videoId) {
        try {
            JSONObject seg = new JSONObject();
            long tick = TimeUtils.getInstance().getCurrentServerTime();
            try {
                seg.put("start", lastTick);
                seg.put("end", tick);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null == watchSegments) {
                watchSegments = new JSONArray();
            }
            watchSegments.put(seg);
            // Integer.parseInt throws for a non-numeric videoType; the outer catch then skips this
            // save and leaves lastTick where it was, although the segment is already in the list.
            WatchLogStore.getInstance().saveVideoWatchRecord(videoId, segmentStart, tick, logSource, watchSegments, questionId, realLevelId, mapId, realChapterId, Integer.parseInt(videoType));
            lastTick = tick;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer's own background thread and only posts message 0, so the counting and
     * saving happen on the handler's thread.
     */
    public class TickTask extends TimerTask {
        public TickTask() {
        }

        @Override
        public void run() {
            // handler stays null until startTracking creates it, and ticks before that are
            // ignored.
            if (getHandler(VideoWatchTimer.this) == null) {
                return;
            }
            getHandler(VideoWatchTimer.this).sendEmptyMessage(0);
        }
    }

    /**
     * Passing null removes every pending message and callback, including ticks already queued.
     */
    public void clearHandlerCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The ids are stored before the tracking check, so a call during a running session changes the
     * ids that later saves use without starting a new session.
     */
    public void startTracking(int videoId, int questionId, int realLevelId, int mapId, int realChapterId, String videoType) {
        this.videoId = videoId;
        this.videoType = videoType;
        this.questionId = questionId;
        this.realLevelId = realLevelId;
        this.realChapterId = realChapterId;
        this.mapId = mapId;

        if (!tracking) {
            return;
        }
        tracking = false;
        try {
            if (handler == null) {
                handler = new WatchHandler(this);
            }

            // Cancels any earlier task and timer first, so only one timer ticks at a time.
            if (tickTask != null) {
                tickTask.cancel();
                tickTask = null;
            }

            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            timer = new Timer();
            tickTask = new TickTask();
            watchSegments = new JSONArray();
            // -1 marks a session that has started but not yet ticked; pauseTracking stays inert
            // until the first tick turns it to 0.
            idleSeconds = -1;
            segmentStart = lastTick = TimeUtils.getInstance().getCurrentServerTime();
            timer.schedule(tickTask, 0, 1000);
            // The opening log is skipped when the server time reads 0.
            if (lastTick != 0) {
                WatchLogStore.getInstance().insertVideoWatchLog(videoId, lastTick, logSource, questionId, realLevelId, mapId, realChapterId, Integer.parseInt(videoType));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a segment from lastTick to now but does not move lastTick; resumeTracking resets it so
     * the time spent paused is not counted.
     */
    public void pauseTracking(int videoId) {
        try {
            if (idleSeconds < 0) {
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
            JSONObject seg = new JSONObject();
            long tick = TimeUtils.getInstance().getCurrentServerTime();
            try {
                seg.put("start", lastTick);
                seg.put("end", tick);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null == watchSegments) {
                watchSegments = new JSONArray();
            }
            watchSegments.put(seg);
            // When segmentStart reads 0 the segment is still appended to the list, but no record
            // is saved.
            if (segmentStart != 0) {
                WatchLogStore.getInstance().saveVideoWatchRecord(videoId, segmentStart, tick, logSource, watchSegments, questionId, realLevelId, mapId, realChapterId, Integer.parseInt(videoType));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void resumeTracking() {
        try {
            // Set before any branch, so the segment that follows a resume starts at the resume
            // time.
            lastTick = TimeUtils.getInstance().getCurrentServerTime();
            // A session that stopTracking ended (as when the screen stopped) starts again as a new
            // session with the same ids, so the time watched after the return is kept.
            if (tracking && watchSegments == null && videoId != 0) {
                startTracking(videoId, questionId, realLevelId, mapId, realChapterId, videoType);
                return;
            }
            if (idleSeconds < 0) {
                return;
            }
            // Replaces any running timer, so resuming twice does not start two tickers.
            if (tickTask != null) {
                tickTask.cancel();
                tickTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (null == watchSegments) {
                watchSegments = new JSONArray();
            }
            timer = new Timer();
            tickTask = new TickTask();
            timer.schedule(tickTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tracking becomes true even when no session is open; with watchSegments null nothing is saved
     * and nothing is cancelled.
     */
    public void stopTracking(int videoId) {
        tracking = true;
        try {
            JSONObject seg = new JSONObject();
            long tick = TimeUtils.getInstance().getCurrentServerTime();
            try {
                seg.put("start", lastTick);
                seg.put("end", tick);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (watchSegments != null) {
                watchSegments.put(seg);
                // videoType must parse as an int, or the exception skips the repository call and
                // the session cleanup that follow.
                WatchLogStore.getInstance().saveVideoWatchRecord(videoId, segmentStart, tick, logSource, watchSegments, questionId, realLevelId, mapId, realChapterId, Integer.parseInt(videoType));

                if (videoType.equals("1")) {
                    YQBelvaBexRepository.getInstance().setLessonWatchTime(logSource);
                } else {
                    YQBelvaBexRepository.getInstance().sendVideoWatchLog(logSource);
                }

                // Nulling watchSegments and setting idleSeconds to -1 end the session:
                // pauseTracking then does nothing, and resumeTracking restarts tracking through
                // startTracking when videoId is not 0.
                watchSegments = null;
                idleSeconds = -1;
                // The timer is cancelled but not nulled; startTracking cancels and replaces it
                // before the next session, and cancelling a Timer twice has no further effect.
                if (timer != null) {
                    timer.cancel();
                }
                clearHandlerCallbacks();
                if (tickTask != null) {
                    tickTask.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The duration is saved to MapProgressDao only while a session is open and logSource is 4;
     * stopTracking runs in every case.
     */
    public void finishTracking(int videoId, long duration) {
        if (watchSegments != null) {
            if (logSource == 4) {
                MapProgressDao.getInstance().savePractice(videoId, mapId, realChapterId, realLevelId, duration);
            }
        }
        stopTracking(videoId);
    }
}
