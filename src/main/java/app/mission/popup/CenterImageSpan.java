/*
 * An image span that keeps the line's font height, draws its drawable centred between the font's
 * ascent and descent, and reserves marginLeft and marginRight pixels around the image.
 */
package app.mission.popup;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An image span centred on the text line, with a gap in pixels before and after the image.
 */
public class CenterImageSpan extends ImageSpan {

    private final int marginLeft;
    private final int marginRight;

    public CenterImageSpan(Drawable drawable, int marginLeft, int marginRight) {
        super(drawable);
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // The width comes from bounds.right, so the drawable's bounds must be set and start at x
        // 0.
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // Copying the paint's own metrics keeps a tall image from making the line taller.
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }
        return marginLeft + rect.right + marginRight;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Worked example: baseline y 100, ascent -30 and descent 8 put the text centre at (108 +
        // 70) / 2 = 89; a drawable 20 high then starts at 89 - 10 = 79.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        // The left margin moves the drawing right, matching the width reserved in getSize.
        canvas.translate(x + marginLeft, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
