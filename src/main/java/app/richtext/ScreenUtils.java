/*
 * Groups stateless static display helpers. They cover density-based unit conversion, screen and
 * window sizes from resources or WindowManager, and view edge getters. They also give full-content
 * heights for a ListView and a two-column GridView, measured item by item, a status bar height
 * read by reflection, and the measuring of a detached child. Each method reads only the Context or
 * View passed to it.
 */
package app.richtext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

public class ScreenUtils {

    /**
     * dp转换成px
     */
    public static int dpToPx(Context c, float dpValue) {
        final float scale = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative results; e.g. 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28 px. A negative result is truncated toward zero instead,
        // so -10 dp gives -27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转换成dp
     */
    public static int pxToDp(Context c, float pxValue) {
        final float scale = c.getResources().getDisplayMetrics().density;
        // Rounds the same way; e.g. 28 px at density 2.75 is 10.18 + 0.5 = 10.68, which is cast to
        // 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * sp转换成px
     */

    public static int spToPx(Context c, float spValue) {
        // scaledDensity includes the user's font scale, so sp results follow that setting while dp
        // results do not.
        final float scale = c.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * px转换成sp
     */
    public static int pxToSp(Context c, float pxValue) {
        final float scale = c.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context c) {
        WindowManager wm = (WindowManager) c
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        // If WINDOW_SERVICE is unavailable the metrics are never filled in, and the new
        // DisplayMetrics reports 0.
        return metrics.heightPixels;// 屏幕高度（像素）
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context c) {
        return c.getResources().getDisplayMetrics().widthPixels;// 屏幕宽度（像素）
    }

    /**
     * 获取屏幕可用高度
     */
    @SuppressWarnings("deprecation")
    public static int getDisplayHeight(Context c) {
        WindowManager wm = (WindowManager) c
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // The deprecated Display size describes the area available to the app, so it can be
            // smaller than the height reported by getScreenHeight.
            return wm.getDefaultDisplay().getHeight();
        }
        return 0;
    }

    /**
     * 获取屏幕可用宽度
     */
    @SuppressWarnings("deprecation")
    public static int getDisplayWidth(Context c) {
        WindowManager wm = (WindowManager) c
                .getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            return wm.getDefaultDisplay().getWidth();
        }
        return 0;
    }

    /**
     * 获取view的左右上下坐标
     */
    public static int getViewTop(View view) {
        return view.getTop();
    }

    public static int getViewBottom(View view) {
        return view.getBottom();
    }

    public static int getViewLeft(View view) {
        return view.getLeft();
    }

    public static int getViewRight(View view) {
        return view.getRight();
    }

    /**
     * 返回内容区域的宽度（屏幕宽度减100像素）
     */
    public static int getContentWidth(Context c) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        // The 100 is raw pixels, not dp, so the margin's physical size varies with density; e.g. a
        // 1080 px wide screen gives 980.
        return dm.widthPixels - 100 ;
    }

    /**
     * 动态计算GridView高度(全部显示)
     */
    @SuppressLint("NewApi")
    public static int getGridViewHeight(GridView gridView) {

        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return 0;
        }

        int totalHeight = 0;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Row count for a two-column grid, rounded up, e.g. 5 items give 3 rows; the loop measures
        // items 0 to rows - 1 and takes one item's height per row.
        int itemCount = (adapter.getCount() + 1) / 2;
        for (int i = 0; i < itemCount; i++) {
            View listItem = adapter.getView(i, null, gridView);
            listItem.setLayoutParams(params);
            // With both specs UNSPECIFIED, each item reports its natural height regardless of the
            // grid's real column width.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            listItem.measure(widthMeasureSpec, heightMeasureSpec);

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // The number of gaps is (count - 1) / 2, e.g. 5 items give 2 and 4 items give 1, and each
        // gap adds one vertical spacing; grid padding is not included.
        return totalHeight
                + (gridView.getVerticalSpacing() * ((adapter.getCount() - 1) / 2));
    }

    /**
     * 动态计算ListView的高度
     */
    public static int getListViewHeight(ListView listview) {

        ListAdapter adapter = listview.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return 0;
        }

        int totalHeight = 0;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int itemCount = adapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            View listItem = adapter.getView(i, null, listview);
            listItem.setLayoutParams(params);
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            listItem.measure(widthMeasureSpec, heightMeasureSpec);

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // e.g. three 100 px items with a 2 px divider give 300 + 2 * 2 = 304; list padding is not
        // included.
        return totalHeight
                + (listview.getDividerHeight() * (adapter.getCount() - 1));
    }

    /**
     * 获取状态栏高度
     * <p>反射</p>
     */
    @SuppressLint("PrivateApi")
    public static int getStatusBarHeight(Context c) {

        Class<?> clazz = null;
        Object dimenInstance = null;
        Field field = null;
        int resourceId = 0, statusBarHeight = -1;

        try {
            // Gets the framework's internal dimen resource id by reflection, then resolves it
            // through the app's Resources to a size in pixels.
            clazz = Class.forName("com.android.internal.R$dimen");
            dimenInstance = clazz.newInstance();
            field = clazz.getField("status_bar_height");
            resourceId = Integer.parseInt(field.get(dimenInstance).toString());
            statusBarHeight = c.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 means that one of the steps threw, for example because the class, the field or the
        // resource was not found.
        return statusBarHeight;
    }

    /**
     * 测量子View（为父容器中已有子View测量）
     */
    public static void measureChild(View child) {

        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // A view that has not been added to a parent may have no params; full width and wrapped
        // height are then assumed.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so an exact lp.width gives an EXACTLY
        // spec of that width, while MATCH_PARENT or WRAP_CONTENT leave the width unconstrained.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0,
                lp.width);
        int lpHeight = lp.height;
        int heightSpec;
        // Only a positive height is enforced; a height of 0, MATCH_PARENT and WRAP_CONTENT all
        // measure the child at its natural height.
        if (lpHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(widthSpec, heightSpec);
    }
}
