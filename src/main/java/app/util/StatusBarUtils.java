package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling for the activities: bar colour, content drawn under a transparent bar, icon
 * colour (dark icons for light backgrounds), and the status-bar padding for views that sit under
 * it.
 */
public class StatusBarUtils {

    /** Alpha used by setTranslucent: a dim black bar over the content. */
    private static final int TRANSLUCENT_COLOR = 0x40000000;

    private StatusBarUtils() {
    }

    /** Lays the content out under the status bar and makes the bar fully transparent. */
    public static void setTransparent(Activity activity) {
        drawUnderStatusBar(activity, Color.TRANSPARENT);
    }

    /** Lays the content out under the status bar and dims the bar. */
    public static void setTranslucent(Activity activity) {
        drawUnderStatusBar(activity, TRANSLUCENT_COLOR);
    }

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setColor(activity, color);
    }

    /** Dark status bar icons, for a light bar. */
    public static void setDarkText(Activity activity) {
        setDarkIcons(activity, true);
    }

    public static void setBlackIcons(Activity activity) {
        setDarkIcons(activity, true);
    }

    public static void setDarkStatusBar(Activity activity) {
        setDarkIcons(activity, true);
    }

    /** Light status bar icons, for a dark bar (night mode). */
    public static void setLightText(Activity activity) {
        setDarkIcons(activity, false);
    }

    public static void setWhiteIcons(Activity activity) {
        setDarkIcons(activity, false);
    }

    public static void setLightStatusBar(Activity activity) {
        setDarkIcons(activity, false);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** Moves the view's content below the status bar by adding the bar height to its top padding. */
    public static void setStatusBarPadding(View view) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(view.getContext()),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** As setStatusBarPadding, with dark icons when the view belongs to an activity. */
    public static void setDarkStatusBarPadding(View view) {
        if (view == null) {
            return;
        }
        setStatusBarPadding(view);
        if (view.getContext() instanceof Activity) {
            setDarkIcons((Activity) view.getContext(), true);
        }
    }

    public static void adjustViewPadding(View view) {
        setStatusBarPadding(view);
    }

    /**
     * Grows a view that sits under a transparent bar (a toolbar) by the bar height: the height of a
     * fixed-height view grows and its top padding takes the bar, so its content stays below it.
     */
    public static void adjustView(View view) {
        getFitHeight(view);
    }

    /** Does what adjustView does and returns the view's resulting height, 0 for a wrapping view. */
    public static int getFitHeight(View view) {
        if (view == null) {
            return 0;
        }
        int statusBarHeight = getStatusBarHeight(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int height = 0;
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            height = params.height;
            view.setLayoutParams(params);
        }
        setStatusBarPadding(view);
        return height;
    }

    private static void drawUnderStatusBar(Activity activity, int barColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(barColor);
    }

    private static void setDarkIcons(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
