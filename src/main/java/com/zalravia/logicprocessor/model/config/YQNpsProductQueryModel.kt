/*
 * Parcelable NPS query result that decides whether to show a course survey. It shows only when at
 * least three days of server time have passed since createTime, the user hasn't dismissed it
 * today, nps is present and isFinish is false. setCloseCourseNps stores each dismissal per user
 * and course as a server-time stamp in preferences, and the today check reads it back.
 */
package com.zalravia.logicprocessor.model.config

import android.os.Parcelable
import app.user.UserSession as UserManager
import app.util.MmkvPrefs as PreferencesHelper
import app.util.TimeUtils as TimeManager
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * nps 题目相关 model
 */
@Parcelize
class YQNpsProductQueryModel(@SerializedName("is_finish")var isFinish : Boolean,
                             var nps : Nps ? = null): Parcelable{


    companion object {


        const val NPS_COURSE = 1


    }



    /**
     * 今天用户是否关闭了小课的NPS问卷
     */
    private fun isUserCloseCourseNpsToday(courseId: Int): Boolean {
        val todayZero = TimeManager.getInstance().dayStartSeconds
        // The window runs from dayStartSeconds to 86400 seconds later, inclusive at both ends. A
        // missing key reads as 0, which falls outside any real day.
        val todayMax = TimeManager.getInstance().dayStartSeconds + 86400
        var key = "KEY_NPS_PRODUCT-${UserManager.getInstance().id}-$courseId"
        val long = PreferencesHelper.getInstance().getLongOrDefault(key, 0)
        return (long in todayZero..todayMax)
    }

    fun isShowCourseNps(courseId: Int, createTime: Long): Boolean {

        // 3*24*3600 = 259200 seconds, so createTime 1000 needs a server time of at least 260200.
        val lessonLeftSeconds = TimeManager.getInstance().currentServerTime - createTime
        // 课时结束3天后才开始问卷调查
        if (lessonLeftSeconds < 3 * 24 * 3600) return false
        // 如果当天已关闭就不在展示
        if (isUserCloseCourseNpsToday(courseId)) return false
        //如果不存在nps直接返回
        if(nps == null){
            return false
        }
        // 未完成则展示
        return isFinish.not()

    }

    /**
     * 本小课点击关闭nps
     */
    fun setCloseCourseNps(courseId: Int) {
        val currentTimeSecond = TimeManager.getInstance().currentServerTime
        // This key must match the one built in isUserCloseCourseNpsToday, or the dismissal is
        // never found.
        var get = "KEY_NPS_PRODUCT-${UserManager.getInstance().id}-$courseId"
        PreferencesHelper.getInstance().putLong(get, currentTimeSecond)
    }

}
