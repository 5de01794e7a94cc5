/*
 * A clickable span that stores a text range, a content string and an x/y pair. On a tap it hands
 * the content and the coordinates to a listener. It is drawn red and without underline.
 */
package app.text.images;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableRangeSpan extends ClickableSpan {

    /**
     * start and end are only stored and read back through accessors; where the span applies
     * depends on how it is attached to the text.
     */
    private int start;
    private int end;
    private String content;
    private OnRangeClickListener listener;
    /**
     * Given to the listener unchanged; they stay 0 unless setX or setY is called.
     */
    private int x;
    private int y;

    public int getEnd() {
        return end;
    }


    public int getStart() {
        return start;
    }



    public void setContent(String content) {
        this.content = content;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setListener(OnRangeClickListener onClickListener) {
        this.listener = onClickListener;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Leaves content null, while the two-argument constructor defaults it to an empty string.
     */
    public ClickableRangeSpan() {

    }

    public ClickableRangeSpan(int start, int end) {
        this(start, end, "");
    }

    public ClickableRangeSpan(int start, int end, String content) {
        this.start = start;
        this.end = end;
        this.content = content;
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, a tap is ignored.
        if (listener != null){
            listener.onRangeClick(widget, content,  x, y);

        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.RED);

    }

    public interface OnRangeClickListener{
        void onRangeClick(View v, String content, int x, int y);
    }

}
