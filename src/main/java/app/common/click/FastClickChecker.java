package app.common.click;

import java.util.HashMap;
import java.util.Map;

/**
 * Rejects repeated taps: a call within {@link #MIN_INTERVAL_MS} of the last one accepted from the
 * same calling method is a fast click. Rejected calls leave the timestamp unchanged. Each calling
 * method keeps its own timestamp, so one tap passes each check along its path (a click handler,
 * then the method or event handler it leads to), while a second tap within the interval is
 * refused by the first check on that path.
 */
public class FastClickChecker {

    private static final long MIN_INTERVAL_MS = 1000;

    private static final Map<String, Long> lastClickTimes = new HashMap<>();

    public static synchronized boolean isFastClick() {
        String caller = caller();
        long time = System.currentTimeMillis();
        Long lastClickTime = lastClickTimes.get(caller);
        long gap = time - (lastClickTime == null ? 0 : lastClickTime);
        if (0 < gap && gap < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTimes.put(caller, time);
        return false;
    }

    /** The class and method that asked: the first frame outside this class. */
    private static String caller() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (!frame.getClassName().equals(FastClickChecker.class.getName())) {
                return frame.getClassName() + "." + frame.getMethodName();
            }
        }
        return "";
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
