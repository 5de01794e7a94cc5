/*
 * Declares no members; the private constructor prevents creating instances of this final class.
 */
package app.config2;

public final class ConfigUtils {
    private ConfigUtils() {

    }
}
