package com.zalravia.utils.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older screens' user-profile analytics: the signed-in user's profile attributes, kept for the
 * analytics calls and written to the log as they are set. clearUserInfo drops them all, so a new
 * sign-in starts from an empty profile.
 */
public final class InfoAnalytics {
    private static final String TAG = "InfoAnalytics";
    private static final Map<String, Object> PROFILE = new LinkedHashMap<>();
    private static final List<Object> ATTRIBUTES = new ArrayList<>();

    private InfoAnalytics() {
    }

    private static synchronized void put(String key, Object value) {
        PROFILE.put(key, value);
        Log.d(TAG, key + "=" + value);
    }

    public static synchronized Map<String, Object> getUserInfo() {
        return new LinkedHashMap<>(PROFILE);
    }

    public static synchronized void clearUserInfo() {
        PROFILE.clear();
        ATTRIBUTES.clear();
    }

    public static void setName(String name) { put("name", name); }

    public static synchronized List<Object> getUserAttributes() {
        return new ArrayList<>(ATTRIBUTES);
    }

    /** Gender and birthday both come through here, kept in the order they are set. */
    public static synchronized void setUserAttribute(Object value) {
        ATTRIBUTES.add(value);
        Log.d(TAG, "attribute=" + value);
    }

    public static void setWorkerStudent(String workerStudent) { put("worker_student", workerStudent); }

    public static void setPartTime(boolean partTime) { put("part_time", partTime); }

    public static void setEducation(String education) { put("education", education); }

    public static void setCollege(String college) { put("college", college); }

    public static void setMajor(String major) { put("major", major); }

    public static void setGraduateDate(String graduateDate) { put("graduate_date", graduateDate); }
}
