/*
 * Reads and writes per-user flags in the "MMKV_USER" store, each key built from the session user
 * id and, for survey flags, a version string from ConfigManager. A submitted flag matches only the
 * version it was written under. hasSubmittedSurveyCurrent reads currentVersion and
 * hasSubmittedSurveyPrevious reads version.
 */
package app.util

import app.core.common.util.ConfigManager
import app.user.UserSession
import com.tencent.mmkv.MMKV
import com.zalravia.logicprocessor.model.user.YQUserSurveyQueryModel

class SurveyState {
    var user: YQUserSurveyQueryModel? = null

    fun hasSubmittedSurveyCurrent(): Boolean {
        val mmkv = MMKV.mmkvWithID(USER_MMKV_ID)
        return mmkv.decodeBool("KEY_USER_SUBMIT_SURVEY_${UserSession.getInstance().id}_${ConfigManager.getInstance().currentVersion}", false)
    }
    fun hasSubmittedSurveyPrevious(): Boolean {
        val mmkv = MMKV.mmkvWithID(USER_MMKV_ID)
        return mmkv.decodeBool("KEY_USER_SUBMIT_SURVEY_${UserSession.getInstance().id}_${ConfigManager.getInstance().version}", false)
    }

    /**
     * Counts dot-separated parts after dropping trailing empty ones: "3.2" is true, while "3" and
     * "3." are false.
     */
    fun hasMultiPartVersion(): Boolean {
        return ConfigManager.getInstance().currentVersion
            .split(Regex("\\."))
            .dropLastWhile { it.isEmpty() }
            .toTypedArray().size > 1
    }
    fun isNewUserExamTargetDefault(): Boolean {
        val mmkv = MMKV.mmkvWithID(USER_MMKV_ID)
        return mmkv.decodeBool("KEY_NEW_USER_EXAM_TARGET_DEFAULT_${UserSession.getInstance().id}", false)
    }

    fun setNewUserExamTargetDefault(value: Boolean): Boolean {
        val mmkv = MMKV.mmkvWithID(USER_MMKV_ID)
        return mmkv.encode("KEY_NEW_USER_EXAM_TARGET_DEFAULT_${UserSession.getInstance().id}", value)
    }

    /**
     * Writes under user.appVersion when user is set, so the current check finds the flag only if
     * that equals currentVersion.
     */
    fun markSurveySubmitted() {
        val currentUserVersion = user?.appVersion ?: ConfigManager.getInstance().currentVersion
        val mmkv = MMKV.mmkvWithID(USER_MMKV_ID)
        mmkv.encode("KEY_USER_SUBMIT_SURVEY_${UserSession.getInstance().id}_${currentUserVersion}", true)
    }

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SurveyState() }
        @JvmStatic
        val instance: SurveyState
            get() = lazyInstance.value
        const val USER_MMKV_ID = "MMKV_USER"
    }
}
