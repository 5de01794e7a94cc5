/*
 * Holds the process-wide Application and a launch timestamp in static fields. The launch time is
 * recorded when the class loads, before any instance exists. Constructing a BaseApplication, or
 * calling attachApplication once, sets the shared application. Otherwise getApplication falls back
 * to the context held by InnerContextProvider, and under Robolectric it looks up the test
 * application again on every call.
 */
package com.zhihu.android.module;

import android.app.Application;
import android.content.Context;

import androidx.annotation.RestrictTo;

import build.flavor.BuildFlavor;

import java.util.Objects;

public class BaseApplication extends Application {
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public static BaseApplication instance;
    private static Application application;
    private static final LaunchInfo launchInfo = new LaunchInfo();

    static {
        // Runs once during class initialization, so the time marks when this class was first
        // initialized.
        LaunchInfo.recordLaunchTime(launchInfo, System.currentTimeMillis());
    }

    public BaseApplication() {
        setApplication(this);
    }

    public static Application getApplication() {
        // Under Robolectric the test application is resolved again on every call and replaces any
        // earlier value.
        if (BuildFlavor.isRobolectric()) {
            setApplication(findTestApplication());
        }
        if (application == null) {
            setApplication(getInnerContext());
        }
        // Throws NullPointerException with this message if no source produced an application.
        return (Application) Objects.requireNonNull(application, "Application 为空");
    }

    private static Application getInnerContext() {
        return (Application) InnerContextProvider.context;
    }

    public static LaunchInfo getLaunchInfo() {
        return launchInfo;
    }

    private static Application findTestApplication() {
        Context innerContext = InnerContextProvider.context;
        if (innerContext != null) {
            return (Application) innerContext;
        }
        Application application = null;
        // Look up the application of the test environment by reflection: AndroidX Test first, then Robolectric
        try {
            // The static method is invoked with a null receiver; any failure, including a missing
            // class, drops through to the Robolectric field.
            return (Application) Class.forName("androidx.test.core.app.ApplicationProvider").getDeclaredMethod("getApplicationContext", new Class[0]).invoke(null, new Object[0]);
        } catch (Throwable e) {
            try {
                application = (Application) Class.forName("org.robolectric.RuntimeEnvironment").getDeclaredField("application").get(null);
            } catch (Throwable ignored) {
            }
            return application;
        }
    }

    private static void setApplication(Application app) {
        application = app;
        // Only BaseApplication subclasses update instance, so a plain Application leaves the
        // earlier instance in place.
        if (app instanceof BaseApplication) {
            instance = (BaseApplication) app;
        }
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public static void attachApplication(Application app) {
        // Allowed once: a second call, or a call after the constructor has run, throws.
        if (application == null) {
            setApplication(app);
            return;
        }
        throw new IllegalStateException("application has been set");
    }

    public static class LaunchInfo {
        private long launchTime;

        public static void recordLaunchTime(LaunchInfo launchInfo, long launchTime) {
            launchInfo.setLaunchTime(launchTime);
        }

        private void setLaunchTime(long launchTime) {
            this.launchTime = launchTime;
        }

        public long getLaunchTime() {
            return this.launchTime;
        }
    }
}
