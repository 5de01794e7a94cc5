package app.learning.chart

import app.user.UserSession
import app.util.MmkvPrefs
import app.util.SharedPrefsHelper
import app.util.TimeUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * State of the user's AI course for the mission entries, read from the records the Flutter AI
 * course page keeps (the same records YQAITipView reads): 1 when yesterday's "free tomorrow"
 * record applies, 2 when yesterday's practice can be continued, 0 otherwise. Nothing applies once
 * the AI course was entered today.
 */
class AiCourseHelper {

    val aiCourseState: Int
        get() {
            val entryAiTime = MmkvPrefs.getInstance().getLongOrDefault("KEY_ENTRY_AI_TIME", 0)
            if (TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(entryAiTime))) {
                return STATE_NONE
            }
            val userId = UserSession.getInstance().id
            if (isFromYesterday("flutter.ai_course_tomorrow_free_record_$userId")) {
                return STATE_FREE
            }
            if (isFromYesterday("flutter.ai_map_continue_exercise_$userId")) {
                return STATE_CONTINUE
            }
            return STATE_NONE
        }

    /** Whether the JSON record under key has a "time" that falls on yesterday. */
    private fun isFromYesterday(key: String): Boolean {
        val json = SharedPrefsHelper.getValue(key, "").toString()
        if (json.isEmpty()) return false
        return try {
            val record = JSONObject(json)
            record.has("time") && TimeUtils.getInstance().isYesterday(TimeUtils.getInstance().formatDateTime(record.getLong("time")))
        } catch (e: JSONException) {
            false
        }
    }

    companion object {
        const val STATE_NONE = 0
        const val STATE_FREE = 1
        const val STATE_CONTINUE = 2
    }
}
