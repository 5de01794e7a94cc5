/*
 * Turns touch gestures on a video surface into player actions: taps and long presses go straight
 * to a GestureHandler, a horizontal drag becomes a seek offset, and a vertical drag changes the
 * window brightness on the left half or the music-stream volume on the right half. A
 * GestureDetector drives onDown, onScroll and the tap callbacks. onTouchEvent must also receive
 * the raw events, so that lifting the finger reports the final seek through endGesture. The drag
 * mode is picked once per gesture, on the first scroll after onDown, and stays in scrollMode until
 * the touch ends or is cancelled.
 */
package app.evaluation;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.zalravia.base.YQBaseActivity;

import app.core.common.util.ConfigManager;
import app.util.AppRuntime;

import java.math.BigDecimal;

public class VideoGestureController extends GestureDetector.SimpleOnGestureListener {

    /**
     * Values stored in scrollMode; 0 means no drag is in progress.
     */
    private static final int MODE_SEEK = 1;
    private static final int MODE_VOLUME = 2;
    private static final int MODE_BRIGHTNESS = 3;
    private static final int MODE_DEFAULT = MODE_SEEK;

    private static final float BRIGHTNESS_STEP = 4;
    private static final float LANDSCAPE_SCALE = 20;

    private static final double BRIGHTNESS_THRESHOLD = 0.5;
    private static final double VOLUME_THRESHOLD = 0.5;
    /**
     * A drag across the full horizontal span maps to this many milliseconds of seek.
     */
    private static final int SEEK_MAX_MS = 300000;

    private int scrollMode = 0;
    private boolean scrollPending;// 保证滚动只会触发一次mode刷新
    private boolean locked;
    private int sizeOffset;
    private int screenWidth;
    /**
     * Sum of onScroll distanceX over the current seek drag. GestureDetector reports distanceX as
     * previous x minus current x, so a leftward drag makes it positive.
     */
    private float seekDistance;
    private float verticalDistance;
    /**
     * Every gesture callback calls into this handler without a null check, so setGestureHandler
     * has to run before the detector delivers events.
     */
    private GestureHandler gestureHandler;

    private YQBaseActivity activity;
    private final AudioManager audioManager;

