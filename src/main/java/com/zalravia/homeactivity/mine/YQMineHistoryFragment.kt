/*
 * Shows two watch-history pages, courses and short videos, in a `ViewPager2` linked to a
 * `TabLayout`. Each tab uses a custom view whose indicator, colour and weight are toggled on
 * selection. `onCreateView` inflates the binding, gets the view model, records an A/B test group
 * and then builds the pager. `selectedTab` is shared by the selection listener and
 * `createTabView`, so new tab views match the current selection. Activity results and refresh
 * requests are forwarded to the child pages by index.
 */
package com.zalravia.homeactivity.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalravia.R
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.base.fragment.YQLifecycleBaseFragment
import com.zalravia.databinding.FragmentMineHistoryBinding
import com.zalravia.homeactivity.viwemodel.YQMineViewModel
import com.zalravia.map.home.YQFragmentPagerAdapter

import app.abtest.AbTestManager
import app.util.ViewStyler

import java.util.ArrayList

/**
 * 我的-观看记录
 *
 */
class YQMineHistoryFragment : YQLifecycleBaseFragment() {

    /**
     * Index 0 is the course page and index 1 is the short-video page. This order must match
     * `tabTitles`.
     */
    private lateinit var fragments: ArrayList<YQBaseFragment>

    lateinit var dataBinding: FragmentMineHistoryBinding
    lateinit var viewModel: YQMineViewModel

    /**
     * Indexed by tab position, both by the mediator and by `createTabView`.
     */
    private val tabTitles: ArrayList<String> = arrayListOf("课程", "短视频")
    /**
     * Starts at 0. It is updated on each tab selection and read by `createTabView` to style a
     * tab's initial state.
     */
    private var selectedTab = 0

    companion object {
        @JvmStatic
        fun newInstance(): YQMineHistoryFragment {
            return YQMineHistoryFragment()
        }
    }

    private fun setupViewPager() {
        // Returns early unless `onCreateView` has already inflated the binding.
        if (!::dataBinding.isInitialized) {
            return
        }

        fragments = ArrayList()
        val frag1 = YQMineCourseWatchLogFragment.newInstance()
        val frag2 = YQMineLightWatchLogFragment.newInstance()

        fragments.add(frag1)
        fragments.add(frag2)

        dataBinding.viewPager.adapter = YQFragmentPagerAdapter(this, fragments)
        // Swiping is disabled, so pages change only through the tabs. An offscreen limit of 2
        // keeps both pages alive.
        dataBinding.viewPager.isUserInputEnabled = false
        dataBinding.viewPager.offscreenPageLimit = 2

        // Attaching the mediator creates one tab per adapter page, titled from `tabTitles`. It
        // must run before `getTabAt`, because the tabs do not exist until then.
        TabLayoutMediator(dataBinding.mineHistoryTab, dataBinding.viewPager,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    tab.text = tabTitles[position]
                }).attach()

        // 初始化第一个tab
        if (dataBinding.mineHistoryTab.getTabAt(0) != null) {
            // The custom view replaces the default tab look and carries its own title, colour and
            // indicator state.
            dataBinding.mineHistoryTab.getTabAt(0)?.customView = createTabView(0)
        }
        // 初始化第二个tab
        if (dataBinding.mineHistoryTab.getTabAt(1) != null) {
            dataBinding.mineHistoryTab.getTabAt(1)?.customView = createTabView(1)
        }


        // tab切换监听
        dataBinding.mineHistoryTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Keeps `selectedTab` and the pager in step with the tab, then highlights the tab's
            // custom view.
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTab = tab.position
                dataBinding.viewPager.currentItem = tab.position

                // 下划线高亮
                tab.customView?.findViewById<TextView>(R.id.rl_history_select_icon)?.visibility = View.VISIBLE

                // 字体颜色调整
                tab.customView?.findViewById<TextView>(R.id.tv_history_tab_title)?.setTextColor(ContextCompat.getColor(baseActivity, selectedColorId))

                // 字体加粗
                tab.customView?.findViewById<TextView>(R.id.tv_history_tab_title)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }

            // The indicator becomes `INVISIBLE` rather than `GONE`, so it keeps its layout space.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                // 下划线隐藏
                tab.customView?.findViewById<TextView>(R.id.rl_history_select_icon)?.visibility = View.INVISIBLE

                // 字体颜色调整
                tab.customView?.findViewById<TextView>(R.id.tv_history_tab_title)?.setTextColor(ContextCompat.getColor(baseActivity, unselectedColorId))

                // 字体取消加粗
                tab.customView?.findViewById<TextView>(R.id.tv_history_tab_title)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    override fun onFirstResume() {
    }


    @SuppressLint("InflateParams")
    private fun createTabView(position: Int): View {
        // Inflated with no parent, which is why the lint warning is suppressed. The `TabLayout`
        // attaches the view when it is set as a tab's custom view.
        val tabItemView = LayoutInflater.from(baseActivity).inflate(R.layout.item_mine_history_tab, null)

        val iconView = tabItemView.findViewById<TextView>(R.id.rl_history_select_icon)
        val title = tabItemView.findViewById<TextView>(R.id.tv_history_tab_title)

        // 设置标题
        if (tabTitles.isNotEmpty()) {
            title.text = tabTitles[position]
        }


        // 是否选中
        title.setTextColor(ContextCompat.getColor(baseActivity, if (position == selectedTab) selectedColorId else unselectedColorId))
        if (position == selectedTab) {
            // 加粗
            title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            iconView.visibility = View.VISIBLE
        } else {
            // 不加粗
            title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            iconView.visibility = View.INVISIBLE
        }

        return tabItemView
    }


    /**
     * Both colour getters resolve a theme attribute on each read.
     */
    private val selectedColorId: Int
        get() = ViewStyler.getInstance().resolveAttrValue(baseActivity, R.attr.color_222222_e0e0e0).resourceId

    private val unselectedColorId: Int
        get() = ViewStyler.getInstance().resolveAttrValue(baseActivity, R.attr.color_666666_7c7c7c).resourceId

    /**
     * 刷新第二个fragment
     *
     */
    fun resumeSecondFragment() {
        // Refreshes the short-video page by calling its `onResume` directly. It does nothing until
        // the pager has been built.
        if (::fragments.isInitialized && fragments.isNotEmpty() && fragments.size >= 2) {
            fragments[1].onResume()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are delivered to this fragment, so they are passed on to both child pages.
        if (::fragments.isInitialized && fragments.isNotEmpty() && fragments.size >= 2) {
            fragments[0].onActivityResult(requestCode, resultCode, data)
            fragments[1].onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine_history, container, false)

        // Scoped to this fragment, so the view model lives as long as this fragment does.
        viewModel = ViewModelProviders.of(this).get(YQMineViewModel::class.java)

        // ab测试场景
        putIntParam("map_ab_test", AbTestManager.getScene30Group())

        // Must come after the binding is assigned, otherwise `setupViewPager` returns without
        // building the pager.
        setupViewPager()

        return dataBinding.root
    }
}
