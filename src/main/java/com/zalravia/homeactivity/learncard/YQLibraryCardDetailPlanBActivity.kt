/*
 * Shows the test sites of one chapter as horizontally paged cards in a ViewPager2, with
 * text-to-speech reading of each card's material, favoriting, and moving between chapters.
 * initView reads the target ids from the launching Intent and the chapter list from
 * MissionSession, and initData builds the adapter, finds the starting test site and jumps to it.
 * The adapter reports each loaded material through its callback, which extracts speakable text and
 * an image count into a per-position cache, and page changes read that cache to refresh the listen
 * and favorite views. Dragging past the first or last card shows a transition layout, and a
 * horizontal swipe on it loads the neighbouring chapter. A viewing record is added on each page
 * change and in onPause, where all records are submitted and cleared.
 */
package com.zalravia.homeactivity.learncard

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.R
import com.zalravia.base.YQBaseDataBindingActivity
import com.zalravia.base.utils.YQTextToSpeechManager
import com.zalravia.databinding.ActivityLibraryCardDetailPlanBBinding
import com.zalravia.homeactivity.viwemodel.YQCardDetailViewModel
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.learncard.YQCardChapterBean
import com.zalravia.logicprocessor.model.learncard.YQCardLevelBean
import com.zalravia.logicprocessor.model.learncard.YQCardTestSiteBean
import com.zalravia.logicprocessor.model.mission.YQMaterial
import com.zalravia.logicprocessor.model.mission.YQRecordMaterial
import com.zalravia.logicprocessor.model.mission.api.YQComments
import com.zalravia.map.missionmap.YQLearnCardBottomView
import app.util.MissionSession
import app.util.MmkvPrefs
import app.util.NetworkHelper
import app.util.TimeUtils
import app.event.EventPoster
import app.mission.popup.SettingsPopup as AutoSettingPopup
import app.util.AppStateUtils
import app.image.glide.GlideImageLoader
import app.core2.error.ApiError
import app.common.click.FastClickChecker

/**
 * 学习卡详情页（计划B）
 */
@Route(path = "/learncard/details_plan_b")
class YQLibraryCardDetailPlanBActivity :YQBaseDataBindingActivity<ActivityLibraryCardDetailPlanBBinding, YQCardDetailViewModel>(), View.OnClickListener {

    /**
     * 卡点Id
     */
    private var tabId = 0
    /**
     * 章节id
     */
    private var chapterId = 0
    /**
     * 考点id
     */
    private var testSiteId = 0
    /**
     * 级别Id
     */
    private var levelId = 0
    /**
     * 资料组合Id
     */
    private var materialGroupId = 0
    /**
     * 当前章节
     */
    private var currentChapter: YQCardChapterBean? = null
    /**
     * 章节Bean列表
     */
    private var chapters: List<YQCardChapterBean>? = null
    /**
     * 当前级别Bean
     */
    private var currentLevel: YQCardLevelBean? = null
    /**
     * 当前考点
     */
    private var currentTestSite: YQCardTestSiteBean? = null
    /**
     * 考点列表
     */
    private val testSiteList: MutableList<YQCardTestSiteBean> = ArrayList()
    /**
     * 当前材料
     */
    private var currentMaterial: YQMaterial? = null
    /**
     * 当前章节的Position
     */
    private var chapterIndex = 0
    /**
     * 当前考点的Position
     */
    private var testSiteIndex = 0
    /**
     * 资料列表适配器
     */
    private var cardDetailAdapter: YQLibraryCardDetailPagerAdapterB? = null
    /**
     * 是否展示热点标识
     */
    private var showFilterByHot = false
    /**
     * 翻页状态
     */
    var pageScrollState = 0
    /**
     * 处理TTS
     */
    private var handler: Handler? = null
    /**
     * 文字转语音播放
     */
    private var textToSpeechManager: YQTextToSpeechManager? = null
    /**
     * 是否播放过
     */
    private var played = false
    /**
     * 开始看时间
     */
    private var startTime: Long = 0
    /**
     * TTS是否已开始播放，3秒内未开始即提示设备不支持
     */
    private var ttsSupported = false
    /**
     * 手势坐标，用于判断切换上一章还是下一章
     */
    var downX = 0f
    var downY = 0f
    var upX = 0f
    var upY = 0f
    /**
     * 教材反馈类型
     */
    private var textbookFeedback = -1

