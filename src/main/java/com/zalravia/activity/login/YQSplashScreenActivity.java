/*
 * Shows a cached full-screen ad image for three seconds with a circular progress ring and a
 * "seconds left" label, then opens the home screen. A Timer ticks once a second on its own thread
 * and posts message 0 to CountdownHandler. The handler updates the label on the main thread and
 * opens home once secondsLeft reaches zero. Tapping the progress layout stops both the timer and
 * the animation and opens home early.
 */
package com.zalravia.activity.login;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.util.ClickTracker;
import app.util.LocalStore;
import com.zalravia.util.stats.AdTracker;
import com.zalravia.view.YQRoundProgressBar;
import com.zalravia.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class YQSplashScreenActivity extends BaseActivity {
    /**
     * Counts down from 3; it is read and decremented only in CountdownHandler on the main thread.
     */
    private int secondsLeft;
    private ObjectAnimator progressAnimator;
    private CountdownHandler handler;
    private Timer countdownTimer;
    private CountdownTask countdownTask;
    private TextView skipText;

    private void startProgressAnimation () {
        YQRoundProgressBar progressBar = findViewById(R.id.progress_bar);
        // With a single value, the animator runs from the bar's current progress to 1. reverse()
        // plays that backwards over 3000 ms, matching the three-second countdown.
        progressAnimator = ObjectAnimator.ofFloat(progressBar , "progress",1f);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(3000);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this, progressBar));
        progressAnimator.reverse();
    }

    private void trackAdShown() {
        int adId = LocalStore.getInstance().getInt("PREFERENCE_SPLASH_SCREEN_AD_ID");
        String titile = LocalStore.getInstance().getString("PREFERENCE_SPLASH_SCREEN_AD_TITILE", "");
        // The third argument is a fixed label string sent along with the ad title and id.
        AdTracker.trackAdView(titile, String.valueOf(adId), "\u95ea\u5c4f\u5e7f\u544a");
    }

    private void startCountdown() {
        secondsLeft = 3;

        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }

        countdownTask = new CountdownTask();
        // The first tick fires at once and then every second. The label shows 3, 2 and 1 at 0, 1
        // and 2 seconds, and the tick at 3 seconds finds 0 and opens home.
        countdownTimer.schedule(countdownTask, 0, 1000);

    }

    protected void openHome() {
        Intent intent = new Intent(this, YQHomeActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQSplashScreenActivity");
        startActivity(intent);
        finish();
    }
    /**
     * ObjectAnimator.pause needs API 19, which this annotation declares.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

        int id = view.getId();
        ClickTracker.getInstance().trackClick(view);
        if (id == R.id.layout_progress) {
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.pause();
            }
            // Both the timer and the task are cancelled before leaving, so no pending tick can
            // call openHome a second time.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }

            if (countdownTask != null) {
                countdownTask.cancel();
            }

            openHome();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_ad_transition);
        String imagePath = getIntent().getStringExtra("IMAGE_PATH");

        ImageView imageView = findViewById(R.id.image_view);
        skipText = findViewById(R.id.left_time);

        imageView.setImageURI(Uri.fromFile(new File(imagePath)));

        // The handler must exist before startCountdown, because the first tick runs immediately on
        // the timer thread and posts to it.
        handler = new CountdownHandler(this);
        startProgressAnimation();
        startCountdown();
        trackAdShown();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks once the activity is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    private class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread, so it only posts a message and never touches views.
            handler.sendEmptyMessage(0);
        }
    }

    private static class CountdownHandler extends Handler {
        WeakReference<YQSplashScreenActivity> activityRef;
        YQSplashScreenActivity strongActivity;

        CountdownHandler(YQSplashScreenActivity activity) {
            activityRef = new WeakReference<>(activity);
            strongActivity = activity;
        }

        @Override
        public void handleMessage(Message message) {
            // Messages arriving after the activity is gone or finishing are dropped, which also
            // silences any tick after openHome has called finish.
            YQSplashScreenActivity activity = activityRef.get();

            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (message.what == 0) {
                if (activity.secondsLeft <= 0) {
                    activity.countdownTask.cancel();
                    activity.openHome();
                } else {
                    activity.skipText.setText(activity.getString(R.string.second_left_skip, activity.secondsLeft));
                }
                // The decrement comes after the check, so secondsLeft reaches -1 once home has
                // opened.
                activity.secondsLeft--;
            }
        }
    }
}
