/*
 * Replaces MMKV's storage with maps in memory: mmkvWithID hands out one real MMKV object per id
 * from a static map, and each object's shadow keeps its own key-value map, so writes through one
 * id are read back through the same id. Reads return the stored value only when its boxed type
 * matches the requested one, and give the default otherwise.
 */
package host;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of MMKV: on a device each store is a memory-mapped file kept by MMKV's native
 * library, which is built for Android only; under Robolectric each store is a map in memory.
 * Only the members the app calls. Listed in robolectric.properties, so every test has it.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    /**
     * Static and only touched inside the synchronized mmkvWithID, so every call for an id gets the
     * same MMKV object.
     */
    private static final Map<String, MMKV> stores = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();
    @RealObject
    private MMKV realObject;

    @Implementation
    protected static String initialize(Context context) {
        // Only builds the root path under the app's files directory; no directory is created.
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    @Implementation
    protected static synchronized MMKV mmkvWithID(String id) {
        MMKV store = stores.get(id);
        if (store == null) {
            // The private constructor takes a long handle; size + 1 gives the first id 1 and the
            // second 2, so each store gets its own nonzero handle.
            store = ReflectionHelpers.callConstructor(MMKV.class, ClassParameter.from(long.class, (long) stores.size() + 1));
            stores.put(id, store);
        }
        return store;
    }

    private <T> T read(String key, T defaultValue, Class<T> type) {
        Object value = values.get(key);
        // The stored object must be an instance of the asked type: encode(key, 5) stores an
        // Integer, so decodeLong(key, 9) returns 9, not 5; a missing key gives the default as
        // well.
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    @Implementation
    protected boolean encode(String key, boolean value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected boolean encode(String key, int value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected boolean encode(String key, long value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected boolean encode(String key, float value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected boolean encode(String key, String value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    @Implementation
    protected boolean decodeBool(String key, boolean defaultValue) {
        return read(key, defaultValue, Boolean.class);
    }

    @Implementation
    protected int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    @Implementation
    protected int decodeInt(String key, int defaultValue) {
        return read(key, defaultValue, Integer.class);
    }

    @Implementation
    protected long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    @Implementation
    protected long decodeLong(String key, long defaultValue) {
        return read(key, defaultValue, Long.class);
    }

    @Implementation
    protected float decodeFloat(String key) {
        return decodeFloat(key, 0f);
    }

    @Implementation
    protected float decodeFloat(String key, float defaultValue) {
        return read(key, defaultValue, Float.class);
    }

    @Implementation
    protected String decodeString(String key) {
        // A missing string reads as null.
        return decodeString(key, null);
    }

    @Implementation
    protected String decodeString(String key, String defaultValue) {
        return read(key, defaultValue, String.class);
    }

    @Implementation
    protected boolean contains(String key) {
        return values.containsKey(key);
    }

    @Implementation
    protected SharedPreferences.Editor remove(String key) {
        values.remove(key);
        // The MMKV itself is returned as the editor, so chained calls keep working on the same
        // store.
        return realObject;
    }

    @Implementation
    protected SharedPreferences.Editor clear() {
        values.clear();
        return realObject;
    }

    @Implementation
    protected int importFromSharedPreferences(SharedPreferences preferences) {
        // Entries are copied as they are and overwrite keys already present, including types no
        // decode method here reads back, such as string sets; the count returned is the number of
        // entries read.
        Map<String, ?> entries = preferences.getAll();
        values.putAll(entries);
        return entries.size();
    }
}