    /**
     * screenWidth sets the seek scale and starts as the portrait width; onOrientationChanged
     * replaces it later.
     */
    public VideoGestureController(YQBaseActivity activity) {
        this.activity = activity;
        screenWidth = ConfigManager.getInstance().getScreenWidth();
        sizeOffset = AppRuntime.getInstance().dpToPx(1.0f);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Moves the window brightness by step/255 and reports the result as a percent. A negative
     * screenBrightness means the window follows the system setting, so the starting point is read
     * from the 0–255 system value, falling back to 255. The window value is capped at 1 and
     * floored at 0.1, but anything under 0.1 is reported as 0 percent. Example: 0.5 plus 4/255
     * gives about 0.5157, which rounds to 51.57 and is reported as 51.
     */
    private void adjustBrightness(float step) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        float current = attributes.screenBrightness;
        if (current < 0) {
            current = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
        }
        float newBrightness = current + step / 255f;
        attributes.screenBrightness = newBrightness;
        if (newBrightness > 1) {
            attributes.screenBrightness = 1;
            newBrightness = 1;
        } else if (newBrightness < 0.1) {
            attributes.screenBrightness = (float) 0.1;
            newBrightness = 0;
        }
        activity.getWindow().setAttributes(attributes);
        BigDecimal numerator = new BigDecimal(Float.toString(newBrightness * 100));
        BigDecimal divisor = new BigDecimal(Float.toString(1));
        double percent = numerator.divide(divisor, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        gestureHandler.onAdjustPercent(false, (int) percent);
    }

    /**
     * Steps the music-stream volume by one unit, clamped to 0..max when it is applied, then
     * reports next as a percent of max. Example: max 15, current 7 and step 1 give 8, so 800/15
     * rounds to 53.33 and the handler gets 53.
     */
    private void adjustVolume(int step) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int next = current + step;
        if (next > max) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        } else if (next <= 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, next, 0);
        }

        BigDecimal numerator = new BigDecimal(Integer.toString(next * 100));
        BigDecimal divisor = new BigDecimal(Integer.toString(max));
        double percent = numerator.divide(divisor, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        gestureHandler.onAdjustPercent(true, (int) percent);
    }

    /**
     * Finishes a drag. For a seek it reports the accumulated distance once as milliseconds, then
     * clears the mode so the next gesture chooses again. While locked it returns before touching
     * any state.
     */
    public void endGesture() {
        if (locked) {
            return;
        }
        switch (scrollMode) {
            case MODE_SEEK:
                // The cast applies to seekDistance alone, so the fraction is dropped before the
                // int arithmetic: 108.7 px on a 1080 px span gives 108 * 300000 / 1080 = 30000 ms.
                gestureHandler.onSeekEnd((int) seekDistance * SEEK_MAX_MS / screenWidth);
                seekDistance = 0;
                break;
            case MODE_VOLUME:
                verticalDistance = 0;
                break;
            case MODE_BRIGHTNESS:
                seekDistance = 0;
                break;
            default:
                break;
        }
        scrollMode = 0;
    }

    /**
     * ACTION_UP ends a gesture; a cancelled touch clears the mode and the accumulated distance
     * without reporting a seek.
     */
    public void onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            endGesture();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            scrollMode = 0;
            seekDistance = 0;
            verticalDistance = 0;
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setGestureHandler(GestureHandler listener) {
        this.gestureHandler = listener;
    }

    /**
     * In landscape the configured screen height serves as the horizontal span, so the same drag
     * length maps to a different seek after rotation.
     */
    public void onOrientationChanged(boolean isLandscape) {
        screenWidth = isLandscape ? ConfigManager.getInstance().getScreenHeight() : ConfigManager.getInstance().getScreenWidth();
        sizeOffset = AppRuntime.getInstance().dpToPx(isLandscape ? LANDSCAPE_SCALE : 1);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        gestureHandler.onDoubleTapped();
        return super.onDoubleTap(e);
    }

    /**
     * Marks the start of a touch so that the next onScroll picks a drag mode.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        scrollPending = true;
        return super.onDown(e);
    }

    /**
     * Clearing the flag here means a mode is chosen again only after the next onDown.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        scrollPending = false;
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        gestureHandler.onLongPressed();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (locked) {
            return false;
        }
        if (scrollPending) {
            // The first step of a drag becomes a seek when it moves at least as far horizontally
            // as vertically, with ties going to seek. Otherwise the start point's x picks the
            // side: left of the middle for brightness, right for volume.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                scrollMode = MODE_SEEK;
            } else {
                if (e1.getX() < screenWidth / 2) {
                    scrollMode = MODE_BRIGHTNESS;
                } else {
                    scrollMode = MODE_VOLUME;
                }
            }
        }
        if (scrollMode == MODE_SEEK) {
            seekDistance += distanceX;
            // Progress is reported on every step with the same conversion that endGesture uses for
            // the final seek.
            gestureHandler.onSeekProgress((int) seekDistance * SEEK_MAX_MS / screenWidth);
        } else if (scrollMode == MODE_VOLUME) {
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                // Only per-event vertical moves of 2 to 5 px change the volume, by one unit each;
                // smaller or larger steps are ignored. distanceY is positive when the finger moves
                // up, so an upward drag raises the volume.
                if (distanceY >= 2 && distanceY <= 5) {
                    adjustVolume(1);
                } else if (distanceY <= -2 && distanceY >= -5) {
                    adjustVolume(-1);
                }
            }
        } else if (scrollMode == MODE_BRIGHTNESS) {
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                verticalDistance += distanceY;
                // Each event moving more than 0.5 px up raises brightness by one step. The second
                // check amounts to distanceY below -0.5 and lowers it.
                if (distanceY > BRIGHTNESS_THRESHOLD && Math.abs(distanceY) > BRIGHTNESS_THRESHOLD) {
                    adjustBrightness(BRIGHTNESS_STEP);
                }
                if (distanceY < BRIGHTNESS_THRESHOLD && Math.abs(distanceY) > BRIGHTNESS_THRESHOLD) {
                    adjustBrightness(-BRIGHTNESS_STEP);
                }
            }
        }
        // Cleared after the first scroll, so later events in the same drag keep the mode.
        scrollPending = false;
        // Returns false on every path, so the scroll is never reported as consumed.
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        gestureHandler.onSingleTapped();
        scrollPending = false;
        return super.onSingleTapConfirmed(e);
    }

    /**
     * Receives recognised gestures. Seek values are in milliseconds, and onAdjustPercent's flag is
     * true for volume and false for brightness.
     */
    public interface GestureHandler {
        void onDoubleTapped();

        void onLongPressed();

        void onSeekEnd(int value);

        void onSeekProgress(int value);

        void onAdjustPercent(boolean isVolume, int percent);

        void onSingleTapped();
    }
}
