/*
 * Startup screen that initialises shared modules and push messaging, and uploads pending events
 * for a logged-in user. It then asks once for phone-state permission and once for storage
 * permission before moving on. Flags in LocalStore record which prompts were already shown, so
 * later launches skip them and go straight to scheduleNavigation. Navigation is posted as a
 * SplashDelayTask so the screen stays up at least 1.5 seconds after startTime. openHome, openTour
 * and openSplashScreen each start the next screen and finish this one.
 */
package com.zalravia.activity.login;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;

import cn.jpush.android.api.BasicPushNotificationBuilder;

import com.zalravia.activity.BaseActivity;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.base.common.init.CoreModuleInit;
import com.zalravia.base.common.init.DownloadMatcher;
import com.zalravia.base.network.NetworkInit;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.logicprocessor.model.utils.YQAdDownloadHelper;
import app.util.AppStateUtils;
import com.zalravia.util.EventTracker;
import com.zalravia.util.NightModeManager;
import app.util.LocalStore;
import com.zalravia.R;

import java.io.File;

public class YQSplashActivity extends BaseActivity {
    /**
     * Set in onCreate after the layout is inflated, so the initialisation work that follows counts
     * toward the minimum display time.
     */
    private long startTime;

    private void scheduleNavigation() {
        long endTime = System.currentTimeMillis();
        // The current time in whole seconds, handed to SplashDelayTask.
        final long timeExpend = endTime / 1000;
        // Time left to reach 1500 ms. Example: 400 ms of work leaves a 1100 ms delay, while 2000
        // ms gives -500, which is clamped to 0 so the task runs at once.
        long timeToProceed = 1500L - (endTime - startTime);
        if (timeToProceed < 0) {
            timeToProceed = 0;
        }

        new Handler().postDelayed(new SplashDelayTask(this, timeExpend), timeToProceed);
    }

    /**
     * The cached ad image is looked up by the last path segment of its URL, so ".../ad.jpg" gives
     * "ad.jpg". If that file is missing, the stored ad URL is cleared and home opens instead.
     */
    private void handleAdImage(String imageUrl) {
        int fileNameIndex = imageUrl.lastIndexOf("/");
        String fileName = imageUrl.substring(fileNameIndex + 1);
        String filePath = YQAdDownloadHelper.getImagePathLocation() + "/" + fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            LocalStore.getInstance().putString("PREFERENCE_SPLASH_SCREEN_AD_URL", "");
            openHome();
        } else {
            openSplashScreen(filePath);
        }
    }

    protected void initJPush() {
        // JPush debug logging follows the app's debug setting, and at most the 15 latest
        // notifications are kept.
        boolean isDebug = NightModeManager.getInstance().isDebugMode();
        cn.jpush.android.api.JPushInterface.setDebugMode(isDebug);
        cn.jpush.android.api.JPushInterface.init(this);
        cn.jpush.android.api.JPushInterface.setLatestNotificationNumber(this, 15);

        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_ALL;
        cn.jpush.android.api.JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    protected void openHome() {
        Intent intent = new Intent(this, YQHomeActivity.class);
        // The two flags are separate bits, so adding them equals OR-ing them. Together they clear
        // the existing task, so back cannot return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("INTENT_FORWARD_TAG", "YQSplashActivity");
        startActivity(intent);
        finish();
    }

    protected void openTour() {
        Intent intent = new Intent(this, YQTourActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQSplashActivity");
        startActivity(intent);
        finish();
    }

    protected void openSplashScreen(String imagePath) {
        Intent intent = new Intent(this, YQSplashScreenActivity.class);
        intent.putExtra("IMAGE_PATH", imagePath);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate (Bundle bundle) {
        super.onCreate(bundle);

        AppStateUtils.getInstance().init(getApplicationContext());
        AppStateUtils.getInstance().setEnabled(false);

        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_START_APPLICATION", false);
        setContentView(R.layout.activity_splash);
        startTime = System.currentTimeMillis();

        MultiDex.install(this);
        initJPush();

        CoreModuleInit.start();
        NetworkInit.init();

        DownloadMatcher.load();

        if (YQUserInfo.getInstance().isLoggedIn()) {
            EventTracker.getInstance().uploadEvents();
            EventTracker.getInstance().uploadStatistics();
        }

        // Check if have READ_PHONE_STATE perms
        if (!LocalStore.getInstance().getBoolean("PREFERENCE_HAS_REQUEST_READ_PHONE_STATE", false)) {
            // Request codes 60 and 62 tie each request to its branch in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_PHONE_STATE}, 60);
        } else if (!LocalStore.getInstance().getBoolean("PREFERENCE_HAS_WRITE_EXTERNAL_STORAGE", false)) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 62);
        } else {
            scheduleNavigation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the splash cannot be dismissed before navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // JPush is told about pause and resume in step with the activity lifecycle.
        cn.jpush.android.api.JPushInterface.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        // The flags are set whatever the user answered, so each prompt is shown at most once
        // across launches. On this path, navigation is scheduled only once the storage request
        // (62) returns.
        if (requestCode == 60) {
            LocalStore.getInstance().putBoolean("PREFERENCE_HAS_REQUEST_READ_PHONE_STATE", true);
            if (!LocalStore.getInstance().getBoolean("PREFERENCE_HAS_WRITE_EXTERNAL_STORAGE", false)) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 62);
            }
        } else if (requestCode == 62) {
            LocalStore.getInstance().putBoolean("PREFERENCE_HAS_WRITE_EXTERNAL_STORAGE", true);
            scheduleNavigation();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        cn.jpush.android.api.JPushInterface.onResume(this);
    }
}
