/*
 * Static shortcuts that forward messages to AppLogger at info, debug or error level, under the tag
 * YQLog unless a tag is passed; String.valueOf turns a null message into the text "null".
 */
package app.logging.interceptor;

/**
 * 调试日志入口：日志交给 AppLogger，由其拦截器链（logcat、文件）输出。
 */
public final class Logger {

    private static final String TAG = "YQLog";

    private Logger() {
    }

    public static void logInfo(String message) {
        AppLogger.info(String.valueOf(message), TAG);
    }

    /** 带标签的信息日志 */
    public static void logInfof(String tag, String message) {
        AppLogger.info(String.valueOf(message), tag);
    }

    public static void logDebug(String message) {
        AppLogger.debug(String.valueOf(message), TAG);
    }

    public static void debug(String message) {
        AppLogger.debug(String.valueOf(message), TAG);
    }

    public static void debug(String tag, String message) {
        AppLogger.debug(String.valueOf(message), tag);
    }

    public static void e(String message) {
        // Error entries carry no format arguments and no throwable.
        AppLogger.error(String.valueOf(message), TAG, new Object[0], null);
    }
}
