/*
 * Reads and writes boolean settings in the "SETTINGS" SharedPreferences file, and keeps two
 * process-wide flags in static fields that are never saved. Access goes through one instance from
 * getInstance. Reads and writes catch every exception; a failed read returns the caller's default.
 * PermissionRequestHandler also writes permission names as keys into this same file.
 */
package app.permission2;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    public static final String KEY_NIGHT_MODE = "NIGHT_MODE";
    public static final String PREFS_NAME = "SETTINGS";
    /**
     * Static and held only in memory, so both flags start false in each new process. Setters
     * called on any instance change the same fields.
     */
    public static boolean teacherService;
    public static boolean vipUser;

    public static SettingsStore getInstance() {
        return SettingsStoreHolder.getInstance();
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        try {
            // Mode 0 is Context.MODE_PRIVATE. A missing key, or any exception, yields
            // defaultValue.
            return context.getSharedPreferences(PREFS_NAME, 0).getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public boolean isNightMode(Context context) {
        return getBoolean(context, KEY_NIGHT_MODE, false);
    }

    public boolean isTeacherService() {
        return teacherService;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public void setNightMode(Context context, boolean nightMode) {
        putBoolean(context, KEY_NIGHT_MODE, nightMode);
    }

    public void setTeacherService(boolean isTeacherService) {
        teacherService = isTeacherService;
    }

    public void setVipUser(boolean isVipUser) {
        vipUser = isVipUser;
    }

    public void putBoolean(Context context, String key, boolean value) {
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, 0).edit();
            edit.putBoolean(key, value);
            // apply() writes to disk in the background, but the in-memory preferences are updated
            // at once, so an immediate getBoolean already sees the new value.
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the single SettingsStore lazily, when the holder class is first used.
     */
    public static class SettingsStoreHolder {
        private static final SettingsStore INSTANCE = new SettingsStore();

        private SettingsStoreHolder() {
        }

        public static SettingsStore getInstance() {
            return INSTANCE;
        }
    }
}
