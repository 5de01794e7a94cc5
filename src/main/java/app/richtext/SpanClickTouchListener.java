/*
 * Touch listener for a TextView that hit-tests ACTION_DOWN and ACTION_UP against the
 * ClickableSpans in its text, and fires the first span found on ACTION_UP. It maps the touch point
 * into layout coordinates by removing the total padding and adding the scroll. It then finds the
 * line and character offset at that point, shifts the offset by one character and asks the Spanned
 * text for spans there.
 */
package app.richtext;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SpanClickTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isConsume = false;
        // The cast means the listener can only be attached to a TextView; any other view throws
        // ClassCastException.
        TextView mTextView = (TextView) v;
        CharSequence text = mTextView.getText();
        if (text instanceof Spanned) {
            Spanned sp = (Spanned) text;
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // textView的坐标
                int textViewX = (int) event.getX();
                int textViewY = (int) event.getY();
                // 从textView获取相对layout的x,y坐标
                int layoutX = textViewX - mTextView.getTotalPaddingLeft();
                int layoutY = textViewY - mTextView.getTotalPaddingTop();
                // 从layout获取文字的坐标
                int finalX = layoutX + mTextView.getScrollX();
                int finalY = layoutY + mTextView.getScrollY();

                Layout layout = mTextView.getLayout();
                // 获取当前触摸区域的文字属于哪一行
                int line = layout.getLineForVertical(finalY);
                // 获取当前触摸区域文字所在的坐标
                int offset = layout.getOffsetForHorizontal(line, finalX);

                // 根据测量位置，将采样位置向后或向前移动一个字符
                float measureX = layout.getPrimaryHorizontal(offset);
                // e.g. a touch at x 105 on offset 10, whose left edge is at 100, moves the offset
                // to 11; a touch at or left of that edge moves it to 9.
                if (measureX < finalX) {
                    offset = offset + 1;
                } else {
                    offset = offset - 1;
                }

                // 获取offset处的可单击元素,若存在，
                // 则返回true，否则，返回false
                ClickableSpan[] spans = sp.getSpans(offset, offset,
                        ClickableSpan.class);
                if (spans.length != 0) {
                    // DOWN and UP over a span are both consumed, but only UP clicks, so a press
                    // alone triggers nothing; when several spans cover the point, only the first
                    // one returned is clicked.
                    isConsume = true;
                    if (action == MotionEvent.ACTION_UP) {
                        spans[0].onClick(mTextView); // 触发点击事件
                    }
                }
            }
        }
        return isConsume;
    }
}
