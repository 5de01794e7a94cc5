/*
 * Gives the tab strip one title view per string in tabs, inflating a tab layout for each and
 * wiring clicks to the activity's view pager. A title view shows an icon on the consult tab when
 * that tab is primary, and a buy notice on the recommend tab until the course is bought. Selection
 * styling is handed to a TabTitleChangeListener built from the same views. No indicator is drawn.
 */
package com.zalravia.base.play.view.gensee

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalravia.R
import com.zalravia.base.view.YQCommonPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class TabAdapter(
    private val tabs: List<String>,
    private val activity: YQVideoPlanBActivity
) : CommonNavigatorAdapter() {

    // Number of tabs
    override fun getCount(): Int {
        return tabs.size
    }

    // Builds the title view for the tab at the given index
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val commonPagerTitleView = YQCommonPagerTitleView(context)
        val view = View.inflate(context, R.layout.item_video_tab, null)
        commonPagerTitleView.setContentView(view)

        val titleText = view.findViewById<TextView>(R.id.tv_tab_text)
        val rlTabLayout = view.findViewById<RelativeLayout>(R.id.rl_tab_layout)
        val ivTabIcon = view.findViewById<ImageView>(R.id.iv_tab_icon)
        val buyNotice = view.findViewById<View>(R.id.view_tab_buy_notice)
        val line = view.findViewById<View>(R.id.view_tab_line)

        titleText.text = tabs[index]

        // Clear the horizontal margins of the tab layout
        val rlTabLayoutParams = rlTabLayout.layoutParams as RelativeLayout.LayoutParams
        rlTabLayoutParams.leftMargin = 0
        rlTabLayoutParams.rightMargin = 0
        rlTabLayout.layoutParams = rlTabLayoutParams

        // The title is read back from the text view and compared with the consult and recommend
        // names below, so tab strings must match those exactly.
        val title = titleText.text.toString()
        ivTabIcon.visibility = if (title == YQVideoPlanBActivity.getConsultTabNameFrom(activity) &&
            YQVideoPlanBActivity.isConsultTabPrimary(activity)) View.VISIBLE else View.GONE

        buyNotice.visibility = if (title == activity.getString(R.string.recommend) && !YQVideoPlanBActivity.isBoughtCourse(activity)) View.VISIBLE else View.GONE

        commonPagerTitleView.setOnClickListener {
            // Clicks are dropped while the activity blocks back navigation.
            if (activity.isBackBlocked()) {
                return@setOnClickListener
            }

            // Tracking fires only when the clicked tab differs from the activity's current title,
            // so tapping the current tab again is not logged.
            if (YQVideoPlanBActivity.getTitleFrom(activity) != title) {
                YQVideoPlanBActivity.getViewModelOf(activity).trackTabClick(activity.getParamsMap(), title, activity.isLiveStarted, activity.isLiveRoom())
            }
            if (title == activity.getString(R.string.recommend)) {
                // Opening the recommend tab hides its buy notice and records where the course
                // purchase started.
                buyNotice.visibility = View.GONE
                YQVideoPlanBActivity.recordBuyCourseFrom(activity)
            }
            // Passing false switches pages without smooth scrolling.
            YQVideoPlanBActivity.getBindingOf(activity).viewPager.setCurrentItem(index, false)
        }

        commonPagerTitleView.onPagerTitleChangeListener =
            TabTitleChangeListener(activity, title, titleText, context, line, buyNotice)

        return commonPagerTitleView
    }

    // No indicator
    override fun getIndicator(context: Context?): IPagerIndicator? {
        return null
    }
}
