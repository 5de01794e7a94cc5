package com.zalravia.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen and app facts: screen size and status bar height in pixels, the app version name and
 * the HTTP user agent. The context-free forms use the system display metrics and the running
 * application.
 */
public final class ScreenUtil {
    private static final ScreenUtil INSTANCE = new ScreenUtil();

    private ScreenUtil() {
    }

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The version name of the installed app, or "" when it cannot be read. */
    public String getAppVersion() {
        Context context = currentApplication();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether the app may post notifications; true when it cannot be told. */
    public boolean isNotificationEnabled() {
        Context context = currentApplication();
        return context == null || androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The device id the app reports (DeviceInfo). */
    public String getDeviceId() {
        return app.util.DeviceInfo.getDeviceId();
    }

    /** The system's default HTTP user agent. */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    @SuppressLint("PrivateApi")
    private static Context currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
