/*
 * Filters repeated taps: it returns true within 1000 ms of the last accepted tap, and only
 * accepted taps update the stored time.
 */
package com.hyphenate.helpdesk.easeui.util;

public class EaseCommonUtils {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
