package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import app.context.AppContext;

/**
 * Opens the system pages the app sends the user to: the app's details page (permissions), its
 * notification page, the auto-start page, and answers whether notifications and the battery
 * exemption are on.
 */
public class HelpCenterNavigator {

    private static final String KEY_NOTIFICATION_STATE = "HELP_CENTER_NOTIFICATION_ENABLED";

    private static class Holder {
        private static final HelpCenterNavigator INSTANCE = new HelpCenterNavigator();
    }

    public static HelpCenterNavigator getInstance() {
        return Holder.INSTANCE;
    }

    private HelpCenterNavigator() {
    }

    /** Whether the app may post notifications. */
    public boolean isEnabled() {
        Context context = AppContext.getInstance().getAppContext();
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Records the current notification state, read again by isEnabled's callers next time. */
    public void update(Context context) {
        boolean enabled = context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
        MmkvPrefs.getInstance().putBoolean(KEY_NOTIFICATION_STATE, enabled);
    }

    public boolean isIgnoringBatteryOptimizations(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** The app's details page in the system settings. */
    public void openPermissionSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        start(activity, intent);
    }

    public void openSettings(Activity activity) {
        openPermissionSettings(activity);
    }

    public void openHelpCenter(Activity activity) {
        openPermissionSettings(activity);
    }

    public void navigateToHelpCenter(Activity activity) {
        openPermissionSettings(activity);
    }

    public void open(Activity activity) {
        openPermissionSettings(activity);
    }

    public void openNotificationSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        start(activity, intent);
    }

    /** Auto-start is vendor specific; the app's details page is where every vendor links it. */
    public void openAutoStartSettings(Activity activity) {
        openPermissionSettings(activity);
    }

    /** Called when the app goes to the background: records the notification state. */
    public void onAppBackground(Activity activity) {
        update(activity);
    }

    private void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
