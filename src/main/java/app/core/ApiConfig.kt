/*
 * Holds the API version constant and fills an AppConfig.Builder with values from four sources:
 * stored preferences, YQJNIUtils, DeviceInfo, and API_VERSION rendered as text.
 */
package app.core

import app.core2.AppConfig
import app.util.DeviceInfo
import app.util.MmkvPrefs
import com.zalravia.base.YQJNIUtils

/**
 * API 相关的配置逻辑
 */
object ApiConfig {
    const val API_VERSION = 66

    /**
     * 配置 API 主机地址和其他相关设置。
     */
    fun configureApi() {
        AppConfig.Builder()
            .setBuildType("release")
            .setVersionCode(MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", -1))
            .setToken(YQJNIUtils.getCryptographyAes128key())
            .setSessionId(YQJNIUtils.getCryptographyAes128iv())
            .setDeviceId(DeviceInfo.getAppVersionName())
            .setNickname(API_VERSION.toString())
            .setSchoolId(DeviceInfo.getChannel())
            .setUserRole("civil")
    }
}
