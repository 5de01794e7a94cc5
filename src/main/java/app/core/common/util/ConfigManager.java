/*
 * Forwards screen, network, device and version queries to the DeviceInfo singleton or its static
 * methods, often under several names for one value. The session id is the one value held here; the
 * font list comes from AppConfig and the timestamp from TimeUtils.
 */
package app.core.common.util;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.user.AppConfig;
import app.util.DeviceInfo;
import app.util.TimeUtils;

/**
 * 设备与屏幕信息入口：数值都来自 DeviceInfo（同一份缓存），ConfigManager 是部分页面引用的名字。
 */
public class ConfigManager {

    /**
     * Created eagerly; getInstance and instance return this same object.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();
    /** 本次进程的会话 id，进程内不变 */
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static ConfigManager instance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call instead of cached, so each query uses whatever
     * DeviceInfo.getInstance returns at that moment.
     */
    private static DeviceInfo device() {
        return DeviceInfo.getInstance();
    }

    // ---------------------------------------------------------------- 屏幕

    public int getScreenWidth() {
        return device().getScreenWidth();
    }

    public int getScreenHeight() {
        return device().getScreenHeight();
    }

    public int getScreenShortSidePixels() {
        return device().getScreenShortSidePixels();
    }

    /** 横幅按屏宽 750 的设计稿换算高度，基数即屏宽 */
    public int getBannerHeightBase() {
        return device().getScreenWidth();
    }

    public int getStatusBarHeight() {
        return device().getStatusBarHeight();
    }

    /**
     * Same value as getStatusBarHeight, as is getTopOffset; the top inset counts only the status
     * bar.
     */
    public int getTopInsetHeight() {
        return device().getStatusBarHeight();
    }

    public int getTopOffset() {
        return device().getStatusBarHeight();
    }

    public int getNavigationBarHeight() {
        return device().getNavigationBarHeight();
    }

    public boolean hasNavigationBar(Activity activity) {
        return device().hasNavigationBar(activity);
    }

    /**
     * Same result as hasNavigationBar; no separate visibility check is made.
     */
    public boolean isNavigationBarShown(Activity activity) {
        return device().hasNavigationBar(activity);
    }

    /** 导航栏被隐藏（全面屏手势） */
    public boolean isImmersive() {
        return device().isNavigationBarHidden();
    }

    public boolean isFullScreenMode(Activity activity) {
        return device().isFullScreen(activity);
    }

    public boolean isTablet() {
        return device().isTablet();
    }

    /**
     * Returns isTablet, as do isPadDevice and isLayoutAdjustEnabled, so all of them change
     * together.
     */
    public boolean isWideScreen() {
        return device().isTablet();
    }

    public boolean isPadDevice() {
        return device().isTablet();
    }

    public boolean isLayoutAdjustEnabled() {
        return device().isTablet();
    }

    /**
     * Unlike isTablet, this passes the activity to DeviceInfo.isPad.
     */
    public boolean isPadScreen(Activity activity) {
        return device().isPad(activity);
    }

    // ---------------------------------------------------------------- 网络

    public boolean isMobileNetwork(Context context) {
        return device().isMobileNetwork(context);
    }

    public boolean isPlayAllowedOnMobile(Context context) {
        // Returns the same value as isMobileNetwork, so it is true whenever the connection is
        // mobile.
        return device().isMobileNetwork(context);
    }

    // ---------------------------------------------------------------- 设备与版本

    public String getDeviceId() {
        return device().getUniqueDeviceId();
    }

    public String getDeviceName() {
        return device().getDeviceName();
    }

    public static String getDeviceModel() {
        return DeviceInfo.getDeviceModel();
    }

    /** 题目 H5 渲染名单按机型匹配 */
    public static String getQuestionRenderType() {
        // Returns the device model string itself, which callers match against the render list.
        return DeviceInfo.getDeviceModel();
    }

    /** 按机型不调字号的名单，与题目 H5 渲染名单相同 */
    public List<String> getFontBlacklist() {
        return AppConfig.getInstance().getAndroidQuestionRenderTypes();
    }

    /** 收集的个人信息：设备与客户端信息 */
    public static String getPersonalInfoDetail() {
        return DeviceInfo.getClientInfo();
    }

    public static String getSessionId() {
        // A random UUID made when the class loads, so it is new after each process restart.
        return SESSION_ID;
    }

    public Locale getLocale() {
        return device().getLocale();
    }

    public int getVersionCode() {
        return device().getVersionCode();
    }

    public static String getVersionName() {
        return DeviceInfo.getVersionName();
    }

    /** 完整版本名，如 3.1.2 */
    public String getCurrentVersion() {
        return DeviceInfo.getAppVersionName();
    }

    /** 主次版本号，如 3.1 */
    public String getVersion() {
        return DeviceInfo.getShortAppVersion();
    }

    /**
     * Current survey version is the full version name; the next one, below, is the major.minor
     * form, e.g. 3.1.2 and 3.1.
     */
    public static String currentSurveyVersion() {
        return DeviceInfo.getAppVersionName();
    }

    public static String nextSurveyVersion() {
        return DeviceInfo.getShortAppVersion();
    }

    /** 当前服务器时间（秒） */
    public long getTimestamp() {
        return TimeUtils.getInstance().getCurrentServerTime();
    }
}
