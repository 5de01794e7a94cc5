/*
 * Derives one app-wide Lifecycle from the Activity callbacks of the whole process. It counts
 * started and resumed activities, sends ON_START and ON_RESUME when a count rises to one, and
 * sends ON_PAUSE and ON_STOP when it falls to zero. initialize must run once, before any activity
 * callback, because it creates the main-thread Handler and registers the callbacks. ON_PAUSE is
 * delayed so that moving between activities, where one pauses just before the next resumes,
 * produces no pause and resume pair. The paused and stopped flags remember the last state sent, so
 * no event repeats.
 */
package com.zhihu.android.base.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import activity.tracker.SimpleActivityLifecycleCallbacks;

public class AppLifecycleOwner implements LifecycleOwner {
    private static final long delayMillis = 700;
    private static final AppLifecycleOwner instance = new AppLifecycleOwner();

    private Handler handler;

    // Number of Activities in STARTED State
    private int startCount = 0;

    // Number of Activities in RESUMED State
    private int resumeCount = 0;

    // Aggregates Activity Lifecycle State
    private boolean paused = true;
    /**
     * Both flags start true, so the first activity to start and resume triggers ON_START and
     * ON_RESUME.
     */
    private boolean stopped = true;

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    private AppLifecycleOwner() {

    }

    private final Runnable delayedPauseRunnable = this::runDelayedPause;

    private void registerCallbacks(Context context) {
        handler = new Handler(Looper.getMainLooper());
        // ON_CREATE is sent once here, before any activity event can be counted.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                AppLifecycleOwner.this.onResumed();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AppLifecycleOwner.this.scheduleDelayedPause();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AppLifecycleOwner.this.onStarted();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppLifecycleOwner.this.onStopped();
            }
        });
    }

    @NonNull
    public static LifecycleOwner getInstance() {
        return instance;
    }

    public static void initialize(Context context) {
        instance.registerCallbacks(context);
    }

    // Delays the PAUSED event
    public void scheduleDelayedPause() {
        resumeCount--;
        if (resumeCount == 0) {
            // Trace: activity A pauses, the count goes from 1 to 0 and the runnable is posted. B
            // resumes within 700 ms, the count goes from 0 to 1, paused is still false, so
            // onResumed removes the runnable and nothing is sent.
            handler.postDelayed(delayedPauseRunnable, delayMillis);
        }
    }

    public void onResumed() {
        resumeCount++;
        if (resumeCount == 1) {
            if (paused) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                paused = false;
            } else {
                handler.removeCallbacks(delayedPauseRunnable);
            }
        }
    }

    public void onStarted() {
        startCount++;
        // Only dispatch START event if we were previously stopped.
        if (startCount == 1 && stopped) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            stopped = false;
        }
    }

    public void onStopped() {
        startCount--;
        dispatchStop();
    }

    public void runDelayedPause() {
        dispatchPause();
    }

    // Dispatches a PAUSE event
    public void dispatchPause() {
        if (resumeCount == 0 && !paused) {
            paused = true;
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    // Dispatches a STOP event
    public void dispatchStop() {
        // When the last activity stops, the pending delayed pause is cancelled and dispatchPause
        // sends ON_PAUSE at once. ON_PAUSE then goes out just before ON_STOP instead of 700 ms
        // later.
        handler.removeCallbacks(delayedPauseRunnable);

        dispatchPause();

        // A stop of one activity while another is still started leaves startCount above zero, so
        // no ON_STOP is sent.
        if (startCount == 0 && !stopped) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            stopped = true;
        }
    }
}
