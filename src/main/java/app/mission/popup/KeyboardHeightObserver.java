/*
 * Detects the soft keyboard opening and closing by listening to layout passes of the activity's
 * content view and measuring how much of the root view lies outside the window's visible frame.
 * Each pass in onGlobalLayout recomputes that height and compares it with a threshold, and only a
 * crossing that changes the opened flag notifies listeners. An opening also records the height.
 * Listeners are called in registration order, and setKeyboardOpened lets callers change which
 * transition is reported next.
 */
package app.mission.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    private int keyboardThreshold;
    /**
     * Set only when an opening is reported and kept after closing, so getKeyboardHeight returns
     * the last opened height, or 0 before any opening.
     */
    private int keyboardHeight;
    private boolean keyboardOpened;
    private View contentView;
    /**
     * Neither add nor remove checks its argument, so nulls and duplicates can be stored;
     * notification skips nulls, and removeListener drops only the first equal entry.
     */
    private final List<KeyboardListener> listeners = new LinkedList<>();

    public interface KeyboardListener {
        void onKeyboardOpened(int keyboardHeightInPx);
        void onKeyboardClosed();
    }

    /**
     * With a null activity or no content view nothing is registered, so no layout pass reaches
     * this observer and the state stays closed.
     */
    public KeyboardHeightObserver(final Activity contextObj) {
        if (contextObj != null) {
            contentView = findContentView(contextObj);
            if (contentView != null) {
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        } else Log.i("dota","contextObj is null");
    }

    public KeyboardHeightObserver(final Activity contextObj, boolean isSoftKeyboardOpened) {
        if (contextObj != null) {
            contentView = findContentView(contextObj);
            if (contentView != null) {
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        } else Log.i("dota","contextObj is null");
    }

    private View findContentView(final Activity contextObj) {
        return contextObj.findViewById(android.R.id.content);
    }

    private void notifyKeyboardClosed() {
        for (KeyboardListener keyboardListener : listeners) {
            if (keyboardListener != null) {
                keyboardListener.onKeyboardClosed();
            }
        }
    }

    private void notifyKeyboardOpened(final int keyboardHeightInPx) {
        keyboardHeight = keyboardHeightInPx;
        for (KeyboardListener keyboardListener : listeners) {
            if (keyboardListener != null) {
                keyboardListener.onKeyboardOpened(keyboardHeightInPx);
            }
        }
    }

    public void addListener(final KeyboardListener listener) {
        listeners.add(listener);
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public boolean isKeyboardOpened() {
        return keyboardOpened;
    }

    public void removeListener(final KeyboardListener listener) {
        listeners.remove(listener);
    }

    /**
     * Setting true makes the next report a closing, once the height drops below the threshold,
     * instead of an opening.
     */
    public void setKeyboardOpened(final boolean isSoftKeyboardOpened) {
        keyboardOpened = isSoftKeyboardOpened;
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        final int screenHeight = contentView.getRootView().getHeight();
        // height of the root view not covered by the visible frame
        final int keypadHeight = screenHeight - (r.bottom - r.top);
        // A height of exactly 1920 px raises the threshold to 200 px; any other height uses 100
        // px. Example: a 2200 px root with a visible frame from 0 to 1400 gives 800, which is
        // above 100, so an opening of 800 is reported.
        if (keypadHeight == 1920) {
            keyboardThreshold = 200;
        } else {
            keyboardThreshold = 100;
        }
        // A height equal to the threshold matches neither branch, so the state is left unchanged.
        if (!keyboardOpened && keypadHeight > keyboardThreshold) {
            //键盘打开
            keyboardOpened = true;
            notifyKeyboardOpened(keypadHeight);
        } else if (keyboardOpened && keypadHeight < keyboardThreshold) {
            //键盘关闭
            keyboardOpened = false;
            notifyKeyboardClosed();
        }
    }
}
