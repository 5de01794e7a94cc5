package app.config2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import f.j.a.c.h_2;
import f.j.a.c.m_2;
import f.j.a.c.u_2;

import java.io.IOException;
import java.util.Map;

/**
 * Read config, cast, verify, present as objects
 */
public class ConfigTree {

    private static final u_2 mapper;
    @NonNull
    private static final m_2 root;
    private static final Map<String, Class<?>> classes;

    static {
        mapper = new u_2();
        // Takes a copy, so changes to the schema map after this point are not seen.
        classes = ConfigSchema.copyClasses();
        try {
            // do not allow unknown fields in config
            mapper.h0(h_2.FAIL_ON_UNKNOWN_PROPERTIES, true);
            // parse the default config into a tree
            root = mapper.t1(ConfigSchema.defaultConfig());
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
    private static m_2 findNode(String key) {
        if (key == null || key.isEmpty()) {
            throw new NullPointerException("AppProperties: key is null or empty");
        }
        // Dotted keys walk nested objects, e.g. "a.b.c" visits child "a", then "b", then "c". An
        // empty segment such as "a..b" looks up the child "".
        String[] keys = key.split("\\.");
        m_2 r = root;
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
        m_2 d = findNode(key);
        if (d == null) {
            return null;
        }
        if (d.M0()) {
            return d.S();
        } else if (d.X0()) {
            // Accepts only "true" or "false" in any case; other strings such as "1" or "yes"
            // throw.
            if ("true".equalsIgnoreCase(d.b0()) || "false".equalsIgnoreCase(d.b0())) {
                // true/false string
                return Boolean.parseBoolean(d.b0());
            }
            throw new IllegalArgumentException("AppProperties: key " + key + " cannot convert to boolean: " + d.b0());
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
        m_2 d = findNode(key);
        if (d == null) {
            return null;
        }
        if (d.U0()) {
            return d.V();
        } else if (d.X0()) {
            try {
                return Double.parseDouble(d.b0());
            } catch (NumberFormatException e) {
                throw new NumberFormatException("AppProperties: key " + key + " cannot convert to double: " + d.b0());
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
        m_2 d = findNode(key);
        if (d == null) {
            return null;
        }
        if (d.U0()) {
            double v = d.V();
            // Rejects doubles beyond the float range instead of letting the cast yield infinity;
            // e.g. 1e39 throws. Precision loss inside the range is silent.
            if (v >= -Float.MAX_VALUE && v <= Float.MAX_VALUE) {
                return (float) v;
            }
            throw new NumberFormatException("AppProperties: key " + key + " cannot convert to float: " + v + " is out of range");
        } else if (d.X0()) {
            try {
                return Float.parseFloat(d.b0());
            } catch (NumberFormatException e) {
                throw new NumberFormatException("AppProperties: key " + key + " cannot convert to float: " + d.b0());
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
        m_2 d = findNode(key);
        if (d == null) {
            return null;
        }
        if (d.R0()) {
            // A number that is integral but does not fit in an int, or a fractional number, falls
            // through to the exception below.
            if (d.j0()) {
                return d.X();
            }
        } else if (d.X0()) {
            try {
                return Integer.parseInt(d.b0());
            } catch (NumberFormatException e) {
                throw new NumberFormatException("AppProperties: key " + key + " cannot convert to int: " + d.b0());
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
        m_2 d = findNode(key);
        if (d == null) {
            return null;
        }
        if (d.R0()) {
            return d.Z();
        } else if (d.X0()) {
            try {
                return Long.parseLong(d.b0());
            } catch (NumberFormatException e) {
                throw new NumberFormatException("AppProperties: key " + key + " cannot convert to long: " + d.b0());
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
        m_2 d = findNode(key);
        if (d == null) {
            return null;
        }
        // An explicit JSON null counts the same as a missing key.
        if (d.T0()) {
            return null;
        }
        // Booleans and numbers are converted to their text form; objects and arrays throw.
        if (d.X0() || d.M0() || d.U0()) {
            return d.b0();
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
        m_2 n = findNode(key);
        if (n == null) {
            return null;
        }
        try {
            return mapper.o(n, t);
        } catch (f.j.a.b.m_2 e) {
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

    public static m_2 getRoot() {
        return root;
    }

    public static Map<String, Class<?>> getClasses() {
        // Returns the live map, not a copy.
        return classes;
    }
}
