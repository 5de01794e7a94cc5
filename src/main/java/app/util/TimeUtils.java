package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * 时间工具类，单例。时间戳除方法名写明毫秒（Millis/Ms）的以外，一律以秒为单位。
 * 服务器时间：本机时钟加上与服务器的偏差；这里没有对时的服务器，偏差保持为 0。
 */
public class TimeUtils {

    private static final long DAY_SECONDS = 86400L;
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEKDAYS_FULL = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static volatile TimeUtils instance;

    /** 服务器时间与本机时间之差（秒） */
    private long serverOffsetSeconds = 0;
    private long taskCenterTime = 0;
    /** 共享倒计时的结束时刻（本机毫秒）；-1 表示没有倒计时 */
    private long countDownEndMillis = -1;
    private Timer timer;

    private TimeUtils() {
    }

    public static TimeUtils getInstance() {
        if (instance == null) {
            synchronized (TimeUtils.class) {
                if (instance == null) {
                    instance = new TimeUtils();
                }
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- 当前时间

    public long getCurrentServerTime() {
        return System.currentTimeMillis() / 1000L + serverOffsetSeconds;
    }

    public long getServerTime() {
        return getCurrentServerTime();
    }

    public long getCurrentTime() {
        return getCurrentServerTime();
    }

    public long currentTime() {
        return getCurrentServerTime();
    }

    public long getTime() {
        return getCurrentServerTime();
    }

    public long currentTimeSeconds() {
        return getCurrentServerTime();
    }

    public long currentTimeMillis() {
        return getCurrentServerTime() * 1000L;
    }

    /** 当前服务器时间 */
    public long currentDate() {
        return getCurrentServerTime();
    }

    /** 今天的日期 yyyy-MM-dd */
    public String getCurrentDate() {
        return formatIsoDate(getCurrentServerTime());
    }

    /** 与服务器对时：没有时间服务器可问，沿用本机时钟 */
    public void syncTime() {
        serverOffsetSeconds = 0;
    }

    public void sync() {
        syncTime();
    }

    public void updateTaskCenterTime(long time) {
        taskCenterTime = time;
    }

    public Timer getTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    /** 重置共享倒计时，seconds <= 0 表示结束 */
    public void resetCountDown(int seconds) {
        countDownEndMillis = seconds <= 0 ? -1 : System.currentTimeMillis() + seconds * 1000L;
    }

    /** 共享倒计时剩余秒数，没有或已结束时为 0 */
    public int getCountDown() {
        if (countDownEndMillis < 0) {
            return 0;
        }
        long left = (countDownEndMillis - System.currentTimeMillis() + 999) / 1000L;
        return (int) Math.max(left, 0);
    }

    public long secondsToMillis(long seconds) {
        return seconds * 1000L;
    }

    // ---------------------------------------------------------------- 一天的起止

    private Calendar calendarOf(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000L);
        return calendar;
    }

    private static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private long dayStartOf(long seconds) {
        return startOfDay(calendarOf(seconds)).getTimeInMillis() / 1000L;
    }

    /** 今天 0 点（秒） */
    public long getDayStartSeconds() {
        return dayStartOf(getCurrentServerTime());
    }

    public long getTodayZeroPoint() {
        return getDayStartSeconds();
    }

    public long getTodayStartTime() {
        return getDayStartSeconds();
    }

    public long getTodayZeroClock() {
        return getDayStartSeconds();
    }

    /** 明天 0 点，yyyy-MM-dd HH:mm:ss */
    public String getTomorrowStart() {
        return formatDateTime(getDayStartSeconds() + DAY_SECONDS);
    }

    /** 今年第一天 0 点（毫秒） */
    public long getYearStart() {
        Calendar calendar = startOfDay(calendarOf(getCurrentServerTime()));
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    /** 今年最后一刻（毫秒） */
    public long getYearEnd() {
        Calendar calendar = startOfDay(calendarOf(getCurrentServerTime()));
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.add(Calendar.YEAR, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /** 从 time 当天起第 dayOffset 天的 hour:minute:second（秒） */
    public long atTimeOfDay(long time, int dayOffset, int hour, int minute, int second) {
        Calendar calendar = startOfDay(calendarOf(time));
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTimeInMillis() / 1000L;
    }

    public long addDaysToTime(long time, int days) {
        Calendar calendar = calendarOf(time);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis() / 1000L;
    }

    public long subtractDaysFromTime(long time, int days) {
        return addDaysToTime(time, -days);
    }

    public long subtractHalfYear(long time) {
        Calendar calendar = calendarOf(time);
        calendar.add(Calendar.MONTH, -6);
        return calendar.getTimeInMillis() / 1000L;
    }

    /** 自 time 当天 0 点起过 days 天的 0 点前一秒（秒） */
    public static long getDayEndSeconds(long time, int days) {
        Calendar calendar = startOfDay(Calendar.getInstance());
        calendar.setTimeInMillis(time * 1000L);
        startOfDay(calendar);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis() / 1000L - 1;
    }

    /** days 天前那天的 0 点（秒） */
    public static long getPastDayStartSeconds(int days) {
        Calendar calendar = startOfDay(Calendar.getInstance());
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis() / 1000L;
    }

    /** time 加上 days 天 */
    public long addClockOffset(long time, int days) {
        return time + days * DAY_SECONDS;
    }

    /** days 天后的日期 yyyy-MM-dd */
    public String dateDaysFromNow(int days) {
        return formatIsoDate(addDaysToTime(getCurrentServerTime(), days));
    }

    // ---------------------------------------------------------------- 格式化

    private static String format(long millis, String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(new Date(millis));
    }

    /** 秒级时间按 pattern 格式化 */
    public String formatWithPattern(long time, String pattern) {
        return format(time * 1000L, pattern, Locale.CHINA);
    }

    public String format(long time, String pattern) {
        return formatWithPattern(time, pattern);
    }

    public String formatTime(long time, String pattern) {
        return formatWithPattern(time, pattern);
    }

    public String formatStart(long time, String pattern) {
        return formatWithPattern(time, pattern);
    }

    /** 毫秒级时间按 pattern 格式化（默认区域） */
    public static String formatWithDefaultLocale(long millis, String pattern) {
        return format(millis, pattern, Locale.getDefault());
    }

    /** HH:mm */
    public String formatTime(long time) {
        return formatWithPattern(time, "HH:mm");
    }

    public String formatEnd(long time) {
        return formatWithPattern(time, "HH:mm");
    }

    public String formatClock(long time) {
        return formatWithPattern(time, "HH:mm");
    }

    public String formatHourMinute(long time) {
        return formatWithPattern(time, "HH:mm");
    }

    public String formatTimeOfDay(long time) {
        return formatWithPattern(time, "HH:mm");
    }

    public String formatHour(long time) {
        return formatWithPattern(time, "HH");
    }

    /** yyyy-MM-dd */
    public String formatDate(long time) {
        return formatWithPattern(time, "yyyy-MM-dd");
    }

    public String formatIsoDate(long time) {
        return formatWithPattern(time, "yyyy-MM-dd");
    }

    public String getFormatIsoDate(long time) {
        return formatIsoDate(time);
    }

    public String formatDay(long time) {
        return formatWithPattern(time, "yyyy-MM-dd");
    }

    public String formatDayKey(long time) {
        return formatWithPattern(time, "yyyy-MM-dd");
    }

    public String getDayString(long time) {
        return formatWithPattern(time, "yyyy-MM-dd");
    }

    public String toDateString(long time) {
        return formatWithPattern(time, "yyyy-MM-dd");
    }

    /** yyyy-MM-dd HH:mm:ss */
    public String formatDateTime(long time) {
        return formatWithPattern(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** yyyyMMddHHmmss */
    public String formatDateTimeCompact(long time) {
        return formatWithPattern(time, "yyyyMMddHHmmss");
    }

    /** yyyyMMdd */
    public String formatCompactDate(long time) {
        return formatWithPattern(time, "yyyyMMdd");
    }

    public String formatDateNumber(long time) {
        return formatWithPattern(time, "yyyyMMdd");
    }

    /** yyMMdd */
    public String formatTimeToYymmdd(long time) {
        return formatWithPattern(time, "yyMMdd");
    }

    public String formatYear(long time) {
        return formatWithPattern(time, "yyyy");
    }

    public String formatMonth(long time) {
        return formatWithPattern(time, "M");
    }

    public String formatDayOfMonth(long time) {
        return formatWithPattern(time, "d");
    }

    public int getYearOf(long time) {
        return calendarOf(time).get(Calendar.YEAR);
    }

    public boolean isCurrentYear(int year) {
        return calendarOf(getCurrentServerTime()).get(Calendar.YEAR) == year;
    }

    /** MM-dd */
    public String formatTimeMonthDay(long time) {
        return formatWithPattern(time, "MM-dd");
    }

    public String formatMonthDay(long time) {
        return formatWithPattern(time, "MM-dd");
    }

    /** yyyy.MM.dd */
    public String formatDotFullDate(long time) {
        return formatWithPattern(time, "yyyy.MM.dd");
    }

    public String formatFullDate(long time) {
        return formatWithPattern(time, "yyyy.MM.dd");
    }

    /** M.d */
    public String formatDotMonthDay(long time) {
        return formatWithPattern(time, "M.d");
    }

    /** MM.dd */
    public String formatDotMonthDayPadded(long time) {
        return formatWithPattern(time, "MM.dd");
    }

    /** yyyy.MM.dd HH:mm:ss */
    public String formatDotDateTimeFull(long time) {
        return formatWithPattern(time, "yyyy.MM.dd HH:mm:ss");
    }

    /** yy.MM.dd */
    public String formatShortYearTime(long time) {
        return formatWithPattern(time, "yy.MM.dd");
    }

    /** MM-dd HH:mm */
    public String formatShortDateTime(long time) {
        return formatWithPattern(time, "MM-dd HH:mm");
    }

    /** yyyy/MM/dd */
    public String formatSlashDate(long time) {
        return formatWithPattern(time, "yyyy/MM/dd");
    }

    /** yyyy/MM/dd HH:mm */
    public String formatSlashDateTime(long time) {
        return formatWithPattern(time, "yyyy/MM/dd HH:mm");
    }

    /** yyyy-MM-dd HH:mm */
    public String formatOrderTime(long time) {
        return formatWithPattern(time, "yyyy-MM-dd HH:mm");
    }

    /** yyyy-MM-dd  HH:mm */
    public String formatDateMinuteSpaced(long time) {
        return formatWithPattern(time, "yyyy-MM-dd  HH:mm");
    }

    /** 毫秒字符串 → yyyy-MM-dd HH:mm */
    public static String formatDateTimeMinute(String millis) {
        return format(Long.parseLong(millis), "yyyy-MM-dd HH:mm", Locale.CHINA);
    }

    /** M月d日 */
    public String formatChineseDateShort(long time) {
        return formatWithPattern(time, "M月d日");
    }

    public String formatTimeText(String time) {
        return formatWithPattern(Long.parseLong(time), "M月d日");
    }

    public String formatDateText(long time) {
        return formatWithPattern(time, "M月d日");
    }

    /** yyyy年M月d日 */
    public String formatChineseFullDate(long time) {
        return formatWithPattern(time, "yyyy年M月d日");
    }

    public String formatChineseDate(long time) {
        return formatWithPattern(time, "yyyy年M月d日");
    }

    /** yyyy年M月d日 HH:mm */
    public String formatChineseFullDateTime(long time) {
        return formatWithPattern(time, "yyyy年M月d日 HH:mm");
    }

    /** M月d日 HH:mm */
    public String formatChineseDateTime(Long time) {
        return formatWithPattern(time, "M月d日 HH:mm");
    }

    public String formatChineseDateTimeAlt(long time) {
        return formatWithPattern(time, "MM月dd日 HH:mm");
    }

    /** M月d日 HH:mm:ss */
    public String formatChineseMonthDayTimeSeconds(long time) {
        return formatWithPattern(time, "M月d日 HH:mm:ss");
    }

    /** M月d日HH点 */
    public String formatChineseMonthDayHour(long time) {
        return formatWithPattern(time, "M月d日HH点");
    }

    public String formatChineseMonthDayHourShort(long time) {
        return formatWithPattern(time, "M月d日H点");
    }

    /** 英文日期 MMM d, yyyy */
    public String formatEnglishDate(Date date) {
        return new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(date);
    }

    public String formatEnglishDate(long time) {
        return formatEnglishDate(new Date(time * 1000L));
    }

    /** 两个时间所在月份区间 yyyy.MM-yyyy.MM（同月只写一个） */
    public String formatMonthRange(long start, long end) {
        String from = formatWithPattern(start, "yyyy.MM");
        String to = formatWithPattern(end, "yyyy.MM");
        return from.equals(to) ? from : from + "-" + to;
    }

    /** 周几：Calendar.DAY_OF_WEEK（1 为周日） */
    public int getDayOfWeek(long time) {
        return calendarOf(time).get(Calendar.DAY_OF_WEEK);
    }

    public int getWeekdayOfSeconds(long time) {
        return getDayOfWeek(time);
    }

    public String getWeekdayText(int dayOfWeek) {
        return WEEKDAYS_FULL[(dayOfWeek - 1 + 7) % 7];
    }

    /** 毫秒时间的周几简称 */
    public String getWeekdayShort(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** yyyy.MM.dd 日期的星期 */
    public String getWeekDay(String day) {
        try {
            Date date = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).parse(day);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return WEEKDAYS_FULL[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    /** 今天 / 明天 / M月d日，后接 HH:mm */
    public String getDayLabel(long time) {
        long dayStart = getDayStartSeconds();
        String clock = formatHourMinute(time);
        if (time >= dayStart && time < dayStart + DAY_SECONDS) {
            return "今天 " + clock;
        }
        if (time >= dayStart + DAY_SECONDS && time < dayStart + 2 * DAY_SECONDS) {
            return "明天 " + clock;
        }
        return formatChineseDateShort(time) + " " + clock;
    }

    // ---------------------------------------------------------------- 时长

    private static String twoDigits(long n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /** 秒 → HH:mm:ss（不足一小时为 mm:ss） */
    private static String clockOf(long seconds) {
        seconds = Math.max(seconds, 0);
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? twoDigits(h) + ":" + twoDigits(m) + ":" + twoDigits(s) : twoDigits(m) + ":" + twoDigits(s);
    }

    /** 毫秒时长 → mm:ss / HH:mm:ss */
    public String formatDurationMs(long millis) {
        return clockOf(millis / 1000L);
    }

    /** 毫秒进度 → mm:ss / HH:mm:ss */
    public static String formatCountdown(long millis) {
        return clockOf(millis / 1000L);
    }

    /** 秒时长 → mm:ss / HH:mm:ss */
    public String formatDuration(long seconds) {
        return clockOf(seconds);
    }

    /** 秒 → mm:ss */
    public String formatMinuteSecond(long seconds) {
        seconds = Math.max(seconds, 0);
        return twoDigits(seconds / 60) + ":" + twoDigits(seconds % 60);
    }

    /** 秒 → HH:mm:ss */
    public String formatClockHms(long seconds) {
        seconds = Math.max(seconds, 0);
        return twoDigits(seconds / 3600) + ":" + twoDigits(seconds % 3600 / 60) + ":" + twoDigits(seconds % 60);
    }

    /** 秒 → x分y秒 */
    public String formatSeconds(int seconds) {
        return formatSecondsCn(seconds);
    }

    /** 秒 → x小时y分z秒（为 0 的高位省略） */
    public String formatSecondsCn(long seconds) {
        seconds = Math.max(seconds, 0);
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) {
            sb.append(h).append("小时");
        }
        if (h > 0 || m > 0) {
            sb.append(m).append("分");
        }
        sb.append(s).append("秒");
        return sb.toString();
    }

    /** 秒 → x分y秒 / y秒 */
    public static String formatDurationShort(int seconds) {
        seconds = Math.max(seconds, 0);
        long m = seconds / 60;
        long s = seconds % 60;
        return m > 0 ? m + "分" + s + "秒" : s + "秒";
    }

    /** 秒 → x天y小时z分 */
    public String formatDurationDays(long seconds) {
        seconds = Math.max(seconds, 0);
        long d = seconds / DAY_SECONDS;
        long h = seconds % DAY_SECONDS / 3600;
        long m = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (d > 0) {
            sb.append(d).append("天");
        }
        if (d > 0 || h > 0) {
            sb.append(h).append("小时");
        }
        if (d > 0 || h > 0 || m > 0) {
            sb.append(m).append("分");
        }
        sb.append(seconds % 60).append("秒");
        return sb.toString();
    }

    /** 秒 → x天y小时 */
    public String formatDurationDayHour(int seconds) {
        seconds = Math.max(seconds, 0);
        long d = seconds / DAY_SECONDS;
        long h = seconds % DAY_SECONDS / 3600;
        return d > 0 ? d + "天" + h + "小时" : h + "小时";
    }

    /** 到 time 还剩 x天y小时z分 */
    public String formatDayHourMinute(long time) {
        long left = Math.max(time - getCurrentServerTime(), 0);
        long d = left / DAY_SECONDS;
        long h = left % DAY_SECONDS / 3600;
        long m = left % 3600 / 60;
        return (d > 0 ? d + "天" : "") + h + "小时" + m + "分";
    }

    /** 小时数 → x天 / x小时 */
    public String getHoursText(int hours) {
        return hours >= 24 && hours % 24 == 0 ? hours / 24 + "天" : hours + "小时";
    }

    /** 两个 yyyy-MM-dd HH:mm:ss 之差 → HH:mm:ss */
    public static String formatTimeSpan(String start, String end) {
        try {
            long from = parseWith(start, "yyyy-MM-dd HH:mm:ss");
            long to = parseWith(end, "yyyy-MM-dd HH:mm:ss");
            long seconds = Math.max(to - from, 0) / 1000L;
            return twoDigits(seconds / 3600) + ":" + twoDigits(seconds % 3600 / 60) + ":" + twoDigits(seconds % 60);
        } catch (ParseException e) {
            return "00:00:00";
        }
    }

    /** 评论时间：刚刚 / x分钟前 / x小时前 / 昨天 / M月d日 / yyyy年M月d日 */
    public static String formatRelativeTime(long time) {
        TimeUtils utils = getInstance();
        long now = utils.getCurrentServerTime();
        long diff = now - time;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            return diff / 60 + "分钟前";
        }
        long todayStart = utils.getDayStartSeconds();
        if (time >= todayStart) {
            return diff / 3600 + "小时前";
        }
        if (time >= todayStart - DAY_SECONDS) {
            return "昨天";
        }
        if (utils.getYearOf(time) == utils.getYearOf(now)) {
            return utils.formatChineseDateShort(time);
        }
        return utils.formatChineseFullDate(time);
    }

    // ---------------------------------------------------------------- 有效期

    /** 剩余天数（向下取整），不足一天为"不足1" */
    public String getExpiryText(long expiration) {
        long left = expiration - getCurrentServerTime();
        if (left < DAY_SECONDS) {
            return "不足1";
        }
        return String.valueOf(left / DAY_SECONDS);
    }

    /** 剩余天数（向上取整） */
    public int computeDayGap(long endTime, long now) {
        long left = endTime - now;
        if (left <= 0) {
            return 0;
        }
        return (int) ((left + DAY_SECONDS - 1) / DAY_SECONDS);
    }

    /** 到期时间文字：lengthType 为 0 时写到期日，其余写剩余天数 */
    public String getExpiryDescription(long expiration, int lengthType) {
        if (expiration <= 0) {
            return "永久有效";
        }
        if (lengthType == 0) {
            return formatDotFullDate(expiration) + "到期";
        }
        return "剩余" + getExpiryText(expiration) + "天";
    }

    /** 有效期：length 为 0 是永久，lengthType 0/1/2/3 为天/月/年/小时 */
    public static String getValidityText(long length, int lengthType) {
        if (length <= 0) {
            return "永久";
        }
        switch (lengthType) {
            case 1:
                return length + "个月";
            case 2:
                return length + "年";
            case 3:
                return length + "小时";
            default:
                return length + "天";
        }
    }

    /** 到期提醒：今天 HH:mm 到期 / x天后到期 */
    public String getDueText(long endTime) {
        long now = getCurrentServerTime();
        if (isSameDayAs(endTime, now)) {
            return "今天" + formatHourMinute(endTime);
        }
        return computeDayGap(dayStartOf(endTime), dayStartOf(now)) + "天后";
    }

    public String getDueRemindTime(long endTime) {
        return getDueText(endTime);
    }

    // ---------------------------------------------------------------- 比较

    public boolean isSameDay(long a, long b) {
        return dayStartOf(a) == dayStartOf(b);
    }

    public boolean isSameDayAs(long a, long b) {
        return isSameDay(a, b);
    }

    public boolean isSameDayAsNowUnlock(long time) {
        return isSameDay(time, getCurrentServerTime());
    }

    public boolean isSameDayAsNow(long time) {
        return isSameDay(time, getCurrentServerTime());
    }

    public boolean isSameDayAsNow(Date date) {
        return isSameDay(date.getTime() / 1000L, getCurrentServerTime());
    }

    private static long parseWith(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
    }

    /** yyyy-MM-dd[ HH:mm:ss] → 毫秒 */
    private static long parseDay(String text) throws ParseException {
        String day = text.trim();
        if (day.length() > 10) {
            day = day.substring(0, 10);
        }
        return parseWith(day, "yyyy-MM-dd");
    }

    /** 两个日期（yyyy-MM-dd 开头）是否同一天 */
    public boolean isSameDayAs(String a, String b) throws ParseException {
        return parseDay(a) == parseDay(b);
    }

    public boolean isToday(String date) throws ParseException {
        return parseDay(date) == startOfDay(calendarOf(getCurrentServerTime())).getTimeInMillis();
    }

    public boolean isYesterday(String date) throws ParseException {
        Calendar calendar = startOfDay(calendarOf(getCurrentServerTime()));
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return parseDay(date) == calendar.getTimeInMillis();
    }

    /** date 在最近 days 天之内（含今天） */
    public boolean isWithinDays(String date, int days) throws ParseException {
        long dayStart = parseDay(date) / 1000L;
        return getDayStartSeconds() - dayStart < days * DAY_SECONDS;
    }

    /** date 在最近 7 天之内 */
    public boolean isRecentDate(String date) throws ParseException {
        return isWithinDays(date, 7);
    }

    /** 两个时间相差不到 6 天 */
    public boolean isWithinSixDays(long a, long b) {
        return Math.abs(b - a) < 6 * DAY_SECONDS;
    }

    public boolean isOverOneHourApart(long a, long b) {
        return Math.abs(b - a) > 3600;
    }

    public boolean isAtLeastOneDayApart(long a, long b) {
        return Math.abs(b - a) >= DAY_SECONDS;
    }

    public boolean isBeforeNow(long time) {
        return time < getCurrentServerTime();
    }

    /** time 在明天及以后 */
    public boolean isUnlockAfterToday(long time) {
        return time >= getDayStartSeconds() + DAY_SECONDS;
    }

    /** time 晚于 reference */
    public boolean isUnlockAfterPayTime(long reference, long time) {
        return time > reference;
    }

    public boolean isUnlockAfterPay(long reference, long time) {
        return time > reference;
    }

    /** 22 点到次日 6 点之间 */
    public boolean isNightTime(long time) {
        int hour = calendarOf(time).get(Calendar.HOUR_OF_DAY);
        return hour >= 22 || hour < 6;
    }

    /** a 与 b（yyyy-MM-dd HH:mm:ss）相差的整小时数，a - b */
    public long hoursBetween(String a, String b) {
        try {
            return (parseWith(a, "yyyy-MM-dd HH:mm:ss") - parseWith(b, "yyyy-MM-dd HH:mm:ss")) / 3600000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** a - b 除去整小时后剩下的分钟数 */
    public long minutesBetweenSwapped(String a, String b) {
        try {
            long minutes = (parseWith(a, "yyyy-MM-dd HH:mm:ss") - parseWith(b, "yyyy-MM-dd HH:mm:ss")) / 60000L;
            return minutes % 60;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 距离 time 之后的下一个整点还有多少分钟 */
    public long minutesUntilNextHour(long time) {
        Calendar calendar = calendarOf(time);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        long left = calendar.getTimeInMillis() / 1000L - getCurrentServerTime();
        return Math.max(left / 60, 0);
    }

    /** 两天之间的天数（按自然日） */
    public static int dayDifference(long from, long to) {
        TimeUtils utils = getInstance();
        return (int) ((utils.dayStartOf(to) - utils.dayStartOf(from)) / DAY_SECONDS);
    }

    /** 两天之间的天数，含首尾两天 */
    public static int dayDifferenceInclusive(long from, long to) {
        return dayDifference(from, to) + 1;
    }

    public static int dayDifferenceInclusive(int from, long to) {
        return dayDifference(from, to) + 1;
    }

    public static int daysBetween(long from, long to) {
        return dayDifference(from, to);
    }

    public int dayDifferenceFromDates(long from, long to) {
        return dayDifference(from, to);
    }

    // ---------------------------------------------------------------- 解析

    /** yyyy-MM-dd HH:mm:ss → 秒 */
    public long parseDateTime(String text) {
        try {
            return parseWith(text, "yyyy-MM-dd HH:mm:ss") / 1000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** yyyy-MM-dd → 秒 */
    public long parseDateSeconds(String text) {
        return parseSecondsWithFormat(text, "yyyy-MM-dd");
    }

    public long parseSecondsWithFormat(String text, String pattern) {
        try {
            return parseWith(text, pattern) / 1000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** yyyy-MM-dd → 毫秒 */
    public long parseDateToMillis(String text) {
        try {
            return parseWith(text, "yyyy-MM-dd");
        } catch (ParseException e) {
            return 0;
        }
    }

    /** yyyy-MM-dd HH:mm → 毫秒 */
    public long parseDateMinuteMillis(String text) {
        try {
            return parseWith(text, "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 秒级时间 → yyyy-MM-dd HH:mm:ss，供 isToday / isYesterday 使用 */
    public String parseDate(long time) {
        return formatDateTime(time);
    }

    public String parseDate(int time) {
        return formatDateTime(time);
    }

    /** 按 pattern 解析出的日期 → yyyy-MM-dd HH:mm:ss */
    public String parseDate(String text, String pattern) {
        try {
            return formatDateTime(parseWith(text, pattern) / 1000L);
        } catch (ParseException e) {
            return "";
        }
    }

    /** 秒或毫秒时间戳 → 秒 */
    public int parseTimestampSeconds(long timestamp) {
        return (int) (timestamp > 100000000000L ? timestamp / 1000L : timestamp);
    }

    /** 数字字符串形式的秒级时间；不是数字时为空串 */
    public long parseSeconds(String text) {
        String seconds = parseSecondsString(text);
        return seconds.isEmpty() ? 0 : Long.parseLong(seconds);
    }

    public static String parseSecondsString(String text) {
        if (text == null) {
            return "";
        }
        String trimmed = text.trim();
        if (!trimmed.matches("\\d+")) {
            return "";
        }
        return trimmed;
    }

    /** 是否已与服务器对时；系统时钟被改动后清零，等下一次对时 */
    private boolean synced;

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
