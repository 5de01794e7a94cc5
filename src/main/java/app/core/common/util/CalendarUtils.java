package app.core.common.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Writes exam reminders into the device calendar (the caller has the calendar permission):
 * an event at the given time with a reminder at its start, and removes the events of a title.
 */
public class CalendarUtils {

    /**
     * Adds a zero-length event titled title at startMillis to the first calendar on the device,
     * with an alert at its start; allDay marks it as an all-day event. Returns false when the
     * device has no calendar or the insert fails.
     */
    public static boolean addCalendarEvent(Context context, String title, String description, long startMillis, boolean allDay) {
        long calendarId = firstCalendarId(context);
        if (calendarId < 0) {
            return false;
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, startMillis);
            event.put(CalendarContract.Events.DTEND, startMillis);
            event.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes every calendar event whose title is title. */
    public static void removeCalendarEvent(Context context, String title) {
        try {
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + " = ?", new String[]{title});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long firstCalendarId(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }
}
