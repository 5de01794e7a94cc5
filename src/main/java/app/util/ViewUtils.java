package app.util;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * View helpers for the light-video lists.
 */
public class ViewUtils {

    /**
     * Whether any part of the view lies inside the screen bounds of the activity's display.
     */
    public static boolean isVisibleOnScreen(Activity activity, View view) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        Rect screen = new Rect(0, 0, point.x, point.y);
        return view.getLocalVisibleRect(screen);
    }
}
