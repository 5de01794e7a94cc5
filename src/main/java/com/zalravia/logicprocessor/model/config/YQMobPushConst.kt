/*
 * Builds tag arrays for reminders. Each function returns a new JSONArray holding exactly one
 * string. That string is a fixed prefix followed by the arguments, joined with underscores. No
 * function shares state or needs any call order.
 */
package com.zalravia.logicprocessor.model.config

import org.json.JSONArray

object YQMobPushConst {


    /**
     * 小目标学习计划
     */
    @JvmStatic
    fun getMapPracticeQuestionClock(hour: String, minute: String): JSONArray {

        val jsonArray = JSONArray()
        // Arguments are inserted verbatim with no padding: hour "08" and minute "30" give
        // "map_1_practice_question_clock_08_30", while "8" and "30" give a different tag.
        jsonArray.put("map_1_practice_question_clock_${hour}_$minute")
        return jsonArray

    }

    /**
     * 拓词阅读理解
     */
    @JvmStatic
    fun getPayMapPracticeQuestionClock(hour: String, minute: String): JSONArray {

        val jsonArray = JSONArray()
        // Same hour and minute layout as the map_1 tag, with the map_5 prefix.
        jsonArray.put("map_5_practice_question_clock_${hour}_$minute")
        return jsonArray

    }
    /**
     * AI 学习计划
     */
    @JvmStatic
    fun getAIPracticeQuestionClock(aiDate: String): JSONArray {

        val jsonArray = JSONArray()
        // aiDate is appended as is, with no hour or minute parts.
        jsonArray.put("map_7_practice_question_clock_${aiDate}")
        return jsonArray

    }


    /**
     * 小目标订阅推送
     */
    @JvmStatic
    fun getMapSaleReminder(mapId: Int): JSONArray {

        val jsonArray = JSONArray()
        jsonArray.put("map_sale_reminder_$mapId")
        return jsonArray

    }

    /**
     * 课程订阅推送
     */
    @JvmStatic
    fun getCourseSaleReminder(courseId: Int): JSONArray {

        val jsonArray = JSONArray()
        jsonArray.put("course_sale_reminder_$courseId")
        return jsonArray

    }

    /**
     * 课程详情页 初次进入
     */
    @JvmStatic
    fun getCourseSaleReminder(groupId: Int, courseId: Int): JSONArray {

        val jsonArray = JSONArray()
        // This overload shares its name with the one-argument version but uses another prefix,
        // group id first: groupId 3 and courseId 12 give "course_activity_group_reminder_3_12".
        jsonArray.put("course_activity_group_reminder_${groupId}_${courseId}")
        return jsonArray

    }


    /**
     * 课程详情广播
     */
    @JvmStatic
    fun getCourseReminder(courseId: Int): JSONArray {

        val jsonArray = JSONArray()
        jsonArray.put("course_reminder_$courseId")
        return jsonArray

    }

    /**
     * 课程详情广播 - 公布延迟
     */
    @JvmStatic
    fun getLessonReminder(lessonId: Int): JSONArray {

        val jsonArray = JSONArray()
        // Lesson ids get their own prefix, so they never collide with course_reminder tags.
        jsonArray.put("lesson_reminder_$lessonId")
        return jsonArray

    }
}
