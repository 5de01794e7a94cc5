/*
 * Shows a level's learning cards in a horizontal ViewPager2 and splices neighbouring levels of the
 * same chapter into that pager as the user swipes past a level's edge. Cards live in materialList.
 * A card whose level is null is a transition card carrying a YQMaterialExercise; the page callback
 * uses it to fetch or insert the previous or next level's cards, and its practice, challenge and
 * continue actions come back through the adapter listener. The activity also runs text-to-speech
 * for the current card and handles favourites, textbook feedback and ad actions. A study record
 * for the card being left is queued on later page selections and on pause, and onPause uploads the
 * queue.
 */
package com.zalravia.map.card

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase
import com.zalravia.R
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQImgViewPageDialog
import com.zalravia.base.utils.YQTextToSpeechManager
import com.zalravia.databinding.ActivityLearnCardDetailsPlanBBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQExerciseQuestionStats
import com.zalravia.logicprocessor.model.mission.YQLevel
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.YQMaterial
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.mission.YQQuestionPracticeBean
import com.zalravia.logicprocessor.model.mission.YQRecordMaterial
import com.zalravia.logicprocessor.model.mission.YQUserMaps
import com.zalravia.logicprocessor.model.mission.api.YQComments
import com.zalravia.logicprocessor.model.mission.api.YQMaterialListsModel
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import com.zalravia.logicprocessor.model.user.YQMaterialExercise
import com.zalravia.logicprocessor.model.user.YQMaterialStageMode
import com.zalravia.logicprocessor.model.user.YQMaterialTrainingMode
import com.zalravia.logicprocessor.model.user.YQUserRepository
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import com.zalravia.map.challenge.challengedetail.YQChallengeDetailActivity
import com.zalravia.map.missionmap.YQLearnCardBottomView
import app.core2.error.ApiError
import app.event.EventPoster
import app.cache.QuestionDatabase
import app.image.glide.GlideImageLoader
import app.mission.popup.SettingsPopup
import app.albedor.ActiveLogHelper
import app.util.AppStateUtils
import app.util.MissionSession
import app.util.MmkvPrefs
import app.util.TimeUtils
import java.util.Collections
import org.json.JSONArray
import org.json.JSONObject

/**
 * 知识卡片详情页PlanB方案
 */
@Route(path = "/card/card_learn_details_plan_b")
class YQLearnCardDetailsActivityPlanB : YQBaseActivity(), View.OnClickListener {
    /**
     * Inflated in onCreate before any other setup, because every later step reads or writes views
     * through this binding.
     */
    lateinit var dataBinding: ActivityLearnCardDetailsPlanBBinding
    /**
     * Built in initData over materialList; transition-card clicks and in-page web actions return
     * through listener.
     */
    lateinit var adapter: YQWebViewPager2Adapter
    /**
     * Server time at which the current card's study period began; buildRecord reads it for start
     * time and duration and then restarts it.
     */
    private var studyStartTime: Long = 0
    private var materialAd: YQAd? = null
    private var mCurrentMaterial: YQMaterial? = null
    private var mCurrentMap: YQMap? = null
    private var mCurrentChapter: YQChapter? = null
    private var chapterId = 0
    private var realChapterId = 0
    /**
     * Group id returned by the first card fetch; sent with favourite requests and stays 0 until
     * getMaterialListDirect succeeds.
     */
    private var materialGroupId = 0
    /**
     * X coordinate of the last ACTION_DOWN seen while on the first or last page, compared against
     * ACTION_UP in dispatchTouchEvent.
     */
    private var touchDownX = 0f
    private var learnCardLevel = false
    /**
     * Pager index to open at; raised by one whenever a leading transition card is inserted, so it
     * still points at the card that was tapped.
     */
    private var clickPosition = 0
    /**
     * Set by the speech listener's onStart; the delayed runnable shows an unsupported-device toast
     * if this is still false.
     */
    private var speechStarted = false
    private var speechManager: YQTextToSpeechManager? = null
    private var handler: Handler? = null
    /**
     * Set when the listen button is tapped; buildRecord writes it as 1 or 0 and then clears it.
     */
    private var isPlayed = false
    private val materialList = ArrayList<YQMaterial>()
    /**
     * True when a listen tap should load fresh text. It is false while speech plays and stays
     * false after a pause, so the next tap resumes instead of restarting.
     */
    private var canPlaySpeech = true
    /**
     * -1 means no feedback was chosen; buildRecord only writes the value when it differs from -1.
     */
    private var textbookFeedback = -1
    /**
     * Records waiting for upload; onPause clears them only after a successful submit, so failed
     * records are resent with the next batch.
     */
    private val mRecordMaterialList = ArrayList<YQRecordMaterial>()
    /**
     * Module switches from the map metadata; they gate the challenge area and the training block
     * on transition cards.
     */
    private var showStageMode = true
    private var showTrainingMode = true
    /**
     * Material ids already logged with operation 5401, so each card is logged at most once per
     * activity instance.
     */
    private val showMaterialIdList = ArrayList<Int>()
    /**
     * Passed to getExercises and decides whether transition cards need a training mode before they
     * are inserted.
     */
    private var fromSubject = false
    /**
     * Order matters: initIntentData must run before initData looks up the map, chapter and level
     * ids it reads, and both run after the binding exists.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTrackParam("page_id", 5400)
        setTrackParam("hot_ab_test", 1)
        setTrackParam("ui_ab_test", 1)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_learn_card_details_plan_b)
        setStatusBarColorByAttr(R.attr.color_f6f7f8_121212)
        // Starts the first card's study period; the guide dismissal in onClick restarts it.
        studyStartTime = TimeUtils.getInstance().currentServerTime

        initIntentData()
        initListener()
        initData()
    }

    private fun initIntentData() {
        emptyText = intent.getStringExtra("INTENT_FORWARD_TAG")
        mapId = intent.getIntExtra("MISSION_ID", 0)
        chapterId = intent.getIntExtra("CHAPTER_ID", 0)
        clickPosition = intent.getIntExtra("INTENT_CLICK_POSITION", 0)
        val realLevelId = intent.getIntExtra("REAL_LEVEL_ID", 0)
        realChapterId = intent.getIntExtra("REAL_CHAPTER_ID", 0)
        learnCardLevel = intent.getBooleanExtra("INTENT_LEARN_CARD_LEVEL", false)
        val adStr = intent.getStringExtra("INTENT_AD")
        fromSubject = intent.getBooleanExtra("FROM_SUBJECT", false)
        // The ad JSON is parsed only when the extra is non-empty; otherwise materialAd stays null
        // and the ad callbacks return early.
        if (!TextUtils.isEmpty(adStr)) {
            materialAd = YQGsonUtils.fromJson(adStr, YQAd::class.java)
        }
        setTrackParam("real_level_id", realLevelId)
    }

    private fun initListener() {
        dataBinding.tvBack.setOnClickListener(this)
        dataBinding.layoutChallenge.setOnClickListener(this)
        dataBinding.layoutPractice.setOnClickListener(this)
        dataBinding.tvSetting.setOnClickListener(this)
        dataBinding.ivListen.setOnClickListener(this)
        dataBinding.lottiePlaying.setOnClickListener(this)
        dataBinding.ivCollectionGuide.setOnClickListener(this)
        // The collection guide is shown until iv_collection_guide is tapped, which stores the flag
        // read here.
        dataBinding.showMaterialExercise = !MmkvPrefs.getInstance().getBoolean("KEY_LEARN_CARD_COLLECTION_GUIDE")
    }

    private fun initData() {
        // Each lookup stops with a data-error toast when the map, chapter or level is missing, and
        // no speech, pager or adapter setup happens after that.
        mCurrentMap = YQUserMaps.getInstance().getMapById(mapId)
        if (mCurrentMap == null) {
            showToastById(R.string.exception_data)
            return
        }
        mCurrentChapter = mCurrentMap!!.getChapterById(chapterId)
        if (mCurrentChapter == null) {
            showToastById(R.string.exception_data)
            return
        }
        val levelId = intent.getIntExtra("LEVEL_ID", 0)
        val level = mCurrentChapter!!.getLevelById(levelId)
        if (level == null) {
            showToastById(R.string.exception_data)
            return
        }
        // 服务器数据模块是否显示
        initModuleIsShow()
        // With no cards yet, they are fetched asynchronously and the pager is refreshed in the
        // callback. Otherwise the level's cards are added, with transition cards at either end
        // when neighbouring levels qualify.
        if (materialList.isEmpty()) {
            getMaterialListDirect(level)
        } else {
            materialList.addAll(level.materialList)
            val top = addMaterialListTop(level)
            addMaterialListBottom(level)
            // 因为新方案知识卡片预加载导致，从关卡列表点击进来时，实际要跳到的位置包含了上一关数据的1个卡片
            if (top) {
                clickPosition++
            }
        }
        // Callbacks are marshalled with runOnUiThread before they touch views; onStart swaps the
        // listen icon for the playing animation and onFinish swaps it back.
        speechManager = YQTextToSpeechManager(this)
        speechManager!!.setOnSpeechListener(object : YQTextToSpeechManager.OnSpeechListener {
            override fun onStart() {
                runOnUiThread {
                    // canPlaySpeech false makes the next listen tap resume rather than reload;
                    // speechStarted tells the 3-second check that playback really began.
                    canPlaySpeech = false
                    speechStarted = true
                    dataBinding.ivListen.visibility = View.GONE
                    dataBinding.lottiePlaying.visibility = View.VISIBLE
                    dataBinding.lottiePlaying.playAnimation()
                }
            }

            override fun onFinish() {
                runOnUiThread {
                    canPlaySpeech = true
                    dataBinding.lottiePlaying.clearAnimation()
                    dataBinding.lottiePlaying.visibility = View.GONE
                    dataBinding.ivListen.visibility = View.VISIBLE
                    dataBinding.ivListen.setImageResource(R.drawable.ic_study_card_listen_plan_b)
                }
            }
        })

        // Main-thread handler that runs the delayed playback check; stopSpeechAndCallbacks removes
        // that runnable before it fires on a card that is no longer shown.
        handler = Handler(Looper.getMainLooper())
        dataBinding.viewPager.registerOnPageChangeCallback(mPageChangeCallback)
        adapter = YQWebViewPager2Adapter(this, materialList, materialAd, mapId)
        dataBinding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        dataBinding.viewPager.adapter = adapter
        // Jumps straight to clickPosition without animation, so intermediate pages are not
        // selected on the way.
        dataBinding.viewPager.setCurrentItem(clickPosition, false)
        adapter.listener = listener
        // 增加新手引导
        showNewUserGuide()
        // Records in the shared mission session that a new user has entered the study cards.
        MissionSession.getInstance().markNewUserEnterStudyCard()
    }


    /**
     * 获取模块显示信息
     */
    private fun initModuleIsShow() {
        // Missing or empty module info shows both modules. Type 1 sets the stage (challenge) flag
        // and type 2 the training flag; a later entry of the same type overrides an earlier one.
        val moduleInfos = mCurrentMap!!.metaData.moduleInfos
        if (moduleInfos == null || moduleInfos.isEmpty()) {
            showStageMode = true
            showTrainingMode = true
            return
        }
        for (moduleInfo in moduleInfos) {
            if (moduleInfo.type == 1) {
                showStageMode = moduleInfo.isShow
            }
            if (moduleInfo.type == 2) {
                showTrainingMode = moduleInfo.isShow
            }
        }
    }

