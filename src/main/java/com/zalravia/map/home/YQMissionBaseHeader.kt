/*
 * Drives a mission page header. Once bind runs, it observes meta-ad data keyed by exam plus
 * testType and records which sections have content. It then hands the data to the subclass through
 * onDataBound and fills the function pager, the headline row and the image carousel. Every
 * exposure goes through exposeAd or exposeAds, which share shownAdIds, so each ad id reaches
 * adCallBack at most once per header instance. Clicks reach the activity's handleAdClick and then
 * adCallBack. bind must run before any other use because its fields are lateinit or notNull;
 * adCallBack is optional and is checked before each use.
 */
package com.zalravia.map.home

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.AdPageListener
import app.mission.popup.ExposeTracker
import app.util.AppRuntime
import app.core.common.util.ConfigManager
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.YQLifecycleBannerHelper
import com.zalravia.base.view.YQViewPager
import com.zalravia.homeactivity.YQPageControlView
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel
import com.zalravia.map.home.viewmodel.YQMissionViewModel
import kotlin.math.min
import kotlin.properties.Delegates

/**
 * 任务页面头部基类，封装 banner 轮播、新闻、功能区
 * Fragment 仅需 bind() + override abstract 两件事
 */
abstract class YQMissionBaseHeader(
    private var banner: YQLifecycleBannerHelper,
    private var tvHeadlineContent: TextView?,
    private var clHeaderLine: ConstraintLayout?,
    private var planAFunction: RecyclerView?,
    private var planBFunction: YQViewPager?,
    private var pageControl: YQPageControlView?,
    private var noControllerViewFunction: View?,
    private var isShowPlanA: Boolean,
) : LifecycleObserver {

    /**
     * Receives the header's reports. Single exposures come from exposeAd and batches from
     * exposeAds; a batch can be empty when every ad in it was already shown. onFinished is
     * forwarded from the function pager adapter's finish listener.
     */
    interface AdCallback {
        fun onAdExposed(ad: YQAd)
        fun onAdClicked(ad: YQAd)

        fun onAdsExposed(ads: ArrayList<YQAd>)

        fun onFinished()
    }

    // region bind 初始化

    private lateinit var missionLiveModel: YQMissionViewModel
    /**
     * Builds the pager adapter, sets up the banner and receives every handleAdClick call, so bind
     * must assign it before the data callback runs.
     */
    private lateinit var activity: YQBaseActivity
    private lateinit var fragment: Fragment

    /**
     * Assigns every field before observeMission, because the data callback reads activity, exam,
     * testType and position. The observe key is plain concatenation: exam "A" and testType "B"
     * give "AB".
     */
    fun bind(
        viewModel: YQMissionViewModel,
        activity: YQBaseActivity,
        fragment: Fragment,
        exam: String,
        testType: String,
        position: Int,
    ) {
        this.missionLiveModel = viewModel
        this.activity = activity
        this.fragment = fragment
        this.exam = exam
        this.testType = testType
        this.position = position
        fragment.lifecycle.addObserver(this)
        observeMission(exam + testType)
    }

    // endregion

    // region 任务数据观察

    private var exam: String by Delegates.notNull()
    /**
     * These delegates throw IllegalStateException if read before bind. With exam, they are passed
     * unchanged to every handleAdClick call.
     */
    private var testType: String by Delegates.notNull()
    private var position by Delegates.notNull<Int>()

    /**
     * Ignores null emissions. It sets the three flags before onDataBound so the subclass sees the
     * current state, then binds the function area, news and banner in that order. Each later
     * emission repeats all of it.
     */
    private fun observeMission(key: String) {
        missionLiveModel.loadMetaAds(key).observe(fragment) { data ->
            if (data == null) return@observe

            hasMapCarouselAds = data.mapCarouselAdsUrl.isNotEmpty()
            hasFunctionalDomainTest = data.functionalDomainTest.isNotEmpty()
            hasNews = data.news.isNotEmpty()

            onDataBound(data, hasFunctionalDomainTest, hasMapCarouselAds, hasNews)

            // True binds the pages of functionPlanC, which also sizes the single-page spacer;
            // false binds the pages of function2.
            if (isShowPlanA) {
                bindFunctionPlanC(data)
            } else {
                bindFunction2(data)
            }
            bindNews(data.news)
            bindMapBanner(data.mapCarousel)
        }
    }

    // endregion

    // region 广告展示

    lateinit var adCallBack: AdCallback

    /**
     * Holds the ids already reported by exposeAd or exposeAds. Nothing here clears it, so ids seen
     * in an earlier emission are not reported again.
     */
    private val shownAdIds = ArrayList<Int>()
    private var hasFunctionalDomainTest = false
    private var hasNews = false
    private var hasMapCarouselAds = false
    /**
     * Outer list is pager pages and inner list is the ads on one page. The last bind function to
     * run sets it, and the page listener reads it.
     */
    private var functionPlans: List<List<YQAd>>? = null
    private var currentPosition: Int = 0
    /**
     * Maps carousel positions back to ads for exposure.
     */
    private var mapBannerAds = ArrayList<YQAd>()

    /**
     * Does nothing if adCallBack was never assigned.
     */
    fun notifyAdClicked(ad: YQAd) {
        if (::adCallBack.isInitialized) {
            adCallBack.onAdClicked(ad)
        }
    }

    /**
     * Runs once per non-null emission, before any section is bound, with the flags just computed
     * from that data.
     */
    abstract fun onDataBound(
        data: YQMetaAdsTargetsModel,
        hasFunctionalDomainTest: Boolean,
        hasMapCarouselAds: Boolean,
        hasNews: Boolean,
    )

    /**
     * Records the id even when no callback is set, so an ad shown before adCallBack is assigned is
     * never reported later.
     */
    fun exposeAd(ad: YQAd) {
        if (shownAdIds.contains(ad.id)) {
            return
        }
        shownAdIds.add(ad.id)
        if (::adCallBack.isInitialized) {
            adCallBack.onAdExposed(ad)
        }
    }

    /**
     * Filters out duplicates inside the batch too, because each id is added as it is met. With ids
     * [3,5,3] and 5 already shown, the batch is [3]. The callback runs even when the batch is
     * empty.
     */
    fun exposeAds(ads: ArrayList<YQAd>) {
        val unreported = ArrayList<YQAd>()
        for (ad in ads) {
            if (!shownAdIds.contains(ad.id)) {
                unreported.add(ad)
                shownAdIds.add(ad.id)
            }
        }
        if (::adCallBack.isInitialized) {
            adCallBack.onAdsExposed(unreported)
        }
    }

    /**
     * Each item the tracker reports goes through exposeAd, so duplicates are dropped.
     */
    fun bindExposure(recyclerView: RecyclerView, expose: ExposeTracker<YQAd>) {
        expose.attach(recyclerView) { exposeAd(it) }
    }

    /**
     * Orders ads by ascending priority value.
     */
    private class PriorityComparator : Comparator<YQAd> {
        override fun compare(item: YQAd, item1: YQAd): Int {
            return compareValues(item.priority, item1.priority)
        }
    }

    // endregion

    // region 功能区

    private fun bindFunctionPlanC(metaAds: YQMetaAdsTargetsModel?) {
        // Stops unless functionalDomainTest has items; the pages themselves come from
        // functionPlanC.
        metaAds ?: return
        val hasFTD = metaAds.functionalDomainTest.isNotEmpty()
        if (!hasFTD) return

        val functionPagerAdapterCount = metaAds.functionPlanC.size
        functionPlans = metaAds.functionPlanC
        // With 0 pages it hides everything and returns before an adapter is set. With 1 page it
        // hides the dots and shows an 11dp spacer. With 2 or more it shows the dots.
        when (functionPagerAdapterCount) {
            0 -> {
                planBFunction?.visibility = View.GONE
                pageControl?.visibility = View.GONE
                noControllerViewFunction?.visibility = View.GONE
                return
            }

            1 -> {
                planBFunction?.visibility = View.VISIBLE
                pageControl?.visibility = View.GONE
                noControllerViewFunction?.visibility = View.VISIBLE
                val params = noControllerViewFunction?.layoutParams
                params?.let {
                    it.height = AppRuntime.getInstance().dpToPx(11f)
                }
                noControllerViewFunction?.layoutParams = params
            }

            else -> {
                planBFunction?.visibility = View.VISIBLE
                pageControl?.visibility = View.VISIBLE
                noControllerViewFunction?.visibility = View.GONE
            }
        }

        // Item clicks go to showAd with the function-area label, and the adapter's finish event
        // goes to adCallBack.onFinished.
        planBFunction?.adapter = YQMissionFunctionPageAdapter(
            activity,
            functionPlans!!,
            object : app.learning.chart.OnFinishListener { override fun onFinish() {
                if (::adCallBack.isInitialized) {
                    adCallBack.onFinished()
                }
            } },
            object : app.learning.chart.AdCallback { override fun onAd(bean: YQAd) { showAd(bean, "题库首页功能区") } }
        )
        pageControl?.setPageCount(functionPagerAdapterCount)

        if (functionPlans?.isEmpty() == true) {
            return
        }
        // Page 0 is reported right away because ViewPager fires no selection event for its initial
        // page.
        for (i in 0 until functionPlans!![0].size) {
            exposeAd(functionPlans!![0][i])
        }

        planBFunction?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                // nothing
            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
                pageControl?.selectPage(position)
                // Skips positions outside the bound page count: with 3 pages, position 3 reports
                // nothing.
                if (functionPlans == null || position >= functionPagerAdapterCount) {
                    return
                }
                val adList = functionPlans!![position]
                if (adList.isEmpty()) {
                    return
                }
                for (i in 0 until adList.size) {
                    exposeAd(adList[i])
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // nothing
            }
        })
    }

    /**
     * Same flow as bindFunctionPlanC but reads function2, and with a single page it leaves the
     * spacer's height unchanged.
     */
    private fun bindFunction2(metaAds: YQMetaAdsTargetsModel?) {
        metaAds ?: return
        val hasFTD = metaAds.functionalDomainTest.isNotEmpty()
        if (!hasFTD) return

        val functionPagerAdapterCount = metaAds.function2.size
        functionPlans = metaAds.function2
        when (functionPagerAdapterCount) {
            0 -> {
                planBFunction?.visibility = View.GONE
                pageControl?.visibility = View.GONE
                noControllerViewFunction?.visibility = View.GONE
                return
            }

            1 -> {
                planBFunction?.visibility = View.VISIBLE
                pageControl?.visibility = View.GONE
                noControllerViewFunction?.visibility = View.VISIBLE
            }

            else -> {
                planBFunction?.visibility = View.VISIBLE
                pageControl?.visibility = View.VISIBLE
                noControllerViewFunction?.visibility = View.GONE
            }
        }

        planBFunction?.adapter = YQMissionFunctionPageAdapter(
            activity,
            functionPlans!!,
            object : app.learning.chart.OnFinishListener { override fun onFinish() {
                if (::adCallBack.isInitialized) {
                    adCallBack.onFinished()
                }
            } },
            object : app.learning.chart.AdCallback { override fun onAd(bean: YQAd) { showAd(bean, "题库首页功能区") } }
        )
        pageControl?.setPageCount(functionPagerAdapterCount)

        if (functionPlans?.isEmpty() == true) {
            return
        }
        for (i in 0 until functionPlans!![0].size) {
            exposeAd(functionPlans!![0][i])
        }

        planBFunction?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                // nothing
            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
                pageControl?.selectPage(position)
                if (functionPlans == null || position >= functionPagerAdapterCount) {
                    return
                }
                val adList = functionPlans!![position]
                if (adList.isEmpty()) {
                    return
                }
                for (i in 0 until adList.size) {
                    exposeAd(adList[i])
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // nothing
            }
        })
    }

    // endregion

    // region banner 轮播

    private fun bindMapBanner(adList: List<YQAd>) {
        // Copies the list so the index mapping in bannerListener is unaffected by later changes to
        // the caller's list. The first ad is reported at once because it is visible before any
        // page change.
        mapBannerAds = ArrayList(adList)
        if (mapBannerAds.size > 0) {
            exposeAd(mapBannerAds[0])
        }

        // Height follows the 750:273 ratio: a 1080 px wide screen gives 1080*273/750 = 393 after
        // integer division.
        if (hasMapCarouselAds) {
            // 图片宽高比为 750:273
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ConfigManager.getInstance().getScreenWidth() * 273 / 750,
            )
            banner.layoutParams = params
            banner.setupBanner(activity, "MISSION", mapBannerAds, bannerListener)
        }
        // Runs whether or not carousel ads exist, tying the banner view to the activity lifecycle.
        activity.lifecycle.addObserver(banner.binding.banner)
    }

    /**
     * Banner clicks use the fixed source label; page changes report the ad now showing.
     */
    private val bannerListener = object : AdPageListener {
        override fun onAdReceived(bean: YQAd) {
            activity.handleAdClick(
                activity,
                bean,
                "YQMyMissionFragment",
                exam,
                testType,
                position,
            )
            notifyAdClicked(bean)
        }

        override fun onPageSelected(position: Int) {
            if (mapBannerAds.size == 0) return
            // Positions may run past the list or below zero, so they are wrapped. With 3 ads,
            // position 7 maps to 1, and -5 gives -2, then 1.
            var i = position % (mapBannerAds.size)
            if (i < 0) {
                i += mapBannerAds.size
            }
            val bean = mapBannerAds[i]
            exposeAd(bean)
        }
    }

    // endregion

    // region 新闻区

    private fun bindNews(ads: List<YQAd>) {
        if (ads.isEmpty()) return
        // sortedWith is stable, so the lowest priority value wins and ties keep list order:
        // priorities [2,1,1] pick the second item.
        val bean = ads.sortedWith(PriorityComparator())[0]
        exposeAd(bean)
        tvHeadlineContent?.text = bean.content
        clHeaderLine?.setOnClickListener {
            // A tap opens the ad only if it has a link or one of the three target flags set;
            // otherwise nothing happens.
            if (bean.link.isNotEmpty() || bean.isMiniProgram || bean.isWeChatNumber || bean.isQQGroup) {
                showAd(bean, "17头条文字广告第一条")
            }
        }
    }

    // endregion

    // region 广告收集与上报

    fun collectAds(it: YQMetaAdsTargetsModel) {
        // Batches the first news item, the first carousel item and up to five functional-domain
        // items. With 8 functional items, indices 0 to 4 are kept, for at most 7 ads. News is
        // taken in list order here, not by priority.
        val topAds = ArrayList<YQAd>()
        if (it.news.isNotEmpty()) {
            topAds.add(it.news[0])
        }
        if (it.mapCarousel.isNotEmpty()) {
            topAds.add(it.mapCarousel[0])
        }
        val adSize = min(it.functionalDomainTest.size, 5)
        it.functionalDomainTest.forEachIndexed { index, item ->
            if (index < adSize) {
                topAds.add(item)
            }
        }
        exposeAds(topAds)
    }

    // endregion

    // region 页面跳转

    private fun showAd(bean: YQAd, typeCourseName: String) {
        // The label identifies the area the click came from; adCallBack is then told through
        // notifyAdClicked.
        activity.handleAdClick(activity, bean, typeCourseName, exam, testType, position)
        notifyAdClicked(bean)
    }

    // endregion
}
