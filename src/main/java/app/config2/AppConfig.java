package app.config2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Typed access to the config properties, with cached bound config objects.
 */
public class AppConfig {

    /**
     * Keyed by config key. A key that binds to null is stored as null, so containsKey, not a null
     * check, tells a cached miss from an uncached key.
     */
    private static final HashMap<String, Object> cache = new HashMap<>();
    /**
     * This is the map ConfigTree holds, read once at class init; keys absent from it are never
     * bound.
     */
    private static final Map<String, Class<?>> classes = ConfigTree.getClasses();

    /**
     * Returns the property as a boolean, by the given default in the case that property does not exist
     *
     * @param key config key
     * @param defaultValue default value
     * @return the property as a boolean, or return the default in the case that property does not exist
     */
    @Nullable
    public static Boolean getBoolean(String key, Boolean defaultValue) {
        // A malformed value still throws from ConfigTree; the default covers only a missing key.
        Boolean v = ConfigTree.getBoolean(key);
        return v != null ? v : defaultValue;
    }

    /**
     * Returns the property as a double, by the given default in the case that property does not exist
     *
     * @param key config key
     * @param defaultValue default value
     * @return the property as a double, or return the default in the case that property does not exist
     */
    @Nullable
    public static Double getDouble(String key, Double defaultValue) {
        Double v = ConfigTree.getDouble(key);
        return v != null ? v : defaultValue;
    }

    /**
     * Returns the property as a float, by the given default in the case that property does not exist
     *
     * @param key config key
     * @param defaultValue default value
     * @return the property as a float, or return the default in the case that property does not exist
     */
    @Nullable
    public static Float getFloat(String key, Float defaultValue) {
        Float v = ConfigTree.getFloat(key);
        return v != null ? v : defaultValue;
    }

    /**
     * Returns the property as an integer, by the given default in the case that property does not exist
     *
     * @param key config key
     * @param defaultValue default value
     * @return the property as an integer, or return the default in the case that property does not exist
     */
    @Nullable
    public static Integer getInteger(String key, Integer defaultValue) {
        Integer v = ConfigTree.getInteger(key);
        return v != null ? v : defaultValue;
    }

    /**
     * Returns the property as a long, by the given default in the case that property does not exist
     *
     * @param key config key
     * @param defaultValue default value
     * @return the property as a long, or return the default in the case that property does not exist
     */
    @Nullable
    public static Long getLong(String key, Long defaultValue) {
        Long v = ConfigTree.getLong(key);
        return v != null ? v : defaultValue;
    }

    /**
     * Returns the property as a string, by the given default in the case that property does not exist
     *
     * @param key config key
     * @param defaultValue default value
     * @return the property as a string, or return the default in the case that property does not exist
     */
    @Nullable
    public static String getString(String key, String defaultValue) {
        // ConfigTree returns null for an explicit JSON null as well, so that case also yields the
        // default.
        String v = ConfigTree.getString(key);
        return v != null ? v : defaultValue;
    }

    /**
     * Returns the property as an item, or null if property does not exist.
     *
     * @param key config key
     * @return the property as an item, or null
     */
    @Nullable
    public static <T> T lookup(String key) {
        Objects.requireNonNull(key, "key is null");
        Class<?> c = classes.get(key);
        if (c == null) {
            return null;
        }
        Object object;
        // Binding runs once per key; later calls return the same object, including a cached null,
        // until the process ends. The map is a plain HashMap with no locking.
        if (!cache.containsKey(key)) {
            object = ConfigTree.bind(key, c);
            cache.put(key, object);
        } else {
            object = cache.get(key);
        }
        //noinspection unchecked
        return (T) object;
    }

    /**
     * Returns the property as an item.
     *
     * @param key config key
     * @return the property as an item, Non-null asserted
     * @throws NullPointerException if property does not exist
     */
    @NonNull
    public static <T> T get(String key) {
        // Throws NullPointerException both for a key with no registered class and for a registered
        // key missing from the config tree.
        return Objects.requireNonNull(AppConfig.<T>lookup(key));
    }

    /**
     * Gets the bound object of the given config class.
     *
     * @param c the config class
     * @return The instance, or null
     * @throws IllegalArgumentException if no key is registered for the class
     */
    @Nullable
    public static <T> T findByClass(Class<T> c) {
        // Matches by class identity and returns the first key found. If two keys share a class,
        // which one wins depends on HashMap iteration order.
        for (Map.Entry<String, Class<?>> entry : classes.entrySet()) {
            if (entry.getValue() == c) return AppConfig.<T>lookup(entry.getKey());
        }
        // Thrown only when no key is registered for the class; a registered key with no config
        // node returns null instead.
        throw new IllegalArgumentException("can not find key for class " + c);
    }

    /**
     * Gets the bound object of the given config class.
     *
     * @param c the config class
     * @return The instance, Non-null asserted
     * @throws NullPointerException if property does not exist
     */
    public static <T> T getInstance(Class<T> c) {
        return Objects.requireNonNull(AppConfig.<T>findByClass(c));
    }

    /**
     * Returns the property as a boolean.
     *
     * @param key config key
     * @return the property as a boolean
     * @throws IllegalArgumentException if the property is not a boolean
     * @throws NullPointerException if property does not exist
     */
    @NonNull
    public static Boolean getBoolean(String key) {
        Object o = ConfigTree.getBoolean(key);
        // The cast cannot fail because ConfigTree already returns Boolean; only absence reaches
        // requireNonNull.
        return Objects.requireNonNull((Boolean) o);
    }

    /**
     * Returns the property as a double.
     *
     * @param key config key
     * @return the property as a double
     * @throws NumberFormatException if the property cannot convert to a double
     * @throws NullPointerException if property does not exist
     */
    @NonNull
    public static Double getDouble(String key) {
        Object o = ConfigTree.getDouble(key);
        return Objects.requireNonNull((Double) o);
    }

    /**
     * Returns the property as a float.
     *
     * @param key config key
     * @return the property as a float
     * @throws NumberFormatException if property cannot convert to a float
     * @throws NullPointerException if property does not exist
     */
    @NonNull
    public static Float getFloat(String key) {
        Object o = ConfigTree.getFloat(key);
        return Objects.requireNonNull((Float) o);
    }

    /**
     * Returns the property as an integer.
     *
     * @param key config key
     * @return the property as an integer
     * @throws NumberFormatException if property cannot convert to an integer
     * @throws NullPointerException if property does not exist
     */
    @NonNull
    public static Integer getInteger(String key) {
        Object o = ConfigTree.getInteger(key);
        return Objects.requireNonNull((Integer) o);
    }

    /**
     * Returns the property as a long.
     *
     * @param key config key
     * @return the property as a long
     * @throws NumberFormatException if property cannot convert to a long
     * @throws NullPointerException if property does not exist
     */
    public static Long getLong(String key) {
        Object o = ConfigTree.getLong(key);
        return Objects.requireNonNull((Long) o);
    }

    /**
     * Returns the property as a string.
     *
     * @param key config key
     * @return the property as a string
     * @throws IllegalArgumentException if property is not a string
     * @throws NullPointerException if property does not exist
     */
    @NonNull
    public static String getString(String key) {
        Object o = ConfigTree.getString(key);
        // An explicit JSON null value also ends here as NullPointerException.
        return Objects.requireNonNull((String) o);
    }
}
