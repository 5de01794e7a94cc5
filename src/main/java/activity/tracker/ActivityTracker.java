/*
 * Keeps a process-wide list of live activities and a count of started ones, both fed by lifecycle
 * callbacks that register installs once. Created activities are appended and destroyed ones
 * removed while holding the list's monitor, so the list is in creation order and getTopActivity
 * walks it from the end, skipping activities that are finishing. isForeground reads the started
 * counter, which onActivityStarted raises and onActivityStopped lowers. Nothing is recorded until
 * register has run.
 */
package activity.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zhihu.android.base.util.AppLifecycleOwner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityTracker {
    /**
     * Kept in creation order; the callbacks and getTopActivity lock on this list itself.
     */
    private static final ArrayList<Activity> activities = new ArrayList();
    private static int startedCount = 0;
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    public static ArrayList getActivities() {
        return activities;
    }

    /**
     * Post-increment, so it returns the value before the change, e.g. 0 when the first activity
     * starts and the count becomes 1.
     */
    public static int incrementStarted() {

        return startedCount++;
    }

    /**
     * Likewise returns the value before the decrement.
     */
    public static int decrementStarted() {

        return startedCount--;
    }

    /**
     * A new list, so callers can iterate it while the callbacks keep adding and removing
     * activities.
     */
    public static ArrayList<Activity> getActivitiesSnapshot() {
        return new ArrayList(activities);
    }

    public static int getActivityCount() {
        return activities.size();
    }

    @Nullable
    public static Activity getTopActivity() {
        synchronized(activities) {
            // Newest first, so the most recently created activity that is not finishing wins; an
            // empty list or one where every activity is finishing gives null.
            for(int i = activities.size() - 1; i >= 0; --i) {
                Activity activity = (Activity)activities.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }

            return null;
        }
    }

    public static void register(Application application) {
        // compareAndSet lets only the first call install the callbacks; later calls do nothing.
        if (registered.compareAndSet(false, true)) {
            AppLifecycleOwner.initialize(application);
            application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    synchronized(ActivityTracker.getActivities()) {
                        ActivityTracker.getActivities().add(activity);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized(ActivityTracker.getActivities()) {
                        ActivityTracker.getActivities().remove(activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    ActivityTracker.incrementStarted();
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    ActivityTracker.decrementStarted();
                }
            });
        }
    }

    /**
     * True while at least one activity has been started and not yet stopped.
     */
    public static boolean isForeground() {
        return startedCount > 0;
    }
}
