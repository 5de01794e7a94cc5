/*
 * Splits a millisecond duration into hours, minutes and seconds, with getters that return
 * two-digit text. Instances are created only through fromMillis. Hours are not wrapped into days,
 * so they can exceed 24.
 */
package app.timer.view;

/**
 * 定义时分秒
 */
public class HmsTimeInfo {
    private static final int MILLIS_PER_SECOND = 1000;
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int MINUTES_PER_HOUR = 60;

    private long hour;
    private long minute;
    private long second;

    private HmsTimeInfo() {}

    /**
     * Pads only single-character values: 5 becomes "05", while 123 stays "123".
     */
    private static String padTwoDigits(long time) {
        String timeStr = "" + time;
        if (timeStr.length() == 1) {
            timeStr = "0" + timeStr;
        }
        return timeStr;
    }

    public static HmsTimeInfo fromMillis(long curTime) {
        // Zero or negative input gives 00:00:00.
        if (curTime <= 0) {
            return new HmsTimeInfo(0, 0, 0);
        }
        // For example, 3,725,000 ms gives 3,725 s and 62 min, so 1 h; 62 % 60 leaves 2 min and
        // 3,725 % 60 leaves 5 s, which is 01:02:05.
        long second = curTime / MILLIS_PER_SECOND;
        long minute = second / SECONDS_PER_MINUTE;
        long hour = minute / MINUTES_PER_HOUR;
        // Hour is unbounded: 90,000,000 ms gives 25 hours and the text "25".
        return new HmsTimeInfo( hour,
                minute % SECONDS_PER_MINUTE,
                second % SECONDS_PER_MINUTE);
    }

    public String getHourText() {
        return padTwoDigits(hour);
    }

    public String getMinuteText() {
        return padTwoDigits(minute);
    }

    public String getSecondText() {
        return padTwoDigits(second);
    }

    public long getHour() {
        return hour;
    }

    public long getMinute() {
        return minute;
    }

    public long getSecond() {
        return second;
    }

    @Override
    public String toString() {
        // The label reads YQTimeInfo, not the class name.
        return String.format("YQTimeInfo[mHour = %s, mMinute = %s, mSecond = %s]",
                hour, minute, second);
    }

    private HmsTimeInfo(long hour, long minute, long second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }
}
