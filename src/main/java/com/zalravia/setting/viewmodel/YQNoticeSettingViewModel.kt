/*
 * Builds and edits the push-notification settings list. fetchUserNotices gets the server's
 * per-type statuses and merges them into ten fixed entries through createDefaultNotices and
 * getNoticeStatus. It keeps the result in userNotices, which setAllNoticesStatus then flips in
 * place. updateNoticeSettings sends a change for a set of types and reports the requested state
 * back, and trackNoticeSetting logs an operation event. A status of 0 means on and 1 means off,
 * the reverse of the is_open log flag.
 */
package com.zalravia.setting.viewmodel

import app.core2.error.ApiError
import app.albedor.ActiveLogHelper
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.base.viewmodel.YQSingleLiveData
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.config.UserNotices
import com.zalravia.logicprocessor.model.config.YQUserNoticesModel
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import org.json.JSONArray

class YQNoticeSettingViewModel : YQBaseViewModel() {
    private lateinit var userNoticesLiveModel: YQSingleLiveData<ArrayList<UserNotices>>
    private lateinit var singleSet: YQSingleLiveData<Boolean>

    /**
     * Holds the last list built by fetchUserNotices. It stays null until a fetch succeeds, so
     * setAllNoticesStatus returns null before then.
     */
    private var userNotices: ArrayList<UserNotices>? = null
    private var noticeTypes: JSONArray? = null

    /**
     * Returns the ten entries in a fixed order (1, 2, 10, then 3 to 9), so type 10 sits with the
     * other study reminders rather than last. Any types the server sends outside this set are
     * dropped.
     */
    private fun createDefaultNotices(isOpen: Boolean, map: HashMap<Int, UserNotices>): ArrayList<UserNotices> {
        val userNotices = ArrayList<UserNotices>()

        userNotices.add(
            UserNotices(
                1,
                getNoticeStatus(isOpen, 1, map),
                "刷题、学习提醒",
                "学练计划刷题提醒",
                "NOTIFY_BRUSH_QUESTIONS",
                true
            )
        )
        userNotices.add(
            UserNotices(
                2,
                getNoticeStatus(isOpen, 2, map),
                "刷题、学习提醒",
                "免费题库刷题提醒",
                "NOTIFY_BRUSH_QUESTIONS",
                false
            )
        )
        userNotices.add(
            UserNotices(
                10,
                getNoticeStatus(isOpen, 10, map),
                "刷题、学习提醒",
                "AI速学课",
                "NOTIFY_BRUSH_QUESTIONS",
                false
            )
        )
        userNotices.add(
            UserNotices(
                3,
                getNoticeStatus(isOpen, 3, map),
                "直播通知",
                "免费直播预约提醒",
                "NOTIFY_LIVE",
                true
            )
        )
        userNotices.add(
            UserNotices(
                4,
                getNoticeStatus(isOpen, 4, map),
                "互动通知",
                "评论",
                "NOTIFY_INTERACTIVE",
                true
            )
        )
        userNotices.add(
            UserNotices(
                5,
                getNoticeStatus(isOpen, 5, map),
                "互动通知",
                "点赞和收藏",
                "NOTIFY_BRUSH_QUESTIONS",
                false
            )
        )
        userNotices.add(
            UserNotices(
                6,
                getNoticeStatus(isOpen, 6, map),
                "课程商城通知",
                "退费、物流相关通知",
                "NOTIFY_COURSE_MALL",
                true
            )
        )
        userNotices.add(
            UserNotices(
                7,
                getNoticeStatus(isOpen, 7, map),
                "课程商城通知",
                "课程开售提醒",
                "NOTIFY_COURSE_MALL",
                false
            )
        )
        userNotices.add(
            UserNotices(
                8,
                getNoticeStatus(isOpen, 8, map),
                "课程商城通知",
                "拼团提醒",
                "NOTIFY_COURSE_MALL",
                false
            )
        )
        userNotices.add(
            UserNotices(
                9,
                getNoticeStatus(isOpen, 9, map),
                "课程商城通知",
                "付费题库包开售提醒",
                "NOTIFY_COURSE_MALL",
                false
            )
        )

        // Records the types in list order, giving [1, 2, 10, 3, 4, 5, 6, 7, 8, 9].
        noticeTypes = JSONArray(userNotices.map { it.type })
        return userNotices
    }

    // Uses the server's status for this type if present, otherwise 0 when isOpen and 1 when not
    private fun getNoticeStatus(isOpen: Boolean, type: Int, map: HashMap<Int, UserNotices>): Int {
        // Example: with isOpen true and a server entry for type 3 with status 1, type 3 gets 1,
        // while a type with no server entry gets 0.
        if (map[type] != null) {
            return map[type]?.status ?: 0
        }
        return if (isOpen) 0 else 1
    }

    /**
     * Writes type and is_open into the caller's map, overwriting any keys of those names, then
     * logs the map under operation 22301. Here is_open is 1 for open, the opposite of the status
     * field.
     */
    fun trackNoticeSetting(type: Int, isOpen: Boolean, params: MutableMap<String, String>) {
        params["type"] = type.toString()
        params["is_open"] = if (isOpen) "1" else "0"
        ActiveLogHelper.logOperation(22301, params)
    }

    fun fetchUserNotices(isOpen: Boolean): YQSingleLiveData<ArrayList<UserNotices>> {
        userNoticesLiveModel = YQSingleLiveData()

        Injection.provideConfigRepository().mobPushUserNotices(object : YQICourseCallback<YQUserNoticesModel> {
            override fun onSuccess(response: YQUserNoticesModel?) {
                // Indexes the server entries by type. A null response or list leaves the map
                // empty, so every entry falls back to the isOpen default, and a repeated type
                // keeps its last entry.
                val map = HashMap<Int, UserNotices>()
                response?.userNotices?.map {
                    map[it.type] = it
                }
                // Stored before posting, so setAllNoticesStatus later edits the same list the
                // observer received.
                userNotices = createDefaultNotices(isOpen, map)
                userNoticesLiveModel.value = userNotices
            }

            override fun onFailure(error: ApiError?) {
            }
        })
        return userNoticesLiveModel
    }

    /**
     * The noticeTypes parameter shadows the field of the same name, so the request uses only what
     * the caller passes in. On success, observers receive isOpen itself, which tells them the
     * requested state.
     */
    fun updateNoticeSettings(noticeTypes: JSONArray, isOpen: Boolean): YQSingleLiveData<Boolean> {
        singleSet = YQSingleLiveData()

        Injection.provideConfigRepository().mobPushUserSetNotice(noticeTypes,isOpen,object :YQResponseCallback{
            override fun onSuccess() {
                singleSet.value = isOpen
            }

            // Failures go to the shared errorLiveData; singleSet gets no value, because the
            // caller switches the row on any value and the server kept the old state.
            override fun onFailure(error: ApiError?) {
                errorLiveData.value = error
            }

        })
        return singleSet
    }

    /**
     * Changes every cached entry in place, 0 for open and 1 for closed, and returns the same list
     * without contacting the server. To save the change, a caller must also call
     * updateNoticeSettings.
     */
    fun setAllNoticesStatus(isOpen: Boolean): ArrayList<UserNotices>? {
        userNotices?.apply {
            map { it.status = if (isOpen) 0 else 1 }
        }
        return userNotices
    }

}
