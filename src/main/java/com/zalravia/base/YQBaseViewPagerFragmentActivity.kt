/*
 * Base activity that shows a list of fragments in a ViewPager2 under a MagicIndicator tab strip.
 * Subclasses fill fragments and titles, which are matched by position, and then call initViewPager
 * and initMagicIndicator; onCreate only sets the layout and the toolbar. A tab click sets the
 * pager's current item and calls onTabClicked, and each page selection, whether swiped or clicked,
 * reaches onPageChanged. Views are found through an id-keyed cache, so repeated lookups in the
 * callbacks skip findViewById.
 */
package com.zalravia.base

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.util.AppStateUtils
import app.util.ViewStyler
import com.zalravia.R
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.base.view.YQCommonViewPagerHelper
import com.zalravia.base.view.YQScaleTransitionPagerTitleView
import com.zalravia.map.home.YQFragmentPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

abstract class YQBaseViewPagerFragmentActivity : YQBaseActivity() {

    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    /**
     * Title i labels the tab that opens fragment i, so both lists must be filled in the same order
     * before the init methods run.
     */
    var fragments = arrayListOf<YQBaseFragment>()
    var titles = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout must hold layoutTab, tabs and viewPager2; the casts below throw if any of
        // them is missing or has another type.
        setContentView(R.layout.activity_base_view_pager_fragment)
        initToolbar()
        showHomeAsUp()
    }

    fun initMagicIndicator() {
        (findCachedView(R.id.layoutTab) as RelativeLayout).visibility = View.VISIBLE
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // With empty titles the count is 0 and no title view is built, so the width division
            // below never runs with a zero divisor.
            override fun getCount(): Int = titles.size
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(
                    ContextCompat.getColor(
                        this@YQBaseViewPagerFragmentActivity,
                        ViewStyler.getInstance().resolveAttrValue(
                            this@YQBaseViewPagerFragmentActivity,
                            R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe
                        ).resourceId
                    )
                )
                // MODE_EXACTLY draws the line at the fixed lineWidth set below instead of spanning
                // the whole title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 11.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.2f)
                return indicator
            }

            override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = YQScaleTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = titles[position]
                colorTransitionPagerTitleView.textSize = 15F

                val dm = DisplayMetrics().also {
                    windowManager.defaultDisplay.getMetrics(it)
                }
                // Tabs split the screen width minus a 30dp margin equally: with widthPixels 1080,
                // a margin converted to 90px and 3 titles, each tab is (1080 - 90) / 3 = 330px
                // wide.
                colorTransitionPagerTitleView.width = (dm.widthPixels - AppStateUtils.getInstance()
                    .dpToPx(this@YQBaseViewPagerFragmentActivity, 30f)) / titles.size

                // Colors come from theme attributes resolved when the view is built, so unselected
                // and selected titles follow the current theme.
                colorTransitionPagerTitleView.normalColor = ContextCompat.getColor(
                    this@YQBaseViewPagerFragmentActivity, ViewStyler.getInstance()
                        .resolveAttrValue(
                            this@YQBaseViewPagerFragmentActivity,
                            R.attr.color_666666_7c7c7c
                        ).resourceId
                )
                colorTransitionPagerTitleView.selectedColor = ContextCompat.getColor(
                    this@YQBaseViewPagerFragmentActivity,
                    ViewStyler.getInstance().resolveAttrValue(
                        this@YQBaseViewPagerFragmentActivity,
                        R.attr.color_222222_e0e0e0
                    ).resourceId
                )
                colorTransitionPagerTitleView.minScale = 1f

                // Setting currentItem fires onPageSelected only when the page differs, so clicking
                // the current tab calls onTabClicked but not onPageChanged.
                colorTransitionPagerTitleView.setOnClickListener {
                    (findCachedView(R.id.viewPager2) as ViewPager2).currentItem = position
                    onTabClicked(position)
                }
                return colorTransitionPagerTitleView
            }
        }
        (findCachedView(R.id.tabs) as MagicIndicator).navigator = commonNavigator
        YQCommonViewPagerHelper.bind(
            findCachedView(R.id.tabs) as MagicIndicator,
            findCachedView(R.id.viewPager2) as ViewPager2
        )
    }

    abstract fun onTabClicked(position: Int)

    fun initViewPager() {
        // The adapter reads the fragments list, so that list must be filled before this call.
        val myPagerAdapter = YQFragmentPagerAdapter(this, fragments)
        (findCachedView(R.id.viewPager2) as ViewPager2).adapter = myPagerAdapter

        (findCachedView(R.id.viewPager2) as ViewPager2).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                onPageChanged(position)
            }
        })
    }

    abstract fun onPageChanged(position: Int)
}