    /**
     * Loaded materials keyed by ViewPager position, filled by onMaterialLoaded. It is cleared
     * whenever testSiteList is replaced, because the same positions then belong to another
     * chapter's test sites.
     */
    private val materialCache = HashMap<Int, YQMaterial>()

    /**
     * One record per viewing interval, added by recordMaterialView and submitted then emptied in
     * onPause.
     */
    private val materialRecords = ArrayList<YQRecordMaterial>()
    /**
     * True means the next listen tap loads the text from the start. False means speech has begun,
     * so a tap resumes it with play(). It is cleared in onStart and set again in onFinish,
     * updateMaterialAudio and resetListenView.
     */
    private var hasSpeechText = true

    /**
     * Each callback switches to the UI thread before touching views.
     */
    private val onSpeechListener = object : YQTextToSpeechManager.OnSpeechListener {
        override fun onFinish() {
            runOnUiThread {
                hasSpeechText = true
                binding.playingAnimation.clearAnimation()
                binding.playingAnimation.visibility = View.GONE
                binding.listenImage.visibility = View.VISIBLE
                binding.listenImage.setImageResource(R.drawable.ic_study_card_listen_plan_b)
            }
        }

        override fun onStart() {
            runOnUiThread {
                hasSpeechText = false
                // Marks that speech really started, which readClosedRunnable checks 3 seconds
                // after loading.
                ttsSupported = true
                binding.listenImage.visibility = View.GONE
                binding.playingAnimation.visibility = View.VISIBLE
                binding.playingAnimation.playAnimation()
            }
        }
    }

