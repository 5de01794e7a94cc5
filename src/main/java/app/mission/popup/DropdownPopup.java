/*
 * Sizes a PopupWindow to fill the space below its anchor and shows it there, with corrections that
 * depend on the popup type. showAsDropDown starts from the display height minus the anchor's
 * visible bottom. On API 24 and up it then either adds a notch height, switches to the real
 * display height on screens narrower than 9:16, or subtracts the navigation bar, and applies fixed
 * dp offsets for types 1, 2 and 18. The final display goes through the three-argument overload, so
 * this override is not re-entered.
 */
package app.mission.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;

import app.util.DeviceInfo;
import app.util.AppStateUtils;
import app.util.NotchUtil;
import app.device.RomUtils;

/**
 * 在锚点控件下方显示的下拉弹窗，根据屏幕比例、刘海和导航栏计算弹窗高度
 */
public class DropdownPopup extends PopupWindow {
  private Activity activity;
  private int popupType;

  public DropdownPopup(Activity context, int type) {
    super(context);
    this.activity = context;
    this.popupType = type;
  }

  @Override
  public void setOnDismissListener(OnDismissListener onDismissListener) {
    super.setOnDismissListener(onDismissListener);
  }

  @Override
  public void showAsDropDown(View anchor) {
    //获取锚点控件的位置信息
    Rect rect = new Rect();
    anchor.getGlobalVisibleRect(rect);

    //计算锚点下方可用的高度
    int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
    if (Build.VERSION.SDK_INT >= 24) {
      //获取根视图的高度
      int screenHeight = this.activity.getWindow().getDecorView().getRootView().getHeight();
      //判断是否需要加上刘海的高度
      if (NotchUtil.getInstance().hasNotch(this.activity) && NotchUtil.getInstance()
          .isNotchDisplayEnabled(this.activity)) {
        height = height + NotchUtil.getInstance().getNotchHeight(this.activity);
      } else if (RomUtils.isOppo() && NotchUtil.getInstance().isColorOsCompat(this.activity)) {
        height = height + NotchUtil.getInstance().getNotchHeight(this.activity);
      } else {
        // A width over root-view height ratio below 0.5625, e.g. 1080 / 2340 ≈ 0.46, marks a tall
        // screen, where the real display height, system bars included, replaces heightPixels.
        boolean isTallScreen = (DeviceInfo.getInstance().getScreenWidth() / 1.0d) / ((double) screenHeight) < 0.5625d;
        if (isTallScreen) {
          DisplayMetrics dm = new DisplayMetrics();
          this.activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
          height = dm.heightPixels - rect.bottom;
        } else if (this.popupType == 2) {
          height = height - AppStateUtils.getInstance().dpToPxFromApp(15.0f);
        } else if (this.popupType == 18) {
          setHeight(AppStateUtils.getInstance().dpToPxFromApp(2.0f) + height);
          showAsDropDown(anchor, 0, -AppStateUtils.getInstance().dpToPxFromApp(2.0f));
          return;
        }
      }
      if (this.popupType == 1) {
        // Integer division comes first: a 1080 px width gives 1080 / 4 * 3 = 810.
        setWidth((this.activity.getResources().getDisplayMetrics().widthPixels / 4) * 3);
        height = height - AppStateUtils.getInstance().dpToPx(this.activity, 51.0f);
      } else if (DeviceInfo.getInstance().hasNavBarByMetrics(this.activity.getWindowManager())) {
        height = height - DeviceInfo.getInstance().getNavigationBarHeight();
      }
      if (this.popupType == 2) {
        setHeight(AppStateUtils.getInstance().dpToPxFromApp(2.0f) + height);
        showAsDropDown(anchor, 0, -AppStateUtils.getInstance().dpToPxFromApp(2.0f));
        return;
      } else if (this.popupType == 18) {
        setHeight(AppStateUtils.getInstance().dpToPxFromApp(9.0f) + height);
        showAsDropDown(anchor, 0, AppStateUtils.getInstance().dpToPxFromApp(7.0f));
        return;
      } else {
        setHeight(height);
        showAsDropDown(anchor, 0, 0);
        return;
      }
    }
    // Below API 24 no notch, tall-screen or navigation bar correction is made; only type 1 is
    // adjusted.
    if (this.popupType == 1) {
      setWidth((this.activity.getResources().getDisplayMetrics().widthPixels / 4) * 3);
      setHeight(height - AppStateUtils.getInstance().dpToPx(this.activity, 51.0f));
    } else {
      setHeight(height);
    }
    showAsDropDown(anchor, 0, 0);
  }
}
