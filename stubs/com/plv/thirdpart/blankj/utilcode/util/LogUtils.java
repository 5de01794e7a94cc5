// Stand-in for the AndroidUtilCode helpers bundled in the live-video SDK (com.plv.thirdpart.blankj, no
// served artifact).
package com.plv.thirdpart.blankj.utilcode.util;

import android.util.Log;

/**
 * Every message is logged under the fixed tag LogUtils in this stub; the library instead defaults
 * to the calling class's name.
 */
public final class LogUtils {
    private static final String TAG = "LogUtils";

    private static String join(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object o : contents) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(o);
        }
        return sb.toString();
    }

    public static void d(Object... contents) {
        Log.d(TAG, join(contents));
    }

    public static void i(Object... contents) {
        Log.i(TAG, join(contents));
    }

    public static void w(Object... contents) {
        Log.w(TAG, join(contents));
    }

    public static void e(Object... contents) {
        Log.e(TAG, join(contents));
    }
}
