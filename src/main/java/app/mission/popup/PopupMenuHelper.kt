package app.mission.popup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.zalravia.R
import app.util.AppStateUtils

/**
 * The menu that the answer sheet's "more" icon opens under itself: one "clear record" item, which
 * closes the menu and reports the choice to the callback.
 */
class PopupMenuHelper(private val activity: Activity, private val anchor: View) {

    private var callback: SimpleCallback? = null

    fun setCallback(callback: SimpleCallback?) {
        this.callback = callback
    }

    fun show() {
        val padding = AppStateUtils.getInstance().dpToPx(12f)
        val item = TextView(activity)
        item.setText(R.string.clear_record)
        item.setPadding(padding, padding, padding, padding)
        item.setBackgroundColor(Color.WHITE)
        val popup = PopupWindow(item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = true
        item.setOnClickListener {
            popup.dismiss()
            callback?.onConfirm()
        }
        popup.showAsDropDown(anchor, 0, 0, Gravity.END)
    }
}
