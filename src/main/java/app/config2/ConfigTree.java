package app.config2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

/**
 * Read config, cast, verify, present as objects
 */
public class ConfigTree {

    private static final ObjectMapper mapper;
    @NonNull
    private static final JsonNode root;
    private static final Map<String, Class<?>> classes;

    static {
        mapper = new ObjectMapper();
        // Takes a copy, so changes to the schema map after this point are not seen.
        classes = ConfigSchema.copyClasses();
        try {
            // do not allow unknown fields in config
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, true);
            // parse the default config into a tree
            root = mapper.readTree(ConfigSchema.defaultConfig());
        } catch (IOException e) {
            // Wraps a parse failure of the default config, so any first use of ConfigTree fails
            // with an error during class initialization.
            throw new RuntimeException(e);
        }
    }

    /**
     * Splits the key, and walk the nodes.
     *
     * @param key config key
     * @return found node, or null
     */
    @Nullable
    private static JsonNode findNode(String key) {
        if (key == null || key.isEmpty()) {
            throw new NullPointerException("AppProperties: key is null or empty");
        }
        // Dotted keys walk nested objects, e.g. "a.b.c" visits child "a", then "b", then "c". An
        // empty segment such as "a..b" looks up the child "".
        String[] keys = key.split("\\.");
        JsonNode r = root;
        for (String k : keys) {
            // Stops at the first missing segment, so a partly present path counts as absent, not
            // as an error.
            if ((r = r.get(k)) == null) {
                return null;
            }
        }
        return r;
    }

    /**
     * Returns the property as a boolean, or null if property does not exist.
     *
     * @param key config key
     * @return the property as a boolean, or null
     * @throws IllegalArgumentException if the property is not a boolean
     */
    @Nullable
    public static Boolean getBoolean(String key) {
        JsonNode d = findNode(key);
        if (d == null) {
            return null;
        }
        if (d.isBoolean()) {
            return d.booleanValue();
        } else if (d.isTextual()) {
            // Accepts only "true" or "false" in any case; other strings such as "1" or "yes"
            // throw.
            if ("true".equalsIgnoreCase(d.asText()) || "false".equalsIgnoreCase(d.asText())) {
                // true/false string
                return Boolean.parseBoolean(d.asText());
            }
            throw new IllegalArgumentException("AppProperties: key " + key + " cannot convert to boolean: " + d.asText());
        }
        throw new IllegalArgumentException("AppProperties: key " + key + " is not a boolean: " + d);
    }

    /**
     * Returns the property as a double, or null if property does not exist.
     *
     * @param key config key
     * @return the property as a double, or null
     * @throws NumberFormatException if the property cannot convert to a double
     */
    @Nullable
    public static Double getDouble(String key) {
        JsonNode d = findNode(key);
        if (d == null) {
            return null;
        }
        if (d.isNumber()) {
            return d.doubleValue();
        } else if (d.isTextual()) {
            try {
                return Double.parseDouble(d.asText());
            } catch (NumberFormatException e) {
                throw new NumberFormatException("AppProperties: key " + key + " cannot convert to double: " + d.asText());
            }
        }
        throw new NumberFormatException("AppProperties: key " + key + " is not a double: " + d);
    }

    /**
     * Returns the property as a float, or null if property does not exist.
     *
     * @param key config key
     * @return the property as a float, or null
     * @throws NumberFormatException if property cannot convert to a float
     */
    @Nullable
    public static Float getFloat(String key) {
        JsonNode d = findNode(key);
        if (d == null) {
            return null;
        }
        if (d.isNumber()) {
            double v = d.doubleValue();
            // Rejects doubles beyond the float range instead of letting the cast yield infinity;
            // e.g. 1e39 throws. Precision loss inside the range is silent.
            if (v >= -Float.MAX_VALUE && v <= Float.MAX_VALUE) {
                return (float) v;
            }
            throw new NumberFormatException("AppProperties: key " + key + " cannot convert to float: " + v + " is out of range");
        } else if (d.isTextual()) {
            try {
                return Float.parseFloat(d.asText());
            } catch (NumberFormatException e) {
                throw new NumberFormatException("AppProperties: key " + key + " cannot convert to float: " + d.asText());
            }
        }
        throw new NumberFormatException("AppProperties: key " + key + " is not a float: " + d);
    }

    /**
     * Returns the property as an integer, or null if property does not exist.
     *
     * @param key config key
     * @return the property as an integer, or null
     * @throws NumberFormatException if property cannot convert to an integer
     */
    @Nullable
    public static Integer getInteger(String key) {
        JsonNode d = findNode(key);
        if (d == null) {
            return null;
        }
        if (d.isIntegralNumber()) {
            // A number that is integral but does not fit in an int, or a fractional number, falls
            // through to the exception below.
            if (d.canConvertToInt()) {
                return d.intValue();
            }
        } else if (d.isTextual()) {
            try {
                return Integer.parseInt(d.asText());
            } catch (NumberFormatException e) {
                throw new NumberFormatException("AppProperties: key " + key + " cannot convert to int: " + d.asText());
            }
        }
        throw new NumberFormatException("AppProperties: key " + key + " is not a int: " + d);
    }

    /**
     * Returns the property as a long, or null if property does not exist.
     *
     * @param key config key
     * @return the property as a long, or null
     * @throws NumberFormatException if property cannot convert to a long
     */
    @Nullable
    public static Long getLong(String key) {
        JsonNode d = findNode(key);
        if (d == null) {
            return null;
        }
        if (d.isIntegralNumber()) {
            return d.longValue();
        } else if (d.isTextual()) {
            try {
                return Long.parseLong(d.asText());
            } catch (NumberFormatException e) {
                throw new NumberFormatException("AppProperties: key " + key + " cannot convert to long: " + d.asText());
            }
        }
        throw new NumberFormatException("AppProperties: key " + key + " is not a long: " + d);
    }

    /**
     * Returns the property as a string, or null if property does not exist.
     *
     * @param key config key
     * @return the property as a string, or null
     * @throws IllegalArgumentException if property is not a string
     */
    @Nullable
    public static String getString(String key) {
        JsonNode d = findNode(key);
        if (d == null) {
            return null;
        }
        // An explicit JSON null counts the same as a missing key.
        if (d.isNull()) {
            return null;
        }
        // Booleans and numbers are converted to their text form; objects and arrays throw.
        if (d.isTextual() || d.isBoolean() || d.isNumber()) {
            return d.asText();
        }
        throw new IllegalArgumentException("AppProperties: key " + key + " is not a string: " + d);
    }

    /**
     * Bind config to Class
     *
     * @param key the key of Class
     * @param t   the type of Class
     * @return the bound object, or null if key is lost from config
     */
    @Nullable
    public static <T> T bind(String key, Class<T> t) {
        JsonNode n = findNode(key);
        if (n == null) {
            return null;
        }
        try {
            return mapper.treeToValue(n, t);
        } catch (com.fasterxml.jackson.core.JsonProcessingException e) {
            // Binding failures are wrapped in a plain RuntimeException with the cause attached;
            // ConfigVerifier depends on this shape to add the failing prefix.
            throw new RuntimeException(e);
        }
    }

    /**
     * Calling this forces the static initializer, so config parse errors surface at a chosen
     * point.
     */
    public static void touch() {

    }

    public static JsonNode getRoot() {
        return root;
    }

    public static Map<String, Class<?>> getClasses() {
        // Returns the live map, not a copy.
        return classes;
    }
}
