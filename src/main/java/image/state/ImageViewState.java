/*
 * Serializable snapshot of an image view's zoom, center point and rotation. The center is kept as
 * two plain floats, and getCenter returns a new PointF on each call, so callers cannot change the
 * stored state through the returned point.
 */
package image.state;

import android.graphics.PointF;

import java.io.Serializable;

public class ImageViewState implements Serializable {

    private float zoom;
    private float centerX;
    private float centerY;
    private int rotation;

    public ImageViewState(float zoom, PointF center, int rotation) {
        this.zoom = zoom;
        this.centerX = center.x;
        this.centerY = center.y;
        this.rotation = rotation;
    }

    public PointF getCenter() {
        return new PointF(centerX, centerY);
    }

    public int getRotation() {
        return rotation;
    }

    public float getZoom() {
        return zoom;
    }

}
