package app.common.click;

/**
 * Rejects repeated taps: a call within {@link #MIN_INTERVAL_MS} of the last accepted one is a
 * fast click. Rejected calls leave the timestamp unchanged. The state is shared by all callers.
 */
public class FastClickChecker {

    private static final long MIN_INTERVAL_MS = 1000;

    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        long gap = time - lastClickTime;
        if (0 < gap && gap < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static boolean isRapidClick() {
        return isFastClick();
    }

    public static boolean isQuickClick() {
        return isFastClick();
    }
}