    /**
     * 直接获取当前关卡的卡片列表
     */
    private fun getMaterialListDirect(level: YQLevel) {
        // Fetches the level's cards behind a loading overlay. An empty result only shows a toast
        // and leaves the pager empty.
        showLoading()
        val materialLists = Injection.provideMapLevelRepository()
        materialLists.materialLists(0, mapId, level.realLevelId, object : YQMapLevelDataSource.GetMaterialListCallback {
            override fun onMaterialListLoaded(materialListsModel: YQMaterialListsModel) {
                hideLoading()
                if (materialListsModel.materials.size == 0) {
                    showToastById(R.string.materials_is_empty)
                    return
                }
                // The cards are stored on the level so later splicing finds them cached. A leading
                // transition card is inserted first (clickPosition 2 becomes 3), a trailing one is
                // appended, and the pager jumps to the adjusted index.
                materialGroupId = materialListsModel.materialGroupId
                level.materialList = materialListsModel.materials
                materialList.addAll(level.materialList)
                val top = addMaterialListTop(level)
                if (top) {
                    clickPosition++
                }
                addMaterialListBottom(level)
                adapter.materials = materialList
                adapter.notifyDataSetChanged()
                dataBinding.viewPager.setCurrentItem(clickPosition, false)
            }

            override fun onDataNotAvailable(error: ApiError) {
                // Fetch failures go to the base activity's API error handling; the loading overlay
                // is not hidden here.
                handleApiError(this@YQLearnCardDetailsActivityPlanB, error)
            }
        })
    }


    /**
     * Tracks swipe direction. On each selection it either sets up the UI for a real card or turns
     * the selected transition card into a load of the next or previous level.
     */
    val mPageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Pixel offset from the previous onPageScrolled frame, used to tell whether the offset is
        // growing.
        private var mLastOffset = 0
        // Last position reported by onPageScrolled, i.e. the page the swipe started from.
        private var mPage = 0
        private var mForward = false
        // Level of the last real card shown; onPageSelected compares against it and the add-level
        // helpers use it as the current level.
        private var mLevel: YQLevel? = null

