/*
 * Identifies a day by year, month and day: equals compares those three fields, while hashCode and
 * compareTo work on the zero-padded year-month-day string from toString. Marks live either in the
 * single scheme string and color or in the SchemeStyle list. hasScheme counts either kind, and
 * mergeScheme and clearScheme replace both together.
 */
package app.main.core.ui.calendar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the day model of the calendar-view library (com.haibin.calendarview.Calendar) that the
 * app bundled under renamed packages; no registry serves it. One day of a month page, with the marks
 * ("schemes") set on it.
 */
public class CalendarDate implements Serializable, Comparable<CalendarDate> {
    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private boolean currentDay;
    private String lunar = "";
    private String scheme;
    private int schemeColor;
    private List<SchemeStyle> schemes;

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public boolean isCurrentMonth() { return currentMonth; }
    public void setCurrentMonth(boolean currentMonth) { this.currentMonth = currentMonth; }
    public boolean isCurrentDay() { return currentDay; }
    public void setCurrentDay(boolean currentDay) { this.currentDay = currentDay; }
    public String getLunar() { return lunar; }
    public void setLunar(String lunar) { this.lunar = lunar; }
    public String getScheme() { return scheme; }
    public void setScheme(String scheme) { this.scheme = scheme; }
    public int getSchemeColor() { return schemeColor; }
    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }
    public List<SchemeStyle> getSchemes() { return schemes; }
    public void setSchemes(List<SchemeStyle> schemes) { this.schemes = schemes; }

    public void addScheme(SchemeStyle style) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(style);
    }

    public boolean hasScheme() {
        return (schemes != null && !schemes.isEmpty()) || (scheme != null && !scheme.isEmpty());
    }

    /** Copies the marks of a scheme entry onto this day. */
    public void mergeScheme(CalendarDate other) {
        if (other == null) {
            return;
        }
        scheme = other.scheme == null ? "" : other.scheme;
        schemeColor = other.schemeColor;
        schemes = other.schemes;
    }

    public void clearScheme() {
        scheme = "";
        schemeColor = 0;
        schemes = null;
    }

    public boolean isSameDay(int y, int m, int d) {
        return year == y && month == m && day == d;
    }

    @Override
    public int compareTo(CalendarDate o) {
        return toString().compareTo(o.toString());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate c = (CalendarDate) o;
        return c.year == year && c.month == month && c.day == day;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /** yyyyMMdd: the key of {@code CalendarView.setSchemeDate}'s map. */
    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }

    /** One mark on a day. */
    public static class SchemeStyle implements Serializable {
        private int type;
        private int shcemeColor;
        private String scheme;

        public SchemeStyle() {
        }

        public SchemeStyle(int type, int color, String scheme) {
            this.type = type;
            this.shcemeColor = color;
            this.scheme = scheme;
        }

        public int getType() { return type; }
        public int getShcemeColor() { return shcemeColor; }
        public String getScheme() { return scheme; }
    }
}
