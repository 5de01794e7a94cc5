/*
 * Activity at route /homework/list that shows the user's homework from CourseState, split into
 * pending and finished pages in a ViewPager2. If anything is pending, a two-tab MagicIndicator
 * with counts in the titles is bound to the pager. Otherwise the tab bar is hidden and a single
 * page is shown. An RxBus subscription set up in initExtra copies incoming YQHomework updates into
 * the matching entry, then moves it to finished and refreshes the titles and fragments. The
 * subscription is removed in onDestroyExtra. The activity closes at once when there is no
 * homework.
 */
package com.zalravia.lessonlist.homework

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.base.view.YQCommonViewPagerHelper
import com.zalravia.base.view.YQScaleTransitionPagerTitleView
import com.zalravia.logicprocessor.model.course.YQHomework
import com.zalravia.map.home.YQFragmentPagerAdapter
import app.util.AppStateUtils
import app.util.CourseState
import app.core.common.util.ResourceResolver
import app.util.TextSpanUtils
import app.event.RxBus
import app.event.RxSubscriptions
import io.reactivex.disposables.Disposable
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

@Route(path = "/homework/list")
class YQHomeworkListActivity : YQBaseActivity() {

    /**
     * Null until onCreate reads it from CourseState. Bus events that arrive earlier are ignored
     * through the safe call in the subscriber.
     */
    private var homeworks: ArrayList<YQHomework>? = null
    private var disposable: Disposable? = null
    private var mNavigator: CommonNavigator? = null

    public override fun initExtra() {
        disposable = RxBus.getInstance()
            .toObservable(YQHomework::class.java)
            .subscribe { yqHomework ->
                homeworks?.run {
                    // Entries are matched by id. Every match copies the fields and then calls
                    // refreshTabTitles, which moves the entry to finished whatever its isFinished
                    // value is.
                    for (homework in this) {
                        if (homework.id == yqHomework.id) {
                            homework.finishTime = yqHomework.finishTime
                            homework.setIsComment(yqHomework.getIsComment())
                            homework.setIsCommented(yqHomework.getIsCommented())
                            homework.maxAccuracyTask = yqHomework.maxAccuracyTask
                            homework.maxAccuracy = yqHomework.maxAccuracy
                            homework.setIsFinished(yqHomework.getIsFinished())
                            homework.submitTime = yqHomework.submitTime
                            homework.submitResult = yqHomework.submitResult
                            refreshTabTitles(homework)
                        }
                    }
                }
            }
        // Registered with RxSubscriptions so onDestroyExtra can remove the same disposable.
        RxSubscriptions.addSubscription(disposable)
    }

    public override fun onDestroyExtra() {
        RxSubscriptions.removeSubscription(disposable)
    }

