/*
 * Draws the view's drawable with either all four corners rounded or only one side's corners
 * rounded. On each draw, onDraw renders the drawable into a bitmap at its intrinsic size.
 * toRoundBitmap then paints a black rounded mask of the chosen shape and draws that bitmap through
 * it with SRC_IN. The masked result is stretched over the whole view. The shape code and the
 * radius in dp come from XML attributes read once in the constructor; with no drawable, the plain
 * ImageView drawing is used.
 */
package com.zalravia.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.zalravia.R;

@SuppressLint("AppCompatCustomView")
public class YQSemiCircleImageView extends ImageView {

    private int shapeType=1; // 1-全圆角,2-上圆角,3-左圆角,4-右圆角,5-下圆角
    private int cornerRadiusDp = 7; // dp

    public static final int TYPE_ROUND = 1;// 图片全圆角
    private static final int TYPE_BOTTOM = 2;// 图片上圆角
    private static final int TYPE_LEFT = 3;// 图片左圆角
    private static final int TYPE_RIGHT = 4;// 图片右圆角
    private static final int TYPE_TOP = 5;// 图片下圆角

    private android.graphics.Paint paint;

    public YQSemiCircleImageView(Context context) {
        this(context, null);
    }

    public YQSemiCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YQSemiCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 从XML中获取属性
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.semiCircleImageView,0,0);

        try {
            // Reads the second styleable entry as the shape code, defaulting to -1, which
            // toRoundBitmap treats as all corners rounded; the first entry is the radius in dp,
            // defaulting to 7.
            shapeType = a.getInteger(1, -1);
            cornerRadiusDp = a.getInteger(0, 7);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycling in finally returns the TypedArray even when reading an attribute throws.
            a.recycle();
        }

        paint = new android.graphics.Paint();
    }

    private static void drawRoundRectShape(final Canvas canvas, final android.graphics.Paint paint, int round, int width, int height) {
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, round, round, paint);
    }

    /**
     * Fills a square-cornered rect down to height - round, then a rounded rect over the last
     * 2*round rows; the square rect covers the rounded rect's upper corners, so only the bottom
     * corners stay curved.
     */
    private static void drawBottomRounded(final Canvas canvas, final android.graphics.Paint paint, int round, int width, int height) {
        canvas.drawRect(new Rect(0, 0, width, height - round), paint);

        RectF rect = new RectF(
                0,
                height - 2 * round,
                width,
                height);
        canvas.drawRoundRect(rect, round, round, paint);
    }

    /**
     * Same overlap scheme on the horizontal axis: the square rect starts at x = round and hides
     * the right corners of the 2*round wide rounded strip.
     */
    private static void drawLeftRounded(final Canvas canvas, final android.graphics.Paint paint, int round, int width, int height) {
        canvas.drawRect(new Rect(round, 0, width, height), paint);

        RectF rect = new RectF(
                0,
                0,
                2 * round,
                height);
        canvas.drawRoundRect(rect, round, round, paint);
    }

    /**
     * Mirror of the left case: the square rect ends at width - round, leaving only the right
     * corners of the strip curved.
     */
    private static void drawRightRounded(final Canvas canvas, final android.graphics.Paint paint, int round, int width, int height) {

        canvas.drawRect(new Rect(0, 0, width - round, height), paint);

        RectF rect = new RectF(
                width - 2 * round,
                0,
                width,
                height);
        canvas.drawRoundRect(rect, round, round, paint);
    }

    /**
     * With width 100, height 60 and round 14, the square rect covers y 14..60 and the rounded rect
     * covers y 0..28, so the upper corners curve with radius 14 and the lower ones stay square.
     */
    private static void drawTopRounded(final Canvas canvas, final android.graphics.Paint paint, int round, int width, int height) {

        canvas.drawRect(new Rect(0, round, width, height), paint);

        RectF rect = new RectF(
                0,
                0,
                width,
                2 * round
        );
        canvas.drawRoundRect(rect, round, round, paint);
    }

    /**
     * dp转像素
     *
     * @param size dp值
     * @return int
     */
    private int dpToPx(int size) {
        // applyDimension returns a density-scaled float and the cast truncates it; for example, 7
        // dp at density 2.625 gives 18.375, which becomes 18.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getContext().getResources().getDisplayMetrics());
    }

    /**
     * 图片转bitmap
     *
     * @param drawable drawable
     * @return Bitmap
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report zero or a negative value, so the size falls
        // back to the current bounds, kept at least 1 pixel for createBitmap.
        if (w <= 0) w = Math.max(1, drawable.getBounds().width());
        if (h <= 0) h = Math.max(1, drawable.getBounds().height());
        // Opaque drawables get RGB_565 with no alpha channel; any other opacity keeps ARGB_8888 so
        // transparency survives.
        Bitmap bmp = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bmp);
        // Overwrites the drawable's bounds so it fills exactly the new bitmap.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bmp;
    }


    public Bitmap toRoundBitmap(int type, Bitmap bitmap, int round) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap output = Bitmap.createBitmap(width,
                    height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(output);

            // Clears the bitmap to fully transparent so everything outside the mask stays
            // see-through.
            canvas.drawARGB(0, 0, 0, 0);
            final android.graphics.Paint paint = new android.graphics.Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            if (TYPE_BOTTOM == type) {
                drawTopRounded(canvas, paint, round, width, height);
            } else if (TYPE_LEFT == type) {
                drawLeftRounded(canvas, paint, round, width, height);
            } else if (TYPE_RIGHT == type) {
                drawRightRounded(canvas, paint, round, width, height);
            } else if (TYPE_TOP == type) {
                drawBottomRounded(canvas, paint, round, width, height);
            } else {
                drawRoundRectShape(canvas, paint, round, width, height);
            }
            // SRC_IN keeps the source bitmap's pixels only where the mask has alpha, so the black
            // mask colour never shows and the cut-off corners stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            Rect rect = new Rect(0, 0, width, height);
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (null != drawable) {
            Bitmap b = drawableToBitmap(drawable);
            // The radius is applied in bitmap pixels before scaling, so when the view and drawable
            // sizes differ, the on-screen corners scale by that ratio.
            Bitmap round = toRoundBitmap(shapeType, b, dpToPx(cornerRadiusDp));
            Rect rectSrc = new Rect(0, 0, round.getWidth(), round.getHeight());
            Rect rectDest = new Rect(0, 0, getWidth(), getHeight());
            // Clears any settings left on the shared paint before drawing with defaults.
            paint.reset();
            canvas.drawBitmap(round, rectSrc, rectDest, paint);
            // Frees the intermediate bitmap after drawing; if toRoundBitmap failed, round is this
            // same bitmap, already drawn.
            b.recycle();
        } else {
            super.onDraw(canvas);
        }
    }
}
