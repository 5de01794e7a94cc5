/*
 * Static key-value store over one private SharedPreferences file. init must run before any get or
 * put, since every accessor dereferences the saved context. Each key passes through PrefKeyEncoder
 * first.
 */
package app.auth.core;

import android.annotation.SuppressLint;
import android.content.Context;

import app.auth.util.PrefKeyEncoder;

public class ConfigStore {
    private static final String prefFileName = "ssoconfigs";

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static int getInt(String key, int defVal) {
        return appContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
                .getInt(PrefKeyEncoder.encodeKey(key), defVal);
    }

    public static void init(Context context) {
        // Keeping the application context, not the caller's, avoids holding an Activity for the
        // process lifetime.
        appContext = context.getApplicationContext();
    }

    // Keys are stored in encoded form, never as given.
    public static void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        appContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
                .edit().putString(PrefKeyEncoder.encodeKey(key), value).apply();
    }

    public static String getString(String key, String defVal) {
        return appContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
                .getString(PrefKeyEncoder.encodeKey(key), defVal);
    }
}
