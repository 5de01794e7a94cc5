/*
 * Combines a keyboard visibility watcher with static helpers that show, hide and toggle the soft
 * keyboard through InputMethodManager. An instance registers a global layout listener on the first
 * child of the activity's content frame. On each layout it compares the visible frame height with
 * the height seen at the first layout, and reports either shown with the shortfall or hidden.
 * setListener supplies the receiver, and release detaches the layout listener and drops the
 * receiver.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyboardWatcher {
    private KeyboardVisibilityListener listener;
    /**
     * initialHeight is the last measured frame height, while baseHeight is the first one;
     * baseHeight never changes and serves as the height with no keyboard.
     */
    private int initialHeight;
    private int baseHeight;
    private View contentView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            SoftKeyboardWatcher.onLayoutChanged(SoftKeyboardWatcher.this);
        }
    };

    public SoftKeyboardWatcher(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The activity's content view must already be set, because its first child is where the
        // listener is attached.
        this.contentView = content.getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    public static void toggleKeyboard(Activity activity) {
        try {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(2, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onLayoutChanged(SoftKeyboardWatcher watcher) {
        watcher.checkKeyboardHeight();
    }

    // Compares the visible frame height with the first measured one to detect the keyboard.
    private void checkKeyboardHeight() {
        Rect rect = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = rect.height();
        // Any height change fires a callback, with no threshold. For example, with base 1800 a
        // frame of 1100 reports shown(700), and a return to 1800 reports hidden; any other change
        // to a height at or above the base also reports hidden.
        if (this.initialHeight == 0) {
            this.initialHeight = screenHeight;
            this.baseHeight = screenHeight;
        } else if (this.initialHeight != screenHeight) {
            this.initialHeight = screenHeight;
            if (screenHeight < this.baseHeight) {
                int keyboardHeight = Math.abs(screenHeight - this.baseHeight);
                if (this.listener != null) {
                    this.listener.onKeyboardShown(keyboardHeight);
                }
            } else if (this.listener != null) {
                this.listener.onKeyboardHidden();
            }
        }
    }

    public static void hideKeyboardIfNeeded(Activity activity, final EditText editText) {
        // editText only supplies the service. The keyboard is hidden from the focused view's
        // window, and nothing happens when no view has focus or when softInputMode equals 2.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getWindow().getAttributes().softInputMode != 2 && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
        }
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideKeyboardAndClearFocus(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            // Focus is cleared after hiding, so no view keeps input focus.
            activity.getCurrentFocus().clearFocus();
        }
    }

    public static void showKeyboard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // showSoftInput acts on the view that has focus, so focus is made possible and requested
        // first.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public static void showKeyboardForced(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Same steps as showKeyboard, except that flag 2 is passed to showSoftInput instead of 0.
        imm.showSoftInput(editText, 2);
    }

    public void setListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    public void release() {
        // Call this when the watcher is no longer needed so that layout callbacks stop. Below API
        // 16 the older name of the removal method is used.
        if (this.contentView != null && this.layoutListener != null) {
            if (Build.VERSION.SDK_INT < 16) {
                this.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
            } else {
                this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            }
        }
        if (this.listener != null) {
            this.listener = null;
        }
    }

    public interface KeyboardVisibilityListener {
        void onKeyboardShown(int i);

        void onKeyboardHidden();
    }
}
