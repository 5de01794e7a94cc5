/*
 * Holds three mutable static settings, log level, retry count and cache lifetime, that any code
 * may overwrite.
 */
package shanyan.sdk.internal;

public class SdkSettings {
    public static int logLevel = 1;
    public static int retryCount = 0;
    /**
     * 43200 seconds is 12 hours.
     */
    public static  long cacheTimeoutSeconds = 43200L;
}
