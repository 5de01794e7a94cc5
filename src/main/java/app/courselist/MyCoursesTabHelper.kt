/*
 * Drives a header of three text tabs found in the given layout, plus back, down and filter
 * controls, and forwards each click to a HelperCallBack. Construction runs initViews, which looks
 * up the views, shows the header container and attaches the listeners. The owner must assign
 * callBack before any click, because the notNull delegate throws if it is read while unset. A tab
 * click stores its index in selectedIndex (0, 1 or 2), restyles all three tabs, then notifies the
 * callback. The owner can also restyle with selectTab, set the index alone with
 * setSelectedTabSilently, or simulate a VIP tab click.
 */
package app.courselist

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.core.common.util.ResourceResolver

import com.zalravia.R
import com.zalravia.coursemy.courselist.YQMyCoursesActivity

import kotlin.properties.Delegates

class MyCoursesTabHelper(
    private var activity: YQMyCoursesActivity,
    private var contentView: LinearLayout,
) {
    /**
     * Listeners read this on each click rather than at setup, so it may be assigned after
     * construction, but it must be set before the first click or reading it throws
     * IllegalStateException.
     */
    var callBack: HelperCallBack by Delegates.notNull()

    /**
     * The three tab views are assigned in bindCourseTabs, which runs during construction.
     */
    private var courseViewPlanB: TextView by Delegates.notNull()
    private var vipViewPlanB: TextView by Delegates.notNull()
    private var aiCourseViewPlanB: TextView by Delegates.notNull()
    /**
     * Index 0 is the course tab, 1 the VIP tab and 2 the AI course tab. Any other value makes
     * updateTabStyles show all three tabs as unselected.
     */
    var selectedIndex = 0
        private set

    /**
     * This is public so the owner can reach the filter view, and it is assigned in initFilter.
     */
    var filter : TextView by Delegates.notNull()

    /**
     * Restyles every tab from selectedIndex. The selected tab gets 20sp bold text in its highlight
     * color, and the others get 16sp normal text in the secondary color. For example,
     * selectedIndex 1 makes the VIP tab 20sp bold in color_f2bf75 and leaves the other two at 16sp
     * normal.
     */
    private fun updateTabStyles() {
        // The if chooses a TypedValue, and .resourceId is then read from whichever value the if
        // returned.
        courseViewPlanB.setTextColor(
            ContextCompat.getColor(
                activity,
                if (selectedIndex == 0) {
                    getTextColorPrimary()
                } else {
                    getTextColorSecondary()
                }.resourceId
            )
        )
        // The selected VIP color is a fixed color resource, while the other tabs use resolved
        // theme attributes.
        vipViewPlanB.setTextColor(
            ContextCompat.getColor(
                activity,
                if (selectedIndex == 1) {
                    R.color.color_f2bf75
                } else {
                    getTextColorSecondary().resourceId
                }
            )
        )
        aiCourseViewPlanB.setTextColor(
            ContextCompat.getColor(
                activity,
                if (selectedIndex == 2) {
                    getTextColorPrimary()
                } else {
                    getTextColorSecondary()
                }.resourceId
            )
        )
        courseViewPlanB.textSize = if (selectedIndex == 0) 20f else 16f
        vipViewPlanB.textSize = if (selectedIndex == 1) 20f else 16f
        aiCourseViewPlanB.textSize = if (selectedIndex == 2) 20f else 16f
        courseViewPlanB.typeface = Typeface.defaultFromStyle(if (selectedIndex == 0) Typeface.BOLD else Typeface.NORMAL)
        vipViewPlanB.typeface = Typeface.defaultFromStyle(if (selectedIndex == 1) Typeface.BOLD else Typeface.NORMAL)
        aiCourseViewPlanB.typeface =
            Typeface.defaultFromStyle(if (selectedIndex == 2) Typeface.BOLD else Typeface.NORMAL)
    }

    /**
     * Resolves the secondary text color attribute through ResourceResolver for the activity on
     * every call.
     */
    private fun getTextColorSecondary(): TypedValue {
        return ResourceResolver.getInstance().resolveAttrValue(activity, R.attr.color_666666_7c7c7c)
    }

    /**
     * Resolves the primary text color attribute in the same way, for the selected course and AI
     * tabs.
     */
    private fun getTextColorPrimary(): TypedValue {
        return ResourceResolver.getInstance().resolveAttrValue(activity, R.attr.color_222222_e0e0e0)
    }


    /**
     * The click listener passes the filter view itself to onFilterClicked.
     */
    private fun initFilter() {
        this.filter = contentView.findViewById(R.id.tv_filter_plan_b)
        filter.setOnClickListener {
            callBack.onFilterClicked(filter)
        }
    }

    /**
     * Each tab listener sets its own index and restyles before notifying the callback, so the
     * callback already sees the new selectedIndex and the updated styles.
     */
    private fun bindCourseTabs() {
        this.courseViewPlanB = contentView.findViewById(R.id.tv_already_bought_course)
        this.vipViewPlanB = contentView.findViewById(R.id.tv_vip_course)
        this.aiCourseViewPlanB = contentView.findViewById(R.id.tv_ai_course)
        courseViewPlanB.setOnClickListener { view: View? ->
            selectedIndex = 0
            updateTabStyles()
            callBack.onCourseTabClicked()
        }
        vipViewPlanB.setOnClickListener { view: View? ->
            selectedIndex = 1
            updateTabStyles()
            callBack.onVipTabClicked()
        }
        aiCourseViewPlanB.setOnClickListener { view: View? ->
            selectedIndex = 2
            updateTabStyles()
            callBack.onAiCourseTabClicked()
        }
    }

    /**
     * Tab styles are not applied here. Until selectTab or a tab click runs, the tabs keep their
     * layout styling, even though selectedIndex is already 0.
     */
    private fun initViews() {
        contentView.findViewById<ConstraintLayout>(R.id.cl_course_plan_b).visibility = View.VISIBLE
        contentView.findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener { view: View? -> callBack.onBackClicked() }
        bindCourseTabs()
        initFilter()
        contentView.findViewById<ImageView>(R.id.iv_down).setOnClickListener { view: View? ->
            callBack.onDownClicked()
        }
    }

    /**
     * This block must stay below the delegated property declarations, because Kotlin runs
     * initializers in declaration order. Moved above them, the assignments in bindCourseTabs would
     * hit uninitialized delegates.
     */
    init {
        initViews()
    }

    /**
     * Restyles the tabs without notifying the callback, unlike a user click.
     */
    fun selectTab(index: Int) {
        selectedIndex = index
        updateTabStyles()
    }

    /**
     * Changes only the index, and the styles stay stale until selectTab or a tab click calls
     * updateTabStyles.
     */
    fun setSelectedTabSilently(index: Int) {
        selectedIndex = index
    }

    /**
     * Runs the VIP tab's click listener, so it selects index 1, restyles the tabs and calls
     * onVipTabClicked, just as a tap would.
     */
    fun clickVipView() {
        vipViewPlanB.performClick()
    }

    /**
     * Only makes the AI tab visible, and it does not change the selection.
     */
    fun showAiCourseView(){
        aiCourseViewPlanB.visibility = View.VISIBLE
    }
}
