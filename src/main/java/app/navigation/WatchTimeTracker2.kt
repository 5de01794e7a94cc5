/*
 * Measures how long a lesson video is watched and reports it as time segments to the lesson
 * repository. reportStart asks the server for a log id and, on success, startTimer starts a
 * one-second Timer whose TickTask posts to TickHandler on the main thread. The handler counts
 * ticks, and once the count passes a random interval, saveProgress closes the current segment,
 * appends a log and sends it. stopWatching and resumeWatching close and reopen segments, and
 * finish closes the last one, capped at the deadline. All of these share segments, logs,
 * segmentStart and watchedSeconds, and do nothing when AppContext reports the teacher service.
 */
package app.navigation

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.context.AppContext
import app.core2.error.ApiError
import app.user.AppConfig
import app.user.UserSession
import app.util.TimeUtils
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.YQCourse
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask
import kotlin.random.Random

/**
 * The room argument is replaced with a fresh YQRoom for the personal-list scene, so callers may
 * pass null there.
 */
class WatchTimeTracker2(val activity: YQBaseActivity?, val lesson: YQLesson?, private var room: YQRoom?, videoIntentMessage: YQVideoIntentMessage) {

    /**
     * Counts sendLogs requests over the tracker's lifetime; it is never reset, so at most
     * MAX_SEND_COUNT requests are made.
     */
    private var sendCount = 0
    private var logId = 0
    /**
     * Set by finish so a second finish does not upload twice; resumeWatching clears it again.
     */
    private var uploading: Boolean = false
    var paused: Boolean = false
    var forceEnd: Boolean = false
    /**
     * Pending log objects not yet confirmed by the server; cleared only after a successful send
     * leaves it empty.
     */
    private var logs: JSONArray? = null
    private var segments: JSONArray? = null

    private var startTime: Long = 0
    private var segmentStart: Long = 0
    /**
     * startTime plus totalDuration; saveProgress and finish never record time past it.
     */
    private var deadline: Long = 0
    /**
     * Ticks counted since the last save; startTimer sets it to -1, which stopWatching and
     * resumeWatching treat as not started.
     */
    var watchedSeconds: Long = 0

    private var timer: Timer? = null
    private var tickTask: TickTask? = null
    private var handler: TickHandler? = null

    /**
     * Lets reportStart run once per session; finish sets it again so a later reportStart opens a
     * new log id.
     */
    private var startPending: Boolean = true

    private val offline: Boolean
    private var sceneType = SCENE_LESSON
    private var rangeMax: Int = 0
    private var rangeMin: Int = 0
    private var randomInterval: Int = 0
    private var totalDuration: Long = 0
    private var vipFlag: Int = 0
    private val trackingDisabled: Boolean  // reporting disabled

    private val intentMessage: YQVideoIntentMessage?

    init {
        this.trackingDisabled = AppContext.getInstance().isTeacherService
        this.offline = videoIntentMessage.isOffline
        this.intentMessage = videoIntentMessage

        // The default interval is 60 to 120, since the upper bound of Random.nextInt is exclusive.
        rangeMin = 60
        rangeMax = 121
        val configMin = AppConfig.getInstance().userWatchLogStartTime
        val configMax = AppConfig.getInstance().userWatchLogEndTime
        // A configured range is used only if its lower bound is at least 10 and its upper bound is
        // larger; the +1 makes the configured maximum reachable, e.g. 30 and 90 give an interval
        // from 30 to 90.
        if (configMin != 0 && configMax != 0 && configMin >= 10 && configMax > configMin) {
            rangeMin = AppConfig.getInstance().userWatchLogStartTime
            rangeMax = AppConfig.getInstance().userWatchLogEndTime + 1
        }
        randomInterval = Random.nextInt(rangeMin, rangeMax)

        val tag = videoIntentMessage.forwardTag
        if (TextUtils.equals(tag, "YQLessonPersonalListActivity")) {
            room = YQRoom()
            room!!.courseId = videoIntentMessage.videoUrlInTeacherInfo.courseId
            sceneType = SCENE_PERSONAL
            // The personal-list scene has no lesson times, so its deadline is a fixed 18000 after
            // the start, in the same units as currentServerTime.
            totalDuration = (5 * 60 * 60).toLong()
        } else {
            totalDuration = lesson?.let { it.endTime - it.startTime } ?: 0
            sceneType = SCENE_LESSON
        }

        val courseQuery = videoIntentMessage.courseQuery
        val courseTogether = videoIntentMessage.courseTogether
        if (courseQuery != null) {
            if (courseQuery.status == YQCourse.Status.LOCAL_HAD_PRIVILEGE_ADD || courseQuery.status == YQCourse.Status.LOCAL_NO_PRIVILEGE_ADD) {
                vipFlag = 1
            }
        } else if (courseTogether != null) {
            val dayStart = TimeUtils.getInstance().dayStartSeconds
            val dayEnd = dayStart + (60 * 60 * 24).toLong()
            val lessonStart = lesson?.startTime ?: 0L
            val lessonEnd = lesson?.endTime ?: 0L

            // True when the whole lesson lies within today's window of dayStart to dayStart +
            // 86400.
            val fullDayOverlap = dayStart <= lessonStart && lessonEnd <= dayEnd
            val lessonPaid = lesson != null && lesson.isBought
            val lessonTrial = lesson != null && lesson.isCanTry
            val lessonFree = lesson != null && lesson.price == 0

            // only a lesson outside today that is neither bought, trial nor free counts as VIP
            vipFlag = if (fullDayOverlap || lessonPaid || lessonTrial || lessonFree) 0 else 1
        }
    }

