/*
 * Shows a row of four tabs, each a text label over an indicator image, and reports taps to a
 * TabSelectionListener. Each constructor inflates the layout and then calls setupViews. setupViews
 * tags the tabs 0 to 3, collects their text and indicator views into parallel lists, resolves the
 * theme colors and arrow icon, and reads the current address. A tap goes through onClick, which
 * either reports a reselect or calls setTabSelected to restyle every tab before notifying the
 * listener. setFromCourse must be called before setTabSelected for tabs 2 and 3 to get the arrow
 * and address label, and refreshAddress rewrites those labels after the stored address changes.
 */
package com.zalravia.homeactivity

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.zalravia.R
import com.zalravia.databinding.LayoutHomeTabViewBinding

import app.util.AppStateUtils
import app.util.PreferenceStore
import app.user.UserSession

import kotlin.properties.Delegates

class YQHomeTabView : FrameLayout, View.OnClickListener {

    /**
     * Only onClick updates this. An outside call to setTabSelected restyles the tabs without
     * changing it, so a later tap on that tab counts as a new selection rather than a reselect.
     */
    private var selectedTab = 0
    private val binding:LayoutHomeTabViewBinding
    private val tab1:View
    private val tab2:View
    private val tab3:View
    private val tab4:View
    /**
     * These three lists are parallel: index i in each belongs to the tab whose tag is i.
     */
    private val tabViews = ArrayList<View>(4)
    private val textViews = ArrayList<TextView>(4)
    private val indicatorViews = ArrayList<ImageView>(4)
    private var isFromCourse = false
    /**
     * Shown on unselected tabs, while examTitles at the same index is shown on the selected tab.
     */
    private val titles = arrayOf("证笔", "证面", "编笔", "编面")
    private val examTitles = arrayOf("考证笔试", "考证面试", "考编笔试", "考编面试")
    /**
     * Filled by resolveAttribute in setupViews; only their resourceId is read afterwards.
     */
    private val selectedColorValue = TypedValue()
    private val unselectedColorValue = TypedValue()
    private val arrowIconValue = TypedValue()
    private var tabSelectionListener: TabSelectionListener? = null
    /**
     * Set by setupViews: the stored course address, else the user's province, which a user who
     * has not chosen one (a visitor) lacks.
     */
    private var currentAddress: String? = null
    /**
     * 16dp converted to pixels; used only as the start margin of the fourth tab.
     */
    private val tabMarginStart: Int

