/*
 * Holds shared UI switches for the help desk screens: two in-memory flags for VIP and
 * teacher-service mode, and a night-mode switch kept in the SETTINGS preferences file. The flags
 * are static, so the instance accessors and direct field reads see the same values, and the flags
 * reset when the process restarts.
 */
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.SharedPreferences;

public class EaseUIUtils {
    public static boolean isVipUser = false;
    public static boolean isTeacherService = false;

    /**
     * The holder class loads, and so builds the single instance, only on the first getInstance
     * call.
     */
    public static class EaseUIUtilsHolder {
        private static final EaseUIUtils instance = new EaseUIUtils();

        private EaseUIUtilsHolder() {
        }
    }

    public static EaseUIUtils getInstance() {
        return EaseUIUtilsHolder.instance;

    }

    public boolean getPreference(Context mContext, final String name, final boolean defaultValue) {
        boolean value = defaultValue;
        // Any failure, such as a null context, is printed and the default value is returned.
        try {
            SharedPreferences preferences = mContext.getSharedPreferences("SETTINGS", 0);
            value = preferences.getBoolean(name, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public boolean isNightMode(Context context) {
        return getPreference(context, "NIGHT_MODE", false);
    }

    public boolean isTeacherService() {
        return isTeacherService;
    }

    public boolean isVipUser() {
        return isVipUser;
    }

    public void setNightMode(Context context,boolean isNightMode) {
        setPreference(context, "NIGHT_MODE", isNightMode);
    }

    public void setPreference(Context mContext,final String name, final boolean value) {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences("SETTINGS", 0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(name, value);
            // apply updates the in-memory value at once and writes it to disk in the background.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTeacherService(boolean enable) {
        isTeacherService = enable;
    }

    public void setVipUser(boolean enable){
        isVipUser = enable;
    }
}