    private fun buildWatchLog(segments: JSONArray): JSONObject {
        val watchLog = JSONObject()
        val now = TimeUtils.getInstance().currentServerTime
        // If the server clock is behind startTime, an empty object is returned and still appended
        // to logs by the callers.
        if (now >= startTime) {
            watchLog.put("log_id", logId)
            watchLog.put("start_time", startTime)
            watchLog.put("end_time", now)
            // The segments array is stored by reference, so every log built before the next clear
            // holds all segments added so far.
            watchLog.put("times", segments)
        }
        return watchLog
    }

    private fun sendLogs() {
        // A null logs value does not match this check.
        if (logs?.length() == 0) return
        if (sendCount >= MAX_SEND_COUNT) return
        sendCount++

        val data = JSONObject()
        // The sent array and its length are captured before the request so onSuccess can tell
        // whether logs was swapped and how many entries to drop.
        val sent = logs
        val sentCount = sent?.length() ?: 0
        data.put("logs", logs)

        Injection.provideLessonRepository().lessonWatchTimeByLogId(data, object : YQICourseCallback<ResponseBody> {
            override fun onSuccess(body: ResponseBody) {
                // Only the logs this request sent are removed on success; logs added while it was
                // in flight stay for the next send. After a failure, the next send includes the
                // earlier logs again.
                if (logs === sent) repeat(sentCount) { logs?.remove(0) }
                if (logs?.length() == 0) {
                    logs = null
                    segments = null
                }
            }

            override fun onFailure(e: ApiError) {}
        })
    }

