/*
 * Sends log lines to Android's Log. An error call passes a trailing Throwable to Log.e as the
 * error and keeps every Throwable out of the message text.
 */
package app.auth.util;

import android.util.Log;

/** Log lines of the sign-in network code: the tag, then the message parts joined by spaces. */
public class NetLogger {
    private NetLogger() {
    }

    public static void logInfo(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void logError(String tag, Object... parts) {
        Throwable error = null;
        // Only a Throwable in the last position becomes the error: logError(t, "fail", 3, ex) logs
        // "fail 3" with ex's stack trace.
        if (parts.length > 0 && parts[parts.length - 1] instanceof Throwable) {
            error = (Throwable) parts[parts.length - 1];
        }
        Log.e(tag, join(parts), error);
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (part instanceof Throwable) {
                continue;
            }
            // A space goes only between kept parts, so there is no leading space; a null part is
            // appended as "null".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
