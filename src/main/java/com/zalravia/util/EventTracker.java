package com.zalravia.util;

import android.util.Log;

import com.zalravia.logicprocessor.model.course.YQCourseQuery;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The older screens' analytics events: every call is one named event with its values, written to
 * the log and kept as the last tracked event. The method names are the call names the older screens
 * use; getExamTypes is the one call that answers something (the exam types of a course).
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";
    private static final EventTracker INSTANCE = new EventTracker();

    private static String lastEvent;

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public static EventTracker a() {
        return INSTANCE;
    }

    public static String getLastEvent() {
        return lastEvent;
    }

    private static void record(String event, Object... values) {
        lastEvent = event + Arrays.toString(values);
        Log.d(TAG, lastEvent);
    }

    private static Object[] course(YQCourseQuery courseQuery) {
        if (courseQuery == null) {
            return new Object[0];
        }
        return new Object[]{courseQuery.getCourseId(), courseQuery.getCourseName()};
    }

    /** The exam types the course is sold for (its comma-separated exam string), for the confirm page. */
    public ArrayList<String> getExamTypes(YQCourseQuery courseQuery) {
        ArrayList<String> types = new ArrayList<>();
        String exam = courseQuery == null ? null : courseQuery.getExam();
        if (exam != null) {
            for (String type : exam.split(",")) {
                if (!type.trim().isEmpty()) {
                    types.add(type.trim());
                }
            }
        }
        return types;
    }

    // course details
    public void trackCourseBought(YQCourseQuery courseQuery) { record("courseBought", course(courseQuery)); }
    public void trackAddCourse(YQCourseQuery courseQuery) { record("addCourse", course(courseQuery)); }
    public void trackClick(String name, YQCourseQuery courseQuery) { record("click:" + name, course(courseQuery)); }
    public void trackConsult(String name, YQCourseQuery courseQuery) { record("consult:" + name, course(courseQuery)); }

    // question bank maps and challenges
    public void a(Object... values) { record("chapter", values); }
    public void trackChapter(Object... values) { record("chapter", values); }
    public void trackLevel(Object... values) { record("level", values); }
    public void trackChallengeClick(Object... values) { record("challengeClick", values); }
    public void trackMapEvent(Object... values) { record("map", values); }
    public void trackMapEnter(Object... values) { record("mapEnter", values); }
    public void trackVipActiveClick() { record("vipActiveClick"); }

    // named events of the older screens
    public static void resetAll() {
        lastEvent = null;
    }

    public static void track(Object... values) { record("event", values); }
    public static void trackEvent(Object... values) { record("event", values); }
    public static void trackSimpleEvent(Object... values) { record("event", values); }
    public static void trackTimedEvent(Object... values) { record("timedEvent", values); }
    public static void trackMyCourseClick(Object... values) { record("myCourseClick", values); }
    public static void trackShelfExposure(Object... values) { record("shelfExposure", values); }
    public static void trackShelfClick(Object... values) { record("shelfClick", values); }
    public static void trackPurchase(Object... values) { record("purchase", values); }
}
