/*
 * Sizes a dropdown popup so that it fills the space from the bottom of its anchor to the bottom of
 * the screen, then shows it directly under the anchor. On API 24 and later, the height starts as
 * the display height minus the anchor's visible bottom edge. It grows by the notch height on
 * notched or ColorOS-compat devices, or is recomputed from the decor view height on tall screens.
 * It then shrinks by the navigation bar height when that bar is shown.
 */
package app.mission.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import app.core.common.util.ConfigManager;
import app.util.NotchUtil;
import app.device.RomUtils;

public class AnchorAwarePopup extends PopupWindow {

    private Activity activity;

    public AnchorAwarePopup(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void showAsDropDown(View anchor) {

        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            int height = screenHeight - visibleFrame.bottom;

            boolean showBack = ConfigManager.getInstance().isNavigationBarShown(activity);
            int deDecorHeight = activity.getWindow().getDecorView().getRootView().getHeight();
            if (NotchUtil.getInstance().hasNotch(activity) && NotchUtil.getInstance().isNotchDisplayEnabled(activity)) {
                // 刘海屏显示时，高度加上刘海区域
                height += NotchUtil.getInstance().getNotchHeight(activity);
            } else if (RomUtils.isOppo() && NotchUtil.getInstance().isColorOsCompat(activity)) {
                height += NotchUtil.getInstance().getNotchHeight(activity);
            } else {
                double scale = ConfigManager.getInstance().getScreenWidth() / 1.0 / deDecorHeight;
                // Width divided by decor height below 0.5625 (9/16) marks a tall screen. For
                // example, 1080 / 2340 ≈ 0.46 measures from the decor view instead of the display
                // metrics.
                if (scale < 0.5625) {
                    height = deDecorHeight - visibleFrame.bottom;
                }
            }
            if (showBack) {
                height -= ConfigManager.getInstance().getNavigationBarHeight();
            }
            setHeight(height);
            showAsDropDown(anchor, 0, 0);
        } else {
            showAsDropDown(anchor, 0, 0);
        }

    }
}
