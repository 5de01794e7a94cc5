/*
 * Clickable span that carries a LaTeX source string and the bitmap drawn for it, and hands both to
 * an optional listener when clicked; with no listener set, a click does nothing.
 */
package app.richtext;

import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LatexClickSpan extends ClickableSpan {

    private String latex;
    private Bitmap bitmap;
    private OnLatexClickListener listener;

    public LatexClickSpan(String latex, Bitmap bitmap) {
        this.latex = latex;
        this.bitmap = bitmap;
    }

    public void setListener(OnLatexClickListener onLatexClickSpan) {
        this.listener = onLatexClickSpan;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLatexClick(latex, bitmap);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the framework's link color is not applied; the only change to
        // the paint is that the underline is turned off.
        ds.setUnderlineText(false);
    }

    public interface OnLatexClickListener {
        void onLatexClick(String latex, Bitmap bitmap);
    }
}
