/*
 * Builds a WorkSchedule from JSON with Gson and checks isInWorkTime and getTimeLabel. These pick
 * an hours entry by the weekday of server_ts and by the break flag passed in. Each fixture holds
 * weekday and weekend hours, a break window, and three after-break entries, so one builder drives
 * all cases. The expected label shows which entry was chosen.
 */
package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Customer-service hours: whether the service is open at the server's time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkScheduleTest {
    private static final int WEDNESDAY_NOON = 1704888000; // 2024-01-10 12:00 UTC
    private static final int SATURDAY_NOON = 1705147200;  // 2024-01-13 12:00 UTC

    private static WorkSchedule schedule(int ts) {
        // Open hours span ts by 100 seconds each way. The closed variant starts one second after
        // ts, so ts falls outside it.
        String open = "\"work_start_time\":" + (ts - 100) + ",\"work_end_time\":" + (ts + 100);
        String closed = "\"work_start_time\":" + (ts + 1) + ",\"work_end_time\":" + (ts + 100);
        // Entries carry labels. The pre-break window lies far before ts, and the after-break
        // window spans ts by ten seconds each way, which is what the break test relies on.
        String json = "{\"server_ts\":" + ts + ",\"work_time_list\":["
                + "{\"label\":\"weekday\"," + open + "},"
                + "{\"label\":\"weekend\"," + closed + "},"
                + "{\"label\":\"pre-break\",\"start_time\":1,\"end_time\":2},"
                + "{\"label\":\"after-weekday\"," + open + "},"
                + "{\"label\":\"after-weekend\"," + open + "},"
                + "{\"label\":\"after-break\",\"start_time\":" + (ts - 10) + ",\"end_time\":" + (ts + 10) + "}]}";
        return new Gson().fromJson(json, WorkSchedule.class);
    }

    @Test
    public void weekdayUsesTheWeekdayHours() {
        WorkSchedule s = schedule(WEDNESDAY_NOON);
        // Wednesday selects the weekday entry, whose hours span ts, so the service is open.
        assertTrue(s.isInWorkTime(false));
        assertEquals("weekday", s.getTimeLabel());
    }

    @Test
    public void weekendUsesTheWeekendHours() {
        WorkSchedule s = schedule(SATURDAY_NOON);
        // Saturday selects the weekend entry, which starts one second after ts, so the service is
        // closed.
        assertFalse(s.isInWorkTime(false));
        assertEquals("weekend", s.getTimeLabel());
    }

    @Test
    public void breakWindowClosesTheServiceWhateverTheHours() {
        WorkSchedule s = schedule(WEDNESDAY_NOON);
        // With the break flag set the result is closed and the label is after-break, although the
        // weekday hours alone would be open, because the after-break window spans ts.
        assertFalse(s.isInWorkTime(true));
        assertEquals("after-break", s.getTimeLabel());
    }

    @Test
    public void noScheduleMeansOpen() {
        // With no work_time_list at all, the schedule reports open.
        assertTrue(new Gson().fromJson("{\"server_ts\":5}", WorkSchedule.class).isInWorkTime(false));
    }
}
