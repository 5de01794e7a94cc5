/*
 * Shows one card library as an expandable list of chapters, levels and test sites in a
 * RecyclerView with a header and a footer. initView reads the intent extras and inflates the
 * header. initData builds the adapter over the shared items list and starts an auto refresh. The
 * refresh calls loadData, whose view-model result goes to applyCardList, and applyCardList refills
 * items in place. Taps on test sites and sticky RxBus test-site events both go through
 * updateLastLearn: it clears and re-marks last-learn flags across the tree and caches a
 * YQLastLearnBean, then either expands the matching nodes or opens the details route.
 */
package com.zalravia.homeactivity.learncard

import android.animation.Animator
import android.os.Handler
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieComposition
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import app.event.RxBus
import app.event.RxSubscriptions
import app.util.AppRuntime
import app.util.LearnLabelCache
import app.util.MissionSession
import app.util.MmkvPrefs
import app.util.ViewStyler
import app.core2.error.ApiError
import app.lib.base.core.ui.toast.ToastUtils2
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zalravia.R
import com.zalravia.base.YQBaseDataBindingActivity
import com.zalravia.databinding.ActivityLearnCardListDetailsBinding
import com.zalravia.logicprocessor.model.learncard.YQCardChapterBean
import com.zalravia.logicprocessor.model.learncard.YQCardLevelBean
import com.zalravia.logicprocessor.model.learncard.YQCardTestSiteBean
import com.zalravia.logicprocessor.model.learncard.YQLastLearnBean
import com.zalravia.logicprocessor.model.learncard.YQLearnCardListBean
import io.reactivex.disposables.Disposable

/**
 * ARouter opens this screen at this path; initView reads its extras.
 */
