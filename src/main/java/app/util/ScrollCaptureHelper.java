package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.core.widget.NestedScrollView;

/**
 * Captures the whole content of a NestedScrollView, not just its visible part, for share cards.
 */
public class ScrollCaptureHelper {

    private ScrollCaptureHelper() {
    }

    /**
     * The bitmap is as tall as all the scroll view's children together and as wide as the view.
     * Returns null for a null view or a view with no size yet (createBitmap throws on zero).
     */
    public static Bitmap captureScrollView(NestedScrollView scrollView) {
        if (scrollView == null) {
            return null;
        }
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        if (scrollView.getWidth() <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Areas the content leaves unpainted come out white rather than transparent.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }
}
