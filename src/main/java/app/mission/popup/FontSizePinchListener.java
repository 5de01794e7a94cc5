/*
 * Lets a two-finger pinch step a stored font-size level between 1 and 3, and resizes the text in a
 * view tree to match. The constructor attaches the listener to the root view. onTouch records the
 * finger gap when the second finger goes down, then compares each move's gap change with a quarter
 * of the screen width. Crossing that threshold changes the level once per gesture.
 * showFontSizeToast then saves the level, notifies the callback, resizes the text and shows a
 * centred toast. The one-step lock is cleared only when a single-pointer event arrives.
 */
package app.mission.popup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravia.R;

import app.util.AppRuntime;
import app.core.common.util.ConfigManager;
import app.util.PreferenceStore;
import app.logging.interceptor.Logger;

/**
 * 放大缩小捏合的手势事件处理
 */
public class FontSizePinchListener implements View.OnTouchListener {

    /**
     * Kept across changes, so successive toasts reuse one Toast object while each gets a freshly
     * inflated view.
     */
    private Toast toast;

    public interface FontChangeCallback {
        void onFontSizeChanged();
    }

    private boolean zooming = false;
    private boolean fontChanged = false;
    /**
     * Finger gap in pixels captured at ACTION_POINTER_DOWN; every move in the same gesture is
     * measured against it.
     */
    private double initialDistance = 0;
    /**
     * Level 1, 2 or 3; reloaded from preferences each time a second finger touches down, so it
     * matches the stored value.
     */
    private int fontSizeLevel = 1;
    /**
     * Gap change in pixels needed for one step, computed once at construction. On a
     * 1080-pixel-wide screen, the fingers must move 270 pixels apart or together.
     */
    private int zoomThreshold = ConfigManager.getInstance().getScreenWidth() / 4;
    public Context context;
    private ViewGroup rootView;
    private FontChangeCallback callback;

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @TargetApi(16)
    public FontSizePinchListener(ViewGroup mRootView, Context context, FontChangeCallback callback) {
        this.rootView = mRootView;
        this.callback = callback;
        this.context = context;
        if (this.rootView != null) {
            this.rootView.setOnTouchListener(this);
        }
    }

    @SuppressLint("InflateParams")
    private void showFontSizeToast() {
        Logger.logInfo("handleFontChange" + fontSizeLevel);
        PreferenceStore.getInstance().putInt("CURRENT_FONT_SIZE", fontSizeLevel);
        fontChanged = true;
        if (callback != null) {
            callback.onFontSizeChanged();
        }
        // The inflater, toast and strings use the app-wide context from AppRuntime, not the
        // context field passed to the constructor.
        Context usingContext = AppRuntime.getInstance().getContext();
        LayoutInflater inflater = (LayoutInflater) usingContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_adjust_font, null);
        TextView title = (TextView) layout.findViewById(R.id.font_size);
        if (toast == null) {
            toast = new Toast(usingContext);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        int fontSize = 16;
        if (fontSizeLevel == 1) {
            fontSize = 14;
            title.setText(usingContext.getString(R.string.font_small));
        } else if (fontSizeLevel == 2) {
            fontSize = 16;
            title.setText(usingContext.getString(R.string.font_middle));
        } else {
            fontSize = 18;
            title.setText(usingContext.getString(R.string.font_large));
        }
        applyTextSize(rootView, fontSize, usingContext);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Recurses depth-first into nested groups, so text at any depth gets the size. The parameter
     * shadows the field, so any subtree can be passed.
     */
    public void applyTextSize(ViewGroup rootView, int size, Context usingContext) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(size);
            } else if (view instanceof Button) {
                ((Button) view).setTextSize(size);
            } else if (view instanceof EditText) {
                ((EditText) view).setTextSize(size);
            } else if (view instanceof ViewGroup) {
                applyTextSize((ViewGroup) view, size, usingContext);
            }
        }
    }

    /**
     * 双指捏合时按两指间距的变化调整字号
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any event with two or more pointers counts as a pinch; only pointer indices 0 and 1 are
        // measured.
        if (event.getPointerCount() > 1) {
            try {
                zooming = true;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        float dx = event.getX(1) - event.getX(0);
                        float dy = event.getY(1) - event.getY(0);
                        initialDistance = Math.sqrt(dx * dx + dy * dy);
                        fontSizeLevel = PreferenceStore.getInstance().getInt("CURRENT_FONT_SIZE", 1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        double distance = Math.sqrt(
                                (event.getX(1) - event.getX(0)) *
                                        (event.getX(1) - event.getX(0))
                                        + (event.getY(1) - event.getY(0)) *
                                        (event.getY(1) - event.getY(0)));
                        // Positive when the fingers spread and negative when they close. Starting
                        // at 300 px and reaching 600 px gives +300, which is above a 270 threshold
                        // and raises the level.
                        distance = distance - initialDistance;
                        if (!fontChanged) {
                            if (distance > zoomThreshold) {
                                // The level is capped at 3. A spread at the top level leaves
                                // fontChanged false, so nothing else changes.
                                if (fontSizeLevel < 3) {
                                    fontSizeLevel++;
                                    showFontSizeToast();
                                    // Returning here skips the shrink check for the same event.
                                    return true;
                                }
                            }

                        }
                        if (!fontChanged) {
                            if (distance < -zoomThreshold) {
                                if (fontSizeLevel > 1) {
                                    fontSizeLevel--;
                                    showFontSizeToast();
                                }
                            }
                        }
                        break;
                }
                return true;
            } catch (Exception ignored) {
                // Any exception while reading pointers or applying the size leaves this event
                // reported as unhandled.
                return false;
            }
        } else {
            // A single-pointer event releases the one-step lock, so lifting a finger and pinching
            // again allows another step.
            fontChanged = false;
        }

        // After a pinch, the remaining single-finger events up to ACTION_UP are consumed, so the
        // lifting finger is not passed on to the view as a tap or drag.
        if (zooming) {
            if(event.getActionMasked() == MotionEvent.ACTION_UP) {
                // 多点触控手势结束
                zooming = false;
            }
            return true;
        }
        return false;
    }

}
