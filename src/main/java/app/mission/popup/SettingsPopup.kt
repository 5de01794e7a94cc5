package app.mission.popup

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Switch
import app.util.MmkvPrefs

/**
 * Settings popup of the study-card detail page, dropped below the anchor (the settings button).
 * It holds the auto-play switch: its state is kept under "STUDY_CARD_AUTO_PLAY", which the card
 * pages read when a card shows.
 */
class SettingsPopup(private val activity: Activity, private val anchor: View) : PopupWindow(activity) {

    init {
        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER_VERTICAL
        val autoPlay = Switch(activity)
        autoPlay.text = "自动播放"
        autoPlay.isChecked = MmkvPrefs.getInstance().getBooleanOrDefault(AUTO_PLAY_KEY, false)
        autoPlay.setOnCheckedChangeListener { _, isChecked ->
            MmkvPrefs.getInstance().putBoolean(AUTO_PLAY_KEY, isChecked)
        }
        content.addView(autoPlay)
        contentView = content
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
    }

    /** Shows the popup below the anchor, yOffset pixels lower. */
    fun show(yOffset: Int) {
        if (activity.isFinishing) return
        showAsDropDown(anchor, 0, yOffset)
    }

    companion object {
        const val AUTO_PLAY_KEY = "STUDY_CARD_AUTO_PLAY"
    }
}
