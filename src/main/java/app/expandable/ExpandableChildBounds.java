/*
 * Contract for an item exposing its bounding rectangle and position index.
 */
package app.expandable;

import android.graphics.Rect;

public interface ExpandableChildBounds
{
    Rect getBounds();
    int getPosition();
}
