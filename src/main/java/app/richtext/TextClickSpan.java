/*
 * Clickable span that passes its stored text to an optional listener when clicked; with no
 * listener set, a click does nothing.
 */
package app.richtext;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextClickSpan extends ClickableSpan {

    private String text;
    private OnTextClickListener listener;

    public TextClickSpan(String txt) {
        this.text = txt;
    }

    public void setListener(OnTextClickListener onClickSpan) {
        this.listener = onClickSpan;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onTextClick(text);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the framework's link color is not applied; only the underline is
        // turned off.
        ds.setUnderlineText(false);
    }

    public interface OnTextClickListener {
        void onTextClick(String txt);
    }
}
