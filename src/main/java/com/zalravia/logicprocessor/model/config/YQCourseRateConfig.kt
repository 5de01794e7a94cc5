/*
 * Course rating config kept in memory and as JSON in MMKV under one key.
 */
package com.zalravia.logicprocessor.model.config

import android.text.TextUtils
import app.util.MmkvPrefs
import com.zalravia.logicprocessor.model.utils.YQGsonUtils

/**
 * 课程评价配置，缓存于本地存储
 */
class YQCourseRateConfig private constructor() {
    var rateConfig: YQGetCourseRateConfig? = null

    /**
     * Each read re-parses storage into rateConfig; with nothing stored, the cached value, possibly
     * null, is returned.
     */
    val rateConfigModel: YQGetCourseRateConfig?
        get() {
            val json = MmkvPrefs.getInstance().getString("KEY_COURSE_RATE_CONFIG_DATA")
            if (!TextUtils.isEmpty(json)) {
                rateConfig = YQGsonUtils.fromJson(json, YQGetCourseRateConfig::class.java)
            }
            return rateConfig
        }

    /**
     * Writes storage before memory so later reads parse this model back.
     */
    fun setRateConfigModel(model: YQGetCourseRateConfig) {
        val json = YQGsonUtils.toJson(model)
        MmkvPrefs.getInstance().putString("KEY_COURSE_RATE_CONFIG_DATA", json)
        this.rateConfig = model
    }

    companion object {

        /**
         * Single shared instance; the constructor is private.
         */
        val instance: YQCourseRateConfig = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder = YQCourseRateConfig()
    }
}
