/*
 * An image span whose subclasses supply onClick, which SpanTouchMovement calls when a touch lifts
 * over the span.
 */
package app.text.images;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

public abstract  class ClickableImageSpan extends ImageSpan {

    public ClickableImageSpan(Drawable drawable) {
        super(drawable);
    }

    public abstract void onClick(View widget);

}
