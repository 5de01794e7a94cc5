/*
 * Hosts four course-list pages in a ViewPager2 under a MagicIndicator tab strip. onCreate inflates
 * the binding and loosens the pager's drag threshold by reflection. It then builds one
 * YQVipAllCoursesFragment per tab, attaches a CommonNavigator whose titles come from titleResIds,
 * and finally jumps to the tab picked from the intent extras. The fragments list and titleResIds
 * share index order, so tab i shows fragment i. A page-change callback records the selected page
 * in currentPosition, and one TypedValue is reused to resolve every theme color.
 */
package com.zalravia.privilege.vipprivilegedetail

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.privilege.exam.ExamTypeResolver
import app.util.DeviceInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.base.view.YQCommonViewPagerHelper
import com.zalravia.base.view.YQScaleTransitionPagerTitleView
import com.zalravia.databinding.ActivityVipAllCoursesBinding
import com.zalravia.map.home.YQFragmentPagerAdapter
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

@Route(path = "/privilege/vip_all_courses")
class YQVipAllCoursesActivity : YQBaseActivity() {
    private lateinit var binding: ActivityVipAllCoursesBinding
    /**
     * Filled in setupViewPager in tab order, so index i here must match titleResIds[i] and the
     * index passed to newInstance.
     */
    private val fragments = ArrayList<YQBaseFragment>()
    private lateinit var pagerAdapter: YQFragmentPagerAdapter
    /**
     * Tab labels; the array size sets both the navigator's tab count and each title's width.
     */
    private val titleResIds = intArrayOf(R.string.certification_written, R.string.certification_interview,
        R.string.recruitment_written, R.string.recruitment_interview)
    private var currentPosition = 0
    /**
     * Scratch holder that each resolveAttribute call overwrites, so resourceId is read right after
     * resolving and before the next call.
     */
    private val typedValue = TypedValue()

    /**
     * Order matters: the binding must exist before any view is touched, and the adapter must be
     * set before the indicator binds to the pager. The initial tab is selected last so that the
     * page it jumps to already exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTrackParam("page_id", 5900)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vip_all_courses)
        initComponents()
        tweakViewPagerTouchSlop()
        setupViewPager()
        setupMagicIndicator()
        selectInitialTab()
    }

    private fun initComponents() {
        initToolbar()
        showHomeAsUp()
        showTitleDivider()
    }

    private fun setupViewPager() {
        var fragment = YQVipAllCoursesFragment.newInstance(getString(R.string.teacher_certification),
            getString(R.string.exam_written), 0)
        fragments.add(fragment)
        fragment = YQVipAllCoursesFragment.newInstance(getString(R.string.teacher_certification),
            getString(R.string.exam_interview), 1)
        fragments.add(fragment)
        fragment = YQVipAllCoursesFragment.newInstance(getString(R.string.teacher_recruitment),
            getString(R.string.exam_written), 2)
        fragments.add(fragment)
        fragment = YQVipAllCoursesFragment.newInstance(getString(R.string.teacher_recruitment),
            getString(R.string.exam_interview), 3)
        fragments.add(fragment)

        // 初始化
        pagerAdapter = YQFragmentPagerAdapter(this, fragments)
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // pageChangeCallback is a property initialized with the activity, so it already exists
        // when it is registered here.
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    private fun selectInitialTab() {
        // ViewPager2 定位到指定的 tab
        val vipId = intent.getIntExtra("INTENT_VIP_ID", 0)
        val examType = intent.getStringExtra("INTENT_EXAM_TEST_TYPE")
        // Either extra may be missing, which gives 0 and null; ExamTypeResolver maps the pair to
        // the tab index that is then shown.
        val tabIndex = ExamTypeResolver(this).resolveExamType(vipId, examType)
        binding.viewPager.currentItem = tabIndex
    }

    /**
     * 调整 ViewPager2 的 touch slop
     */
    private fun tweakViewPagerTouchSlop() {
        // Reads the private RecyclerView inside ViewPager2 and its private mTouchSlop by
        // reflection, then multiplies the slop by 6. A horizontal drag must then travel six times
        // farther before the pager starts scrolling, so a slop of 8 px becomes 48 px. Any
        // exception, such as a missing field, is swallowed and the default slop stays.
        try {
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(binding.viewPager) as RecyclerView

            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int
            touchSlopField.set(recyclerView, touchSlop * 6)
        } catch (ignore: Exception) {
        }
    }

    private fun setupMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titleResIds.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = YQScaleTransitionPagerTitleView(context).apply {
                    text = getString(titleResIds[index])
                    // Tabs split the screen evenly: on a 1080 px wide screen with four titles,
                    // each title is 270 px wide.
                    width = DeviceInfo.getInstance().getScreenWidth() / titleResIds.size
                    textSize = 15f

                    // The unselected and selected colors come from theme attributes, so they
                    // follow the theme the activity uses.
                    theme.resolveAttribute(R.attr.color_666666_7c7c7c, typedValue, true)
                    normalColor = ContextCompat.getColor(this@YQVipAllCoursesActivity, typedValue.resourceId)
                    theme.resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true)
                    selectedColor = ContextCompat.getColor(this@YQVipAllCoursesActivity, typedValue.resourceId)
                    minScale = 0.9f
                    // The index here is the same position as in fragments, so tapping title i
                    // opens page i.
                    setOnClickListener {
                        binding.viewPager.currentItem = index
                    }
                }

                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                theme.resolveAttribute(R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe, typedValue, true)
                indicator.setColors(ContextCompat.getColor(this@YQVipAllCoursesActivity, typedValue.resourceId))
                // MODE_EXACTLY draws the line at the fixed lineWidth set below rather than at the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 11.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.2f)

                return indicator
            }
        }
        binding.tabs.navigator = commonNavigator
        YQCommonViewPagerHelper.bind(binding.tabs, binding.viewPager)
    }

    /**
     * Only records the index; nothing else happens when the page changes.
     */
    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentPosition = position
        }
    }
}
