/*
 * Draws its bitmap clipped to a rounded rectangle by filling the bounds with a paint whose shader
 * is the bitmap. setBounds must run before draw, because draw uses the RectF created there.
 * setRadius sets the corner radius, which starts at 0 and so gives square corners.
 */
package app.richtext;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class RoundedBitmapDrawable extends BitmapDrawable {

    private final Paint paint;
    private RectF bounds;
    private float radius;

    public RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        // The shader has no local matrix, so the bitmap is not scaled to the bounds: bitmap pixel
        // (0,0) sits at the canvas origin, and CLAMP repeats the edge pixels beyond the bitmap's
        // size.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        bounds = new RectF(left, top, right, bottom);
    }
}
