/*
 * Lets an image be pinch-zoomed between 1x and 4x, panned while zoomed and restored by a double
 * tap. All touches go through a scale detector and a gesture detector. The first pinch copies the
 * current image matrix and switches to the MATRIX scale type; after that, zoomMatrix is the only
 * transform. Every scale or pan is followed by applyMatrix, which pulls the image back so it fills
 * the view or is centred in it. currentScale tracks the total zoom and decides whether drags pan
 * and whether the parent may intercept touches.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that can be zoomed with two fingers (1x to 4x), dragged while zoomed and reset with
 * a double tap. Until the user zooms, it draws with its normal scale type; taps still reach the
 * click listener.
 */
public class YQZoomImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * The total zoom relative to the unzoomed image, kept within [1, MAX_SCALE]. It is tracked on
     * its own because the matrix also holds the base fit scale.
     */
    private float currentScale = 1f;
    private ScaleType originalScaleType;

    public YQZoomImageView(Context context) {
        this(context, null);
    }

    public YQZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The product is clamped and the step is worked out again from it, so the matrix
                // never goes past the limits. At 3.5x with a factor of 1.5, the target is 4 and
                // the step applied is 4 / 3.5 ≈ 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, currentScale * factor));
                factor = target / currentScale;
                // This must run before postScale, so the first step scales a copy of the displayed
                // image matrix rather than a fresh matrix.
                startZoom();
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                currentScale = target;
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x, drags are not consumed here, and onTouchEvent lets the parent intercept
                // single-finger touches.
                if (currentScale > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetZoom();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    private void startZoom() {
        if (getScaleType() != ScaleType.MATRIX) {
            originalScaleType = getScaleType();
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    /** Keeps the zoomed image covering the view: no empty gap is left at any edge. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            zoomMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            // Each axis is handled the same way: an image smaller than the view is centred, and
            // otherwise an edge that has moved inside the view is pulled back to it. With a view
            // width of 1000, an image width of 1500 and a left edge of 100, dx is -100.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            zoomMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(zoomMatrix);
    }

    public void resetZoom() {
        currentScale = 1f;
        if (originalScaleType != null) {
            setScaleType(originalScaleType);
            originalScaleType = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // The parent may intercept only a single-finger touch while the image is unzoomed, so
            // swipes in an enclosing list or pager still work at 1x.
            getParent().requestDisallowInterceptTouchEvent(currentScale > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
