/*
 * Fires a listener once after a delay given in seconds, through a Handler created with the object
 * and so bound to the creating thread's Looper. scheduleTrigger and restartTrigger both remove any
 * pending run before posting, so only the latest schedule fires. The runnable sends MSG_TRIGGER,
 * and handleMessage calls the listener, or cancels when none is set.
 */
package app.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

public class DelayedTrigger {
    public interface TriggerListener {
        void onTriggered();
    }

    private final static int MSG_TRIGGER = 1;

    private TriggerListener listener;
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            handler.obtainMessage(MSG_TRIGGER).sendToTarget();
        }
    };

    @SuppressLint("HandlerLeak")
    public class TriggerHandler extends Handler {
        private TriggerHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TRIGGER) {
                if (listener == null) {
                    cancel();
                } else {
                    listener.onTriggered();
                }
            }
        }
    }

    private TriggerHandler handler = new TriggerHandler();

    public void cancel() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * timeout 单位秒
     *
     * @param timeout
     */
    public void scheduleTrigger(float timeout) {
        handler.removeCallbacks(timeoutRunnable);
        // Seconds become milliseconds by truncation: 1.5 gives 1500, and 0.0004 gives 0, which
        // posts with no delay.
        handler.postDelayed(timeoutRunnable, (long) (timeout * 1000));
    }

    public void setListener(TriggerListener listener) {
        this.listener = listener;
    }

    public void restartTrigger(float timeout) {
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, (long) (timeout * 1000));
    }
}
