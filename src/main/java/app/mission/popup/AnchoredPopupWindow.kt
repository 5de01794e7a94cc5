/*
 * A PopupWindow bound to an Activity that, shown as a drop-down, sizes itself to the screen space
 * below its anchor. On Android N and later the gap is adjusted for notches or tall screens, the
 * width is set to the display width minus 30dp, and the popup is shown through the three-argument
 * overload, so this override is not re-entered.
 */
package app.mission.popup

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.widget.PopupWindow

import app.util.AppRuntime
import app.util.DeviceInfo
import app.util.NotchUtil
import app.device.RomUtils

class AnchoredPopupWindow(context: Activity) : PopupWindow(context) {

    var anchorOffset = 0
    private var activity: Activity

    override fun showAsDropDown(anchor: View) {
        val r = Rect()
        anchor.getGlobalVisibleRect(r)
        // Starting gap below the anchor: for example, a 2000 px display with the anchor bottom at
        // 500 gives 1500.
        var h = anchor.resources.displayMetrics.heightPixels - r.bottom
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rootView: View = activity.window.decorView.rootView
            val rootViewHeight = rootView.height
            //有刘海屏，直接使用计算出来的高度
            if (NotchUtil.getInstance().hasNotch(activity) && NotchUtil.getInstance().isNotchDisplayEnabled(activity)) {
                h += NotchUtil.getInstance().getNotchHeight(activity)
            }
            else if (RomUtils.isOppo() && NotchUtil.getInstance().isColorOsCompat(activity)){
                h += NotchUtil.getInstance().getNotchHeight(activity)
            }
            else {
                // A width-to-root-height ratio under 0.5625 (narrower than 9:16) switches to the
                // full display height from getRealMetrics.
                if (DeviceInfo.getInstance().getScreenWidth() / 1.0 / rootViewHeight < 0.5625) {
                    val dm = DisplayMetrics()
                    activity.windowManager.defaultDisplay.getRealMetrics(dm)
                    h = dm.heightPixels - r.bottom
                }
            }
            val dm = activity.resources.displayMetrics
            val w = dm.widthPixels - AppRuntime.getInstance().dpToPx(activity, 30f)
            // With an 80 px notch and 85dp at density 3, 1500 becomes 1500 + 80 - 255 = 1325.
            h -= AppRuntime.getInstance().dpToPx(activity, 85f)
            setWidth(w)
            setHeight(h)
            showAsDropDown(anchor, 0, 0)
        } else {
            setHeight(h)
            showAsDropDown(anchor, 0, 0)
        }
    }

    init {
        activity = context
    }
}
