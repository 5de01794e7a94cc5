/*
 * Passes taps on a TextView's plain text on to its parent view. A touch on a clickable span is
 * handled by the inherited link handling. Otherwise the time between the down and up events
 * chooses between the parent's click and its long click. One shared instance holds the last down
 * time, so every TextView using it reads and writes the same timestamp.
 */
package app.mission.popup.sort;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class ClickOrLongPressMovement extends LinkMovementMethod {

    private static ClickOrLongPressMovement instance;

    // 标记按下的时间
    private long downTime;
    // 设置按下多久后算作长按
    private static final long clickTimeoutMs = 500L;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static ClickOrLongPressMovement getInstance() {
        if (instance == null)
            instance = new ClickOrLongPressMovement();
        return instance;
    }

    /**
     * Only clears any selection in the text, so no selection highlight shows when the method is
     * attached.
     */
    @Override
    public void initialize(TextView widget, Spannable text) {
        // 将焦点设置为不可选择状态，不影响link的样式
        Selection.removeSelection(text);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // 如果TextView中有可点击的元素，则不会触发TextView的onClick或者onLongClick。
        // 只有点击到非可点击区域才会触发父控件的onClick或onLongClick
        boolean eventConsumed = super.onTouchEvent(widget, buffer, event);
        // 当点击的位置没有clickable的元素时，决定触发父控件的点击还是长按事件
        if (!eventConsumed && event.getAction() == MotionEvent.ACTION_UP) {
            ViewParent parent = widget.getParent();
            // With no ViewGroup parent there is nothing to forward to, so the unconsumed result
            // from the link handling is returned.
            if (!(parent instanceof ViewGroup)) {
                return eventConsumed;
            }
            // Worked example: down at 1000 ms and up at 1400 ms gives 400 < 500, so a click; up at
            // 1500 ms gives exactly 500, which counts as a long press.
            if (System.currentTimeMillis() - downTime < clickTimeoutMs) {
                return ((ViewGroup) parent).performClick();
            } else {
                return ((ViewGroup) parent).performLongClick();
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下时记录下按下的时间
            downTime = System.currentTimeMillis();
        }
        return eventConsumed;
    }
}
