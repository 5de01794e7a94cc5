/*
 * Picks the server addresses the app talks to from the build type, user role and version code that
 * AppConfig reports. The switching getters share one pattern: a production build returns the live
 * address for the role, while a debug or profile build switches on the version code, and an
 * unmatched code falls back to the live address. Three getters return a fixed address whatever the
 * build. ApiClient reads getApiUrl only when it builds Retrofit, so a change reaches only a newly
 * built client.
 */
package app.net.url

import app.core2.AppConfig

object ApiUrls {

    // CDN URLs
    private const val CDN_TEACHER_URL = "https://cdn.alpha.example/"
    private const val CDN_GENERAL_URL = "https://cdn.beta.example/"
    private const val CDN_TEST_TEACHER_URL = "http://cdn-test.alpha.example/"
    private const val CDN_TEST_GENERAL_URL = "http://cdn-test.beta.example/"

    // Event Track
    private const val EVENT_TRACK_TEACHER_URL = "https://event-track-listener.alpha.example/"
    private const val EVENT_TRACK_GENERAL_URL = "https://event-track-listener.beta.example/"

    // TRAIL URLs
    private const val TRAIL_LOG_URL = "http://trail.e.mi.com/global/log?"
    private const val TRAIL_TEST_URL = "http://trail.e.mi.com/global/test?"

    // Vendor URLs
    private const val VIVO_URL = "https://marketing-api.vivo.com.cn/"
    private const val HUAWEI_URL = "https://connect-api.cloud.huawei.com/"
    private const val HEYTAP_URL = "https://api.ads.heytapmobi.com/"
    private const val HONOR_URL = "https://ads-drcn.platform.hihonorcloud.com/"
    private const val HONOR_UAT_URL = "https://ads-uat-drcn.cloud.hihonor.com/"

    // API URLs
    private const val PROD_API_URL = "https://api.alpha.example/"
    private const val RC2_API_3080_URL = "http://rc2-api.alpha.example:3080/"
    private const val TEST_API_SECURE_URL = "https://test.alpha.example:3088/"
    private const val TEST_API_8891_URL = "http://test.alpha.example:8891/"
    private const val TEST_API_8881_URL = "http://test.alpha.example:8881/"

    private const val PROD_GENERAL_API_URL = "https://api.beta.example/"
    private const val RC2_GENERAL_API_URL = "http://rc2-api.beta.example:3088/"
    private const val TEST_API_3099_URL = "http://test.alpha.example:3099/"
    private const val TEST_API_9991_URL = "http://test.alpha.example:9991/"
    private const val TEST_API_3099_ALT_URL = "http://test.alpha.example:3099/"

    // IP URLs
    private const val IP_10008_URL = "http://203.0.113.10:10008/"
    private const val IP_10010_URL = "http://203.0.113.10:10010/"

    @JvmStatic
    fun getCdnUrlForEnv(): String {
        // The role test is an exact, case-sensitive match on teacher, and any other value takes
        // the general branch. Within a when the first matching constant wins, so if two constants
        // share a value the earlier branch decides.
        return if (isNonProduction()) {
            if (AppConfig.getUserRole() == "teacher") {
                // Example: a debug teacher build whose code equals LEVEL_3 gets the test CDN
                // address, while LEVEL_2 or resultCode keeps the live one.
                when (AppConfig.getVersionCode()) {
                    AppConfig.resultCode -> CDN_TEACHER_URL
                    AppConfig.LEVEL_2 -> CDN_TEACHER_URL
                    AppConfig.LEVEL_1 -> CDN_TEST_TEACHER_URL
                    AppConfig.LEVEL_3 -> CDN_TEST_TEACHER_URL
                    AppConfig.LEVEL_4 -> CDN_TEST_TEACHER_URL
                    else -> CDN_TEACHER_URL
                }
            } else {
                when (AppConfig.getVersionCode()) {
                    AppConfig.resultCode -> CDN_GENERAL_URL
                    AppConfig.LEVEL_2 -> CDN_GENERAL_URL
                    AppConfig.LEVEL_1 -> CDN_TEST_GENERAL_URL
                    AppConfig.LEVEL_3 -> CDN_TEST_GENERAL_URL
                    AppConfig.LEVEL_4 -> CDN_TEST_GENERAL_URL
                    else -> CDN_GENERAL_URL
                }
            }
        } else {
            if (AppConfig.getUserRole() == "teacher") CDN_TEACHER_URL else CDN_GENERAL_URL
        }
    }

    @JvmStatic
    fun getCdnUrl(): String {
        // Unlike getCdnUrlForEnv, this ignores build type and version code, so even a debug build
        // gets the live CDN for its role.
        return if (AppConfig.getUserRole() == "teacher") CDN_TEACHER_URL else CDN_GENERAL_URL
    }

