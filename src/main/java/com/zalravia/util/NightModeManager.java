package com.zalravia.util;

import android.content.Context;
import android.net.Uri;

import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;

import app.util.AppSettings;
import app.util.LocalStore;

/**
 * The older screens' shared state: night mode and test environment (from AppSettings), the mock
 * exam reminder switch (kept in LocalStore), the course the user last opened, and the id carried by
 * an ad link ("id" query parameter).
 */
public final class NightModeManager {
    private static final String KEY_REMIND_ENABLED = "MOCK_REMIND_ENABLED";
    private static final NightModeManager INSTANCE = new NightModeManager();

    private YQCourse course;
    private YQCourseQuery courseQuery;

    private NightModeManager() {
    }

    public static NightModeManager getInstance() {
        return INSTANCE;
    }

    public boolean isNightMode() {
        return AppSettings.getInstance().isNightMode();
    }

    public boolean isTestEnvironment() {
        return AppSettings.getInstance().isTestEnvironment();
    }

    // mock exam reminder switch
    public boolean isEnabled(Context context) {
        return LocalStore.getInstance().getBoolean(KEY_REMIND_ENABLED, false);
    }

    /** Whether exam reminders may be shown (the reminder switch). */
    public boolean isAllowed(Context context) {
        return isEnabled(context);
    }

    public void setEnabled(boolean enabled) {
        LocalStore.getInstance().putBoolean(KEY_REMIND_ENABLED, enabled);
    }

    // the course last opened
    public YQCourse getCourse() {
        return course;
    }

    public void setCourse(YQCourse course) {
        this.course = course;
    }

    public YQCourseQuery getCourseQuery() {
        return courseQuery;
    }

    public void setCourseQuery(YQCourseQuery courseQuery) {
        this.courseQuery = courseQuery;
    }

    public void setCurrentCourse(YQCourseQuery courseQuery) {
        setCourseQuery(courseQuery);
    }

    /** The number in the link's "id" query parameter; 0 when the link has none. */
    public int parseLinkId(String link) {
        if (link == null) {
            return 0;
        }
        try {
            String id = Uri.parse(link).getQueryParameter("id");
            return id == null ? 0 : Integer.parseInt(id.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int getLinkType(String link) {
        return parseLinkId(link);
    }

    public int getNightBannerIdentification(String link) {
        return parseLinkId(link);
    }
}