    private fun startTimer() {
        try {
            if (handler == null) {
                handler = TickHandler(this)
            }

            if (tickTask != null) {
                tickTask!!.cancel()
                tickTask = null
            }
            if (timer != null) {
                timer!!.cancel()
                timer = null
            }

            timer = Timer()
            tickTask = TickTask()

            segments = JSONArray()
            logs = JSONArray()

            // Starting at -1 makes the first tick, which fires at once, bring the count to 0.
            watchedSeconds = -1
            startTime = TimeUtils.getInstance().currentServerTime
            deadline = startTime + totalDuration
            segmentStart = startTime

            // The first tick fires with no delay, and later ticks follow every 1000 ms.
            timer!!.schedule(tickTask, 0, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closes the final segment, queues its log, sends, and stops ticking; unlike stopWatching, it
     * leaves the timer fields set.
     */
    private fun endSegment(start: Long, end: Long) {
        val segment = JSONObject()
        try {
            segment.put("start", start)
            segment.put("end", end)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        if (segments == null) segments = JSONArray()
        segments!!.put(segment)

        if (logs == null) logs = JSONArray()
        logs!!.put(buildWatchLog(segments!!))

        sendLogs()
        timer?.cancel()
        tickTask?.cancel()
    }

    fun saveProgress() {
        try {
            if (trackingDisabled) return
            val now = TimeUtils.getInstance().currentServerTime
            val segment = JSONObject()

            // Once the deadline has passed, the session is closed through finish instead of
            // recording an open-ended segment.
            if (now > deadline) {
                finish()
                return
            }
            // A zero-length segment is not recorded, and a negative one is rejected below.
            if (segmentStart == now) return

            val elapsed = now - segmentStart
            if (elapsed < 0) return

            try {
                segment.put("start", segmentStart)
                segment.put("end", now)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            if (segments == null) segments = JSONArray()
            segments!!.put(segment)

            if (logs == null) logs = JSONArray()
            logs!!.put(buildWatchLog(segments!!))

            sendLogs()
            // The next segment starts where this one ended, and the tick count restarts, so with
            // an interval of 60 the next save comes on the 61st tick.
            segmentStart = now
            watchedSeconds = 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportStart() {
        if (trackingDisabled) return
        if (!startPending) return
        // Cleared before the request, so a second call while it is in flight sends nothing.
        startPending = false

        val data = JSONObject()
        data.put("user_id", UserSession.getInstance().id)
        data.put("data_center_user_id", UserSession.getInstance().dataCenterId)

        if (sceneType == SCENE_PERSONAL) {
            val videoInfo = intentMessage?.videoUrlInTeacherInfo
            data.put("data_center_lesson_id", videoInfo?.taskId)
            // The player flag on the teacher info selects the driver name sent for personal-scene
            // videos.
            val driver = if (videoInfo?.isUseGenseePlayer == true) "gensee" else "polyv"
            data.put("driver", driver)
        } else {
            data.put("data_center_lesson_id", lesson?.dataCenterId)
            data.put("lesson_id", room?.lessonId)
            data.put("classroom_id", room?.id)
            data.put("driver", lesson?.driver)
        }

        data.put("course_id", room?.courseId)
        data.put("scenes_key", sceneType)

        val now = TimeUtils.getInstance().currentServerTime
        // The start report is a zero-length segment at the current time; real segments follow once
        // the log id is known.
        data.put("start_time", now)
        data.put("end_time", now)

        val segments = JSONArray()
        val segment = JSONObject()
        segment.put("start", now)
        segment.put("end", now)
        segments.put(segment)
        data.put("times", segments)

        data.put("is_live", if (room?.isLive == true) 1 else 0)
        data.put("is_online", if (!offline) 1 else 0)
        data.put("is_vip", vipFlag)

        Injection.provideLessonRepository().lessonGetWatchTimeLogId(data, object : YQICourseCallback<Int> {
            override fun onSuccess(result: Int) {
                // Every later log carries this id, and the tick timer runs only after it is known.
                logId = (result as Number).toInt()
                startTimer()
            }

            override fun onFailure(error: ApiError?) {}
        })
    }

    fun stopWatching() {
        try {
            if (trackingDisabled) return
            // Stop and resume do nothing between startTimer and the first counted tick.
            if (watchedSeconds < 0) return

            timer?.let {
                it.cancel()
                it.purge()
            }
            tickTask?.cancel()

            timer = null
            tickTask = null

            val segment = JSONObject()
            val now = TimeUtils.getInstance().currentServerTime
            try {
                segment.put("start", segmentStart)
                segment.put("end", now)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            if (segments == null) segments = JSONArray()
            segments!!.put(segment)
            if (logs == null) logs = JSONArray()
            // The closed segment is only queued here; it is sent by the next saveProgress or
            // finish.
            logs!!.put(buildWatchLog(segments!!))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun resumeWatching() {
        try {
            if (trackingDisabled) return
            if (watchedSeconds < 0) return

            tickTask?.cancel()
            tickTask = null
            timer?.cancel()
            timer = null

            if (segments == null) segments = JSONArray()

            // Reopens the upload guard so a finish after resuming can send again.
            uploading = false
            timer = Timer()
            tickTask = TickTask()
            // A new segment begins now; watchedSeconds is not reset, so the next save may come
            // sooner than a full interval.
            segmentStart = TimeUtils.getInstance().currentServerTime
            timer!!.schedule(tickTask, 0, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun finish() {
        if (trackingDisabled) return
        // startTime is set only by startTimer, so finish does nothing until a log id has been
        // received.
        if (startTime <= 0) return
        startPending = true

        // While paused, the final segment is left open and nothing is sent.
        if (uploading || paused) return
        uploading = true

        try {
            val now = TimeUtils.getInstance().currentServerTime
            if (forceEnd) {
                segmentStart = startTime
                // forceEnd records a zero-length segment at startTime in place of the watched
                // span.
                endSegment(startTime, startTime)
                return
            }
            // Both ends are capped at the deadline: with deadline 1000, segmentStart 950 and now
            // 1200, the segment is 950 to 1000, and a segmentStart of 1100 gives 1000 to 1000.
            if (segmentStart > deadline) segmentStart = deadline
            val end = if (now > deadline) deadline else now
            endSegment(segmentStart, end)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Bound to the main looper, so counting and saving run on the main thread rather than on the
     * Timer thread.
     */
    class TickHandler(private var owner: WatchTimeTracker2?) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val tracker = owner ?: return
            val act = tracker.activity ?: return
            // Ticks are ignored once the activity is gone or finishing.
            if (act.isFinishing) return

            when (msg.what) {
                0 -> {
                    tracker.watchedSeconds++
                    if (tracker.watchedSeconds > tracker.randomInterval) {
                        tracker.saveProgress()
                    }
                }
            }
        }
    }

    inner class TickTask : TimerTask() {
        override fun run() {
            // Runs on the Timer thread and only posts message 0; the tracker's state is changed in
            // the handler.
            handler?.sendEmptyMessage(0) ?: return
        }
    }

    companion object {
        /**
         * MAX_SEND_COUNT caps the requests made by sendLogs; the scene constants are sent as
         * scenes_key.
         */
        const val MAX_SEND_COUNT = 180
        const val SCENE_LESSON = 1
        const val SCENE_PERSONAL = 2
    }
}
