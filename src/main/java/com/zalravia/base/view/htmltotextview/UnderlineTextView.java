package com.zalravia.base.view.htmltotextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.richtext.LatexClickSpan;

/**
 * Text view for question stems, options and analyses. It shows rich (HTML-built) text and, when
 * asked to, rules a line under every text line, as on answer paper. The render mode and the
 * question type of the last setRichText call are kept for the callers that read them back.
 */
public class UnderlineTextView extends AppCompatTextView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean underlined;
    private int renderMode;
    private String questionType;
    private LatexClickSpan.OnLatexClickListener latexClickListener;

    public UnderlineTextView(Context context) {
        this(context, null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.LTGRAY);
    }

    /**
     * Shows the text. With underlined set, a line in lineColor is drawn under each text line;
     * the colour is also used for highlighted (pressed link) text.
     */
    public void setRichText(CharSequence text, boolean underlined, int lineColor, int renderMode, String questionType) {
        this.underlined = underlined;
        this.renderMode = renderMode;
        this.questionType = questionType;
        linePaint.setColor(lineColor);
        setHighlightColor(lineColor);
        setText(text);
        applyLatexListener(text);
        invalidate();
    }

    /** Same as setRichText; used where the underline drawing is the point of the call. */
    public void setUnderlineText(CharSequence text, boolean underlined, int lineColor, int renderMode, String questionType) {
        setRichText(text, underlined, lineColor, renderMode, questionType);
    }

    /** Plain text without any underline. */
    public void setPlainText(String text) {
        underlined = false;
        setText(text);
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void clearUnderlines() {
        underlined = false;
        invalidate();
    }

    public int getRenderMode() {
        return renderMode;
    }

    public String getQuestionType() {
        return questionType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (!underlined || layout == null) {
            return;
        }
        int left = getCompoundPaddingLeft();
        int right = getWidth() - getCompoundPaddingRight();
        int top = getExtendedPaddingTop();
        for (int i = 0; i < layout.getLineCount(); i++) {
            float y = top + layout.getLineBottom(i) - linePaint.getStrokeWidth();
            canvas.drawLine(left, y, right, y, linePaint);
        }
    }

    /** Listener handed to every LaTeX span of the rich text set from now on. */
    public void setLatexClickListener(LatexClickSpan.OnLatexClickListener listener) {
        this.latexClickListener = listener;
    }

    private void applyLatexListener(CharSequence text) {
        if (latexClickListener == null || !(text instanceof Spanned)) {
            return;
        }
        for (LatexClickSpan span : ((Spanned) text).getSpans(0, text.length(), LatexClickSpan.class)) {
            span.setListener(latexClickListener);
        }
    }
}
