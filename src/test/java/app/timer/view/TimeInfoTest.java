/*
 * Checks how TimeInfo and HmsTimeInfo split a millisecond count into zero-padded day, hour,
 * minute, second and tenth-of-a-second text.
 */
package app.timer.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Countdown and exam timers split milliseconds into display fields. */
public class TimeInfoTest {

    @Test
    public void millisSplitIntoDayHourMinuteSecondAndTenths() {
        // 90061500 ms is 86400000 (one day) + 3600000 + 60000 + 1000 + 500, so each field is 1 and
        // the 500 ms remainder shows as the single digit 5.
        TimeInfo info = TimeInfo.fromMillis(90061500L);
        assertEquals(1, info.getDay());
        assertEquals("01", info.getHourText());
        assertEquals("01", info.getMinuteText());
        assertEquals("01", info.getSecondText());
        assertEquals("5", info.getMillisecondText());
    }

    @Test
    public void elapsedCountdownShowsZeros() {
        // A negative count is treated like zero and prints as 00, and HmsTimeInfo at zero does the
        // same.
        TimeInfo info = TimeInfo.fromMillis(-5L);
        assertEquals("00", info.getDayText());
        assertEquals("00", info.getSecondText());
        assertEquals("00", HmsTimeInfo.fromMillis(0L).getHourText());
    }

    @Test
    public void hourTimerDoesNotWrapAtOneDay() {
        // 90061000 ms is 25 hours, 1 minute and 1 second, and HmsTimeInfo keeps the day inside the
        // hour field instead of wrapping at 24.
        HmsTimeInfo info = HmsTimeInfo.fromMillis(90061000L);
        assertEquals("25", info.getHourText());
        assertEquals("01", info.getMinuteText());
        assertEquals("01", info.getSecondText());
    }
}
