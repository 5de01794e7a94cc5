package app.core.ui.popup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.user.UserSession
import app.util.AppStateUtils
import app.util.MmkvPrefs
import com.zalravia.R

/**
 * The practice-mode menu under the home practice tab's mode button: objective or subjective
 * questions. The choice is stored per map and user under the key the practice tab reads
 * (0 = objective, 1 = subjective); the caller reads it again when the menu closes.
 */
class PracticeSwitchPopup(private val activity: Activity, private val anchor: View, mapId: Int) :
    PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    private val practiceKey = "KEY_CURRENT_PRACTICE${mapId}${UserSession.getInstance().id}"

    init {
        val padding = AppStateUtils.getInstance().dpToPx(12f)
        val list = LinearLayout(activity)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.WHITE)
        addItem(list, R.string.objective_question, 0, padding)
        addItem(list, R.string.subjective_questions, 1, padding)
        contentView = list
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun addItem(list: LinearLayout, textId: Int, mode: Int, padding: Int) {
        val item = TextView(activity)
        item.setText(textId)
        item.setPadding(padding, padding, padding, padding)
        item.isSelected = MmkvPrefs.getInstance().getIntOrDefault(practiceKey, 0) == mode
        item.setOnClickListener {
            MmkvPrefs.getInstance().putInt(practiceKey, mode)
            dismiss()
        }
        list.addView(item)
    }

    fun show() {
        showAsDropDown(anchor)
    }
}
