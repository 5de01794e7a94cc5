/*
 * Holds app-wide session values and settings behind one lazily created instance. Order id, current
 * course, dot token and together-course are plain fields kept only in memory. The night-mode and
 * timer-cancel flags go through PreferenceStore, while the remind, pay-entry and task-remind flags
 * live in separate SharedPreferences files that each getter reads and each setter writes.
 * getHeadBitmap combines the stored night-mode flag with a bitmap cache for each mode. Other
 * methods wrap platform and IM client calls: notification permission, activity liveness, the app
 * context, IM logout and the installed version code.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.YQCourse;

import app.context.AppContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppSettings {
    /**
     * These values live only on the singleton, so they start as 0 or null and are lost when the
     * process ends.
     */
    private int orderId;
    private YQCourse currentCourse;
    private String dotToken;
    /**
     * Decoded lazily by getHeadBitmap, one for each display mode, and then kept for the life of
     * the singleton.
     */
    private Bitmap normalHeadBitmap;
    private Bitmap nightHeadBitmap;
    private YQTogetherCourseQuery togetherCourse;

    private AppSettings() {}

    public static AppSettings getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initialises the holder class on the first read of INSTANCE, so getInstance creates
     * the object lazily and exactly once without explicit locking.
     */
    public static class Holder {
        public static final AppSettings INSTANCE = new AppSettings();

        private Holder() {}
    }

    public void setDotToken(String token) {
        this.dotToken = token;
    }

    public void setNightMode(boolean night) {
        PreferenceStore.getInstance().putBoolean("NIGHT_MODE", night);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setTogetherCourse(YQTogetherCourseQuery course) {
        this.togetherCourse = course;
    }

    public void logoutIm() {
        // No IM logout runs until the agreement flag has been stored as true; the default of false
        // covers a fresh install.
        if (!PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_AGREE_GOV", false)) {
            return;
        }
        // Each chat client is checked separately, so a session on either one alone is still logged
        // out; an exception from either is only printed.
        try {
            if (EMClient.getInstance().isLoggedInBefore()) {
                EMClient.getInstance().logout(true, null);
            }
            if (ChatClient.getInstance().isLoggedInBefore()) {
                ChatClient.getInstance().logout(true, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return AppContext.getInstance().getAppContext();
    }

    public int parseCourseId(String url) {
        try {
            Matcher matcher = Pattern.compile("ads\\.html\\?course_id=[1-9]\\d*").matcher(url);
            if (matcher.find()) {
                String courseIdUrl = url.substring(matcher.start(), matcher.end());
                // The offset 10 is the length of "course_id=", so what follows in the match is the
                // digits; for example "x/ads.html?course_id=42" gives 42. A URL without a match,
                // or with course_id=0, which the pattern rejects, yields 0.
                String courseIdStr = courseIdUrl.substring(courseIdUrl.indexOf("course_id=") + 10);
                return Integer.valueOf(courseIdStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public YQCourse getCurrentCourse() {
        return this.currentCourse;
    }

    public String getDotToken() {
        return this.dotToken;
    }

    public boolean notificationsEnabled() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(getContext());
        return manager.areNotificationsEnabled();
    }

    public boolean isRemindOpened(Context context) {
        // Reads the file and key that setRemindOpened writes; the value is false until it is first
        // set.
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREFERENCE_IS_OPEN_REMIND", 0);
        return sharedPreferences.getBoolean("opend", false);
    }

    public int getOrderId() {
        return this.orderId;
    }

    public boolean isPayEntryEnabled(Context context) {
        // Shares its file with the task-remind flag under a separate key, and defaults to true
        // rather than false.
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREFERENCE_IS_OPEN_TASK_CENTER_REMIND", 0);
        return sharedPreferences.getBoolean("PayEntry", true);
    }

    public Bitmap getHeadBitmap() {
        // The mode is read again on each call, so after setNightMode the other cached bitmap is
        // returned; once decoded, both bitmaps stay in memory.
        if (isNightMode()) {
            if (this.nightHeadBitmap == null) {
                this.nightHeadBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.head_small_night);
            }
            return this.nightHeadBitmap;
        } else {
            if (this.normalHeadBitmap == null) {
                this.normalHeadBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.head_small);
            }
            return this.normalHeadBitmap;
        }
    }

    public boolean isTaskRemindEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREFERENCE_IS_OPEN_TASK_CENTER_REMIND", 0);
        return sharedPreferences.getBoolean("taskRemind", false);
    }

    public YQTogetherCourseQuery getTogetherCourse() {
        return this.togetherCourse;
    }

    public boolean shouldShowCorrectAnswer() {
        // isTestEnvironment returns false, so this returns false whatever the stored flag holds.
        return isTestEnvironment() && PreferenceStore.getInstance().getBoolean2("PREFERENCE_IS_SHOW_CORRECT_ANSWER", true);
    }

    public boolean isChallengeTimerCancelled() {
        return PreferenceStore.getInstance().getBoolean2("PREFERENCE_CHALLENGE_CANCEL_TIMER", false);
    }

    public boolean isActivityDead(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        // isDestroyed exists only from API 17, so on older devices only a null or finishing
        // activity counts as dead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    public boolean isNightMode() {
        return PreferenceStore.getInstance().getBoolean2("NIGHT_MODE", false);
    }

    public boolean isRandomTimerCancelled() {
        return PreferenceStore.getInstance().getBoolean2("PREFERENCE_RANDOM_HAS_CLICK_CANCLE_TIMER", false);
    }

    public boolean isTestEnvironment() {
        return false;
    }

    public void setRemindOpened(boolean opend) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("PREFERENCE_IS_OPEN_REMIND", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("opend", opend);
        // apply writes to disk in the background, so the value can be read back at once in this
        // process even before it is saved.
        editor.apply();
    }

    public void setPayEntryEnabled(boolean opend) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("PREFERENCE_IS_OPEN_TASK_CENTER_REMIND", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("PayEntry", opend);
        editor.apply();
    }

    public void setTaskRemind(boolean opend) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("PREFERENCE_IS_OPEN_TASK_CENTER_REMIND", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("taskRemind", opend);
        editor.apply();
    }

    public void saveVersionCode() {
        // If the package lookup throws, the default 0 is stored in META_CONFIGS in place of the
        // version.
        int ver = 0;
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(getContext().getPackageName(), 0);
            ver = info.versionCode;
        } catch (Exception e) {
        }
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("META_CONFIGS", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("version", ver);
        editor.apply();
    }

    public void setChallengeTimerCancelled(boolean cancle) {
        PreferenceStore.getInstance().putBoolean("PREFERENCE_CHALLENGE_CANCEL_TIMER", cancle);
    }

    public void setRandomTimerCancelled(boolean cancle) {
        PreferenceStore.getInstance().putBoolean("PREFERENCE_RANDOM_HAS_CLICK_CANCLE_TIMER", cancle);
    }

    public void setCurrentCourse(YQCourse course) {
        this.currentCourse = course;
    }
}
