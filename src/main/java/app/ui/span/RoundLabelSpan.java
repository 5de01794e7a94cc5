/*
 * Replaces a text run with a label: an outlined, filled rounded rectangle as wide as the run, with
 * the run redrawn inside at 12sp, centred both ways. getSize measures the run with the host paint
 * and stores the width in textWidth, which draw reads, so draw depends on an earlier getSize for
 * the same text.
 */
package app.ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import app.util.AppRuntime;

public class RoundLabelSpan extends ReplacementSpan {
    private static final int DEFAULT_FLAG = 1;

    private int textWidth;
    private int backgroundColor;
    private int textColor;
    private int strokeColor;
    private int radius;
    private int strokeWidth;

    private Paint fillPaint;
    private Paint strokePaint;

    /**
     * The corner radius and a 1dp stroke width are converted to pixels once, here.
     */
    public RoundLabelSpan(int backgroundColor, int textColor, int strokeColor, int radiusDp) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        this.radius = AppRuntime.getInstance().dpToPxFromApp(radiusDp);
        this.strokeWidth = AppRuntime.getInstance().dpToPxFromApp(DEFAULT_FLAG);
        this.strokePaint = new Paint();
        this.fillPaint = new Paint();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(this.strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(this.strokeWidth);

        RectF rectF = new RectF(
                x + strokeWidth,
                y + paint.ascent() + strokeWidth,
                x + textWidth + strokeWidth,
                y + paint.descent() - strokeWidth
        );

        // The fill is painted after the outline on the same rectangle, so it covers the inner half
        // of the centred stroke.
        canvas.drawRoundRect(rectF, radius, radius, strokePaint);

        fillPaint.setAntiAlias(true);
        fillPaint.setColor(this.backgroundColor);
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectF, radius, radius, fillPaint);

        paint.setTextSize(AppRuntime.getInstance().spToPx(12));
        paint.setColor(this.textColor);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Baseline shift that centres the glyph box on the rectangle: with top -20 and bottom 5, d
        // is 12.5 - 5 = 7.5 below the centre.
        float d = (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom;
        float offset = rectF.centerY() + d ;
        // The run is measured again at 12sp, and half the leftover width pads the left, centring
        // the text within textWidth.
        int paddingLeft = (int) (textWidth - paint.measureText(text.subSequence(start, end).toString())) / 2;
        canvas.drawText(text, start, end, x + strokeWidth + paddingLeft, offset, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        this.textWidth = (int) paint.measureText(text, start, end);
        return textWidth;
    }
}
