/*
 * Handles touches on TextViews whose text mixes clickable text spans and ClickableImageSpan
 * images. On down and up events it maps the touch point to a character offset. On down it selects
 * the span there as a highlight, and on up it calls that span's onClick. Only the first span found
 * is used, and text spans are checked before image spans. One instance, created on first use, is
 * shared.
 */
package app.text.images;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanTouchMovement extends LinkMovementMethod {

    private static SpanTouchMovement instance;


    // 获得实例对象
    public static SpanTouchMovement getInstance() {
        if (instance == null)
            instance = new SpanTouchMovement();
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();
        // 手指松开或ACTION_DOWN时触发
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // View和文本的相对偏移量
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            // 文本滚动的偏移量
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            // Finds the line under y, then the character offset on that line nearest to x.
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // 判断点击位置的文字是否在超链接范围内
            ClickableSpan[] link = buffer.getSpans(offset, offset,
                    ClickableSpan.class);
            ClickableImageSpan[] linkrr = buffer.getSpans(offset, offset,
                    ClickableImageSpan.class);

            // A match consumes both the down and the up event, so the view does not handle them
            // itself.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // 触摸到的点在超链接区域，返回true，终止事件传播
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                return true;
            }
            if (linkrr.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    linkrr[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(linkrr[0]),
                            buffer.getSpanEnd(linkrr[0]));
                }
                return true;
            }
            // No span under the point: clear any highlight and return false so the touch is not
            // consumed.
            Selection.removeSelection(buffer);
            return false;
        }

        // Move and cancel events are not consumed and leave any highlight in place.
        return false;
    }

}
