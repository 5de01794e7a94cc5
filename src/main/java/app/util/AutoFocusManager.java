/*
 * Keeps the camera refocusing in a loop, with a two-second pause between rounds, for as long as
 * the current focus mode is auto or macro. The constructor starts the first autoFocus call.
 * onAutoFocus clears the focusing flag and schedules an AutoFocusTask, which sleeps on the thread
 * pool and then calls startAutoFocus again, closing the loop. Every method that changes stopped,
 * focusing or focusTask is synchronized on the manager, and stop() ends the loop by setting
 * stopped and cancelling the pending task.
 */
package app.util;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;

public class AutoFocusManager implements Camera.AutoFocusCallback {

    private static final String TAG = AutoFocusManager.class.getSimpleName();

    private static final long AUTO_FOCUS_DELAY_MS = 2000L;
    /**
     * Only these modes need explicit autoFocus calls; any other current mode disables the loop
     * entirely.
     */
    private static final Collection<String> FOCUS_MODES = new ArrayList<String>(2);

    static {
        FOCUS_MODES.add(Camera.Parameters.FOCUS_MODE_AUTO);
        FOCUS_MODES.add(Camera.Parameters.FOCUS_MODE_MACRO);
    }

    private final Camera camera;
    private boolean stopped;
    private boolean focusing;
    private final boolean focusSupported;

    private AsyncTask<?, ?, ?> focusTask;

    public AutoFocusManager(Camera camera) {
        this.camera = camera;
        String currentFocusMode = camera.getParameters().getFocusMode();
        focusSupported = FOCUS_MODES.contains(currentFocusMode);
        startAutoFocus();
    }

    private synchronized void startFocusTask() {
        // At most one pending task exists at a time. If the executor rejects the task, focusTask
        // stays null and the loop ends, because nothing else reschedules it.
        if (!stopped && focusTask == null) {
            Object newTask = new AutoFocusTask();
            try {
                ((AutoFocusTask)newTask).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                focusTask = ((AsyncTask<?, ?, ?>) newTask);
            } catch (RejectedExecutionException ignored) {
            }

        }
    }

    private synchronized void cancelFocusTask() {
        if (focusTask != null) {
            if (focusTask.getStatus() != AsyncTask.Status.FINISHED) {
                focusTask.cancel(true);
            }

            focusTask = null;
        }

    }

    private synchronized void startAutoFocus() {
        if (focusSupported) {
            // The task that called in here has finished its wait, so its reference is dropped to
            // let the next onAutoFocus schedule a new one.
            focusTask = null;
            if (!stopped && !focusing) {
                try {
                    camera.autoFocus(this);
                    focusing = true;
                } catch (RuntimeException re) {
                    Log.w(TAG, "Unexpected exception while focusing", re);
                    // A failed autoFocus call is retried after the usual delay instead of ending
                    // the loop.
                    startFocusTask();
                }

            }
        }
    }

    public synchronized void stop() {
        stopped = true;
        if (focusSupported) {
            cancelFocusTask();

            try {
                // Exceptions from cancelling are ignored, because stopping must still complete.
                camera.cancelAutoFocus();
            } catch (RuntimeException re) {
            }
        }

    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        focusing = false;
        startFocusTask();
    }

    @SuppressLint("StaticFieldLeak")
    public final class AutoFocusTask extends AsyncTask<Object, Object, Object> {

        private AutoFocusTask() {
        }

        @Override
        public Object doInBackground(Object... voids) {
            try {
                // cancel(true) interrupts this sleep; startAutoFocus then returns without focusing
                // because stopped is already true.
                Thread.sleep(AUTO_FOCUS_DELAY_MS);
            } catch (InterruptedException ignored) {
            }

            startAutoFocus();
            return null;
        }
    }
}
