/*
 * Splits a millisecond duration into days, hours, minutes, seconds and tenths of a second.
 * Instances are created only through fromMillis, and the text getters zero-pad every unit except
 * the fractional one. Non-positive input yields all zeros.
 */
package app.timer.view;

/**
 * 定义天时分秒毫秒
 */
public class TimeInfo {

    private static final int MILLIS_PER_SECOND = 1000;
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int MINUTES_PER_HOUR = 60;
    private static final int HOURS_PER_DAY = 24;

    private long day;
    private long hour;
    private long minute;
    private long second;
    private long millis;

    private TimeInfo() {}

    private static String padTwoDigits(long time) {
        String timeStr = "" + time;
        if (timeStr.length() == 1) {
            timeStr = "0" + timeStr;
        }
        return timeStr;
    }

    public static TimeInfo fromMillis(long curTime) {
        // Zero or negative input yields zero in every field.
        if (curTime <= 0) {
            return new TimeInfo(0, 0, 0, 0, 0);
        }
        long second = curTime / MILLIS_PER_SECOND;
        long minute = second / SECONDS_PER_MINUTE;
        long hour = minute / MINUTES_PER_HOUR;
        // For example, 90,061,500 ms gives 90,061 s, 1,501 min and 25 h, so 1 day. The hour
        // becomes 25 % 24 = 1, the minute 1,501 % 60 = 1, the second 90,061 % 60 = 1, and the last
        // field 500 / 100 = 5.
        long day = hour / HOURS_PER_DAY;
        // The last field holds tenths of a second (0 to 9), not milliseconds.
        return new TimeInfo(day, hour % HOURS_PER_DAY,
                minute % SECONDS_PER_MINUTE,
                second % SECONDS_PER_MINUTE,
                (curTime % MILLIS_PER_SECOND) / 100);
    }

    public long getDay() {
        return day;
    }

    public String getDayText() {
        // Only single digits are padded, so 100 days stays "100".
        return padTwoDigits(day);
    }

    public String getHourText() {
        return padTwoDigits(hour);
    }

    public String getMillisecondText() {
        // A single digit with no padding.
        return String.valueOf(millis);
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

    public long getMillisecond() {
        return millis;
    }

    @Override
    public String toString() {
        // The fractional field is left out of this text, and the label reads YQTimeInfo.
        return String.format("YQTimeInfo[mDay = %s, mHour = %s, mMinute = %s, mSecond = %s]",
                day, hour, minute, second);
    }

    private TimeInfo(long day, long hour, long minute, long second, long millis) {
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.millis = millis;
    }
}
