package app.timer.view;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown that reports the time left, in milliseconds, once a second until it reaches zero.
 * The timer views implement it by handing every call to a DefaultCountTimer.
 */
public interface CountTimer {

    /** Starts counting down from initTime milliseconds, replacing any countdown in progress. */
    void start(long initTime);

    void stop();

    void setLifeCycleListener(LifeCycleListener lifeCycleListener);

    void setOnCountTimeListener(CountTimeListener listener);

    interface CountTimeListener {
        /** Called on each tick with the time left; the first call comes at once on start. */
        void onCountTime(long curTime);

        /** Called once after the tick that reaches zero. */
        void onEnd();
    }

    interface LifeCycleListener {
        void onStart();

        void onStop();
    }

    class DefaultCountTimer implements CountTimer {
        private static final long INTERVAL = 1000L;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private CountTimeListener countTimeListener;
        private LifeCycleListener lifeCycleListener;
        private long remaining;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                long left = Math.max(remaining, 0L);
                if (countTimeListener != null) {
                    countTimeListener.onCountTime(left);
                }
                if (left <= 0L) {
                    if (countTimeListener != null) {
                        countTimeListener.onEnd();
                    }
                    if (lifeCycleListener != null) {
                        lifeCycleListener.onStop();
                    }
                    return;
                }
                remaining = left - INTERVAL;
                handler.postDelayed(this, INTERVAL);
            }
        };

        @Override
        public void start(long initTime) {
            handler.removeCallbacks(tick);
            remaining = initTime;
            if (lifeCycleListener != null) {
                lifeCycleListener.onStart();
            }
            tick.run();
        }

        @Override
        public void stop() {
            handler.removeCallbacks(tick);
            if (lifeCycleListener != null) {
                lifeCycleListener.onStop();
            }
        }

        @Override
        public void setLifeCycleListener(LifeCycleListener lifeCycleListener) {
            this.lifeCycleListener = lifeCycleListener;
        }

        @Override
        public void setOnCountTimeListener(CountTimeListener listener) {
            this.countTimeListener = listener;
        }
    }
}
