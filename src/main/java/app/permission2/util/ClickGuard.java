package app.permission2.util;

/**
 * A second tap throttle, kept apart from FastClickChecker so that a screen can check both in one
 * tap: a call within 1000 ms of the last accepted one is a fast click.
 */
public class ClickGuard {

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
}
