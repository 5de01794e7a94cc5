package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.core.app.NotificationManagerCompat;

/**
 * App-wide state read by the home screen: debug build, privacy agreement stored, notifications on.
 */
public class AppStatus {

    private static final AppStatus INSTANCE = new AppStatus();

    public static AppStatus getInstance() {
        return INSTANCE;
    }

    /** True for a debuggable build (the page-id overlay is shown only then). */
    public boolean isDebugMode() {
        Context context = AppSettings.getInstance().getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The privacy agreement was accepted (stored by the privacy dialog). */
    public boolean hasAgreedPrivacy() {
        return PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_AGREE_GOV", false);
    }

    private boolean showFontTip = true;
    private boolean challengeSubmitted;

    /** Whether the font-size tip is still to be shown; choosing a size turns it off. */
    public void setShowFontTip(boolean showFontTip) {
        this.showFontTip = showFontTip;
    }

    public void setChallengeSubmitted(boolean challengeSubmitted) {
        this.challengeSubmitted = challengeSubmitted;
    }

    public boolean isNotificationEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
