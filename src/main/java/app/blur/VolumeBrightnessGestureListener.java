/*
 * Turns scroll, tap and double-tap events from a GestureDetector into seek, volume and brightness
 * changes and reports them through a GestureCallback. onDown arms mode selection; the first
 * onScroll after it picks a mode from the dominant axis and, for vertical drags, from the screen
 * half where the drag began, and later scrolls keep that mode until endGesture reports any seek
 * total and clears it. Brightness is written to the activity window's attributes and volume to the
 * music stream, each then reported as a percentage. setGestureListener must be called before
 * gestures arrive, because the gesture paths call the callback without a null check.
 */
package app.blur;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.zalravia.base.YQBaseActivity;

import app.util.AppStateUtils;
import app.util.DeviceInfo;

import java.math.BigDecimal;

/**
 * 调整屏幕亮度和音量的
 */

public class VolumeBrightnessGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * 手势滚动 Seek
     */
    private static final int SCROLL_SEEK = 1;

    /**
     * 手势滚动 音量
     */
    private static final int SCROLL_VOLUME = 2;

    /**
     * 手势滚动 亮度
     */
    private static final int SCROLL_BRIGHTNESS = 3;

    /**
     * 滑动进行快进压缩
     */
    private static final float BRIGHTNESS_STEP = 4f;

    /**
     * 横屏下的快进步调
     */
    private static final float LANDSCAPE_SIZE = 20f;

    /**
     * 最小的触发亮度调节值
     */
    private static final double MIN_SWIPE_DELTA = 0.5;

    /**
     * 最小的滑动亮度调节值
     */
    private static final double MIN_BRIGHTNESS_DELTA = 0.5;

    /**
     * Five minutes in milliseconds: 1000 × 60 × 5 = 300000.
     */
    private static final int HIDE_DELAY_MS = 1000 * 60 * 5;

    /**
     * 当前调节思路的枚举
     */
    private int scrollMode = 0;

    /**
     * 实际操作页面
     */
    private YQBaseActivity activity;

    /**
     * 当前屏幕的宽的像素点
     */
    private int screenWidth;

    /**
     * 累计的 Seek 偏移
     */
    private float accumulatedX;

    /**
     * 亮度的当前进度
     */
    private float accumulatedY;

    /**
     * 寻求的步进
     */
    private int seekStepPx;

    /**
     * 音量调节
     */
    private AudioManager audioManager;

    /**
     * 纵向调节音量的步进
     */
    private int volumeStep = 1;

    /**
     * 手势结果回调
     */
    private GestureCallback gestureListener;

    /**
     * 是否是 DOWN 事件
     */
    private boolean downReceived = false;

    /**
     * 是否能够改变亮度
     */
    private boolean brightnessEnabled = true;

    /**
     * seekStepPx is computed while volumeStep still holds its default of 1, so it is 1 dp in
     * pixels; volumeStep is raised from the stream maximum only afterwards.
     */
    public VolumeBrightnessGestureListener(YQBaseActivity context) {
        super();
        this.activity = context;
        this.screenWidth = DeviceInfo.getInstance().getScreenWidth();
        // 进行快进步调的微调
        this.seekStepPx = AppStateUtils.getInstance().dpToPxFromApp(volumeStep);
        // 音量的调整设置
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A maximum of 15 gives a step of 1 by integer division and 25 gives 2; below 10 the step
        // stays at 1, so it never rounds down to 0.
        final int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if(max >= 10) {
            this.volumeStep = max / 10;
        }
    }

    public void setBrightnessEnabled(boolean isCanChangeBright) {
        brightnessEnabled = isCanChangeBright;
    }

    public void setGestureListener(GestureCallback onGestureHandleListener) {
        this.gestureListener = onGestureHandleListener;
    }

    /* ********************
     * 屏幕旋转操作
     */
    public void onOrientationChanged(boolean landscape) {
        // 进行快进步调的微调
        this.screenWidth = landscape ?
                DeviceInfo.getInstance().getScreenHeight() : DeviceInfo.getInstance().getScreenWidth();
        // In landscape the screen height serves as the width that splits left and right halves,
        // and the seek step is 20 dp; otherwise it is volumeStep dp, which after construction can
        // be larger than the 1 dp used there.
        this.seekStepPx = AppStateUtils.getInstance().dpToPxFromApp(landscape ?
                LANDSCAPE_SIZE : volumeStep);
    }

    /**
     * 调整亮度
     * @param promote 亮度增加的值
     */
    private void adjustBrightness(float promote) {
        if(!brightnessEnabled) return;
        // 得到当前屏幕亮度的值0-255
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // promote is in 0-255 units; a step of 4 moves brightness by about 0.0157. A starting
        // value of -1 (follow system) starts from the current system brightness.
        float current = lp.screenBrightness;
        // Settings.System.getInt falls back to 255 when the setting is absent, which scales to
        // full brightness 1.0.
        if (current < 0) {
            current = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 255) / 255.0f;
        }
        lp.screenBrightness = current + promote / 255.0f;
        float value = lp.screenBrightness;
        // Above 1 the level is pinned to 1; below 0.1 the window keeps a floor of 0.1 while the
        // reported value is 0.
        if (value > 1f) {
            lp.screenBrightness = 1f;
            value = 1f;
        } else if (value < 0.1) {
            lp.screenBrightness = 0.1f;
            value = 0f;
        }
        activity.getWindow().setAttributes(lp);
        // Rounds value × 100 to two places and truncates to int, e.g. 0.5157 becomes 51.57 and
        // then 51.
        int result = (int)((new BigDecimal(Float.toString(value * 100))).divide(
                new BigDecimal(Float.toString(1f)), 2, BigDecimal.ROUND_HALF_UP).doubleValue());
        // 显示到中心
        gestureListener.onLevelChanged(false, result);
    }

    /**
     * 调整音量
     * @param promote 增加的音量
     */
    private void adjustVolume(int promote) {
        if(!brightnessEnabled) return;
        // Maximum and current volume are read on every call, so volume changed elsewhere is picked
        // up; the stored value is clamped to 0..max and flag 0 shows no system volume UI.
        final int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 获取当前系统音量
        final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int expected = currentVolume +  promote;
        // 设置值
        if(expected > streamMaxVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    streamMaxVolume, 0);
        } else if(expected <= 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    expected, 0);
        }

        // Percentage of the requested level over the maximum, e.g. 7 of 15 gives 700 / 15 = 46.67,
        // then 46.
        int result = (int)((new BigDecimal(Integer.toString(expected * 100))).divide(
                new BigDecimal(Integer.toString(streamMaxVolume)), 2, BigDecimal.ROUND_HALF_UP).doubleValue());
        gestureListener.onLevelChanged(true, result);
    }

    /**
     * GestureDetector has no end-of-scroll callback, so the owner must call this when the finger
     * lifts; clearing scrollMode means nothing moves until a new onDown lets onScroll choose
     * again.
     */
    public void endGesture() {
        switch (scrollMode) {
            case SCROLL_SEEK:
                // 结束 Seek
                gestureListener.onSeekEnd((int)accumulatedX);
                accumulatedX = 0f;
                break;
            case SCROLL_VOLUME:
                accumulatedY = 0f;
                break;
            case SCROLL_BRIGHTNESS:
                accumulatedX = 0f;
                break;
            default:
                break;
        }
        scrollMode = 0;
    }

    /* ***************
     * Callback 操作
     */

    @Override
    public boolean onDown(MotionEvent e) {
        // Lets the next onScroll choose a fresh mode.
        this.downReceived = true;
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        downReceived = false;
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    /**
     * 手势滑动操作
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A mode is chosen only on the first scroll after onDown, since downReceived is cleared at
        // the end of this method. Example: distanceX 3, distanceY -8 starting at x 200 on a 1080
        // px width selects brightness.
        if (downReceived) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                scrollMode = SCROLL_SEEK;
            } else {
                if (e1.getX() < (screenWidth / 2)) {
                    scrollMode = SCROLL_BRIGHTNESS;
                } else {
                    scrollMode = SCROLL_VOLUME;
                }
            }
        }
        switch (scrollMode) {
            case SCROLL_SEEK:
                // distanceX is previous x minus current x, so a drag to the right is negative; 40
                // px of rightward travel adds -10. diff is the total x offset from the down point.
                accumulatedX += distanceX / BRIGHTNESS_STEP;
                float diff = e2.getX() - e1.getX();
                gestureListener.onSeekProgress((int)accumulatedX, diff);
                break;
            case SCROLL_VOLUME:
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    // Volume moves one step only for per-event vertical motion of 2 to 5 px; a
                    // positive distanceY means the finger moved up, so volume rises.
                    if(distanceY >= 2f && distanceY <= 5f) {
                        adjustVolume(volumeStep);
                    } else if(distanceY <= -2f && distanceY >= -5f) {
                        adjustVolume(-volumeStep);
                    }
                }
                break;
            case SCROLL_BRIGHTNESS:
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    accumulatedY += distanceY;
                    // Per-event distanceY above 0.5 raises brightness by 4 units of 255 and below
                    // -0.5 lowers it; motion between -0.5 and 0.5 changes nothing.
                    if (distanceY > MIN_SWIPE_DELTA && Math.abs(distanceY) > MIN_BRIGHTNESS_DELTA) {
                        adjustBrightness(BRIGHTNESS_STEP);
                    }
                    if (distanceY < MIN_SWIPE_DELTA && Math.abs(distanceY) > MIN_BRIGHTNESS_DELTA) {
                        adjustBrightness(-BRIGHTNESS_STEP);
                    }
                }
                break;
        }
        downReceived = false;
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        gestureListener.onSingleTapped();
        downReceived = false;
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        gestureListener.onDoubleTapped();
        return super.onDoubleTap(e);
    }

    /**
     * onLevelChanged passes true for volume and a 0-100 style percentage; onSeekProgress gets the
     * scaled seek total and the raw x offset.
     */
    public interface GestureCallback {
        /**
         * 单击操作
         */
        void onSingleTapped();
        /**
         * 双击操作
         */
        void onDoubleTapped();
        /**
         * 调整亮度的回调
         * @param volume 声音还是亮度的调整方式 true-声音
         * @param result 当前进度回调
         */
        void onLevelChanged(boolean volume, int result);
        /**
         * 寻求的手势反应
         * @param seek seek的进度显示
         */
        void onSeekProgress(int seek, float distance);
        /**
         * 寻求的 seek 结束
         * @param value 寻求的进度
         */
        void onSeekEnd(int value);
    }
}