@Route(path = "/learncard/list_details")
class YQLearnCardListDetailActivity :
    YQBaseDataBindingActivity<ActivityLearnCardListDetailsBinding, YQLearnCardViewModel>(),
    View.OnClickListener, OnRefreshListener, YQLearnCardListAdapter.TestSiteItemClickListener {

    /**
     * Inflated in initView and added to the adapter in initData; it holds the summary and
     * hot-filter views.
     */
    private var headerView: View? = null
    private var footerView: View? = null

    /**
     * Assigned in initData; applyCardList checks isInitialized and does nothing until then.
     */
    private lateinit var filterByHotView: TextView
    /**
     * The same list instance is handed to the adapter and is only cleared and refilled, so a
     * notify is enough to show changes; an item's adapter position is headerLayoutCount plus its
     * index here.
     */
    private val items: MutableList<MultiItemEntity> = mutableListOf()
    private var chapterName: String = ""
    private var subTitle: String = ""
    /**
     * Defaults to 0 when the extra is missing; sticky events are matched against it by cardTabId.
     */
    private var libraryId: Int = 0
    /**
     * Null until the first load; openDetailsPage and the hot-filter click read it with !!, so they
     * need a load to have completed.
     */
    private var listBean: YQLearnCardListBean? = null
    private var subscription: Disposable? = null
    private var adapter: YQLearnCardListAdapter? = null
    /**
     * Holds a sticky test-site event that arrived before items or the adapter existed;
     * applyCardList clears it and replays it once the list is filled.
     */
    private var pendingTestSite: YQCardTestSiteBean? = null

    companion object {

        /**
         * Loads the Lottie file synchronously from assets with images under "images/"; a
         * repeatCount of 1 plays it twice. On end it hides the view and stores the guide flag that
         * showGuide checks, so the guide plays only while that flag is unset.
         */
        private fun playGuideAnimation(a: YQLearnCardListDetailActivity) = a.binding.ivGuideLearning.run {

            visibility = View.VISIBLE
            imageAssetsFolder = "images/"
            setComposition(LottieComposition.Factory.fromFileSync(a, "bg_guide_learning_card.json")!!)
            repeatCount = 1
            playAnimation()

            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    a.binding.ivGuideLearning.visibility = View.GONE
                    MmkvPrefs.getInstance().putBoolean("KEY_LOCAL_LEARN_CARD_GUIDE", true)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }

        /**
         * Ends the refresh spinner and loading state before any early return, so neither is left
         * running. When the hot filter is offered, it resets the filter to unselected first, so
         * the list built below is the unfiltered one; otherwise the current selection is kept.
         */
        private fun applyCardList(a: YQLearnCardListDetailActivity, data: YQLearnCardListBean?) = a.run{

            a.binding.swipeLayout.finishRefresh()
            hideLoading()

            if (!this::filterByHotView.isInitialized) return@run

            items.clear()
            listBean = data

            if (data?.isShowFilterByHot == true) {
                filterByHotView.isSelected = false
                filterByHotView.text = getString(R.string.filter_by_hot)
                val attrStr = ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_999999_7c7c7c)
                filterByHotView.setTextColor(ContextCompat.getColor(this, attrStr.resourceId))
            }

            // Builds the card list for this library and the current filter selection, then appends
            // it to the emptied shared list.
            val list = data?.getLearnCardList(libraryId, filterByHotView.isSelected)!!.toList()
            items.addAll(list)

            // If initData has not made the adapter yet, items stay filled without a notify; the
            // adapter later wraps this same list.
            adapter ?: return@run

            adapter?.showHotTag = listBean?.isShowFilterByHot == true
            adapter?.notifyDataSetChanged()
            adapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            // The pending event is nulled before the replay, so it runs once; isOpenCache true
            // expands the nodes instead of navigating.
            pendingTestSite?.let { pendingTestSite = null; updateLastLearn(it, true) }

            showGuide(listBean?.isShowGuide ?: false)

            // Visibility is set only after the list is bound; INVISIBLE keeps the header's space
            // when the filter is not offered.
            if (listBean?.isShowFilterByHot == true) {
                viewModel.logMaterialView(libraryId, paramsMap)
                filterByHotView.visibility = View.VISIBLE
                filterByHotView.isSelected = false
            } else {
                filterByHotView.visibility = View.INVISIBLE
            }
        }

        /**
         * Events for other libraries are ignored. For example, cardTabId 5 with libraryId 5 and
         * empty items stores the event as pending, and updateLastLearn then returns at its
         * empty-items check.
         */
        private fun onTestSiteEvent(a: YQLearnCardListDetailActivity, s: YQCardTestSiteBean?) {
            if (s != null && s.cardTabId == a.libraryId) {
                if (a.items.isEmpty() || a.adapter == null) a.pendingTestSite = s
                a.updateLastLearn(s, true)
            }
        }

        private fun onDataObserved(s: ApiError) {

        }
    }

    override fun createViewModel(): YQLearnCardViewModel = YQLearnCardViewModel()

    override fun createBinding(): ActivityLearnCardListDetailsBinding {
        return DataBindingUtil.setContentView(this, R.layout.activity_learn_card_list_details)
    }


    /**
     * A sticky subscription also delivers the last event posted before this screen subscribed; it
     * is registered with RxSubscriptions and removed in onDestroyExtra.
     */
    override fun initExtra() {
        super.initExtra()
        subscription = RxBus.getInstance().toObservableSticky(YQCardTestSiteBean::class.java).subscribe { a -> onTestSiteEvent(this, a) }
        RxSubscriptions.addSubscription(subscription)
    }

    override fun onDestroyExtra() {
        super.onDestroyExtra()
        RxSubscriptions.removeSubscription(subscription)
    }

    /**
     * Walks adapter positions from the last item back to the first one after the header.
     * Collapsing removes children that follow a node, so going backward leaves unvisited positions
     * unshifted; with 1 header and 3 items it visits positions 3, 2, 1.
     */
    private fun collapseAll() {
        kotlin.run {
            val k = adapter!!.headerLayoutCount
            val m = k + items.size - 1
            for (i in m downTo k) {
                adapter!!.collapse(i, false, false)
            }
        }
    }

    /**
     * Expands only the first level item (type 2) that is marked last-learn and still collapsed, at
     * header count plus its index. It stops there because expanding inserts children and shifts
     * later indexes.
     */
    private fun expandLastLearn() {
        kotlin.run {
            val firstHeaderCount = adapter!!.headerLayoutCount

            for (i in 0 until items.size) {
                // item type 2: level
                if (items[i].itemType == 2) {
                    val item = items[i] as YQCardLevelBean
                    if (item.isLastLearn && !item.isExpanded()) {
                        val index = firstHeaderCount + i
                        adapter!!.expand(index, false, false)
                        break
                    }
                }
            }
        }
    }

    /**
     * A user tap passes isOpenCache false, so updateLastLearn opens the details page.
     */
    override fun onTestSiteClick(bean: YQCardTestSiteBean?) {
        updateLastLearn(bean, false)
    }

    /**
     * The result goes to applyCardList, which also ends the loading state shown here.
     */
    private fun loadData() {
        showLoading()
        val a = this
        viewModel.loadLibraryMaterial(libraryId).observe(this) { data ->
            applyCardList(a, data)
        }
    }

    /**
     * Plays the guide after a 1000 ms delay, only when the data asks for it and the stored flag is
     * still false.
     */
    private fun showGuide(b: Boolean) {
        val key = "KEY_LOCAL_LEARN_CARD_GUIDE"
        val showed = MmkvPrefs.getInstance().getBooleanOrDefault(key, false)
        if (b && !showed) {
            val a = this
            Handler().postDelayed({
                playGuideAnimation(a)
            }, 1000)
        }
    }

    /**
     * Stores this library as the last studied card and puts the chapter list in MissionSession for
     * the next screen. The route gets the test site's ids: groupId as the level, topGroupId as the
     * chapter and id as the site.
     */
    private fun openDetailsPage(cardTestSiteBean: YQCardTestSiteBean, siteBeans: List<YQCardChapterBean>) {
        viewModel.logStudyCardEvent(cardTestSiteBean.id, paramsMap)

        MmkvPrefs.getInstance().run {
            putInt("KEY_LAST_STUDY_CARD", libraryId)
        }

        MissionSession.getInstance().setChapterTestSites(siteBeans)

        ARouter.getInstance()
            .build("/learncard/details_plan_b")
            .withInt("TEST_MATERIAL_GROUP_ID", cardTestSiteBean.materialGroupId)
            .withInt("TEST_SITE_LEVEL_ID", cardTestSiteBean.groupId)
            .withInt("TEST_SITE_CHAPTER_ID", cardTestSiteBean.topGroupId)
            .withInt("TEST_SITE_ID", cardTestSiteBean.id)
            .withInt("TAB_ID", libraryId)
            .withBoolean("INTENT_IS_SHOW_FILTER_BY_HOT", listBean!!.isShowFilterByHot)
            .navigation()
    }

    /**
     * With isOpenCache true (sticky event or replay) it collapses the tree, re-marks the
     * last-learn path and expands it; with false (a tap) it also builds the chapter list and
     * navigates. Any exception is caught and shown as a bottom toast.
     */
    private fun updateLastLearn(bean: YQCardTestSiteBean?, isOpenCache: Boolean) {
        try {
            if (bean == null) return
            if (items.size == 0) return
            if (adapter == null) return

            val firstHeaderCount = adapter!!.headerLayoutCount

            // After collapsing, item indexes line up with top-level rows only, so the positions
            // computed below and in expandLastLearn match the adapter.
            if (isOpenCache) collapseAll()

            // The first pass clears every last-learn flag on all three levels and stamps position
            // and parentIndex. A level's parentIndex is its chapter's index in items, while a
            // site's parentIndex is its level's index. For example, a chapter with levels of 2 and
            // 1 sites gets 3 sites in allTestSiteList, and the second level's site gets
            // parentIndex 1 and position 0. Chapters without levels are left out of treeNodes.
            val treeNodes = mutableListOf<YQCardChapterBean>()

            for (m in 0 until items.size) {
                // item type 1: chapter
                if (items[m].itemType == 1) {
                    val chapterBean = items[m] as YQCardChapterBean
                    val list = mutableListOf<YQCardTestSiteBean>()
                    val testSiteBeans = chapterBean.subItems
                    if (testSiteBeans != null && testSiteBeans.size != 0) {
                        if (chapterBean.isLastLearn) {
                            chapterBean.isLastLearn = false
                        }

                        for (x in 0 until testSiteBeans.size) {
                            val testBeans = testSiteBeans[x]
                            testBeans.position = x
                            testBeans.parentIndex = m

                            val testSiteBeanList = testBeans.subItems
                            if (testBeans.isLastLearn) {
                                testBeans.isLastLearn = false
                            }
                            if (testSiteBeanList != null && testSiteBeanList.size != 0) {
                                for (y in 0 until testSiteBeanList.size) {
                                    testSiteBeanList[y].levelName = testBeans.name
                                    testSiteBeanList[y].parentIndex = x
                                    testSiteBeanList[y].position = y
                                    if (testSiteBeanList[y].isLastLearn) {
                                        testSiteBeanList[y].isLastLearn = false
                                    }
                                    list.add(testSiteBeanList[y])
                                }
                            }
                        }

                        chapterBean.allTestSiteList = list
                        treeNodes.add(chapterBean)
                    }
                }
            }

            // Navigation happens after the old flags are cleared but before the new ones are set.
            if (!isOpenCache) {
                openDetailsPage(bean, treeNodes)
            }

            // The second pass matches the chapter by topGroupId, the level by groupId and the site
            // by id. The chapter and level are flagged even if no site matches, but the cache
            // entry is written only on a full match.
            val lastLearnBean = YQLastLearnBean()

            lastLearnBean.cardId = libraryId

            for (k in 0 until items.size) {
                if (items[k].itemType == 1) {
                    val item = items[k] as YQCardChapterBean
                    if (bean.topGroupId == item.id) {
                        if (isOpenCache) {
                            if (!item.isExpanded()) {
                                val index = firstHeaderCount + k
                                adapter!!.expand(index, false, false)
                            }
                        }

                        item.isLastLearn = true
                        lastLearnBean.chapterId = item.id

                        val subItems = item.subItems
                        if (subItems != null && subItems.size != 0) {
                            for (s in 0 until subItems.size) {
                                val siteBean = subItems[s]
                                if (bean.groupId == siteBean.id) {
                                    siteBean.isLastLearn = true
                                    lastLearnBean.levelId = siteBean.id
                                    val testSiteBeanList = siteBean.subItems

                                    if (testSiteBeanList != null && testSiteBeanList.size != 0) {
                                        for (x in 0 until testSiteBeanList.size) {
                                            if (bean.id == testSiteBeanList[x].id) {
                                                testSiteBeanList[x].isLastLearn = true
                                                lastLearnBean.testSiteId = testSiteBeanList[x].id
                                                LearnLabelCache.getInstance().addLastLearn(lastLearnBean)
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The chapter expansion above put its levels into items, so the level just flagged can
            // now be found and expanded.
            if (isOpenCache) expandLastLearn()

            // While the list is settling from a fling, a synthetic ACTION_CANCEL is dispatched to
            // it before the full rebind.
            if (binding.cardRecyclerView.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                val cancelEvent = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL,
                    0f,
                    0f,
                    0
                )
                binding.cardRecyclerView.dispatchTouchEvent(cancelEvent)
            }
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
            showBottomToastText("数据异常")
        }
    }

    /**
     * Visitors who tap the side title are sent to interceptFunctionFromActivity instead of the
     * favorites map.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.iv_card_back -> {
                finish()
            }

            R.id.tv_card_summary -> {
                showSummaryDialog()
            }

            R.id.side_title_text -> {
                if (isVisitor) {
                    interceptFunctionFromActivity(this, 998)
                    return
                }
                viewModel.logPageEvent(paramsMap)
                ARouter.getInstance()
                    .build("/mission/favorites_mission_map")
                    .withString("INTENT_FORWARD_TAG", "YQLearnCardListDetailActivity")
                    .navigation()
            }

            R.id.tv_filter_by_hot -> {
                // Toggling restyles the header and rebuilds items from the cached listBean without
                // a new request.
                filterByHotView.isSelected = !filterByHotView.isSelected

                if (filterByHotView.isSelected) {
                    viewModel.logMaterialClick(libraryId, paramsMap)
                    filterByHotView.text = getString(R.string.screened_by_heat)
                    val color = ContextCompat.getColor(this, R.color.color_fd6060)
                    filterByHotView.setTextColor(color)

                    // Shows the toast with a custom layout, anchored at the bottom with a 233 dp
                    // offset converted to pixels.
                    ToastUtils2.setLayoutResId(R.layout.toast_learn_card_view)
                    ToastUtils2.setGravity(
                        Gravity.BOTTOM, 0,
                        AppRuntime.getInstance().dpToPxFromApp(233f)
                    )
                    ToastUtils2.showResString(R.string.screened_by_heat_toast)
                } else {
                    filterByHotView.text = getString(R.string.filter_by_hot)
                    val attrStr = ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_999999_7c7c7c)
                    val color = ContextCompat.getColor(this, attrStr.resourceId)
                    filterByHotView.setTextColor(color)
                }
                items.clear()
                items.addAll(listBean!!.getLearnCardList(libraryId, filterByHotView.isSelected))
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Does nothing before the first load has set listBean.
     */
    private fun showSummaryDialog() {
        listBean ?: return
        val dialog = YQLearnCardSummaryDialog()
        dialog.setTitle(listBean!!.title)
        dialog.setSubTitle(listBean!!.subTitle)
        dialog.setContent(listBean!!.desc)
        dialog.showDirect(supportFragmentManager)
    }

    /**
     * Both pull-to-refresh and the autoRefresh in initData reach loadData through here.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData()
    }


    /**
     * Must run before initData, which reads headerView with !!.
     */
    override fun initView() {
        headerView = layoutInflater.inflate(R.layout.header_learn_card_list_detail, null)
        footerView = layoutInflater.inflate(R.layout.footer_learn_card_list, null)

        chapterName = intent.getStringExtra("CHAPTER_NAME") ?: ""
        subTitle = intent.getStringExtra("INTENT_SUB_TITLE") ?: ""
        libraryId = intent.getIntExtra("INTENT_LEARN_CARD_LIBRARY_ID", 0)

        // Tracking parameters attached to this page's events, including the library id.
        setTrackParam("page_id", 21600)
        setTrackParam("cards_id", libraryId)
    }

    /**
     * The adapter wraps the shared items list; autoRefresh at the end triggers onRefresh and so
     * the first load, after the header, footer and click listener are in place.
     */
    override fun initData() {
        binding.ivCardBack.setOnClickListener(this)

        binding.tvLearnChapterName.text = getString(R.string.assessment_report2, chapterName, subTitle)

        headerView?.findViewById<TextView>(R.id.tv_card_summary)?.setOnClickListener(this)
        filterByHotView = headerView!!.findViewById(R.id.tv_filter_by_hot)
        filterByHotView.setOnClickListener(this)

        adapter = YQLearnCardListAdapter(items)

        binding.cardRecyclerView.layoutManager = LinearLayoutManager(this)

        adapter?.addHeaderView(headerView)
        adapter?.addFooterView(footerView)
        adapter?.setTestSiteItemClickListener(this)

        binding.cardRecyclerView.adapter = adapter
        binding.swipeLayout.setOnRefreshListener(this)
        binding.swipeLayout.autoRefresh()

        val a = this
        viewModel.errorLiveData.observe(a) { s ->
            onDataObserved(s)
        }
    }
}