    /**
     * Posted 3000 ms after each loadContent call. If onStart has not fired by then, the device is
     * reported as unsupported. stopTts and releaseTts remove it, so a check from an earlier page
     * cannot fire later.
     */
    private val readClosedRunnable = object : Runnable {
        override fun run() {
            if (ttsSupported == false) {
                showToastNow("该设备暂不支持")
            }
        }
    }
    /**
     * Assigned from viewModel in initView, so it must not be read before initView runs.
     */
    lateinit var localViewModel: YQCardDetailViewModel

    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // On the last page, an offset of exactly 0 while dragging means the drag has not moved
            // toward the previous page. This is the push past the end.
            if (position == testSiteList.size - 1 && pageScrollState == ViewPager2.SCROLL_STATE_DRAGGING && positionOffset == .0f) {
                //每一章的点击最后一张，查看到下一章时，快速切换，这里需要过滤掉
                if (FastClickChecker.isFastClick()) return
                if (currentTestSite != null) {
                    // Only nextType equal to 2 shows the next-chapter transition. Any other value,
                    // or a null currentTestSite, only shows the last-card toast.
                    if (currentTestSite!!.nextType == 2) {
                        binding.viewPager.visibility = View.GONE
                        binding.rlTransition.transitionLayout.visibility = View.VISIBLE
                        showPauseState()
                        // onTouchEvent checks this title text to decide which swipe direction is
                        // allowed, so the label also acts as state.
                        binding.rlTransition.typeTitleText.text = "下一章："
                        // The bounds check only decides whether the next chapter's name is filled
                        // in; the transition is shown either way.
                        if (chapterIndex + 1 >= 0 && chapterIndex + 1 < chapters!!.size) {
                            val bean = chapters!![chapterIndex + 1]
                            binding.rlTransition.chapterNameText.text = bean.name
                        }
                    } else {
                        showToastNow("已经是最后一张了")
                    }
                } else {
                    showToastNow("已经是最后一张了")
                }
            } else if (position == 0 && pageScrollState == ViewPager2.SCROLL_STATE_DRAGGING && positionOffset == .0f) {
                if (FastClickChecker.isFastClick()) return
                if (currentTestSite != null) {
                    if (currentTestSite!!.lastType == 2) {
                        binding.rlTransition.typeTitleText.text = "上一章："
                        binding.viewPager.visibility = View.GONE
                        binding.rlTransition.transitionLayout.visibility = View.VISIBLE
                        showPauseState()
                        if (chapterIndex - 1 >= 0 && chapterIndex - 1 < chapters!!.size) {
                            val bean = chapters!![chapterIndex - 1]
                            binding.rlTransition.chapterNameText.text = bean.name
                        }
                    } else {
                        showToastNow("已经是第一张了")
                    }
                } else {
                    showToastNow("已经是第一张了")
                }
            }
        }

        // Order matters here: speech stops and the listen icon resets first, then currentTestSite
        // switches. recordMaterialView then still sees the previous currentMaterial, so the record
        // belongs to the page being left.
        override fun onPageSelected(position: Int) {
            stopTts()
            resetListenView()
            currentTestSite = testSiteList[position]
            updatePageIndicator()
            //上一个考点页面
            recordMaterialView()
            localViewModel.logMaterialViewedOnce(currentTestSite?.id?:0, paramsMap)
            // If this position is not cached yet, currentMaterial keeps the previous value until
            // onMaterialLoaded reports this position as the current item.
            val cachedMaterial = materialCache[position]
            if (cachedMaterial != null) {
                currentMaterial = cachedMaterial
                updateMaterialAudio()
                updateFavoriteView()
            }

        }

        override fun onPageScrollStateChanged(state: Int) {
            // Kept for the edge checks in onPageScrolled, which act only while dragging.
            pageScrollState = state
        }
    }

    /**
     * Uses the test site's own position and childSize, not the pager index; for example, position
     * 2 and childSize 10 show "3" and "/10".
     */
    private fun updatePageIndicator() {
        val site = currentTestSite ?: return
        binding.currentCountText.text = (site.position + 1).toString()
        binding.totalCountText.text = "/" + site.childSize
    }

    override fun createViewModel(): YQCardDetailViewModel {
        return YQCardDetailViewModel()
    }

    override fun createBinding(): ActivityLibraryCardDetailPlanBBinding {

        return DataBindingUtil.setContentView(this,R.layout.activity_library_card_detail_plan_b)
    }

    override fun initView() {
        localViewModel = viewModel

        // With a fullscreen layout and a transparent status bar, the insets listener below pushes
        // the title layout down by the status bar height through its top margin.
        window.statusBarColor = Color.TRANSPARENT
        val container = findViewById<RelativeLayout>(R.id.root_layout)
        container.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        ViewCompat.setOnApplyWindowInsetsListener(binding.detailsTitleLayout, object : androidx.core.view.OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
                val params: RelativeLayout.LayoutParams = v.getLayoutParams() as RelativeLayout.LayoutParams
                params.topMargin = insets.getSystemWindowInsetTop()
                return insets
            }
        })

        setTrackParam("page_id", 12600)
        setTrackParam("hot_ab_test", 1)
        setTrackParam("ui_ab_test", 1)
        // Missing extras default to -1. locateCurrentTestSite then matches nothing and
        // testSiteList stays empty.
        tabId = intent.getIntExtra("TAB_ID", -1)
        chapterId = intent.getIntExtra("TEST_SITE_CHAPTER_ID", -1)
        testSiteId = intent.getIntExtra("TEST_SITE_ID", -1)
        levelId = intent.getIntExtra("TEST_SITE_LEVEL_ID", -1)
        materialGroupId = intent.getIntExtra("TEST_MATERIAL_GROUP_ID", -1)
        showFilterByHot = this.intent.getBooleanExtra("INTENT_IS_SHOW_FILTER_BY_HOT", false)
        // Start of the first viewing interval; recordMaterialView measures duration from here and
        // resets it.
        startTime = TimeUtils.getInstance().getCurrentServerTime()
        //章节信息总列表
        chapters = MissionSession.getInstance().refreshTestSiteChapters()
    }

    override fun initData() {
        initGuideViews()
        MissionSession.getInstance().markNewUserEnterStudyCard()

        binding.autoSettingText.setOnClickListener(this)
        binding.rlTransition.transitionBackIcon.setOnClickListener(this)
        binding.detailsBackImage.setOnClickListener(this)

        // The page callback is registered before locateCurrentTestSite fills the list and before
        // the jump to testSiteIndex, so that first selection is observed.
        cardDetailAdapter = YQLibraryCardDetailPagerAdapterB(this, testSiteList)
        binding.viewPager.adapter = cardDetailAdapter
        cardDetailAdapter!!.showHotTag = showFilterByHot
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // The speech manager and handler exist only when chapters is non-empty; each later use
        // checks the manager or uses safe calls.
        if (chapters != null && chapters!!.size != 0) {
            textToSpeechManager = YQTextToSpeechManager(this)
            textToSpeechManager!!.setOnSpeechListener(onSpeechListener)
            handler = Handler()
            locateCurrentTestSite()
            updatePageIndicator()
        }
        binding.viewPager.orientation = RecyclerView.HORIZONTAL

        // Jumps without animation. testSiteIndex stays 0 when no test site was located.
        binding.viewPager.setCurrentItem(testSiteIndex,false)

        // Walks document contents, then content elements, then content pieces. Each non-blank
        // piece is trimmed; a trimmed piece starting with "http" counts as an image, and any other
        // piece's untrimmed text is appended to the speech text.
        cardDetailAdapter!!.callBack = (object : YQLibraryCardDetailPagerAdapterB.CallBack {
            override fun onMaterialLoaded(material: YQMaterial, position: Int) {
                val audioBuilder = StringBuilder()
                var imageCount = 0
                material.getMaterial()!!.getDocumentContentList()!!.forEach { documentContent ->
                    documentContent!!.getContentElementList()?.forEach { contentElement ->
                        contentElement!!.getContent()?.let { con ->
                            val lastThumbIndex = con!!.size - 1
                            for (no in con!!.indices) {
                                val content = con[no]
                                if (!TextUtils.isEmpty(content!!.getText())) {
                                    val thumbContent = content.getText()
                                    var find = false
                                    var startIndex = 0
                                    var endIndex = thumbContent!!.length - 1

                                    // Manual trim of characters <= ' '. The first phase advances
                                    // startIndex to the first non-blank character, and the second
                                    // moves endIndex back. For "  ab ", startIndex becomes 2 and
                                    // endIndex stops at 3. An all-blank string leaves startIndex
                                    // past endIndex, so the result is empty and skipped.
                                    while (startIndex <= endIndex) {
                                        val checkChar = if (!find) thumbContent[startIndex] <= ' ' else thumbContent[endIndex] <= ' '
                                        if (!find) {
                                            if (!checkChar) {
                                                find = true
                                            } else {
                                                startIndex++
                                            }
                                        } else {
                                            if (!checkChar) break
                                            endIndex--
                                        }
                                    }
                                    // Turns the inclusive end into the exclusive bound subSequence
                                    // expects; in the "  ab " case, 3 becomes 4, giving "ab".
                                    endIndex++

                                    val c = thumbContent.subSequence(startIndex, endIndex).toString()
                                    if (!TextUtils.isEmpty(c)) {
                                        if (c.startsWith("http")) { // image
                                            imageCount++
                                        } else { //text
                                            audioBuilder.append(content.getText())
                                            // A full stop is added only after the last piece of
                                            // each element whose text does not end in "。". For
                                            // pieces "A" and "B" the builder gets "AB。", so speech
                                            // pauses between elements.
                                            if (lastThumbIndex == no && !thumbContent.endsWith("。")) {
                                                //最后一段，未以句号结束，则加上
                                                audioBuilder.append("。")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                val text = audioBuilder.toString()
                // The derived text and image count are stored on the material itself, so
                // recordMaterialView can read them later.
                material.materialImageCount = imageCount
                material.materialText = text
                materialCache[position] = material
                // Only the page on screen refreshes audio, so preloaded neighbouring pages never
                // trigger autoplay.
                if (position == binding.viewPager.currentItem) {
                    currentMaterial = material
                    updateMaterialAudio()
                }
                updateFavoriteView()
            }
        })
    }

    private fun initGuideViews() {
        // The guide shows until the tv_i_know click stores the flag, and the status bar is
        // darkened while it is visible.
        if (!MmkvPrefs.getInstance().getBooleanOrDefault("LEARN_CARD_PLAN_B_GUIDE", false)) {
            window.statusBarColor = resources.getColor(R.color.color_cc000000)
            binding.layoutGuide.clGuide.visibility = View.VISIBLE
            binding.layoutGuide.tvIKnow.setOnClickListener(this)
            GlideImageLoader.loadFitImageCached(this, "https://cdn.example/apk_resource/bg_the_question_bank_has_been_revised_hand_plan_b.gif", binding.layoutGuide.handGuide)
        }
        binding.collectionGuideImage.setOnClickListener(this)
        // The collection hint hides for good once its click stores
        // KEY_LEARN_CARD_COLLECTION_GUIDE.
        var isVisible = !MmkvPrefs.getInstance().getBoolean("KEY_LEARN_CARD_COLLECTION_GUIDE")
        binding.collectionGuideImage.visibility = if (isVisible) View.VISIBLE else View.GONE
    }


    /**
     * Also cancels the pending support check, so a toast meant for the previous page does not
     * appear.
     */
    private fun stopTts() {
        if (textToSpeechManager != null) {
            textToSpeechManager!!.stop()
            handler!!.removeCallbacks(readClosedRunnable)
        }
    }

    /**
     * Empty material text leaves the listen view untouched. With STUDY_CARD_AUTO_PLAY set, reading
     * starts at once along with the 3-second support check.
     */
    private fun updateMaterialAudio() {
        val material = currentMaterial ?: return
        if (!TextUtils.isEmpty(material.materialText)) {
            hasSpeechText = true
            binding.listenImage.visibility = View.VISIBLE
            binding.listenImage.setImageResource(R.drawable.ic_study_card_listen_plan_b)
            if (MmkvPrefs.getInstance().getBooleanOrDefault("STUDY_CARD_AUTO_PLAY", false)) {
                textToSpeechManager?.loadContent(material.materialText)
                handler?.postDelayed(readClosedRunnable, 3000)
            }
        }
    }

    private fun updateFavoriteView() {
        // A missing material is shown as not collected.
        val collected = currentMaterial?.material?.isFavorite == true
        if (collected) {
            binding.collectionText.isSelected = true
            binding.collectionText.setText(R.string.added_favorite)
        } else {
            binding.collectionText.isSelected = false
            binding.collectionText.setText(R.string.favorite)
        }
    }

    /**
     * Sends the opposite of the current flag as 1 or 0 and flips the local flag only in onSuccess.
     * A failed request leaves both flag and label unchanged. The captured yqMaterial is updated
     * even if the page has changed meanwhile.
     */
    private fun toggleFavorite() {
        val material = currentMaterial ?: return
        val yqMaterial = material.material
        if (yqMaterial == null) {
            showMessage(R.string.data_exception_retry)
            return
        }
        val collected = yqMaterial.isFavorite
        val targetFavorite = if (collected) 0 else 1
        localViewModel.logMaterialFavorite(currentTestSite?.id ?: 0, targetFavorite, paramsMap)

        Injection.provideMapFunctionRepository().materialFavorite(
            yqMaterial.id,
            materialGroupId,
            targetFavorite,
            object : YQResponseCallback {
                override fun onSuccess() {
                    yqMaterial.isFavorite = !collected
                    updateFavoriteView()
                }

                override fun onFailure(error: ApiError?) {
                }
            }
        )
    }

    /**
     * 上一章
     */
    fun switchToPreviousChapter() {
        // Chapter switching needs the network because the new chapter's materials are loaded by
        // the adapter.
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast()
            return
        }
        try {
            if (chapters != null && chapters!!.isNotEmpty() && testSiteList.isNotEmpty() && currentChapter != null && currentTestSite != null) {
                // chapterIndex is moved before reading the chapter, and the new list is checked
                // only afterwards.
                chapterIndex--
                currentChapter = chapters!![chapterIndex]
                val list = currentChapter!!.allTestSiteList
                if (list == null || list.size == 0) {
                    return
                }
                testSiteList.clear()
                testSiteList.addAll(list)
                // Starts on the last test site of the previous chapter so that paging backward
                // continues naturally.
                testSiteIndex = list.size - 1
                currentTestSite = testSiteList[testSiteIndex]
                testSiteId = currentTestSite!!.id
                if (cardDetailAdapter != null) {
                    cardDetailAdapter!!.updateCardList(testSiteList)
                    // Cache positions now refer to the new chapter, so old entries must go before
                    // the jump.
                    materialCache.clear()
                    binding.viewPager.setCurrentItem(testSiteList.size - 1, false)
                }
                // Progress is reported with 1 here, 2 for the next chapter and 0 for the initial
                // locate.
                viewModel.reportProgress(testSiteId, 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 下一章
     */
    fun switchToNextChapter() {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast()
            return
        }
        try {
            if (chapters != null && chapters!!.isNotEmpty() && testSiteList.isNotEmpty() && currentChapter != null && currentTestSite != null) {
                // Mirror of switchToPreviousChapter, but starting on the first test site of the
                // next chapter.
                chapterIndex++
                currentChapter = chapters!![chapterIndex]
                val list = currentChapter!!.allTestSiteList
                if (list == null || list.size == 0) {
                    return
                }
                testSiteList.clear()
                testSiteList.addAll(list)
                testSiteIndex = 0
                currentTestSite = testSiteList[testSiteIndex]
                testSiteId = currentTestSite!!.id
                if (cardDetailAdapter != null) {
                    cardDetailAdapter!!.updateCardList(testSiteList)
                    materialCache.clear()
                    binding.viewPager.setCurrentItem(0, false)
                }
                viewModel.reportProgress(testSiteId, 2)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 加载当前考点的埋点统计
     */
    fun loadCardStats() {
        // These logging methods pass 0 when there is no current test site.
        localViewModel.logMaterialEnter(currentTestSite?.id?:0, paramsMap)
    }

    /**
     * 加载当前考点的埋点统计
     */
    fun loadMaterialStats() {
        localViewModel.logMaterialViewed(currentTestSite?.id?:0, paramsMap)
    }

    /**
     * 当前考点保存的埋点统计
     */
    fun loadTestSiteStats() {
        localViewModel.logMaterialLeave(currentTestSite?.id?:0, paramsMap)
    }

    /**
     * 通过章节Id和考点Id定位到当前考点
     */
    fun locateCurrentTestSite() {
        try {
            // Finds the chapter whose id equals chapterId, then its test site with testSiteId. On
            // the first match it sets the chapter, site and both indices, fills testSiteList,
            // reports progress 0 and leaves both loops through the label. Matching chapters with
            // empty lists are skipped.
            if (chapters == null || chapters!!.isEmpty()) return
            label@ for (i in chapters!!.indices) {
                val bean = chapters!![i]
                if (chapterId == bean.id) {
                    val list = bean!!.allTestSiteList
                    if (list == null || list.size == 0) {
                        continue
                    }
                    for (j in list.indices) {
                        val sit = list[j]
                        if (sit.id == testSiteId) {
                            currentChapter = bean
                            currentTestSite = sit
                            chapterIndex = i
                            testSiteIndex = j
                            // Appends rather than replaces, relying on testSiteList still being
                            // empty when initData calls this.
                            testSiteList.addAll(bean.allTestSiteList!!)
                            viewModel.reportProgress(testSiteId, 0)
                            if (cardDetailAdapter != null) {
                                cardDetailAdapter!!.updateCardList(testSiteList)
                                materialCache.clear()
                            }
                            break@label
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加大ViewPager2内部RecyclerView的滑动阈值，降低翻页灵敏度
     */
    private fun tuneViewPagerTouchSlop() {
        // Reads the private touch-slop field of the pager's inner RecyclerView by reflection and
        // multiplies it by 6; for example, 8 px becomes 48 px. Any lookup failure is swallowed,
        // leaving the default slop.
        try {
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(binding.viewPager) as RecyclerView
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int
            touchSlopField.set(recyclerView, touchSlop * 6)
        } catch (e: Exception) {
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.ACTION_DOWN == event.action) {
            // Routes the back key through onBackPressed so speech is released before leaving.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.onTouchEvent(event)
        }
        // Only ACTION_UP acts, and only while the transition layout is showing; the down point is
        // saved for the horizontal distance dx = upX - downX.
        if (event.action == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
        } else if (event.action == MotionEvent.ACTION_UP) {
            upX = event.x
            upY = event.y
            if (binding.rlTransition.transitionLayout.visibility != View.VISIBLE) {
                return super.onTouchEvent(event)
            }
            val direction: String
            // A non-zero dx below 60 counts as next, including all leftward moves; for example,
            // down 300 and up 100 give dx -200. A dx above 60 counts as previous; for example,
            // down 100 and up 200 give 100. A dx of exactly 60, or 0, does nothing. A direction is
            // used only if the title text shown by onPageScrolled agrees.
            if (upX - downX < 60f && upX != downX) {
                if (!binding.rlTransition.typeTitleText.text.contains("下一章")) {
                    return super.onTouchEvent(event)
                }
                direction = NEXT_CHAPTER
            } else {
                if (!(upX - downX > 60f) || upX == downX) {
                    return super.onTouchEvent(event)
                }
                if (!binding.rlTransition.typeTitleText.text.contains("上一章")) {
                    return super.onTouchEvent(event)
                }
                direction = LAST_CHAPTER
            }
            // Restores the pager before switching so the new chapter's cards are visible.
            binding.viewPager.visibility = View.VISIBLE
            binding.rlTransition.transitionLayout.visibility = View.GONE
            if (direction == NEXT_CHAPTER) {
                switchToNextChapter()
            } else if (direction == LAST_CHAPTER) {
                switchToPreviousChapter()
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onBackPressed() {
        releaseTts()
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_details_back, R.id.iv_transition_back -> {
                releaseTts()
                finish()
            }
            R.id.iv_listen -> {
                // Marks that listening was used; the next viewing record reports isPlayed 1 and
                // then resets it.
                this@YQLibraryCardDetailPlanBActivity.played = true
                // With fresh text, speech loads from the start and the 3-second support check is
                // armed. Otherwise paused speech resumes with play().
                if (hasSpeechText) {
                    if (textToSpeechManager != null && currentMaterial != null && currentMaterial!!.material != null) {
                        viewModel.logPageStay(currentMaterial?.material?.id ?: 0, paramsMap)
                        textToSpeechManager!!.loadContent(currentMaterial!!.materialText)
                        handler!!.postDelayed(readClosedRunnable, 3000)
                    }
                } else {
                    textToSpeechManager?.play()
                }
            }
            R.id.lottie_playing -> showPauseState()
            R.id.tv_auto_setting -> {
                // The status bar is darkened while the popup is open and restored when it is
                // dismissed.
                window.statusBarColor = resources.getColor(R.color.color_99000000)
                val floatingLayerPopup = AutoSettingPopup(this@YQLibraryCardDetailPlanBActivity, v)
                floatingLayerPopup.setOnDismissListener { restoreStatusBar() }
                floatingLayerPopup.show(AppStateUtils.getInstance().dpToPx(7f))
            }
            R.id.tv_i_know -> {
                window.statusBarColor = Color.TRANSPARENT
                binding.layoutGuide.clGuide.visibility = View.GONE
                // Restarts the viewing interval so time spent on the guide is not counted.
                startTime = TimeUtils.getInstance().getCurrentServerTime()
                MmkvPrefs.getInstance().putBoolean("LEARN_CARD_PLAN_B_GUIDE", true)
            }
            R.id.tv_collection -> {
                // Visitors are sent through interceptFunctionFromActivity instead of toggling the
                // favorite.
                if (isVisitor) {
                    interceptFunctionFromActivity(this@YQLibraryCardDetailPlanBActivity, 998)
                    return
                }

                toggleFavorite()
            }
            R.id.iv_collection_guide -> {
                binding.collectionGuideImage.visibility = View.GONE
                MmkvPrefs.getInstance().putBoolean("KEY_LEARN_CARD_COLLECTION_GUIDE", true)
            }
            else -> {
            }
        }
    }

    private fun restoreStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Direction tags used only inside onTouchEvent.
     */
    companion object {
        /**
         * 下一章
         */
        const val NEXT_CHAPTER = "NEXT_CHAPTER"
        /**
         * 上一章
         */
        const val LAST_CHAPTER = "LAST_CHAPTER"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Keeps only returned comments whose commentId exists in the current material; for
        // returned ids {1,2,3} and existing {2,3,4}, the result is {2,3}. Without existing
        // comments, all are kept. The current page view is then found through the pager's inner
        // RecyclerView and its bottom view is rebound. Any failure, such as the page view not
        // being laid out, is caught.
        if (requestCode == 97 && resultCode == Activity.RESULT_OK) {
            data?.run {
                try {
                    val commentList = data.extras
                    if (commentList == null || currentMaterial == null) return@run
                    val list = commentList.getParcelableArrayList<YQComments.CommentsBean?>("KEY_COMMENT_LIST") ?: return@run
                    val filterList = ArrayList<YQComments.CommentsBean?>()
                    // 只保留当前材料中仍存在的评论
                    if (currentMaterial!!.commentsBeans != null) {
                        for (comment in list) {
                            for (bean in currentMaterial!!.commentsBeans!!) {
                                if (comment!!.commentId == bean.commentId) {
                                    filterList.add(comment)
                                }
                            }
                        }

                    } else {
                        filterList.addAll(list)
                    }
                    currentMaterial!!.commentsBeans = filterList

                    val positon = binding.viewPager.currentItem
                    val recyclerView = binding.viewPager.getChildAt(0) as RecyclerView

                    val curRoot = recyclerView.layoutManager!!.findViewByPosition(positon)!!
                    val bottomView = curRoot.findViewById<YQLearnCardBottomView>(R.id.material_bottom_view)
                    bottomView.bindMaterial(this@YQLibraryCardDetailPlanBActivity, null, currentMaterial!!)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Only pauses; hasSpeechText is left alone, so a later listen tap resumes with play() once
     * speech had started.
     */
    private fun showPauseState() {
        textToSpeechManager?.pause()
        binding.playingAnimation.clearAnimation()
        binding.playingAnimation.visibility = View.GONE
        binding.listenImage.visibility = View.VISIBLE
        binding.listenImage.setImageResource(R.drawable.ic_study_card_pause_plan_b)
    }
    /**
     * Shuts down and nulls the manager, so later stopTts and showPauseState calls do nothing and a
     * second call, such as back then destroy, skips the body.
     */
    private fun releaseTts() {
        if (textToSpeechManager != null && handler != null) {
            handler!!.removeCallbacks(readClosedRunnable)
            textToSpeechManager!!.shutdown()
            textToSpeechManager = null
        }
    }

    override fun onDestroy() {
        releaseTts()
        super.onDestroy()
        // Posts the current test site with tabId attached after the activity is torn down.
        saveCardTabId()
    }

    override fun onPause() {
        // The page on screen is recorded before submission, so every interval is sent once and the
        // list starts empty again.
        super.onPause()
        recordMaterialView()
        viewModel.submitLearnProgress(materialRecords)
        materialRecords.clear()
    }

    private fun saveCardTabId() {
        if (currentTestSite != null) {
            currentTestSite!!.cardTabId = tabId
            EventPoster.getInstance().postTestSite(currentTestSite)
        }
    }

    private fun resetListenView() {
        // Runs only when the current material has text; otherwise the listen views stay as they
        // are.
        if (currentMaterial?.materialText!=null && !TextUtils.isEmpty(currentMaterial!!.materialText)) {
            hasSpeechText = true
            binding.listenImage.visibility = View.VISIBLE
            binding.listenImage.setImageResource(R.drawable.ic_study_card_listen_plan_b)
            binding.playingAnimation.clearAnimation()
            binding.playingAnimation.visibility = View.GONE
        }
    }

    /**
     * Builds a record for currentMaterial covering the time since startTime; for example,
     * startTime 1000 and now 4500 give duration "3500". It then resets played and startTime so the
     * next interval starts now.
     */
    fun recordMaterialView() {
        if (currentMaterial == null || currentMaterial!!.material == null) {
            return
        }
        val metadata = YQRecordMaterial.MaterialMetadata()
        metadata.levelId = levelId
        metadata.materialGroupId = materialGroupId
        // Counts characters of the derived speech text, including any added full stops.
        metadata.contentWordCount = if (TextUtils.isEmpty(currentMaterial!!.materialText)) {
            0
        } else {
            currentMaterial!!.materialText?.length ?: 0
        }
        metadata.contentImageCount = currentMaterial!!.materialImageCount
        // textbookFeedback is left out of the metadata while it is -1.
        if (textbookFeedback != -1) {
            metadata.textbookFeedback = textbookFeedback
        }

        metadata.isPlayed = if (played) 1 else 0
        metadata.version = currentMaterial!!.getMaterial()!!.version
        metadata.materialCardId = tabId
        val record = YQRecordMaterial()
        record.materialId = currentMaterial?.getMaterial()?.id ?: 0
        record.startTime = startTime.toString()
        record.duration = (TimeUtils.getInstance().getCurrentServerTime() - startTime).toString()
        // A view percent of 99 is reported as 100; any other value passes through unchanged.
        record.progress = if (currentMaterial!!.viewPercent == 99) 100 else currentMaterial!!.viewPercent
        record.metadata = metadata
        played = false //累加计算， 计算过了，复原
        startTime = TimeUtils.getInstance().getCurrentServerTime() //重置时间
        materialRecords.add(record)
    }

}
