/*
 * Keeps a mission's reminder time in the local question database in step with a push tag for that
 * time. Times are stored as "hour_minute" strings. parsePushDate splits a stored time back into
 * its two parts. removeNotify deletes a mission's record, and setNotify moves a mission from an
 * old time to a new one. Several missions can share one time and one tag, so before removing a tag
 * each path checks that the mission is the only one at that time.
 */
package app.exercise.book

import app.push.PushTagManager
import app.cache.QuestionDatabase
import com.zalravia.logicprocessor.model.config.YQMobPushConst

class MissionPushHandler {

    /**
     * 根据 pushDate 获取任务 id 列表
     * @param pushDate date
     */
    private fun getMissionIdsByPushDate(pushDate: String): ArrayList<String> {
        return QuestionDatabase.getInstance().getNotifyMissionIds(pushDate, false)
    }

    /**
     * Builds the stored key, e.g. "8" and "30" give "8_30"; parsePushDate and removeNotify split
     * on the same underscore.
     */
    private fun joinHourMinute(hour: String, minute: String): String {
        return hour + "_" + minute
    }

    /**
     * 根据id 获取 pushDate
     * @param missionId id
     */
    private fun getPushDate(missionId: Int): String {
        return QuestionDatabase.getInstance().getNotifyTime(missionId, false)
    }

    /**
     * 解析出推送日期结构
     * @param missionId id
     */
    fun parsePushDate(missionId: Int): List<String>? {
        val pushDate = getPushDate(missionId)
        // An empty stored value means no reminder; a value that does not split into exactly two
        // parts also gives null, e.g. "8_30" gives ["8", "30"] but "830" gives null.
        if (pushDate.isNotEmpty()) {
            val split = pushDate.split("_")
            if (split.size == 2) {
                return split
            }
        }
        return null
    }

    /**
     * 移除推送
     * @param missionId 任务 id
     */
    fun removeNotify(missionId: Int): Boolean {
        println("MISSION_PUSH>>>>handleDeleteSetNotify")
        val pushDate = getPushDate(missionId)
        if (pushDate.isEmpty()) {
            println("MISSION_PUSH>>>>handleDeleteSetNotify pushDate null")
            return false
        }
        // If the stored value does not split into two parts, hour and minute stay empty and the
        // tag below is built from empty strings.
        var hour = ""
        var minute = ""
        val split = pushDate.split("_")
        if (split.size == 2) {
            hour = split[0]
            minute = split[1]
        }

        // The ids sharing this time are read before this mission's record is deleted, so the
        // sole-owner check below still finds this mission in the list.
        val mapIds = getMissionIdsByPushDate(pushDate)
        // The tag is shared by all missions at this time, so it is removed only when this mission
        // is the only one left there.
        val practiceQuestionClock = YQMobPushConst.getMapPracticeQuestionClock(hour, minute)
        // 移除 tag
        if (mapIds.size == 1 && mapIds.contains(missionId.toString())) {
            PushTagManager.getInstance().removeTags(practiceQuestionClock)

            println("MISSION_PUSH>>>>handleDeleteSetNotify removeTagsRequest")
        }
        // 从本地数据库删除
        QuestionDatabase.getInstance().deleteNotifyMissionById(missionId.toString(), false)

        println("MISSION_PUSH>>>>handleDeleteSetNotify success")

        // Returns false only when no time was stored; otherwise true, even when the tag was kept
        // for other missions.
        return true
    }

    /**
     * 设置推送
     * @param missionId 任务 id
     * @param originHour 原小时
     * @param originMinute 原分钟
     * @param currentHour 新小时
     * @param currentMinute 新分钟
     */
    fun setNotify(
        missionId: Int,
        originHour: String, originMinute: String,
        currentHour: String, currentMinute: String
    ) {
        println("MISSION_PUSH>>>>handleSetNotify")

        // The new tag is built up front and added below whether or not an old time existed.
        val currentJson = YQMobPushConst.getMapPracticeQuestionClock(currentHour, currentMinute)

        // 旧非空,删除旧数据
        if (originHour.isNotEmpty() && originMinute.isNotEmpty()) {
            // The old time is cleared only when both old parts are non-empty; empty strings skip
            // straight to adding the new tag.
            println("MISSION_PUSH>>>>originHour originMinute empty" + originHour + " " + originMinute)

            val joinHourMinute = joinHourMinute(originHour, originMinute)
            val currentMapIds = getMissionIdsByPushDate(joinHourMinute)

            val originJSON = YQMobPushConst.getMapPracticeQuestionClock(originHour, originMinute)

            println("MISSION_PUSH>>>>currentMapIds " + currentMapIds.toArray())

            // 是否仅当前任务推送,如果是仅当前任务,则删除旧的 tag
            if ((currentMapIds.size == 1 && currentMapIds.contains(missionId.toString()))) {
                println("MISSION_PUSH>>>>currentMapIds currentMapIds only 1")

                // The old tag and the records at the old time are removed only when this mission
                // is alone there. If the old and new times are the same, the tag is removed here
                // and then added again below.
                PushTagManager.getInstance().removeTags(originJSON)

                // 更新本地数据库
                QuestionDatabase.getInstance().deleteNotifyMissionByDate(joinHourMinute, false)
            }
        }

        println("MISSION_PUSH>>>>currentMapIds addTagsRequest")
        // 设置新的推送 tag
        PushTagManager.getInstance().addTags(currentJson)

        // 设置推送日期
        QuestionDatabase.getInstance().saveMissionNotify(
            missionId,
            joinHourMinute(currentHour, currentMinute),
            false
        )

    }

    /**
     * True when no time is stored for the mission, the same test that makes removeNotify return
     * false.
     */
    fun isPushDateEmpty(missionId: Int): Boolean {
        return getPushDate(missionId).isEmpty()
    }
}