    fun getEventTrackUrl(): String {
        return if (isNonProduction()) {
            if (AppConfig.getUserRole() == "teacher") {
                when (AppConfig.getVersionCode()) {
                    AppConfig.resultCode -> EVENT_TRACK_TEACHER_URL
                    AppConfig.LEVEL_2 -> EVENT_TRACK_TEACHER_URL
                    // For LEVEL_1, LEVEL_3 and LEVEL_4 the event address is a bare IP host, with
                    // teacher and general builds using different ports.
                    AppConfig.LEVEL_1 -> IP_10010_URL
                    AppConfig.LEVEL_3 -> IP_10010_URL
                    AppConfig.LEVEL_4 -> IP_10010_URL
                    else -> EVENT_TRACK_TEACHER_URL
                }
            } else {
                when (AppConfig.getVersionCode()) {
                    AppConfig.resultCode -> EVENT_TRACK_GENERAL_URL
                    AppConfig.LEVEL_2 -> EVENT_TRACK_GENERAL_URL
                    AppConfig.LEVEL_1 -> IP_10008_URL
                    AppConfig.LEVEL_3 -> IP_10008_URL
                    AppConfig.LEVEL_4 -> IP_10008_URL
                    else -> EVENT_TRACK_GENERAL_URL
                }
            }
        } else {
            if (AppConfig.getUserRole() == "teacher") EVENT_TRACK_TEACHER_URL else EVENT_TRACK_GENERAL_URL
        }
    }

    fun getTrailUrl(): String {
        return if (isNonProduction()) {
            // Role plays no part here; the test trail address is chosen only for LEVEL_1, LEVEL_3
            // or LEVEL_4 in a debug or profile build.
            when (AppConfig.getVersionCode()) {
                AppConfig.resultCode -> TRAIL_LOG_URL
                AppConfig.LEVEL_2 -> TRAIL_LOG_URL
                AppConfig.LEVEL_1 -> TRAIL_TEST_URL
                AppConfig.LEVEL_3 -> TRAIL_TEST_URL
                AppConfig.LEVEL_4 -> TRAIL_TEST_URL
                else -> TRAIL_LOG_URL
            }
        } else {
            TRAIL_LOG_URL
        }
    }

    fun isNonProduction(): Boolean {
        // Only the exact strings profile and debug count, so any other build type, including a
        // differently cased one, is treated as production.
        val buildType = AppConfig.getBuildType()
        return buildType == "profile" || buildType == "debug"
    }

    /**
     * Fixed for every build type, role and version code, as are getHeytapUrl and getVivoUrl.
     */
    fun getHuaweiUrl(): String = HUAWEI_URL

    fun getHeytapUrl(): String = HEYTAP_URL

    fun getAdsUrl(): String {
        // Same switch as getTrailUrl: LEVEL_1, LEVEL_3 and LEVEL_4 in a debug or profile build get
        // the UAT address, and everything else gets the live one.
        return if (isNonProduction()) {
            when (AppConfig.getVersionCode()) {
                AppConfig.resultCode -> HONOR_URL
                AppConfig.LEVEL_2 -> HONOR_URL
                AppConfig.LEVEL_1 -> HONOR_UAT_URL
                AppConfig.LEVEL_3 -> HONOR_UAT_URL
                AppConfig.LEVEL_4 -> HONOR_UAT_URL
                else -> HONOR_URL
            }
        } else {
            HONOR_URL
        }
    }

    fun getVivoUrl(): String = VIVO_URL

    fun getApiUrl(): String {
        // A run may point the app at another server, such as the stand-in server, by this setting.
        System.getProperty("api.url")?.let { return it }
        return if (isNonProduction()) {
            if (AppConfig.getUserRole() == "teacher") {
                // Here each of LEVEL_2, LEVEL_1, LEVEL_3 and LEVEL_4 selects its own server, and
                // only resultCode or an unmatched code keeps the live address; a teacher debug
                // build with LEVEL_4, for example, gets the port 8881 test server.
                when (AppConfig.getVersionCode()) {
                    AppConfig.resultCode -> PROD_API_URL
                    AppConfig.LEVEL_2 -> RC2_API_3080_URL
                    AppConfig.LEVEL_1 -> TEST_API_SECURE_URL
                    AppConfig.LEVEL_3 -> TEST_API_8891_URL
                    AppConfig.LEVEL_4 -> TEST_API_8881_URL
                    else -> PROD_API_URL
                }
            } else {
                when (AppConfig.getVersionCode()) {
                    AppConfig.resultCode -> PROD_GENERAL_API_URL
                    AppConfig.LEVEL_2 -> RC2_GENERAL_API_URL
                    AppConfig.LEVEL_1 -> TEST_API_3099_URL
                    AppConfig.LEVEL_3 -> TEST_API_3099_ALT_URL
                    AppConfig.LEVEL_4 -> TEST_API_9991_URL
                    else -> PROD_GENERAL_API_URL
                }
            }
        } else {
            // Production builds skip the version code entirely and choose by role alone.
            if (AppConfig.getUserRole() == "teacher") PROD_API_URL else PROD_GENERAL_API_URL
        }
    }
}
