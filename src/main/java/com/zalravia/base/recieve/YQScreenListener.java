/*
 * Reports screen on, screen off and unlock events to one ScreenStateListener through a dynamically
 * registered ScreenReceiver. startListening stores the listener, registers the receiver for the
 * three actions, then reports the current screen state from PowerManager. The caller therefore
 * gets an initial on or off call without waiting for a broadcast. stopListening unregisters the
 * same receiver and should follow a startListening, since Android throws when unregistering a
 * receiver that is not registered.
 */
package com.zalravia.base.recieve;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class YQScreenListener {

    private Context context;

    /**
     *  Screen status listener
     */
    private ScreenStateListener listener;
    /**
     * Created once in the constructor and reused, so stopListening removes the same instance that
     * was registered.
     */
    private ScreenReceiver screenReceiver;

    public YQScreenListener(Context context) {
        this.context = context;
        screenReceiver = new ScreenReceiver();
    }

    /**
     * Screen status listening
     */
    public interface ScreenStateListener {
        void onScreenOn();
        void onScreenOff();
        void onUserPresent();
    }

    /**
     * Screen status broadcast receiver
     */
    public class ScreenReceiver extends BroadcastReceiver {

        private String action = null;

        /**
         * Private constructor on an inner class: only YQScreenListener creates it, and it reads
         * the outer listener field.
         */
        private ScreenReceiver() {
        }

        /**
         * Calls the listener without a null check; startListening assigns the listener before
         * registering, so broadcasts arriving after registration find it set.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // Screen turned on
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Screen turned off
                listener.onScreenOff();
            }else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // Unlock
                listener.onUserPresent();
            }
        }
    }

    // Notify the listener of the current screen state
    private void notifyScreenState() {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Only on or off is reported initially; onUserPresent comes only from broadcasts.
        boolean result = manager.isScreenOn();

        if (result) {
            if (listener != null) {
                listener.onScreenOn();

            }
        } else {
            if (listener != null) {
                listener.onScreenOff();
            }
        }
    }

    private void registerScreenReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // A registration failure is printed and swallowed, so startListening still reports the
            // initial state but no later events arrive.
            context.registerReceiver(screenReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Start listening
    public void startListening(ScreenStateListener listener) {
        this.listener = listener;
        registerScreenReceiver();
        notifyScreenState();
    }

    public void stopListening() {
        context.unregisterReceiver(screenReceiver);
    }
}
