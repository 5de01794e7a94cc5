/*
 * Reads and writes reader settings (ints, longs, strings and booleans) in one private
 * SharedPreferences file, through a single lazily created instance. Every getter opens that file
 * with the current context and returns the caller's default when anything throws. Every setter
 * writes through an editor with apply() and prints, but swallows, any failure. The KEY_ and option
 * constants give the keys and the int values that callers store under them.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class BookReadSettings {

    /**
     * Captured once, when the singleton is built, so AppRuntime must already hold a context before
     * the first getInstance(). If that context is null, every getter returns its default and every
     * setter only prints a stack trace until setContext supplies one.
     */
    private Context context = AppRuntime.getInstance().getContext();
    private static final String PREFS_NAME = "BOOK_READ_SETTINGS";

    public static BookReadSettings getInstance() {
        return BookReadSettings.InstanceHolder.INSTANCE;
    }

    /**
     * Example: on a fresh install getIntOrZero(KEY_FONT_SIZE) finds no entry and returns 0.
     */
    public int getIntOrZero(String key) {
        return getIntFromPrefs(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return getIntFromPrefs(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        try {
            android.content.SharedPreferences preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return preferences.getLong(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * If the key was written with another type, getInt throws ClassCastException, which lands in
     * the catch, so the default comes back instead of a crash.
     */
    public int getIntFromPrefs(String key, int defaultValue) {
        try {
            android.content.SharedPreferences preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return preferences.getInt(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        try {
            android.content.SharedPreferences preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return preferences.getString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public boolean getBooleanOrTrue(String key) {
        return getBoolean(key, true);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            android.content.SharedPreferences preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return preferences.getBoolean(key, defaultValue);
        } catch (Exception e) {
            // Unlike the other getters, this one prints the failure before returning the default.
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * The holder class is initialised on first access, so the instance and its context lookup are
     * created at the first getInstance() call, and JVM class initialisation makes that creation
     * run once.
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final app.util.BookReadSettings INSTANCE = new app.util.BookReadSettings();

        private InstanceHolder() {
        }
    }

    public static final String KEY_FONT_SIZE = "FONT_SIZE";

    public static final String KEY_EPUB_FLIP_BEHAVIOR = "EPUB_FLIP_BEHAVIOR";
    public static final String KEY_EPUB_BACKGROUND_COLOR = "EPUB_BACKGROUND_COLOR";

    public static final String KEY_PDF_BACKGROUND_COLOR = "PDF_BACKGROUND_COLOR";
    public static final String KEY_BRIGHTNESS = "BRIGHTNESS";

    public static final String KEY_PDF_FLIP_BEHAVIOR = "PDF_FLIP_BEHAVIOR";

    /**
     * Nothing here checks stored values against these option ranges; a getter returns whatever int
     * was saved.
     */
    public static final int EPUB_FLIP_OPTION_0 = 0;
    public static final int EPUB_FLIP_OPTION_1 = 1;

    public static final int BACKGROUND_OPTION_0 = 0;
    public static final int BACKGROUND_OPTION_1 = 1;
    public static final int BACKGROUND_OPTION_2 = 2;
    public static final int BACKGROUND_OPTION_3 = 3;

    public static final int PDF_FLIP_OPTION_0 = 0;
    public static final int PDF_FLIP_OPTION_1 = 1;
    public static final int PDF_FLIP_OPTION_2 = 2;
    public static final int PDF_FLIP_OPTION_3 = 3;
    public static final int PDF_FLIP_OPTION_4 = 4;

    private BookReadSettings() {
    }

    /**
     * Replaces the context for all later reads and writes. The preference file name stays the
     * same, so any context of the app reaches the same stored data.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void putInt(String key, int value) {
        try {
            android.content.SharedPreferences preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after sees the new value, but a disk error is not
            // reported here.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putLong(String key, long value) {
        try {
            android.content.SharedPreferences preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putString(String key, String value) {
        try {
            android.content.SharedPreferences preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putBoolean(String key, boolean value) {
        try {
            android.content.SharedPreferences preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