    // 缓存findViewById结果
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * All three constructors run the same steps. setupViews must come last because it reads tab1
     * to tab4 and tabMarginStart.
     */
    constructor(context: Context) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_home_tab_view, this, true)
        tab1 = binding.tab1View
        tab2 = binding.tab2View
        tab3 = binding.tab3View
        tab4 = binding.tab4View
        tabMarginStart = AppStateUtils.getInstance().dpToPxFromApp(16f)
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_home_tab_view, this, true)
        tab1 = binding.tab1View
        tab2 = binding.tab2View
        tab3 = binding.tab3View
        tab4 = binding.tab4View
        tabMarginStart = AppStateUtils.getInstance().dpToPxFromApp(16f)
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_home_tab_view, this, true)
        tab1 = binding.tab1View
        tab2 = binding.tab2View
        tab3 = binding.tab3View
        tab4 = binding.tab4View
        tabMarginStart = AppStateUtils.getInstance().dpToPxFromApp(16f)
        setupViews()
    }

    private fun setupViews() {
        // 设置点击监听器
        tab1.setOnClickListener(this)
        tab2.setOnClickListener(this)
        tab3.setOnClickListener(this)
        tab4.setOnClickListener(this)

        // The cast requires tab4's parent to be a LinearLayout; it sets the tab to 54dp high with
        // the start margin and no end margin.
        val lp4 = tab4.layoutParams as LinearLayout.LayoutParams
        lp4.height = AppStateUtils.getInstance().dpToPxFromApp(54f)
        lp4.marginStart = tabMarginStart
        lp4.marginEnd = 0
        tab4.layoutParams = lp4

        // 设置tag
        with(tab1) { tag = 0 }
        with(tab2) { tag = 1 }
        with(tab3) { tag = 2 }
        with(tab4) { tag = 3 }


        // 添加到列表
        tabViews.apply {
            add(tab1)
            add(tab2)
            add(tab3)
            add(tab4)
        }

        // 初始化TextView和对应的ImageView
        val tab1TextView = tab1.findViewById<TextView>(R.id.tv_tab_text)
        val tab1ImageView = tab1.findViewById<ImageView>(R.id.iv_tab_indicator)

        val tab2TextView = tab2.findViewById<TextView>(R.id.tv_tab_text)
        val tab2ImageView = tab2.findViewById<ImageView>(R.id.iv_tab_indicator)

        val tab3TextView = tab3.findViewById<TextView>(R.id.tv_tab_text)
        val tab3ImageView = tab3.findViewById<ImageView>(R.id.iv_tab_indicator)

        val tab4TextView4 = tab4.findViewById<TextView>(R.id.tv_tab_text)
        val tab4ImageView = tab4.findViewById<ImageView>(R.id.iv_tab_indicator)

        // Added in tab order so that index i of textViews and indicatorViews matches tag i.
        textViews.add(tab1TextView)
        indicatorViews.add(tab1ImageView)
        textViews.add(tab2TextView)
        indicatorViews.add(tab2ImageView)
        textViews.add(tab3TextView)
        indicatorViews.add(tab3ImageView)
        textViews.add(tab4TextView4)
        indicatorViews.add(tab4ImageView)

        // Resolved with resolveRefs true; later ContextCompat.getColor calls use resourceId, so
        // these attributes must reference color resources.
        context.theme.resolveAttribute(R.attr.color_191919_e0e0e0, selectedColorValue, true)
        context.theme.resolveAttribute(R.attr.color_5a5a5a_7c7c7c, unselectedColorValue, true)
        context.theme.resolveAttribute(R.attr.icon_target_selection_open_black_default, arrowIconValue, true)

        // Falls back to the session province when no course address has been stored.
        currentAddress = PreferenceStore.getInstance().getString2("KEY_COURSE_CURRENT_ADDRESS",
            UserSession.getInstance().province)
    }

    /**
     * Rereads the address, then writes the address-plus-suffix label to tab 2 when selectedTab is
     * 2 and to tab 3 for any other selectedTab value.
     */
    fun refreshAddress() {
        currentAddress = PreferenceStore.getInstance().getString2("KEY_COURSE_CURRENT_ADDRESS",
            UserSession.getInstance().province)
        if (selectedTab == 2) {
            textViews[2].text = currentAddress + "·编笔"
        } else {
            textViews[3].text = currentAddress + "·编面"
        }
    }

    override fun onClick(v: View?) {
        // The cast expects an Int tag, which only the four tab views carry.
        val position = v?.tag as Int

        if (selectedTab == position) {
            tabSelectionListener?.onTabReselected(position)
            return
        }

        // Restyles first, so the listener runs with the new tab already shown as selected.
        setTabSelected(position)
        selectedTab = position
        tabSelectionListener?.onTabSelected(position)
    }

    fun setFromCourse(isFromCourse: Boolean){
        this.isFromCourse = isFromCourse
    }

    // 设置监听器
    fun setOnTabSelectedListener(listener: TabSelectionListener) {
        this.tabSelectionListener = listener
    }

    /**
     * Resets every tab and then styles the one at position. Example: for position 3 with
     * isFromCourse true, the loop makes tab 3 bold, 18sp, with its exam title and indicator4. The
     * course block then adds the end arrow, swaps in indicator5 with 15dp end padding, and
     * replaces the text with the address and suffix.
     */
    fun setTabSelected(position: Int) {
        for (i in tabViews.indices) {
            val textView = textViews[i]
            // Clears any arrow left from an earlier course selection.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            textView.compoundDrawablePadding = 0

            val indicator = indicatorViews[i]
            indicator.setImageResource(R.drawable.ic_home_top_tab_indicator4)
            indicator.setPadding(0, AppStateUtils.getInstance().dpToPxFromApp(12f), 0, 0)

            if (i == position) {
                // 选中状态
                textView.text = examTitles[i]
                textView.setTextColor(ContextCompat.getColor(context, selectedColorValue.resourceId))
                textView.textSize = 18f
                textView.setTypeface(null, Typeface.BOLD)
                indicator.visibility = View.VISIBLE
            } else {
                // 未选中状态
                textView.text = titles[i]
                textView.setTextColor(ContextCompat.getColor(context, unselectedColorValue.resourceId))
                textView.textSize = 16f
                textView.setTypeface(null, Typeface.NORMAL)
                indicator.visibility = View.GONE
            }
        }

        // 设置右箭头图标
        if (isFromCourse && position >=2) {
            val textView = textViews[position]
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowIconValue.resourceId, 0)
            textView.compoundDrawablePadding = AppStateUtils.getInstance().dpToPxFromApp(5f)

            val indicator = indicatorViews[position]
            indicator.setImageResource(R.drawable.ic_home_top_tab_indicator5)
            indicator.setPadding(0, AppStateUtils.getInstance().dpToPxFromApp(12f), AppStateUtils.getInstance().dpToPxFromApp(15f), 0)

            // This overwrites the exam title that the loop set for this tab.
            if (position == 2) {
                textView.text = currentAddress + "·编笔"
            } else {
                textView.text = currentAddress + "·编面"
            }
        }
    }

    /**
     * onTabSelected fires when the tapped tab differs from selectedTab, and onTabReselected fires
     * when it is the same tab.
     */
    interface TabSelectionListener {
        fun onTabSelected(position: Int)
        fun onTabReselected(position: Int)
    }

    /**
     * 清除findViewById的View缓存
     */
    fun clearViewCache() {
        // After clearing, the next getCachedView call for an id runs findViewById again.
        viewCache.clear()
    }

    /**
     * 从缓存获取View，找不到时返回null
     */
    fun getCachedView(id: Int): View? {
        // A found view is cached by getOrPut. When the lookup returns null, the non-local return
        // exits without caching, so a missing id is searched again on each call.
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }
}
