package com.zalravia.util;

import android.content.Context;
import android.content.Intent;

import com.zalravia.recieve.YQJPushMessageModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local notifications (sale and exam reminders). The push SDK's local notification calls are not
 * part of its stand-in, so the scheduled reminders are kept here by notification id; adding the
 * same id again replaces it. A tapped notification opens the app with the notification's extras.
 */
public final class JPushHelper {
    public static final String EXTRA_NOTIFICATION_EXTRAS = "JPUSH_NOTIFICATION_EXTRAS";
    public static final String EXTRA_NOTIFICATION_ID = "JPUSH_NOTIFICATION_ID";

    private static final Map<Integer, YQJPushMessageModel> SCHEDULED = new LinkedHashMap<>();

    private JPushHelper() {
    }

    public static synchronized void addLocalNotification(YQJPushMessageModel model) {
        if (model != null && model.isEnabled()) {
            SCHEDULED.put(model.getId(), model);
        }
    }

    public static synchronized void removeLocalNotification(YQJPushMessageModel model) {
        if (model != null) {
            SCHEDULED.remove(model.getId());
        }
    }

    /** The reminder scheduled under this notification id, or null. */
    public static synchronized YQJPushMessageModel getModel(int notificationId) {
        return SCHEDULED.get(notificationId);
    }

    public static synchronized List<YQJPushMessageModel> getScheduled() {
        return new ArrayList<>(SCHEDULED.values());
    }

    public static synchronized void clearAll() {
        SCHEDULED.clear();
    }

    /** Opens the app's start screen with the tapped notification's extras and id. */
    public static void handleOpened(Context context, String extras, int notificationId) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_NOTIFICATION_EXTRAS, extras);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        context.startActivity(intent);
    }
}
