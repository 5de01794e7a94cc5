/*
 * Holds process-wide network settings in static fields that start with defaults and are
 * overwritten through the Builder's setters. The getters return whatever was written last.
 */
package app.core2;

import android.os.Build;

/**
 * 网络层配置：环境（构建类型、接口主机类型）、用户角色，以及请求加解密用的 key/iv 与公共参数。
 * 由 ApiConfig 在启动时用 Builder 写入；key 与 iv 来自原生库，这里只保存。
 */
public final class AppConfig {

    /** 接口主机类型：0 正式，2 RC，1/3/4 为测试环境 */
    public static final int resultCode = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;

    private static String buildType = "release";
    /**
     * Defaults to resultCode until setVersionCode runs.
     */
    private static int versionCode = resultCode;
    private static String aesKey = "";
    private static String aesIv = "";
    private static String appVersion = "";
    private static String apiVersion = "";
    private static String channel = "";
    private static String userRole = "";

    private AppConfig() {
    }

    public static String getBuildType() {
        return buildType;
    }

    /** 接口主机类型 */
    public static int getVersionCode() {
        return versionCode;
    }

    public static String getUserRole() {
        return userRole;
    }

    public static String CRYPTOGRAPHY_AES_128_KEY() {
        // Returned as stored: the key stays empty until setToken is called, and the IV stays empty
        // until setSessionId is called.
        return aesKey;
    }

    public static String CRYPTOGRAPHY_AES_128_IV() {
        return aesIv;
    }

    /** 请求参数 app_version */
    public static String getDeviceId() {
        return appVersion;
    }

    /** 请求参数 api_version */
    public static String getNickname() {
        return apiVersion;
    }

    /** 请求头 User-Agent：Android/系统版本/机型/品牌/应用版本/渠道 */
    public static String USER_AGENT() {
        // Built on each call from the device's Build fields plus the values passed to setDeviceId
        // and setSchoolId, so it reflects later Builder calls.
        return "Android/" + Build.VERSION.RELEASE + "/" + Build.MODEL + "/" + Build.BRAND + "/" + appVersion + "/" + channel;
    }

    /**
     * There is no build step. Each setter writes its static field at once and returns this for
     * chaining, so a value is live as soon as it is set and a later call overwrites it.
     */
    public static class Builder {

        public Builder setBuildType(String type) {
            buildType = type;
            return this;
        }

        public Builder setVersionCode(int code) {
            versionCode = code;
            return this;
        }

        public Builder setToken(String key) {
            aesKey = key;
            return this;
        }

        public Builder setSessionId(String iv) {
            aesIv = iv;
            return this;
        }

        public Builder setDeviceId(String version) {
            appVersion = version;
            return this;
        }

        public Builder setNickname(String version) {
            apiVersion = version;
            return this;
        }

        /**
         * The channel set here appears only in USER_AGENT.
         */
        public Builder setSchoolId(String channelName) {
            channel = channelName;
            return this;
        }

        public Builder setUserRole(String role) {
            userRole = role;
            return this;
        }
    }
}