    /**
     * Index 0 is the pending tab and index 1 the finished tab, in the same order as fragments.
     */
    private var tabTitles = ArrayList<String>()
    private var finishedHomeworks = ArrayList<YQHomework>()
    private var pendingHomeworks = ArrayList<YQHomework>()
    private var fragments = ArrayList<YQBaseFragment>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework_and_pdf)
        homeworks = CourseState.getInstanceLazy().userHomeworks
        // finish() alone does not stop onCreate, so the return is needed to skip setting up the
        // toolbar and pages with no data.
        if (homeworks == null || homeworks!!.isEmpty()) {
            finish()
            return
        }
        initToolbar()
        showHomeAsUp()
        splitHomeworks()
    }

    private fun splitHomeworks() {
        if (homeworks != null) {
            for (homework in homeworks!!) {
                if (homework.taskEndTime == 0L) {               // 没有任务截止时间时使用结束时间
                    homework.taskEndTime = homework.endTime
                }
                if (homework.isFinished()) {
                    finishedHomeworks.add(homework)
                } else {
                    pendingHomeworks.add(homework)
                }
            }
        }
        // With nothing pending there is one page and initTabs is never called, so mNavigator stays
        // null. Every homework is then already in finishedHomeworks, and refreshTabTitles returns
        // before it uses the navigator.
        if (pendingHomeworks.isEmpty()) {
            findCachedView<RelativeLayout>(R.id.layoutTab)!!.visibility = View.GONE
            fragments.add(YQHomeworkListFragment.newInstance(1))
        } else {
            findCachedView<RelativeLayout>(R.id.layoutTab)!!.visibility = View.VISIBLE
            // The counts fill the format strings. For example, 3 pending and 2 finished give
            // titles built from 3 and 2.
            tabTitles.add(getString(R.string.wait_homework, pendingHomeworks.size))
            tabTitles.add(getString(R.string.past_mock_finished, finishedHomeworks.size))
            // Pages are created with 0 and 1 to match the title order above.
            fragments.add(YQHomeworkListFragment.newInstance(0))
            fragments.add(YQHomeworkListFragment.newInstance(1))
            initTabs()
        }
        setupViewPager()
    }

    fun setupViewPager() {
        val fragmentPagerAdapter = YQFragmentPagerAdapter(this, fragments)
        // Relies on setContentView having run, because findCachedView searches the activity's
        // current layout.
        findCachedView<ViewPager2>(R.id.viewPager)!!.adapter = fragmentPagerAdapter
        findCachedView<ViewPager2>(R.id.viewPager)!!.registerOnPageChangeCallback(onPageChangeCallback)
    }

    /**
     * Only calls super, so changing pages triggers no extra work here.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
        }
    }

    /**
     * Builds the tab navigator and binds it to the view pager
     */
    private fun initTabs() {
        mNavigator = CommonNavigator(this)
        mNavigator!!.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                val pagerTitleView = YQScaleTransitionPagerTitleView(context)
                // Uses the same span arguments as refreshTabTitles; change both together or the
                // titles will change style after an update.
                val title = TextSpanUtils.getInstance().applyTwoSizeSpans(
                    tabTitles[index],
                    15,
                    11, 3
                )
                pagerTitleView.text = title
                val dm = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(dm)
                // Screen width minus 30dp, split evenly across the tabs. At 1080px and a density
                // of 3, that is (1080 − 90) / 2 = 495px per tab.
                val width =
                    (dm.widthPixels - AppStateUtils.getInstance().dpToPx(this@YQHomeworkListActivity, 30f)) / tabTitles.size
                pagerTitleView.width = width
                pagerTitleView.normalColor = ContextCompat.getColor(
                    this@YQHomeworkListActivity,
                    ResourceResolver.getInstance().resolveAttrValue(
                        this@YQHomeworkListActivity,
                        R.attr.color_666666_7c7c7c
                    ).resourceId
                )
                pagerTitleView.selectedColor = ContextCompat.getColor(
                    this@YQHomeworkListActivity,
                    ResourceResolver.getInstance().resolveAttrValue(
                        this@YQHomeworkListActivity,
                        R.attr.color_222222_e0e0e0
                    ).resourceId
                )
                pagerTitleView.minScale = 1.0f
                // Tapping a title selects the page at the same index.
                pagerTitleView.setOnClickListener {
                    findCachedView<ViewPager2>(R.id.viewPager)!!.currentItem = index
                }
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(
                    ContextCompat.getColor(
                        this@YQHomeworkListActivity,
                        ResourceResolver.getInstance().resolveAttrValue(
                            this@YQHomeworkListActivity,
                            R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe
                        ).resourceId
                    )
                )
                // With MODE_EXACTLY the line keeps the 11dp lineWidth instead of the title's
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 11.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.2f)
                return indicator
            }
        }
        findCachedView<MagicIndicator>(R.id.tabs)!!.setNavigator(mNavigator)
        YQCommonViewPagerHelper.bind(
            findCachedView<MagicIndicator>(R.id.tabs)!!,
            findCachedView<ViewPager2>(R.id.viewPager)!!
        )
    }

    /**
     * An entry already in finishedHomeworks returns early, so repeated events for one homework
     * change the counts only once. Otherwise it moves from pending to finished, and both titles
     * are rebuilt; for example, 3/2 becomes 2/3.
     */
    private fun refreshTabTitles(homework: YQHomework) {
        if (finishedHomeworks.contains(homework)) {
            return
        }
        finishedHomeworks.add(homework)
        pendingHomeworks.remove(homework)
        tabTitles.clear()
        tabTitles.add(getString(R.string.wait_homework, pendingHomeworks.size))
        tabTitles.add(getString(R.string.past_mock_finished, finishedHomeworks.size))
        // Changes the text of the existing title views in place instead of rebuilding the adapter.
        tabTitles.indices.forEach { index ->
            val title = TextSpanUtils.getInstance().applyTwoSizeSpans(
                tabTitles[index],
                15,
                11, 3
            )
            (mNavigator?.getPagerTitleView(index) as SimplePagerTitleView).text = title
        }
        findCachedView<MagicIndicator>(R.id.tabs)!!.navigator = mNavigator
        // The cast holds because splitHomeworks adds only YQHomeworkListFragment instances. Each
        // page gets the updated homework.
        fragments.forEach { fragment -> (fragment as YQHomeworkListFragment).updateHomework(homework) }
    }

    /**
     * Maps view ids to views already found. Nothing in this activity empties it except
     * clearViewCache.
     */
    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
    viewCache.clear()
}
    /**
     * Finds a view once and then serves it from the map. A missing view is not cached, so it is
     * looked up again next time.
     */
    fun <T : View> findCachedView(resId: Int): T? {
        var view = viewCache[resId] as T?
        if (view == null) {
            view = findViewById<T>(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

}
