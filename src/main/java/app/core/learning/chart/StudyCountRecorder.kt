package app.core.learning.chart

import android.app.Activity
import android.view.View
import app.user.UserSession
import app.util.MmkvPrefs
import app.util.ViewUtils

/**
 * Remembers, per user, the study counts last shown at the top of the question-bank page (questions
 * done and seconds studied today), whether the "+N" increment has been shown, and whether a refresh
 * is pending, so the counts animate only from the last shown value.
 */
object StudyCountRecorder {

    private const val KEY_LAST_QUESTION_COUNT = "KEY_STUDY_COUNT_LAST_QUESTION_"
    private const val KEY_LAST_STUDY_SECONDS = "KEY_STUDY_COUNT_LAST_SECONDS_"
    private const val KEY_INCREMENT_SHOWN = "KEY_STUDY_COUNT_INCREMENT_SHOWN_"
    private const val KEY_REFRESH_PENDING = "KEY_STUDY_COUNT_REFRESH_PENDING_"

    private fun userKey(key: String): String = key + UserSession.getInstance().id

    @JvmStatic
    fun getLastQuestionCount(): Int = MmkvPrefs.getInstance().getInt(userKey(KEY_LAST_QUESTION_COUNT), 0)

    @JvmStatic
    fun setLastQuestionCount(count: Int) {
        MmkvPrefs.getInstance().putInt(userKey(KEY_LAST_QUESTION_COUNT), count)
    }

    @JvmStatic
    fun getLastStudySeconds(): Int = MmkvPrefs.getInstance().getInt(userKey(KEY_LAST_STUDY_SECONDS), 0)

    @JvmStatic
    fun setLastStudySeconds(seconds: Int) {
        MmkvPrefs.getInstance().putInt(userKey(KEY_LAST_STUDY_SECONDS), seconds)
    }

    @JvmStatic
    fun isIncrementShown(): Boolean = MmkvPrefs.getInstance().getBooleanOrDefault(userKey(KEY_INCREMENT_SHOWN), false)

    @JvmStatic
    fun setIncrementShown(shown: Boolean) {
        MmkvPrefs.getInstance().putBoolean(userKey(KEY_INCREMENT_SHOWN), shown)
    }

    @JvmStatic
    fun isRefreshPending(): Boolean = MmkvPrefs.getInstance().getBooleanOrDefault(userKey(KEY_REFRESH_PENDING), false)

    @JvmStatic
    fun setRefreshPending(pending: Boolean) {
        MmkvPrefs.getInstance().putBoolean(userKey(KEY_REFRESH_PENDING), pending)
    }

    /** True when the view is at least partly on screen. */
    @JvmStatic
    fun isViewVisible(activity: Activity, view: View): Boolean = ViewUtils.isVisibleOnScreen(activity, view)
}
