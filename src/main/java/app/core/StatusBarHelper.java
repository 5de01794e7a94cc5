/*
 * Configures an activity's status bar so content is drawn beneath it, then refills that area with
 * a color or a drawable strip. create or the constructor binds one activity, and the chained
 * setters record the color, drawable, drawer-layout and action-bar-overlay choices. apply reads
 * these in a fixed order: translucent flags, then color, drawable, drawer insets and finally
 * action-bar padding. The drawer paths reparent views found under android.R.id.content, so apply
 * needs the activity's layout already set. setTransparentWindow and the two height getters are
 * static and need no instance.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

public class StatusBarHelper {

    private Activity activity;
    // Color.WHITE 的值为 -1，apply() 中视为未设置颜色
    private int color = Color.WHITE;
    private Drawable drawable;
    private boolean drawerLayout;
    /**
     * Id of the DrawerLayout child that holds the main content. It is read only when drawerLayout
     * is true.
     */
    private int contentId;
    private boolean actionBarOverlay;


    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing below KitKat. In drawer mode, the view named by contentId is pulled out of the
     * DrawerLayout and placed under a status-bar-high colored strip in a vertical LinearLayout.
     * That wrapper is then put back at index 0, the position DrawerLayout treats as its main
     * content.
     */
    private void applyStatusBarColor(Activity activity, int statusColor) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isDrawerLayout()) {
                ViewGroup group = (ViewGroup) activity.findViewById(android.R.id.content);
                View view = group.getChildAt(0);

                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);

                View statusView = new View(activity);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
                statusView.setBackgroundColor(statusColor);

                layout.addView(statusView, params);

                DrawerLayout drawerLayout1 = (DrawerLayout) view;
                View contentView = activity.findViewById(contentId);
                drawerLayout1.removeView(contentView);
                layout.addView(contentView, contentView.getLayoutParams());

                drawerLayout1.addView(layout, 0);
            } else {
                ViewGroup group = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
                int statusHeight = getStatusBarHeight(this.activity);
                // A top padding equal to the status bar height keeps content from sliding under
                // the bar that setTranslucentStatusBar made see-through.
                group.setPadding(0, statusHeight, 0, 0);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On Lollipop and later the window paints the bar itself. The
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set earlier in apply is what lets this
                    // color show.
                    activity.getWindow().setStatusBarColor(statusColor);
                } else {
                    // KitKat has no setStatusBarColor, so a status-bar-high colored view is added
                    // to the decor view to sit behind the translucent bar.
                    ViewGroup group1 = (ViewGroup) this.activity.getWindow().getDecorView();
                    View statusView = new View(activity);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
                    statusView.setBackgroundColor(statusColor);
                    group1.addView(statusView, params);
                }
            }
        }
    }

    /**
     * Follows the same drawer and non-drawer layouts as applyStatusBarColor, but always adds a
     * strip view, even on Lollipop. Window.setStatusBarColor takes only a color, so a drawable
     * cannot be applied that way.
     */
    private void applyStatusBarDrawable(Activity activity, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusView = new View(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));

            if (Build.VERSION.SDK_INT >= 16) {
                statusView.setBackground(drawable);
            } else {
                statusView.setBackgroundDrawable(drawable);
            }

            if (isDrawerLayout()) {
                ViewGroup group = (ViewGroup) activity.findViewById(android.R.id.content);
                View view = group.getChildAt(0);
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);

                layout.addView(statusView, params);

                DrawerLayout drawerLayout1 = (DrawerLayout) view;
                View contentView = activity.findViewById(contentId);
                drawerLayout1.removeView(contentView);
                layout.addView(contentView, contentView.getLayoutParams());

                drawerLayout1.addView(layout, 0);
            } else {
                // Outside drawer mode the strip goes on the decor view and the content gets a top
                // padding of the status bar height, so the strip and the content do not overlap.
                ViewGroup group1 = (ViewGroup) this.activity.getWindow().getDecorView();

                group1.addView(statusView, params);
                ViewGroup group = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
                int statusHeight = getStatusBarHeight(this.activity);
                group.setPadding(0, statusHeight, 0, 0);

            }
        }
    }

    /**
     * Makes the first content child, expected to be the DrawerLayout, take system-window insets as
     * padding. Setting clipToPadding to false lets its children still draw into that padded top
     * area.
     */
    private void applyDrawerLayoutPadding(Activity activity) {
        ViewGroup group = (ViewGroup) activity.findViewById(android.R.id.content);
        View view = group.getChildAt(0);
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            view.setFitsSystemWindows(true);
            if (view instanceof DrawerLayout) {
                ((DrawerLayout) view).setClipToPadding(false);
            }
        }
    }

    /**
     * On Lollipop and later, content is laid out under a transparent bar whose background the
     * window draws. On KitKat only FLAG_TRANSLUCENT_STATUS is set. Older versions are left
     * untouched.
     */
    private void setTranslucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                //两个 flag 要结合使用，表示让应用主题内容占用系统状态栏的空间
                //先清除当前window的透明状态栏标志位
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                /** 注意是android.graphics.Color包下的 */
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(params);
            }
        }
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels for the current
     * display metrics. Returns 0 below Ice Cream Sandwich.
     */
    public static int getActionBarHeight(Context context){
        int actionBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * Looks up the framework dimen status_bar_height by name and returns its pixel size, or 0 when
     * no resource id is found. Every call also logs the value at error level.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        Log.e("getStatusBarHeight",""+result);
        return result;
    }

    /**
     * 设置透明状态栏
     */
    public static void setTransparentWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window=activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                //透明导航栏
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.setAttributes(params);
                // 需要设置这个 flag contentView 才能延伸到其后面
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                               );
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                Window window=activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                params.flags |=  WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.setAttributes(params);
            }
        }
    }

    /**
     * 创建一个StatusBarHelper
     */
    public static StatusBarHelper create(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public int getColor() {
        return color;
    }

    public Drawable getDrawable() {
        return drawable;
    }


    /**
     * The translucent step runs first, so the later color and padding steps act on content already
     * drawn under the bar. The action-bar step comes last and overwrites any earlier top padding:
     * a 72 px status bar plus a 168 px action bar gives 240 px. Calling apply again can add
     * further strip views rather than replacing the old ones.
     */
    public void apply() {
        setTranslucentStatusBar(activity);
        if (color != -1) {
            applyStatusBarColor(activity, color);
        }

        if (drawable != null) {
            applyStatusBarDrawable(activity, drawable);
        }

        if (isDrawerLayout()) {
            applyDrawerLayoutPadding(activity);
        }
        if(isActionBarOverlay() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            ViewGroup group = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
            int statusHeight = getStatusBarHeight(this.activity);
            int actionBarHeight = getActionBarHeight(this.activity);
            group.setPadding(0, statusHeight+actionBarHeight, 0, 0);
        }
    }

    public boolean isActionBarOverlay() {
        return actionBarOverlay;
    }

    public boolean isDrawerLayout() {
        return drawerLayout;
    }

    public StatusBarHelper setActionBarOverlay(boolean actionBarOverlay) {
        this.actionBarOverlay = actionBarOverlay;
        return this;
    }


    public StatusBarHelper setColor(int color) {
        this.color = color;
        return this;
    }

    public StatusBarHelper setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    /**
     * contentId must name a direct child of the DrawerLayout, because apply removes that view from
     * it and re-adds it inside a wrapper.
     */
    public StatusBarHelper setDrawerLayout(boolean drawerLayout, int contentId) {
        this.drawerLayout = drawerLayout;
        this.contentId = contentId;
        return this;
    }
}
