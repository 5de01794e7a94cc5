/*
 * Draws a soft shadow behind a frame layout's children by rendering it into a bitmap that becomes
 * the background. The constructors read corner radius, blur radius, offsets and two colors, then
 * pad the layout so children stay inside the shadowed rectangle. The bitmap is rebuilt in
 * onSizeChanged, or in onLayout after invalidateShadow marks it dirty, always at the view's
 * current size. The shadow color is chosen by the app's night-mode setting at each rebuild.
 */
package com.zalravia.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalravia.R;

import app.util.AppSettings;

@SuppressWarnings({"unused", "UnusedAssignment"})
public class ShadowLayout extends FrameLayout {
    private int shadowColor;
    private int nightShadowColor;
    private float cornerRadius;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;

    // With the default true, every size change to a positive size rebuilds the shadow bitmap.
    private boolean invalidateShadowOnSizeChanged = true;
    // Set by invalidateShadow and cleared by whichever of onLayout or onSizeChanged rebuilds
    // first, so one request causes one rebuild.
    private boolean shadowDirty = false;

    public ShadowLayout(Context context) {
        super(context);
        initShadow(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShadow(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initShadow(context, attrs);
    }

    // Inset the rounded rectangle by the blur radius and by each offset's absolute value on both
    // opposite sides, so the blurred, shifted shadow still lands inside the bitmap. For example, a
    // 200 by 100 bitmap with radius 10 and dy 4 gives the rect (10, 14, 190, 86).
    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius,
                                      float dx, float dy, int shadowColor, int fillColor) {

        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        RectF shadowRect = new RectF(
                shadowRadius,
                shadowRadius,
                shadowWidth - shadowRadius,
                shadowHeight - shadowRadius);

        if (dy > 0) {
            shadowRect.top += dy;
            shadowRect.bottom -= dy;
        } else if (dy < 0) {
            shadowRect.top += Math.abs(dy);
            shadowRect.bottom -= Math.abs(dy);
        }

        if (dx > 0) {
            shadowRect.left += dx;
            shadowRect.right -= dx;
        } else if (dx < 0) {
            shadowRect.left += Math.abs(dx);
            shadowRect.right -= Math.abs(dx);
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        // The layout editor preview skips the shadow layer and draws only the fill.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }

        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);

        return output;
    }

    private TypedArray obtainStyledAttributes(Context context, AttributeSet attrs, @SuppressLint("Recycle") int[] attrsId) {
        return context.obtainStyledAttributes(attrs, attrsId, 0, 0);
    }

    // Styleable indices: 0 corner radius, 5 blur radius, 1 and 2 the x and y offsets, 3 the day
    // color and 4 the night color.
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = obtainStyledAttributes(context, attrs, R.styleable.ShadowLayout);
        if (attr == null) {
            return;
        }

        try {
            cornerRadius = attr.getDimension(0,
                    getResources().getDimension(R.dimen.default_corner_radius));

            shadowRadius = attr.getDimension(5,
                    getResources().getDimension(R.dimen.default_shadow_radius));

            shadowDx = attr.getDimension(1, 0);

            shadowDy = attr.getDimension(2, 0);

            shadowColor = attr.getColor(3, getResources().getColor(R.color.shadow));

            nightShadowColor = attr.getColor(4, getResources().getColor(R.color.color_7f000000));

        } finally {
            attr.recycle();
        }
    }

    private void initShadow(Context context, AttributeSet attrs) {
        initAttributes(context, attrs);

        // The padding is the blur radius plus the offset, truncated to an int. For example, a
        // radius of 10.6 and dx of 3 give 13 px on left and right.
        int xPadding = (int) (shadowRadius + Math.abs(shadowDx));
        int yPadding = (int) (shadowRadius + Math.abs(shadowDy));
        setPadding(xPadding, yPadding, xPadding, yPadding);
    }

    private void updateShadowBackground(int w, int h) {
        int currentShadowColor = AppSettings.getInstance().isNightMode() ? nightShadowColor : shadowColor;
        Bitmap bitmap = createShadowBitmap(w, h, cornerRadius, shadowRadius, shadowDx,
                shadowDy, currentShadowColor, Color.TRANSPARENT);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // Older API levels only offer the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    public void invalidateShadow() {
        shadowDirty = true;
        // The layout request makes onLayout run and rebuild the bitmap at the current size.
        requestLayout();
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (shadowDirty) {
            shadowDirty = false;
            updateShadowBackground(right - left, bottom - top);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (w > 0 && h > 0) {
            // A missing background always forces a build, even when size-triggered rebuilds are
            // turned off.
            if (getBackground() == null || invalidateShadowOnSizeChanged || shadowDirty) {
                shadowDirty = false;
                updateShadowBackground(w, h);
            }
        }
    }

    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        this.invalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged;
    }

    // Returning 0 keeps the bitmap background's size from becoming a minimum for measurement.
    @Override
    public int getSuggestedMinimumHeight() {
        return 0;
    }

    @Override
    public int getSuggestedMinimumWidth() {
        return 0;
    }
}
