/*
 * Runs a countdown shown as a number in a text view and as a round progress bar, starting from a
 * count kept in TimeUtils. startCountdown animates the bar and schedules a Timer task once per
 * second. Each tick posts message 0 to CountdownHandler, which shows the count and decrements it.
 * When the count is used up, the handler calls stop, which writes the count back to TimeUtils and
 * cancels the animator, timer and task, then calls the listener's onFinish; resume reloads the
 * saved count before starting again.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQRoundProgressBar;

import app.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

public class CountdownController {
    private static final float FULL_PROGRESS = 1f;
    private static final int TOTAL_SECONDS = 60;

    private final YQBaseActivity activity;
    private final YQRoundProgressBar progressBar;
    private final TextView leftText;
    private final CountdownHandler handler;

    /**
     * Loaded from TimeUtils, decremented by the handler on each tick and written back to TimeUtils
     * by stop.
     */
    private int remainingSeconds;
    private ObjectAnimator progressAnimator;
    private Timer countdownTimer;
    private CountdownTask tickTask;
    private CountdownListener listener;

    public interface CountdownListener {
        void onStart();
        void onFinish();
    }

    public static class CountdownHandler extends Handler {
        /**
         * The handler reads the controller through this weak reference and ignores ticks once it
         * has been cleared.
         */
        public WeakReference<CountdownController> controllerRef;
        public CountdownController controller;
        public TextView countText;
        public YQBaseActivity activity;

        public CountdownHandler(CountdownController controller) {
            controllerRef = new WeakReference<>(controller);
            this.controller = controller;
            this.countText = controller.leftText;
            this.activity = controller.activity;
        }

        // Each message is one second tick of the countdown.
        @Override
        public void handleMessage(@NotNull Message msg) {
            CountdownController ref = controllerRef.get();
            if (ref != null && msg.what == 0) {
                // Starting at 3, ticks show 3, 2 and 1, and the fourth tick finds 0, stops and
                // notifies; the decrement below still runs afterwards.
                if (ref.remainingSeconds <= 0) {
                    ref.stop();
                    ref.notifyFinished();
                } else {
                    countText.setText(String.valueOf(ref.remainingSeconds));
                }
                ref.remainingSeconds--;
            }
        }
    }

    public CountdownController(YQBaseActivity activity, YQRoundProgressBar bar, TextView text) {
        this.activity = activity;
        this.progressBar = bar;
        this.leftText = text;
        this.handler = new CountdownHandler(this);
        TimeUtils timeUtils = TimeUtils.getInstance();
        this.remainingSeconds = timeUtils.getCountDown();
    }

    private void startAnimation(int currentSeconds, float currentProgress) {
        progressAnimator = ObjectAnimator.ofFloat(progressBar, "progress", currentProgress, FULL_PROGRESS);
        progressAnimator.setInterpolator(new LinearInterpolator());
        // The remaining seconds become the duration in milliseconds, so 45 seconds left gives a
        // 45000 ms animation.
        progressAnimator.setDuration(currentSeconds * 1000);
        progressAnimator.reverse();
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                progressBar.setProgress((Float) animation.getAnimatedValue());
            }
        });
        progressAnimator.start();
    }

    /**
     * Rounds elapsed over total half up to two decimals, so 20 of 60 gives 0.33; a zero total
     * returns 0 instead of dividing.
     */
    private float computeProgress(int elapsed, int total) {
        if (total == 0) {
            return 0f;
        }
        BigDecimal numerator = new BigDecimal(Integer.toString(elapsed));
        BigDecimal denominator = new BigDecimal(Integer.toString(total));
        return numerator.divide(denominator, 2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public void stop() {
        // A count of 1 or less is saved as -1, so a later resume sees less than 1 and reports
        // finished instead of restarting.
        if (remainingSeconds <= 1) {
            remainingSeconds = -1;
        }
        TimeUtils.getInstance().resetCountDown(remainingSeconds);
        // Only a running animator is paused and cancelled; a null or idle one is left alone.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.pause();
            progressAnimator.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }
    }

    public void resume() {
        TimeUtils timeUtils = TimeUtils.getInstance();
        remainingSeconds = timeUtils.getCountDown();
        if (remainingSeconds < 1) {
            notifyFinished();
        } else {
            startCountdown();
        }
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void startCountdown() {
        if (remainingSeconds <= 0) {
            notifyFinished();
            return;
        }
        // With 45 seconds left, elapsed is 15 and the bar starts from 0.25.
        int elapsed = TOTAL_SECONDS - remainingSeconds;
        float start = computeProgress(elapsed, TOTAL_SECONDS);
        startAnimation(remainingSeconds, start);
        // The timer is reused if it exists; stop sets it back to null.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        tickTask = new CountdownTask();
        // Zero delay makes the first tick fire at once and show the current count, then once every
        // 1000 ms.
        countdownTimer.schedule(tickTask, 0, 1000);
    }

    public void notifyFinished() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public class CountdownTask extends TimerTask {
        private CountdownTask() {
        }

        @Override
        public void run() {
            // Message code 0 is the only one the handler acts on.
            handler.sendEmptyMessage(0);
        }
    }
}
