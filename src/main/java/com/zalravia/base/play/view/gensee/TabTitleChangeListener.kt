/*
 * Styles one tab title as the pager selection changes. On select, it stores the tab name in the
 * activity, shows bold text in a theme color with its underline, and hides the buy notice. On
 * deselect, it returns to normal weight, a muted theme color and no underline. Scroll progress
 * callbacks are ignored.
 */
package com.zalravia.base.play.view.gensee

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalravia.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabTitleChangeListener(
    private val activity: YQVideoPlanBActivity,
    private val tabName: String,
    private val titleText: TextView,
    private val context: Context,
    private val line: View,
    private val buyNotice: View
) : CommonPagerTitleView.OnPagerTitleChangeListener {

    // Tab selected
    override fun onSelected(index: Int, totalCount: Int) {
        // 每个tab title文字都存储在这里，可以获取
        YQVideoPlanBActivity.setTitleOf(activity, tabName)

        // Resolving the theme attribute lets the color follow the active theme; with resolveRefs
        // true, resourceId names the color resource passed to getColor.
        val typedValue = TypedValue()
        activity.theme.resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true)
        titleText.setTextColor(ContextCompat.getColor(context, typedValue.resourceId))
        titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        line.visibility = View.VISIBLE
        // Selecting a tab hides its buy notice, and deselecting does not show it again.
        buyNotice.visibility = View.GONE
    }

    // Tab deselected
    override fun onDeselected(index: Int, totalCount: Int) {
        val typedValue = TypedValue()
        activity.theme.resolveAttribute(R.attr.color_999999_7c7c7c, typedValue, true)
        titleText.setTextColor(ContextCompat.getColor(context, typedValue.resourceId))
        titleText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        line.visibility = View.GONE
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }
}