        /**
         * 页面滑动到另一页过程中的一系列动作
         *
         * @param position             当前页面索引位置
         * @param positionOffset       [0.0,1.0)，当前页面偏移的百分比，当前页面向左滑动时，范围是[0.0-1.0)，右滑[1,0)
         * @param positionOffsetPixels 当前页面偏移的像素值
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // Direction is only updated while the offset is non-zero, so the settling frame at
            // offset 0 keeps the last direction. Offsets of 120 then 340 pixels mean forward.
            if (positionOffset != 0f) {
                mForward = mLastOffset < positionOffsetPixels
            }
            mLastOffset = positionOffsetPixels
            mPage = position
        }

        /**
         * 当页面滑动到另一页，并且在滑动动画没有开始的时候调用
         */
        @SuppressLint("SetTextI18n")
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // A card with a level is real content; a null level marks a transition card between
            // levels.
            val bean = materialList[position]
            if (bean.level != null) {
                // mCurrentMaterial still points at the card being left here, so buildRecord queues
                // that card's record before mCurrentMaterial is replaced.
                if (mLevel != null) {
                    // 换了一关，要上传上一关的知识卡片记录
                    buildRecord()
                }
                // 是否需要改变底部tab状态
                if (mLevel != bean.level) {
                    // 新的level下显示方式存在与之前不一样的
                    val exercises = bean.level.getExercises(fromSubject)
                    // Training is offered when there are several exercise types, or one that is
                    // not a learn card. [learnCard] gives false; [learnCard, choice] gives true.
                    val isShowSwitch = exercises.size > 1 || (exercises.size == 1 && !exercises[0].isLearnCard)
                    dataBinding.showBottom = showTrainingMode && isShowSwitch
                    dataBinding.showChallenge = showStageMode
                    mLevel = bean.level
                }
                // Stops any speech and pending check from the previous card before the new card's
                // listen button and auto-play are set up.
                stopSpeechAndCallbacks()
                resetSpeechButtonState()
                dataBinding.indexText.visibility = View.VISIBLE
                dataBinding.totalCountText.visibility = View.VISIBLE
                dataBinding.listenLayout.visibility = View.VISIBLE
                dataBinding.tvSetting.visibility = View.VISIBLE
                dataBinding.bottomLayout.visibility = View.VISIBLE
                dataBinding.tvCollection.visibility = View.VISIBLE
                // Shows position within the level, e.g. index 3 and total 12 read as "3" and
                // "/12".
                dataBinding.indexText.text = bean.index.toString()
                dataBinding.totalCountText.text = "/" + bean.total
                mCurrentMaterial = bean
                showPlayButton()
                autoPlaySpeech()
                updateFavoriteButton()
                val map = getTrackParams()
                val materialId = bean.id
                // Logs operation 5401 only the first time a material id is shown.
                if (showMaterialIdList.isEmpty() || !showMaterialIdList.contains(materialId)) {
                    showMaterialIdList.add(materialId)
                    map["material_id"] = materialId.toString()
                    ActiveLogHelper.logOperation(5401, map)
                }
            } else {
                // Transition cards show no index, listen, setting, bottom or collection controls.
                dataBinding.indexText.visibility = View.GONE
                dataBinding.totalCountText.visibility = View.GONE
                dataBinding.listenLayout.visibility = View.GONE
                dataBinding.tvSetting.visibility = View.GONE
                dataBinding.bottomLayout.visibility = View.GONE
                dataBinding.tvCollection.visibility = View.GONE
                stopSpeechAndCallbacks()
                resetSpeechButtonState()
                // 上一关只有一张卡片
                val material2 = mLevel?.materialList?.size == 1
                val forward = mForward
                // Special case: after a forward swipe from page 0 out of a one-card level onto a
                // later position, the transition card leads to the next level.
                if (forward && material2) {
                    val type0 = mPage == 0
                    val type = position > mPage // 说明直接翻到了>=1的卡片
                    if (type0 && type) {
                        addLevelNext(mLevel, bean, position)
                        return
                    }
                }
                // General case: a forward swipe from a non-zero page onto a higher position means
                // the next level. Leaving page 5 for 6 gives next; any other case, such as 1 to 0,
                // loads the previous level.
                val type1 = forward && mPage != 0
                val type = position > mPage // 说明直接翻到了>=1的卡片
                if (type1 && type) {
                    addLevelNext(mLevel, bean, position)
                    return
                }
                addLevelBefore(mLevel, bean, position)
            }
        }

        /**
         * 加载下一关的卡片，或把当前item变为加载态
         *
         * @param level    当前关卡
         * @param material 当前的关卡切换卡片
         * @param position 当前卡片位置
         */
        private fun addLevelNext(level: YQLevel?, material: YQMaterial, position: Int) {
            // Only transition cards carry an exercise. The next level is the chapter level with id
            // + 1, and a missing, type 2 or card-less next level leaves the card unchanged.
            if (level == null) return
            val exerciseBean = material.materialExercise
            if (exerciseBean != null) {
                val nextLevelId = level.id + 1
                val nextLevel = mCurrentChapter!!.getLevelById(nextLevelId)
                if (nextLevel == null || nextLevel.type == 2 || !nextLevel.hasMaterials()) {
                    // 已经是最后一关
                    return
                }
                // state 1 makes the continue button move to position + 1; currentLevel is the
                // level that practice and challenge open.
                exerciseBean.targetLevel = nextLevel
                exerciseBean.state = 1
                exerciseBean.currentLevel = level
                val levelMaterials = nextLevel.materialList
                // When the next level's cards are already in the pager, only this card's training
                // and stage modes are rebuilt from the current level and redrawn.
                if (levelMaterials.isNotEmpty() && materialList.containsAll(levelMaterials)) {
                    // 把item变为加载态
                    val bean = buildLoadingMaterialExercise(level)
                    exerciseBean.setTrainingMode(bean.trainingMode)
                    exerciseBean.setStageMode(bean.stageMode)
                    adapter.notifyItemChanged(position)
                    return
                }
                // 新关卡数据还不存在，把下一关的卡片也加载进来
                if (levelMaterials.isNotEmpty()) {
                    materialList.addAll(nextLevel.materialList)
                    // 添加新的关卡（当前关卡没有下一关，变成loading态的卡片）
                    addMaterialListBottom(nextLevel)
                    adapter.notifyDataSetChanged()
                    return
                }
                // Otherwise the next level's cards are fetched, stored on the level, appended
                // together with a trailing transition card, and the adapter is refreshed.
                showLoading()
                // 没有获取到新关卡数据
                val materialLists = Injection.provideMapLevelRepository()
                materialLists.materialLists(0, mapId, nextLevel.realLevelId, object : YQMapLevelDataSource.GetMaterialListCallback {
                    override fun onDataNotAvailable(error: ApiError) {
                        // On failure the toast shows the error message and the transition card
                        // keeps its already updated target and state.
                        showToast(error.message)
                        hideLoading()
                    }

                    override fun onMaterialListLoaded(materialListsModel: YQMaterialListsModel) {
                        hideLoading()
                        // 把响应值存到关卡中
                        exerciseBean.targetLevel.materialList = materialListsModel.materials
                        // 把loading转后面要加载的关卡卡片放到集合中
                        materialList.addAll(exerciseBean.targetLevel.materialList)
                        // 添加新的关卡（当前关卡没有下一关，变成loading态的卡片）
                        addMaterialListBottom(nextLevel)

                        // adapter通知刷新
                        adapter.materials = materialList
                        adapter.notifyDataSetChanged()
                    }
                })
            }
        }

        /**
         * 加载上一关的卡片，或把当前item变为加载态
         */
        private fun addLevelBefore(level: YQLevel?, material: YQMaterial, position: Int) {
            // Mirror of addLevelNext for the level with id - 1. The type 2 check is not applied
            // here, only a missing or card-less previous level stops it.
            if (level == null) return
            val exerciseBean = material.materialExercise
            if (exerciseBean != null) {
                val nextLevelId = level.id - 1
                val targetLevel = mCurrentChapter!!.getLevelById(nextLevelId)
                if (targetLevel == null || !targetLevel.hasMaterials()) return
                exerciseBean.targetLevel = targetLevel
                // state -1 makes the continue button move to position - 1.
                exerciseBean.state = -1
                exerciseBean.currentLevel = level
                val levelMaterials = targetLevel.materialList
                // When the previous level's cards are already in the pager, only this card's modes
                // are rebuilt and redrawn.
                if (levelMaterials.isNotEmpty() && materialList.containsAll(levelMaterials)) {
                    // 把item变为加载态
                    val bean = buildLoadingMaterialExercise(level)
                    exerciseBean.setTrainingMode(bean.trainingMode)
                    exerciseBean.setStageMode(bean.stageMode)
                    adapter.notifyItemChanged(position)
                    return
                }
                // 新关卡数据还不存在，把上一关的卡片也加载进来
                if (levelMaterials.isNotEmpty()) {
                    // Inserting at index 0 shifts the current card. With 4 cards inserted the
                    // transition card moves from 0 to 4, and an extra leading transition card
                    // makes it 5, which is where the pager is put back.
                    val newPosition = targetLevel.materialList.size
                    // 上一关卡的卡片，放到当前关卡的前面
                    materialList.addAll(0, targetLevel.materialList)
                    // 添加新的关卡（当前关卡上一关没有数据，变成loading态的卡片）
                    val currentPosition = if (addMaterialListTop(targetLevel)) newPosition + 1 else newPosition
                    adapter.notifyDataSetChanged()
                    // setCurrentItem不要设置平滑滑动，否则会造成当前加载第一张loading卡片,然后触发上一关，由于平滑滑动问题，加载的是第二张正常显示的卡片
                    dataBinding.viewPager.setCurrentItem(currentPosition, false)
                    return
                }
                showLoading()
                // 没有获取到新关卡数据
                val materialLists = Injection.provideMapLevelRepository()
                materialLists.materialLists(0, mapId, targetLevel.realLevelId, object : YQMapLevelDataSource.GetMaterialListCallback {
                    override fun onDataNotAvailable(error: ApiError) {
                        showToast(error.message)
                        hideLoading()
                    }

                    override fun onMaterialListLoaded(materialListsModel: YQMaterialListsModel) {
                        // 把响应值存到关卡中
                        exerciseBean.targetLevel.materialList = materialListsModel.materials
                        // 把loading转前面要加载的关卡卡片放到集合中
                        materialList.addAll(0, exerciseBean.targetLevel.materialList)

                        // 新加入的卡片数量
                        val newPosition = materialListsModel.materials.size
                        // 添加新的关卡（当前关卡上一关没有数据，变成loading态的卡片）
                        val currentPosition = if (addMaterialListTop(targetLevel)) newPosition + 1 else newPosition
                        // adapter通知刷新
                        adapter.materials = materialList
                        adapter.notifyDataSetChanged()
                        // setCurrentItem不要设置平滑滑动，否则会造成当前加载第一张loading卡片,然后触发上一关，由于平滑滑动问题，加载的是第二张正常显示的卡片
                        dataBinding.viewPager.setCurrentItem(currentPosition, false)
                        hideLoading()
                    }
                })
            }
        }
    }

    /**
     * 增加页面滑动敏感度
     */
    private fun increasePageSlideSensitivity() {
        try {
            // Reads ViewPager2's private RecyclerView and that RecyclerView's private mTouchSlop
            // by reflection; any reflection failure is swallowed and leaves the slop unchanged.
            val mRecyclerView = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            mRecyclerView.isAccessible = true
            val recyclerViewInstance = mRecyclerView[dataBinding.viewPager] as RecyclerView
            val mTouchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            mTouchSlop.isAccessible = true
            val originalValue = mTouchSlop[recyclerViewInstance] as Int
            // Stores four times the original slop, e.g. 8 px becomes 32 px.
            mTouchSlop[recyclerViewInstance] = originalValue * 4
        } catch (ignored: Exception) {
        }
    }

    /**
     * 展示新手引导
     */
    private fun showNewUserGuide() {
        // The guide stays until tv_i_know stores the flag. The status bar is darkened to match the
        // overlay here and set back to transparent when the guide is dismissed.
        val isFirstLogin = MmkvPrefs.getInstance().getBooleanOrDefault("LEARN_CARD_PLAN_B_GUIDE", false)
        if (!isFirstLogin && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.color_cc000000)
            dataBinding.layoutGuide.clGuide.visibility = View.VISIBLE
            dataBinding.layoutGuide.tvIKnow.setOnClickListener(this)
            val handView: ImageView = dataBinding.layoutGuide.handGuide
            // Loads the animated hand hint into the guide without a placeholder.
            GlideImageLoader.loadImageNoPlaceholder(this, "https://cdn.study-assets.example/apk_resource/bg_the_question_bank_has_been_revised_hand_plan_b.gif", handView)
        }
    }

    private fun openChallengeLevel(level: YQLevel?)
    {
        // A null level means the action came from a card without a level, so nothing happens.
        if(level == null){
            return
        }

        stopSpeechAndCallbacks()
        resetSpeechButtonState()

        // Logs operation 5403 with type 1. is_change_level_page is 1 when the bottom layout is
        // hidden, which is the case while a transition card is shown.
        val auto = getTrackParams()
        if (mCurrentMaterial != null && mCurrentMaterial!!.material != null) {
            auto["material_id"] = mCurrentMaterial?.material?.id.toString()
            auto["type"] = "1"
            auto["is_change_level_page"] = if (dataBinding.bottomLayout.visibility != View.GONE) "0" else "1"
        }
        ActiveLogHelper.logOperation(5403, auto)
        // A chapter without levels cannot be challenged; the page shows a toast and closes.
        if (mCurrentChapter == null || mCurrentChapter!!.levels == null || mCurrentChapter!!.levels.isEmpty()) {
            showToastById(R.string.level_broken)
            finish()
            return
        }

        // Unlockable levels go straight to the challenge flow; others open the question list with
        // this level highlighted.
        if (canChallenge(level)) {
            showChallengeLevel(level)
        } else {
            ARouter.getInstance().build("/level/question_list_plan_b")
                    .withInt("MISSION_ID", mapId)
                    .withInt("CHAPTER_ID", chapterId)
                    .withInt("HIGH_LIGHT_LEVEL", level.realLevelId)
                    .navigation()
        }
    }

    /**
     * 打开练习模块
     * @param level
     */
    private fun openPracticeLevel(level: YQLevel?)
    {
        // Logs the same operation as challenge but with type 0, then shows the practice overlay
        // with the level's name.
        if(level == null) {
            return
        }
        stopSpeechAndCallbacks()
        resetSpeechButtonState()
        val auto = getTrackParams()
        if (mCurrentMaterial != null && mCurrentMaterial!!.material != null) {
            auto["material_id"] = mCurrentMaterial?.material?.id.toString()
            auto["type"] = "0"
            auto["is_change_level_page"] = if (dataBinding.bottomLayout.visibility == View.GONE) "1" else "0"
        }
        ActiveLogHelper.logOperation(5403, auto)
        dataBinding.showMaterialChallenge = true
        findViewById<TextView>(R.id.tv_practice_name).text = level.name

        // In night mode the overlay's decorative images are dimmed to 20 % opacity.
        if (isNightMode) {
            val topRead = findViewById<ImageView>(R.id.iv_practice_top)
            val readBottom = findViewById<ImageView>(R.id.iv_practice_bottom)
            topRead.alpha = 0.2f
            readBottom.alpha = 0.2f
        }
        // 按照题量降序排列
        val exercises: List<YQExerciseQuestionStats.Stats.TypeStats> = level.getExercises(fromSubject)
        // Practice is only broadcast when training is offered. The types are sorted by question
        // count, e.g. counts 12 and 30 pick the 30-question type, and that type goes out on both
        // the broadcast channel and the event poster.
        if(exercises.size > 1 || (exercises.size == 1 && !exercises[0].isLearnCard)) {
            Collections.sort(exercises) { o1, o2 -> o2.count - o1.count }
            ListenerManagerEase.getInstance().sendBroadCast("MATERIAL_PRACTICE",
                    YQQuestionPracticeBean(level.realLevelId, mCurrentChapter!!.realChapterId, exercises[0]?.type))
            EventPoster.getInstance().postPracticeBean(
                    YQQuestionPracticeBean(level.realLevelId, mCurrentChapter!!.realChapterId, mapId,
                            exercises[0]?.type))
            // The practice overlay hides itself 2.3 seconds after the broadcast.
            Handler(Looper.getMainLooper()).postDelayed({ hidePracticeLayout() }, 2300)
        }
    }

    private fun showChallengeLevel(level: YQLevel)
    {
        // Shows the challenge overlay with the level's name before the questions are requested.
        dataBinding.showPractice = true

        findViewById<TextView>(R.id.tv_level_name).text = level.name

        if (isNightMode) {
            val topRead: ImageView = findViewById(R.id.iv_challenge_top)
            val readBottom: ImageView = findViewById(R.id.iv_challenge_bottom)
            topRead.alpha = 0.2f
            readBottom.alpha = 0.2f
        }
        try {
            val levelIds = JSONArray()
            if (level.type == 1) {
                levelIds.put(level.realLevelId)
            } else if (level.type == 2) {
                val levels = mCurrentChapter!!.levels
                for (i in levels.indices) {
                    if(levels[i].type != 2) {
                        levelIds.put(levels[i].realLevelId)
                    }
                }
            }

            // Requests the level's questions; exceptions thrown while building the request are
            // only printed.
            Injection.provideMapLevelRepository().questionQuery(
                    mCurrentMap,
                    mCurrentChapter,
                    level,
                    1,
                    object : YQMapLevelDataSource.GetQuestionQueryCallback {
                        override fun onQuestionQueryLoaded(questionQueryModel: YQQuestionQueryModel) {
                            // Waits one second after loading so the overlay stays visible, then
                            // opens the challenge with the returned questions and submit id.
                            Handler(Looper.getMainLooper()).postDelayed({
                                val mQuestions = questionQueryModel.questions
                                openChallengeWithQuestions(level,mQuestions, questionQueryModel.submitId)
                            }, 1000)
                        }

                        override fun onDataNotAvailable(error: ApiError) {
                            handleApiError(this@YQLearnCardDetailsActivityPlanB, error)
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openChallengeWithQuestions(level:YQLevel?,questions:ArrayList<YQQuestion>,submitId:Int)
    {
        if(level == null){
            return
        }
        // The questions are put into the shared mission session before the detail page starts, so
        // that page can read them.
        MissionSession.getInstance().setQuestionsAndSync(questions)
        // An empty chapter name is replaced with a fixed placeholder label.
        val chapterName = if ((TextUtils.isEmpty(mCurrentChapter!!.name))) "无效数据" else mCurrentChapter!!.name
        openChallengeDetail(chapterId, chapterName, level.id, mapId, level.type, level.realLevelId, submitId)
    }

    private fun hidePracticeLayout() {
        findViewById<View>(R.id.layout_material_exercise).visibility = View.GONE
    }

    private fun openChallengeDetail(chapterId: Int, chapterName: String, levelId: Int,
                                    missionId: Int, levelType: Int, realLevelId: Int, submitId: Int) {
        // Starts the challenge detail page marked as coming from a learn-card level, then hides
        // the challenge overlay.
        val intent = Intent(this@YQLearnCardDetailsActivityPlanB, YQChallengeDetailActivity::class.java)
        intent.putExtra("INTENT_FORWARD_TAG", "YQLevelListActivity")
        intent.putExtra("CHAPTER_ID", chapterId)
        intent.putExtra("CHAPTER_NAME", chapterName)
        intent.putExtra("LEVEL_ID", levelId)
        intent.putExtra("MISSION_ID", missionId)
        intent.putExtra("LEVEL_TYPE", levelType)
        intent.putExtra("REAL_LEVEL_ID", realLevelId)
        intent.putExtra("INTENT_SUBMIT_ID", submitId)
        intent.putExtra("INTENT_LEARN_CARD_LEVEL", true)
        startActivity(intent)
        findViewById<View>(R.id.layout_material_challenge).visibility = View.GONE
    }

    /**
     * 卡片页内的操作回调
     */
    private val listener: YQWebViewPager2Adapter.OnItemActionListener = object : YQWebViewPager2Adapter.OnItemActionListener {
        override fun onBottomTabSelected(tab: Int) {
            // Maps the bottom tab to a feedback score: tab 0 gives 0, 1 gives 3, 2 gives 5, and
            // any other tab stays 0.
            var `val` = 0
            when (tab) {
                0 -> `val` = 0
                1 -> `val` = 3
                2 -> `val` = 5
            }
            submitTextbookFeedback(`val`)
        }

        override fun onMaterialChanged(bean: YQMaterial) {
            // Only a change to the card currently shown resets speech, the listen button and the
            // favourite state; changes to off-screen cards are ignored.
            if (mCurrentMaterial == null) {
                return
            }
            if (bean.id == mCurrentMaterial!!.id) {
                stopSpeechAndCallbacks()
                resetSpeechButtonState()
                showPlayButton()
                autoPlaySpeech()
                updateFavoriteButton()
            }
        }

        override fun onExerciseClicked(v: View, exerciseBean: YQMaterialExercise, position: Int) {
            when (v.id) {
                // Practice and challenge on a transition card use the exercise's currentLevel,
                // which addLevelNext or addLevelBefore sets.
                R.id.layout_practice -> openPracticeLevel(exerciseBean.currentLevel)
                R.id.layout_challenge -> openChallengeLevel(exerciseBean.currentLevel)
                R.id.layout_continue -> {
                    val auto = getTrackParams()
                    ActiveLogHelper.logOperation(5406, auto)
                    // Logs operation 5406 and moves one page toward the loaded level: back for
                    // state -1, forward for state 1, and not at all for any other state.
                    if (exerciseBean.state == -1) {
                        dataBinding.viewPager.setCurrentItem(position - 1)
                    } else if (exerciseBean.state == 1) {
                        dataBinding.viewPager.setCurrentItem(position + 1)
                    }
                }
                // Opens the VIP detail page for a fixed exam type in a new, cleared task.
                R.id.ll_vip_go -> ARouter.getInstance().build("/privilege/vip_detail").withString("INTENT_EXAM_TEST_TYPE", "教师资格证笔试").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation()
            }
        }

        //js方法 image是点击放大
        override fun onJsPrompt2(call: String, prompt: String) {
            // FeedbackExpose reports a feedback exposure. image parses the prompt as JSON, takes
            // its url and shows that single image in a viewer with a 0.9 dim.
            if (call == "FeedbackExpose") {
                // 上报展现
                trackExpose()
            } else if (call == "image") {
                val url = JSONObject(prompt).optString("url")
                val urls: ArrayList<String> = ArrayList()
                urls.add(url)
                YQImgViewPageDialog
                        .newInstance()
                        .setImgList(urls)
                        .setDimAmount(0.9f)
                        .showDirect(supportFragmentManager)
            }
        }

        override fun onBottomActionAt(`val`: Int) {
            // Maps the page action to a feedback score: 1 gives 3, 2 gives 5, and anything else
            // gives 0.
            var `val` = `val`
            when (`val`) {
                1 -> `val` = 3
                2 -> `val` = 5
                else -> `val` = 0
            }
            openFeedbackPage(`val`)
        }

        override fun onPageLoaded() {
            // Ad exposure is reported only when an ad came with the intent.
            if (materialAd == null) {
                return
            }
            // 调用接口上报广告展现
            reportAdExposure(materialAd)
        }

        override fun onStudyCardAction() {
            if (materialAd == null) {
                return
            }
            // Group ads open the group dialog and other ads open their link; speech is stopped
            // either way because the user is leaving the card.
            if (materialAd!!.isQQGroup) {
                showQqGroupDialog(materialAd!!, "知识卡片图片广告")
            } else {
                openAd(materialAd!!.link, materialAd!!.id, materialAd!!.version)
            }
            stopSpeechAndCallbacks()
            resetSpeechButtonState()
        }
    }

    /**
     * Stops playback and cancels the pending 3-second check, so the check cannot toast about a
     * card that is no longer shown.
     */
    private fun stopSpeechAndCallbacks() {
        if (speechManager != null) {
            speechManager!!.stop()
        }
        handler?.removeCallbacks(runnable)
    }

    /**
     * 更新教材反馈
     */
    private fun submitTextbookFeedback(textbookFeedback: Int) {
        // The score is kept so buildRecord can include it, then sent with source 3.
        this.textbookFeedback = textbookFeedback
        showLoading()
        Injection.provideMapFunctionRepository()
                .textBookFeedback(
                        mCurrentMaterial!!.material.id,
                        mCurrentMaterial!!.material.version,
                        textbookFeedback,
                        3,
                        null,
                        object : YQResponseCallback {
                            override fun onSuccess() {
                                hideLoading()
                            }

                            override fun onFailure(error: ApiError) {
                                hideLoading()
                                // If the upload fails, the feedback is saved to the local question
                                // database instead.
                                QuestionDatabase.getInstance().saveMaterialCardFeed(
                                        mCurrentMaterial!!.material.id,
                                        mCurrentMaterial!!.material.version,
                                        textbookFeedback,
                                        3)
                            }
                        })
    }

    /**
     * 打开教材反馈页
     */
    private fun openFeedbackPage(score: Int) {
        // Opens the feedback page for the current card with request code 84.
        ARouter.getInstance().build("/mission/feed_back")
                .withString("CHAPTER_NAME", mCurrentMaterial!!.material.name)
                .withInt("MATERIAL_ID", mCurrentMaterial!!.material.id)
                .withInt("INTENT_VERSION", mCurrentMaterial!!.material.version)
                .withInt("INTENT_SCORE", score)
                .withInt("INTENT_SOURCE", 3)
                .navigation(this, 84)
    }

    /**
     * 打开广告链接，无法深度链接时用网页打开
     */
    private fun openAd(link: String, adId: Int, version: Int) {
        // A deep link is tried first; when handleUrl returns false, the link opens in the in-app
        // web view.
        if (!YQAdsDeepLinkActivity(this, "知识卡片图片广告", YQAd(adId, version)).handleUrl(link)) {
            ARouter.getInstance().build("/base/web_view")
                    .withString("URL", link)
                    .withInt("INTENT_AD_ID", adId)
                    .withBoolean("INTENT_SHARE", true)
                    .withString("INTENT_FORWARD_TAG", "知识卡片图片广告")
                    .navigation()
        }
    }

    /**
     * 展示播放按钮
     */
    private fun showPlayButton() {
        // The button is only set up for cards with text; for cards without text its visibility is
        // left as it was.
        if (mCurrentMaterial == null) return
        if (!TextUtils.isEmpty(mCurrentMaterial!!.materialText)) {
            canPlaySpeech = true
            dataBinding.ivListen.visibility = View.VISIBLE
            dataBinding.ivListen.setImageResource(R.drawable.ic_study_card_listen_plan_b)
        }
    }

    /**
     * 重置语音按钮状态
     */
    private fun resetSpeechButtonState() {
        // Also stops the playing animation, so a card with text always starts from the idle listen
        // icon.
        if (mCurrentMaterial == null) return
        if (!TextUtils.isEmpty(mCurrentMaterial!!.materialText)) {
            canPlaySpeech = true
            dataBinding.ivListen.visibility = View.VISIBLE
            dataBinding.ivListen.setImageResource(R.drawable.ic_study_card_listen_plan_b)
            dataBinding.lottiePlaying.clearAnimation()
            dataBinding.lottiePlaying.visibility = View.GONE
        }
    }

    /**
     * 自动播放语音
     */
    private fun autoPlaySpeech() {
        // Auto-play only starts when the preference is on. It loads the text and schedules the
        // 3-second check that toasts if onStart never fired.
        if (mCurrentMaterial == null) return
        if (!TextUtils.isEmpty(mCurrentMaterial!!.materialText)) {
            canPlaySpeech = true
            dataBinding.ivListen.visibility = View.VISIBLE
            dataBinding.ivListen.setImageResource(R.drawable.ic_study_card_listen_plan_b)
            // 开启自动播放时播放语音
            if (MmkvPrefs.getInstance().getBooleanOrDefault("STUDY_CARD_AUTO_PLAY", false)) {
                if (speechManager != null) {
                    speechManager!!.loadContent(mCurrentMaterial!!.materialText)
                    handler?.postDelayed(runnable, 3000)
                }
            }
        }
    }

    /**
     * 3秒内语音未开始播放则提示不支持
     */
    private fun showFailToast() {
        // Runs three seconds after a load request; speechStarted false at that point triggers the
        // unsupported-device toast.
        if (!speechStarted) {
            showToast("该设备暂不支持")
        }
    }

    /**
     * 3秒后检查播放状态
     */
    private val runnable = Runnable { showFailToast() }

    /**
     * Hides the practice overlay when returning to this page.
     */
    override fun onRestart() {
        super.onRestart()
        findViewById<View>(R.id.layout_material_exercise).visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        // Queues the current card's record, then uploads all pending records when there are any.
        buildRecord()

        // 保存学习记录
        if (mRecordMaterialList.isEmpty()) {
            return
        }
        YQUserRepository.getInstance().materialSubmitLearnProgress(mRecordMaterialList, 1, object : YQResponseCallback {
            override fun onSuccess() {
                mRecordMaterialList.clear()
            }

            override fun onFailure(t: ApiError) {}
        })
    }

    override fun onBackPressed() {
        // Cancels the pending check and shuts speech down before leaving, so onDestroy finds the
        // manager already null.
        if (speechManager != null) {
            handler?.removeCallbacks(runnable)
            // Speech is shut down on back press, and otherwise when the page is destroyed.
            speechManager!!.shutdown()
            speechManager = null
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        if (speechManager != null) {
            handler?.removeCallbacks(runnable)
            // Releases the speech engine if back press did not already do so.
            speechManager!!.shutdown()
            speechManager = null
        }
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_back -> onBackPressed()
            // The settings popup is shown at a 7 dp offset converted to pixels.
            R.id.tv_setting -> SettingsPopup(this, v).show(AppStateUtils.getInstance().dpToPx(7f))
            R.id.layout_practice -> openPracticeLevel(mCurrentMaterial?.level)
            R.id.layout_challenge -> openChallengeLevel(mCurrentMaterial?.level)
            R.id.tv_collection ->
                if (isVisitor) {
                    interceptFunctionFromActivity(this, 998)
                } else {
                    toggleFavorite()
                }
            R.id.iv_listen -> {
                isPlayed = true
                // With canPlaySpeech true the tap logs 5404, loads the card text and schedules the
                // 3-second check. Otherwise speech is paused or playing, and play() resumes it.
                if (canPlaySpeech) {
                    trackListen()
                    if (mCurrentMaterial != null && !TextUtils.isEmpty(mCurrentMaterial!!.materialText)) {
                        if (speechManager != null) {
                            speechManager!!.loadContent(mCurrentMaterial!!.materialText)
                        }
                    }
                    handler?.postDelayed(runnable, 3000)
                }else{
                    speechManager?.play()
                }
            }
            R.id.lottie_playing -> pauseSpeechPlayback()
            R.id.tv_i_know -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.statusBarColor = Color.TRANSPARENT
                }
                dataBinding.layoutGuide.clGuide.visibility = View.GONE
                // 开始新用户引导要重置卡片开始加载时间
                studyStartTime = TimeUtils.getInstance().currentServerTime
                MmkvPrefs.getInstance().putBoolean("LEARN_CARD_PLAN_B_GUIDE", true)
            }
            R.id.iv_collection_guide -> {
                // Hides the collection guide and stores the flag so it is not shown again.
                dataBinding.showMaterialExercise = false
                MmkvPrefs.getInstance().putBoolean("KEY_LEARN_CARD_COLLECTION_GUIDE", true)
            }
            else -> {}
        }
    }

    private fun pauseSpeechPlayback() {
        // canPlaySpeech stays false, so the next listen tap resumes at the paused point; the pause
        // icon marks this state.
        speechManager?.pause()
        dataBinding.lottiePlaying.clearAnimation()
        dataBinding.lottiePlaying.visibility = View.GONE
        dataBinding.ivListen.visibility = View.VISIBLE
        dataBinding.ivListen.setImageResource(R.drawable.ic_study_card_pause_plan_b)
    }

    /**
     * 点击取消、收藏
     */
    private fun toggleFavorite() {
        // A card without material shows a retry toast and sends nothing.
        if (mCurrentMaterial == null) return
        val favorite = mCurrentMaterial!!.material ?: run {
            showToastById(R.string.data_exception_retry)
            return
        }
        val material = favorite.isFavorite
        val value = if (material) 1 else 0
        // 收藏还是取消
        val favoriteOrNot = 1 xor value
        trackFavorite(favoriteOrNot)
        Injection.provideMapFunctionRepository()
                .materialFavorite(mCurrentMaterial!!.id, materialGroupId, favoriteOrNot, callback(mCurrentMaterial!!, material, this))
    }

    /**
     * 更新知识卡片的收藏状态
     */
    private fun updateFavoriteButton() {
        // A missing card or material counts as not favourite.
        val favorite = mCurrentMaterial?.material?.isFavorite == true
        if (favorite) {
            dataBinding.tvCollection.isSelected = true
            dataBinding.tvCollection.setText(R.string.added_favorite)
        } else {
            dataBinding.tvCollection.isSelected = false
            dataBinding.tvCollection.setText(R.string.favorite)
        }
    }

    private fun buildRecord() {
        // Cards without level or material, such as transition cards, produce no record.
        if (mCurrentMaterial == null || mCurrentMaterial!!.material == null) return
        // building study record
        val material = mCurrentMaterial
        if (material == null || material.level == null || material.material == null) return
        val mRecordMaterial = YQRecordMaterial()
        val metadata = YQRecordMaterial.MaterialMetadata()
        metadata.setMapId(mapId)
        metadata.setLevelId(material.level.id)
        metadata.setMaterialGroupId(material.level.hasMaterials)
        // 知识卡片id
        metadata.setMaterialCardId(material.material.id)
        // 内容字数
        val wordCount = if (!TextUtils.isEmpty(material.materialText)) material.materialText!!.length else 0
        metadata.setContentWordCount(wordCount)
        // 内容图数
        metadata.setContentImageCount(material.materialImageCount)
        // 反馈评价
        if (textbookFeedback != -1) {
            metadata.setTextbookFeedback(textbookFeedback)
        }
        // 是否点击朗读
        metadata.setIsPlayed(if (isPlayed) 1 else 0)
        metadata.setVersion(material.material.version)
        mRecordMaterial.setMaterialId(material.material.id)
        mRecordMaterial.setStartTime(studyStartTime.toString())
        mRecordMaterial.setDuration((TimeUtils.getInstance().currentServerTime - studyStartTime).toString())
        // 浏览进度99按100记录
        val pro = if (material.viewPercent == 99) 100 else material.viewPercent
        mRecordMaterial.setProgress(pro)
        mRecordMaterial.setMetadata(metadata)
        // 还原状态
        isPlayed = false
        studyStartTime = TimeUtils.getInstance().currentServerTime
        mRecordMaterialList.add(mRecordMaterial)
    }

    private fun addMaterialListTop(level: YQLevel): Boolean {
        // Inserts a leading transition card only when the previous level exists and has cards. Its
        // exercise describes `level`, the level whose cards follow it.
        val previousLevelId = level.id - 1
        val previousLevel = mCurrentChapter!!.getLevelById(previousLevelId)
        if (previousLevel == null || !previousLevel.hasMaterials()) return false
        // 当前关卡每个模式的信息
        val exerciseBean = buildLoadingMaterialExercise(level)
        val exercisesNext = previousLevel.getExercises(fromSubject)
        // 是否有训练模式
        val isShowSwitch = exercisesNext.size > 1 || (exercisesNext.size == 1 && !exercisesNext.get(0).isLearnCard)
        var item: YQMaterial? = null
        // In subject mode the previous level must also offer training; outside subject mode the
        // card is always added. The return value tells callers whether indexes shifted by one.
        if (fromSubject && isShowSwitch) {
            item = YQMaterial()
            item.setMaterialExercise(exerciseBean)
            materialList.add(0, item)
            return true
        } else if (!fromSubject) {
            item = YQMaterial()
            item.setMaterialExercise(exerciseBean)
            materialList.add(0, item)
            return true
        }
        return false
    }


    private fun addMaterialListBottom(level: YQLevel): Boolean {
        // Appends a trailing transition card when the next level exists, is not type 2 and has
        // cards, using the same subject-mode rule as addMaterialListTop.
        val nextLevelId = level.id + 1
        val nextLevel = mCurrentChapter!!.getLevelById(nextLevelId)
        if (nextLevel == null || nextLevel.type == 2 || !nextLevel.hasMaterials()) {
            // 已经是最后一关
            return false
        }
        val exerciseBean = buildLoadingMaterialExercise(level)
        // 是否有训练模式
        val exercises: List<YQExerciseQuestionStats.Stats.TypeStats> = nextLevel.getExercises(fromSubject)
        val isShowSwitch = exercises.size > 1 || (exercises.size == 1 && !exercises[0].isLearnCard)
        var item: YQMaterial? = null
        if (fromSubject && isShowSwitch) {
            item = YQMaterial()
            item.setMaterialExercise(exerciseBean)
            materialList.add(item)
            return true
        } else if (!fromSubject) {
            item = YQMaterial()
            item.setMaterialExercise(exerciseBean)
            materialList.add(item)
            return true
        }
        return false
    }

    /**
     * 构建关卡切换卡片的练习状态
     */
    private fun buildLoadingMaterialExercise(level: YQLevel): YQMaterialExercise {
        // Builds the training, stage and VIP state a transition card shows for the given level.
        val materialExercise = YQMaterialExercise()
        // 练习状态更新
        val exercises: List<YQExerciseQuestionStats.Stats.TypeStats> = level.getExercises(fromSubject)
        val showSwitch = exercises.size > 1 || (exercises.size == 1 && !exercises.get(0).isLearnCard)
        if (showTrainingMode && showSwitch) {
            val trainingMode = YQMaterialTrainingMode()
            // Sorts by question count, highest first, and uses the top type. Counts 30 and 12 give
            // 30 questions, and 7 wrong plus 10 correct give 17 finished.
            Collections.sort(exercises) { o1, o2 -> o2.count - o1.count }
            trainingMode.setQuestionCount(exercises[0].count)
            trainingMode.setFinishedCount(exercises[0].wrong + exercises[0].correct)
            trainingMode.setType(exercises[0].type)
            materialExercise.setTrainingMode(trainingMode)
        }

        // 闯关状态更新
        if (showStageMode) {
            val stageMode = YQMaterialStageMode()
            // Stage mode shows the level's question count and stars, and is locked when
            // canChallenge refuses the level.
            stageMode.setQuestionCount(level.questions)
            stageMode.setGotStars(level.star)
            stageMode.setLocked(!canChallenge(level))
            materialExercise.setStageMode(stageMode)
        }

        // 是否显示VIP入口
        var showVip = false
        // The VIP entry appears only when the user's VIP status for the named exam is not 1 and
        // the map's exam equals the fixed exam name.
        if (YQUserPrivilege.getInstance().model.getVipStatus("教师资格证笔试") != 1 &&
                TextUtils.equals("教师资格证", mCurrentMap?.exam)) {
            showVip = true
        }
        materialExercise.setShowVip(showVip)
        return materialExercise
    }

    /**
     * 判断是否能闯关
     */
    private fun canChallenge(level: YQLevel): Boolean {
        // Finds the index of the last unlocked level, then allows any level up to one past it.
        // With levels [unlocked, unlocked, locked, locked] the index is 1, so position 2 is
        // allowed and 3 is not; with none unlocked only position 0 passes, and an unknown level
        // returns false.
        val levels = mCurrentChapter!!.levels
        // 找到最后一个解锁的关卡
        var index = -1
        for (i in levels.indices) {
            if (levels[i].isLevelUnlocked) {
                index = i
            }
        }

        // 判断点击的是哪个关卡
        for (i in levels.indices) {
            if (level.id == levels[i].id) {
                return i <= index + 1
            }
        }

        return false
    }

    /**
     * On success, sets the captured card's favourite flag to the opposite of its state at request
     * time and refreshes the button, which reflects whichever card is current when the response
     * arrives; failures change nothing.
     */
    private class callback(private val level: YQMaterial, private val favorite: Boolean, private val holder: YQLearnCardDetailsActivityPlanB) : YQResponseCallback {
        override fun onSuccess() {
            level.material.isFavorite = !favorite
            holder.updateFavoriteButton()
        }

        override fun onFailure(error: ApiError?) {}
    }

    private fun trackExpose() {
        // Reports a feedback exposure for the current card; failures go to the base activity's
        // error handling.
        Injection.provideMapFunctionRepository().textbookFeedbackExposure(mCurrentMaterial!!.material.id,
                mCurrentMaterial!!.material.version, object : YQResponseCallback {
            override fun onSuccess() {}
            override fun onFailure(t: ApiError) {
                handleApiError(this@YQLearnCardDetailsActivityPlanB, t)
            }
        })
    }

    private fun trackListen() {
        // Logs operation 5404 with the current material id when a card is shown.
        if (mCurrentMaterial == null) return
        val map = getTrackParams()
        map["material_id"] = mCurrentMaterial!!.getMaterial()?.id.toString()
        ActiveLogHelper.logOperation(5404, map)
    }

    private fun trackFavorite(favorite: Int) {
        // Logs operation 5408 with the material id and the requested state, 1 to add and 0 to
        // remove.
        val map = getTrackParams()
        map["material_id"] = mCurrentMaterial!!.material?.id.toString()
        map["is_favorite"] = favorite.toString()
        ActiveLogHelper.logOperation(5408, map)
    }

    fun trackAction5409() {
        // Logs operation 5409 with the current material id; a current card must be set when this
        // is called.
        val map = getTrackParams()
        map["material_id"] = mCurrentMaterial!!.getMaterial()?.id.toString()
        ActiveLogHelper.logOperation(5409, map)
    }

    fun trackAction5410() {
        // Logs operation 5410 with the current material id; a current card must be set.
        val map = getTrackParams()
        map["material_id"] = mCurrentMaterial!!.getMaterial()?.id.toString()
        ActiveLogHelper.logOperation(5410, map)
    }

    fun trackAction5411() {
        // Logs operation 5411 with the current material id; a current card must be set.
        val map = getTrackParams()
        map["material_id"] = mCurrentMaterial!!.getMaterial()?.id.toString()
        ActiveLogHelper.logOperation(5411, map)
    }

    /**
     * 在第一张或最后一张卡片继续滑动时提示
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only on the first or last page, a horizontal move of more than 200 px toward the missing
        // side shows an edge toast: rightward on the first page, leftward on the last.
        val nowPage = dataBinding.viewPager.currentItem
        val size = materialList.size
        if (nowPage == 0 || nowPage == size - 1) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> touchDownX = ev.x
                MotionEvent.ACTION_UP -> {
                    if (nowPage == 0 && ev.x - touchDownX > 200) {
                        showToast("已经是第一张了")
                    } else if (nowPage == size - 1 && touchDownX - ev.x > 200) {
                        showToast("已经是最后一张了")
                    }
                }
                else -> {}
            }
        }
        // The event is always passed on, so the toast is shown on top of the pager's normal
        // handling.
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with request code 97 that carries extras updates the comments.
        if (requestCode == 97 && resultCode == RESULT_OK) {
            if (data == null || data.extras == null) {
                return
            }

            try {
                if (mCurrentMaterial == null) return
                val commentList = data.extras!!.getParcelableArrayList<YQComments.CommentsBean>("KEY_COMMENT_LIST") ?: return
                val temp = ArrayList<YQComments.CommentsBean>()

                // 取出本知识卡片下回复的评论列表
                if (mCurrentMaterial!!.commentsBeans != null) {
                    for (removeReply in commentList) {
                        for (reserveComment in mCurrentMaterial!!.commentsBeans) {
                            // 取相同的数据
                            if (removeReply.commentId == reserveComment.commentId) temp.add(removeReply)
                        }
                    }
                } else {
                    temp.addAll(commentList)
                }
                mCurrentMaterial!!.commentsBeans = temp
                val position = dataBinding.viewPager.currentItem
                // 获取到当前ViewPager2的RecyclerView
                val mRecyclerView = dataBinding.viewPager.getChildAt(0) as RecyclerView
                val pager2ViewHolder = mRecyclerView.layoutManager!!.findViewByPosition(position)
                val ll = pager2ViewHolder!!.findViewById<YQLearnCardBottomView>(R.id.material_bottom_view)
                ll.bindMaterial(this@YQLearnCardDetailsActivityPlanB, materialAd, mCurrentMaterial!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
