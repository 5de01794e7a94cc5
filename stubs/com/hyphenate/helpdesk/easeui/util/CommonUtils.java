// Stand-in for the Easemob customer-service UI kit (com.hyphenate.helpdesk.easeui, no served artifact): the chat
// screen parts the app builds on. Its chat service is a plain stand-in (see com.hyphenate.chat.ChatClient).
package com.hyphenate.helpdesk.easeui.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import java.util.List;

public class CommonUtils {
    private static long lastClickTime;

    /** True when the activity is the only one in its task. */
    public static boolean isSingleActivity(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info != null && info.id == activity.getTaskId()) {
                return info.numActivities <= 1;
            }
        }
        return activity.isTaskRoot();
    }

    /** True for a second click within 500 ms of the previous one. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
