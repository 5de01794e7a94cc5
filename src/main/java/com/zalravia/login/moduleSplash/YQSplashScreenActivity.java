/*
 * Shows a splash image whose file path arrives in the "IMAGE_PATH" extra, with a round progress
 * bar and a once-a-second countdown label, then routes to the home screen. When the extra is
 * empty, onCreate goes straight to openHomeScreen and sets up nothing else. Otherwise a Timer task
 * posts message 0 each second to CountdownHandler, which updates the label on the main thread and
 * opens home when remainingSeconds reaches zero. A tap on the click area or the progress layout
 * stops both timers and opens home at once, and the click area also hands over the stored ad.
 */
package com.zalravia.login.moduleSplash;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQRoundProgressBar;
import com.zalravia.logicprocessor.model.message.YQAd;

import app.core.common.util.ConfigManager;
import app.util.PreferenceStore;
import app.util.LoginActionPrefs;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/login/splash_screen")
public class YQSplashScreenActivity extends YQBaseActivity implements View.OnClickListener {

    /**
     * Length of the progress animation, which matches the countdown: ticks at 0, 1, 2 and 3 s see
     * 3, 2, 1 and 0, and the fourth one opens home.
     */
    private static final int SPLASH_DURATION_MS = 3000;
    private static final float MAX_PROGRESS = 1.0F;

    private ObjectAnimator progressAnimator;
    private Timer countdownTimer;
    private TextView leftTimeView;
    private CountdownTask countdownTask;
    private CountdownHandler countdownHandler;
    private int remainingSeconds;

    public static CountdownHandler getCountdownHandler(YQSplashScreenActivity activity) {
        return activity.countdownHandler;
    }

    public static int getRemainingSeconds(YQSplashScreenActivity activity) {
        return activity.remainingSeconds;
    }

    /**
     * Post-decrement returns the value from before the subtraction, and the handler ignores it.
     */
    public static int decrementRemainingSeconds(YQSplashScreenActivity activity) {
        return activity.remainingSeconds--;
    }

    public static CountdownTask getCountdownTask(YQSplashScreenActivity activity) {
        return activity.countdownTask;
    }

    public static TextView getLeftTimeView(YQSplashScreenActivity activity) {
        return activity.leftTimeView;
    }

    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves all view work
     * to the handler.
     */
    public class CountdownTask extends TimerTask {

        private CountdownTask() {
        }

        @Override
        public void run() {
            getCountdownHandler(YQSplashScreenActivity.this).sendEmptyMessage(0);
        }
    }

    /**
     * Built in onCreate on the main thread, so its messages are handled there and it can touch
     * views.
     */
    public static class CountdownHandler extends Handler {

        public WeakReference<YQSplashScreenActivity> activityRef;
        public YQSplashScreenActivity activity;

        public CountdownHandler(YQSplashScreenActivity activity) {
            activityRef = new WeakReference<>(activity);
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // A tick is dropped once the activity is gone or finishing, which is why a timer left
            // running is cancelled in onDestroyExtra.
            YQSplashScreenActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case 0:
                        // At zero only the task is cancelled before navigating, and the Timer
                        // itself keeps its thread until onDestroyExtra.
                        if (getRemainingSeconds(activity) <= 0) {
                            getCountdownTask(activity).cancel();
                            activity.openHomeScreen(false);
                        } else {
                            getLeftTimeView(activity)
                                .setText(activity.getString(R.string.second_left_skip, getRemainingSeconds(activity)));
                        }
                        // Runs on every tick, including the one that opens home, so the value ends
                        // at -1.
                        decrementRemainingSeconds(activity);
                }
            }
        }
    }

    private void startProgressAnimation() {
        final YQRoundProgressBar progressBar = (YQRoundProgressBar) findViewById(R.id.progress_bar);
        // With a single value, the animator takes its other end from the bar's "progress" getter
        // when it starts.
        progressAnimator = ObjectAnimator.ofFloat(progressBar, "progress", MAX_PROGRESS);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(SPLASH_DURATION_MS);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((Float) animation.getAnimatedValue());
            }
        });
        // reverse() plays the animation from MAX_PROGRESS back to that starting value, so the bar
        // empties over SPLASH_DURATION_MS.
        progressAnimator.reverse();
    }

    private void startCountdown() {
        // Resets to 3 on every call and reuses an existing Timer; the task runs at once and then
        // every 1000 ms.
        remainingSeconds = 3;
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        countdownTask = new CountdownTask();
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    private void loadSplashAd() {
        String adJsonString = PreferenceStore.getInstance().getString2("PREFERENCE_SPLASH_SCREEN_AD", "");
        // Gson returns null for the empty default, so exposure is reported only when an ad was
        // stored.
        if (adJsonString != null) {
            YQAd ad = new Gson().fromJson(adJsonString, YQAd.class);
            if (ad != null) {
                reportAdExposure(ad);
            }
        }
    }

    @RequiresApi(api = 19)
    private void stopTimers() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            // Animator pause() needs API 19, which is why this method and onClick carry the
            // annotation.
            progressAnimator.pause();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
    }

    @Override
    public void onDestroyExtra() {
        // The count-down's own end cancels only its task, and the handler drops ticks once the
        // page is finishing, so the timer is stopped here.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    public void openHomeScreen(boolean fromDeepLink) {
        Bundle bundle = null;
        // Only the click-area path attaches the stored ad and a forward tag; otherwise the route
        // gets a null bundle.
        if (fromDeepLink) {
            String adJsonString = PreferenceStore.getInstance().getString2("PREFERENCE_SPLASH_SCREEN_AD", "");
            YQAd ad = new Gson().fromJson(adJsonString, YQAd.class);
            bundle = new Bundle();
            bundle.putParcelable("INTENT_TO_HOME_AND_AD", ad);
            bundle.putString("INTENT_FORWARD_TAG", "YQSplashScreenActivity");
        }
        LoginActionPrefs.getInstance().setActionLogin(true);
        // NEW_TASK with CLEAR_TASK starts home in a fresh task, and finish() closes this page in
        // either case.
        ARouter.getInstance().build("/homeactivity/home").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).with(bundle).navigation();
        finish();
    }

    @Override
    @RequiresApi(api = 19)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_area:
                // Stopping first means no later tick can run the countdown path after the user has
                // already left.
                stopTimers();
                openHomeScreen(true);
                return;
            case R.id.layout_progress:
                stopTimers();
                openHomeScreen(false);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_transition);
        Intent intent = getIntent();
        String imagePathFromIntent = intent.getStringExtra("IMAGE_PATH");
        // No image means no views, handler or timers are set up, so stopTimers and onDestroyExtra
        // find them null.
        if (TextUtils.isEmpty(imagePathFromIntent)) {
            openHomeScreen(false);
            return;
        }
        ImageView imageView = (ImageView) findViewById(R.id.image_view);
        leftTimeView = (TextView) findViewById(R.id.left_time);
        imageView.setImageURI(Uri.fromFile(new File(imagePathFromIntent)));
        // The handler must exist before startCountdown, because the first tick runs right away and
        // reads it.
        countdownHandler = new CountdownHandler(this);
        startProgressAnimation();
        startCountdown();
        loadSplashAd();
        setStatusBarTransparent();
        // Tablets show the whole image, while phones crop it to fill the view.
        if (ConfigManager.getInstance().isTablet()) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
