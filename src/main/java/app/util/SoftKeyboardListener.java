/*
 * Detects the soft keyboard opening and closing by watching the height of the window's visible
 * frame. A global layout listener on the decor view compares each new height with the last
 * reported baseline. When the height moves by more than 200 pixels, it calls onKeyboardShown or
 * onKeyboardHidden with the difference. It also publishes each non-zero height to GlobalConfig.
 * Nothing here removes the listener, so it stays attached for the life of the view tree.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardListener {
    public static boolean visible;
    /**
     * The height at which the last show or hide was reported; it is 0 until the first layout pass.
     */
    public int baseHeight;
    private KeyboardHeightListener listener;
    private View rootView;

    public interface KeyboardHeightListener {
        void onKeyboardHidden(int i);

        void onKeyboardShown(int i);
    }

    public static View getRootView(SoftKeyboardListener p) {
        return p.rootView;
    }

    public static KeyboardHeightListener getListener(SoftKeyboardListener p) {
        return p.listener;
    }

    public SoftKeyboardListener(Activity activity, KeyboardHeightListener listener) {
        if (activity == null) {
            return;
        }
        this.rootView = activity.getWindow().getDecorView();
        this.listener = listener;
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect rect = new Rect();
                SoftKeyboardListener.getRootView(SoftKeyboardListener.this).getWindowVisibleDisplayFrame(rect);
                // Visible frame height, which shrinks by roughly the keyboard height while the
                // keyboard is open.
                int i = rect.bottom - rect.top;
                if (i != 0) {
                    GlobalConfig.getInstance().setVisibleHeight(i);
                }
                // A change of more than 200 px counts as the keyboard opening or closing.
                if (SoftKeyboardListener.this.baseHeight == 0) {
                    // The first pass records the baseline and reports onKeyboardShown with 0,
                    // because base minus height is then zero.
                    SoftKeyboardListener.this.baseHeight = i;
                    if (SoftKeyboardListener.getListener(SoftKeyboardListener.this) != null) {
                        SoftKeyboardListener.getListener(SoftKeyboardListener.this).onKeyboardShown(SoftKeyboardListener.this.baseHeight - i);
                    }
                } else if (SoftKeyboardListener.this.baseHeight != i) {
                    // For example, with base 1800 and height 1000, 800 is above 200, so shown(800)
                    // fires and the base becomes 1000; a later height of 1800 gives hidden(800).
                    // Changes of 200 or less leave the base unchanged.
                    if (SoftKeyboardListener.this.baseHeight - i > 200) {
                        if (SoftKeyboardListener.getListener(SoftKeyboardListener.this) != null) {
                            SoftKeyboardListener.getListener(SoftKeyboardListener.this).onKeyboardShown(SoftKeyboardListener.this.baseHeight - i);
                        }
                        SoftKeyboardListener.this.baseHeight = i;
                    } else if (i - SoftKeyboardListener.this.baseHeight > 200) {
                        if (SoftKeyboardListener.getListener(SoftKeyboardListener.this) != null) {
                            SoftKeyboardListener.getListener(SoftKeyboardListener.this).onKeyboardHidden(i - SoftKeyboardListener.this.baseHeight);
                        }
                        SoftKeyboardListener.this.baseHeight = i;
                    }
                }
            }
        });
    }

    private void setListener(KeyboardHeightListener onSoftKeyBoardChangeListener) {
        this.listener = onSoftKeyBoardChangeListener;
    }
}
