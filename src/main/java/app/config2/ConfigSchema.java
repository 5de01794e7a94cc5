/*
 * Supplies the JSON text that ConfigTree parses and the key-to-class map used for binding; init
 * registers no classes, so both start empty.
 */
package app.config2;

import java.util.HashMap;
import java.util.Map;

public class ConfigSchema {

    private static final Map<String, Class<?>> classes = new HashMap<>();

    static {
        init();
    }

    private static void init() {
    }

    public static String defaultConfig() {
        String s = "{}";
        return s;
    }

    public static Map<String, Class<?>> copyClasses() {
        // Returns a new map each call, so callers cannot change the stored registrations.
        return new HashMap<>(classes);
    }
}
