/*
 * Decides from a server timestamp and a list of time ranges whether the current moment counts as
 * working time. A null or empty list always counts as working. Otherwise checkTimeRange first
 * tests one fixed range, and only when the timestamp lies outside it does isWithinWorkHours test a
 * weekend or weekday range. Both steps overwrite timeLabel with the label of the range they read,
 * so getTimeLabel gives the last range examined after isInWorkTime.
 */
package app.user;

import com.google.gson.annotations.SerializedName;

import app.util.TimeUtils;

import java.util.Calendar;
import java.util.List;

public class WorkSchedule {

    /**
     * Positions in workTimeList: indices 0 to 2 are used when isAfterTimeNeed is false and 3 to 5
     * when it is true, so the list needs at least three or six entries respectively.
     */
    private static final int INDEX_BEFORE_SCHEDULE = 0;
    private static final int INDEX_SCHEDULE_START = 1;
    private static final int INDEX_SCHEDULE_MID = 2;
    private static final int INDEX_BEFORE_WORK = 3;
    private static final int INDEX_WORK_START = 4;
    private static final int INDEX_WORK_END = 5;

    @SerializedName("server_ts")
    private int serverTimestamp;
    @SerializedName("work_time_list")
    private List<WorkTimeRange> workTimeList;

    private List<WorkTimeRange> afterSaleList;
    private List<WorkTimeRange> preSaleList;

    private String timeLabel;
    private String statusLabel;

    private boolean isWithinWorkHours(boolean isAfterTimeNeed) {
        int todayWeek = TimeUtils.getInstance().getWeekdayOfSeconds(serverTimestamp);
        WorkTimeRange timeRange;
        // The weekday is compared with Calendar constants, so Saturday and Sunday pick index 1 or
        // 4 and other days pick index 0 or 3.
        if (todayWeek == Calendar.SATURDAY || todayWeek == Calendar.SUNDAY) {
            timeRange = workTimeList.get(isAfterTimeNeed ? INDEX_WORK_START : INDEX_SCHEDULE_START);
        } else {
            timeRange = workTimeList.get(isAfterTimeNeed ? INDEX_BEFORE_WORK : INDEX_BEFORE_SCHEDULE);
        }
        timeLabel = timeRange.getLabel();
        // Both bounds are exclusive: a timestamp equal to the work start or end time counts as
        // outside.
        return serverTimestamp > timeRange.getWorkStartTime() && serverTimestamp < timeRange.getWorkEndTime();
    }

    private boolean checkTimeRange(boolean isAfterTimeNeed) {
        int index = isAfterTimeNeed ? INDEX_WORK_END : INDEX_SCHEDULE_MID;
        WorkTimeRange timeRangeNow = workTimeList.get(index);
        timeLabel = timeRangeNow.getLabel();
        // Inclusive bounds. For example, with the range 1000 to 2000, a timestamp of 1500 gives
        // false right away, while 2500 goes on to the work-hours check.
        if (serverTimestamp < timeRangeNow.getStartTime() || serverTimestamp > timeRangeNow.getEndTime()) {
            return isWithinWorkHours(isAfterTimeNeed);
        } else {
            return false;
        }
    }

    public String getTimeLabel() {
        return timeLabel;
    }

    public int getServerTimestamp() {
        return serverTimestamp;
    }

    public List<WorkTimeRange> getWorkTimeList() {
        return workTimeList;
    }

    public boolean isInWorkTime(boolean isAfterTimeNeed) {
        if (workTimeList == null || workTimeList.isEmpty()) {
            // 如果工作时间列表为空，返回true
            return true;
        }
        return checkTimeRange(isAfterTimeNeed);
    }

    public static class WorkTimeRange {
        @SerializedName("start_time")
        private int startTime;
        @SerializedName("end_time")
        private int endTime;
        @SerializedName("work_start_time")
        private int workStartTime;
        @SerializedName("work_end_time")
        private int workEndTime;


        private int id;
        private String label;
        private int secondaryStart;
        private int secondaryEnd;

        public String getLabel() {
            return label;
        }

        public int getEndTime() {
            return endTime;
        }

        public int getId() {
            return id;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getSecondaryStart() {
            return secondaryStart;
        }

        public int getSecondaryEnd() {
            return secondaryEnd;
        }

        public int getWorkEndTime() {
            return workEndTime;
        }

        public int getWorkStartTime() {
            return workStartTime;
        }
    }
}
