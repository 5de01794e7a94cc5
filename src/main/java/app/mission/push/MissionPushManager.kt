/*
 * Keeps push-notification tags and a local database of mission reminder times in step. Times are
 * stored as hour_minute strings, several missions can share one time, and the push tag for a time
 * is removed only when the mission being moved or deleted is the only one listed under it.
 * removeNotify and setNotify read the database first, then adjust tags through PushTagManager,
 * then update the database, so the mission count for a time is taken before the current mission's
 * row changes.
 */
package app.mission.push

import app.cache.QuestionDatabase
import app.push.PushTagManager
import com.zalravia.logicprocessor.model.config.YQMobPushConst
import org.json.JSONArray

/**
 * 计划推送管理器
 * 负责计划推送案例数据库的业务逻辑
 */
class MissionPushManager {

    /**
     * 根据推送时间加载所有关联的计划ID
     */
    private fun loadMissionIds(pushDate: String): ArrayList<String> {
        return QuestionDatabase.getInstance().getNotifyMissionIds(pushDate, true)
    }

    /**
     * 拼接推送日期：HH_mm
     * @return HH_mm
     */
    private fun joinPushDate(hour: String, minute: String): String {
        // For example, "8" and "30" give "8_30".
        return hour + "_" + minute
    }

    /**
     * 根据计划ID获取推送时间
     */
    private fun getPushDate(id: Int): String {
        return QuestionDatabase.getInstance().getNotifyTime(id, true)
    }

    /**
     * 按_拆分推送时间
     */
    fun splitPushDate(id: Int): List<String>? {
        val time = getPushDate(id)
        if (time.isEmpty()) {
            return null
        }
        val split = time.split("_")
        if (split.size == 2) {
            return split
        }
        return null
    }

    fun removeNotify(id: Int): Boolean {
        println("MISSION_PUSH>>>>handleDeleteSetNotify")
        val pushDate = getPushDate(id)
        if (pushDate.isEmpty()) {
            println("MISSION_PUSH>>>>handleDeleteSetNotify pushDate null")
            return false
        }
        val splits = pushDate.split("_")
        var hour = ""
        var minute = ""
        // If the stored value does not split into two parts, hour and minute stay empty and the
        // tag key is built from empty strings.
        if (splits.size == 2) {
            hour = splits[0]
            minute = splits[1]
        }
        val ids = loadMissionIds(pushDate)
        val key: JSONArray = YQMobPushConst.getPayMapPracticeQuestionClock(hour, minute)
        // 是否删除
        var needRemove = false
        // The tag is dropped only when this id is the sole mission at that time: ids ["5"] with id
        // 5 removes it, while ["5", "7"] keeps it for mission 7.
        if (ids.size == 1) {
            if (ids.contains(id.toString())) {
                needRemove = true
            }
        }
        if (needRemove) {
            PushTagManager.getInstance().removeTags(key)
            println("MISSION_PUSH>>>>handleDeleteSetNotify removeTagsRequest")
        }
        // The mission's row is deleted and true is returned whether or not the tag was removed.
        QuestionDatabase.getInstance().deleteNotifyMissionById(id.toString(), true)
        println("MISSION_PUSH>>>>handleDeleteSetNotify success")
        return true
    }

    fun setNotify(id: Int, originHour: String, originMinute: String, currentHour: String, currentMinute: String) {
        println("MISSION_PUSH>>>>handleSetNotify")
        val currentKey: JSONArray = YQMobPushConst.getPayMapPracticeQuestionClock(currentHour, currentMinute)
        // The old-time cleanup runs only when both original parts are non-empty, so a first-time
        // setting goes straight to adding the new tag.
        if (originHour.isNotEmpty()
            && originMinute.isNotEmpty()
        ) {
            println("MISSION_PUSH>>>>originHour originMinute empty")
            val originMapPushDate = joinPushDate(originHour, originMinute)
            val originMapIds = loadMissionIds(originMapPushDate)
            val originKey: JSONArray = YQMobPushConst.getPayMapPracticeQuestionClock(originHour, originMinute)
            println("MISSION_PUSH>>>>currentMapIds " + originMapIds.toTypedArray<String>())
            // 是否删除
            var needRemove = false
            if (originMapIds.size == 1) {
                if (originMapIds.contains(id.toString())) {
                    needRemove = true
                    println("MISSION_PUSH>>>>currentMapIds currentMapIds only 1")
                }
            }
            // When other missions share the old time, neither the tag nor any rows for that time
            // are removed here.
            if (needRemove) {
                PushTagManager.getInstance().removeTags(originKey)
                QuestionDatabase.getInstance().deleteNotifyMissionByDate(originMapPushDate, true)
            }
        }
        println("MISSION_PUSH>>>>currentMapIds addTagsRequest")
        // The new time's tag is added every time, even when it equals the original time.
        PushTagManager.getInstance().addTags(currentKey)
        QuestionDatabase.getInstance().saveMissionNotify(id, joinPushDate(currentHour, currentMinute), true)
    }
}
