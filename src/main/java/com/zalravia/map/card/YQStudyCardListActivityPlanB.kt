/*
 * Shows the study cards of one level as a list and opens the card detail screen for the tapped
 * card. onCreate reads the launch extras, builds the title bar and list header, then finds the
 * map, chapter and level by id before asking the repository for the level's materials, which fill
 * the adapter. A tap on a card may fetch an ad first and then passes the ids, the ad and the
 * tapped index on to the detail screen. The screen closes itself when a practice-finish string
 * arrives on the bus, and on back it posts that event itself if it was opened from the practice
 * result screen.
 */
package com.zalravia.map.card

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.ActivityStudyCardListBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQLevel
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.YQMapLevelRepository
import com.zalravia.logicprocessor.model.mission.YQMaterial
import com.zalravia.logicprocessor.model.mission.YQUserMaps
import com.zalravia.logicprocessor.model.mission.api.YQMaterialListsModel
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import com.zalravia.logicprocessor.model.utils.YQGsonUtils

import app.util.MissionSession
import app.util.NetworkHelper
import app.util.AppStateUtils
import app.albedor.ActiveLogHelper
import app.event.RxBus
import app.event.EventPoster
import app.event.RxSubscriptions
import app.core2.error.ApiError

import io.reactivex.disposables.Disposable

@Route(path = "/card/study_plan_b")
class YQStudyCardListActivityPlanB : YQBaseActivity(), AdapterView.OnItemClickListener, View.OnClickListener {

    private lateinit var binding: ActivityStudyCardListBinding
    private lateinit var listView: ListView
    private var vipStatusLayout: RelativeLayout? = null
    private lateinit var adapter: YQStudyCardListAdapterPlanB
    /**
     * Zero-based index into materials, already corrected for the list header row.
     */
    private var clickPosition = 0
    /*加载列表所需参数*/
    // 课程id
    private var courseId: Int = 0
    // 广告
    private var adInfo: String? = null

    /*卡片详情所需参数*/
    // 上一个页面传过来的参数
    private var missionId: Int = 0 //地图id
    private var realLevelId: Int = 0 //本关卡Id
    private var learnCardLevel: Boolean = false //是否是学习卡分
    private var fromSubject: Boolean = false //是否从科目进入
    // 用到的其他参数:mission
    private var mapLevelRepository: YQMapLevelRepository? = null
    /**
     * Bus subscription made in initExtra; released in onDestroyExtra.
     */
    private var busSubscription: Disposable? = null

    /*传给卡片详情页的参数*/
    private var chapterId: Int = 0
    private var cardPosition: Int = 0
    private var levelId: Int = 0
    private var realChapterId: Int = 0

    /**
     * Set by loadMapData from missionId, chapterId and levelId; left null when the lookup fails,
     * which also turns off the VIP banner logic in onResume.
     */
    private var map: YQMap?= null
    private var chapter: YQChapter? = null
    private var level: YQLevel? = null
    private var materials: List<YQMaterial> = ArrayList()

    /**
     * Walks every chapter and level of the session's current map and returns the name of the first
     * level whose realLevelId matches. It falls back to the generic screen title when no map is
     * loaded or nothing matches. It reads MissionSession, not the map looked up by missionId.
     */
    private fun getCurrentLevelName(): String {
        val currentMap = MissionSession.getInstance().currentMap
        if (currentMap != null) {
            val chapterModels = currentMap.chapterData
            for (chapterModel in chapterModels) {
                val levelModels = chapterModel.levels
                for (levelModel in levelModels) {
                    if (levelModel.realLevelId == realLevelId) {
                        return levelModel.name
                    }
                }
            }
        }
        return getString(R.string.title_activity_study_card)
    }

    /**
     * 加载广告
     */
    private fun loadAdThenStart() {
        // The ad is fetched only for a signed-in user, with network, and while no ad is held yet;
        // once a non-empty list has filled adInfo, later taps reuse it without another request.
        if (!isVisitor && TextUtils.isEmpty(adInfo) && NetworkHelper.isNetworkAvailable()) {
            val messageRepository = Injection.provideMessageRepository()
            messageRepository.materialNew(MissionSession.getInstance().currentMap, object : YQICourseCallback<YQMetaAdsTargetsModel> {
                override fun onSuccess(metaAdsTargetsModel: YQMetaAdsTargetsModel?) {
                    val materialNew = metaAdsTargetsModel?.materialNew
                    if (materialNew  != null && materialNew.size > 0) {
                        // Only the first ad target is kept, stored as JSON for the detail screen.
                        adInfo = YQGsonUtils.toJson(materialNew[0])
                    }
                    // Success and failure both go on to the detail screen, so a failed ad request
                    // never blocks opening a card.
                    startDetailActivity()
                }

                override fun onFailure(error: ApiError?) {
                    startDetailActivity()
                }
            })
        } else {
            startDetailActivity()
        }
    }

    private fun loadMaterials() {
        showLoading()

        // The repository is assigned in loadMapData before its null checks, so this also works
        // from the reload button after a failed lookup; calling it before loadMapData would throw
        // here.
        mapLevelRepository!!.materialLists(
                courseId,
                missionId,
                realLevelId,
                object : YQMapLevelDataSource.GetMaterialListCallback {

                    override fun onDataNotAvailable(error: ApiError) {
                        handleApiError(this@YQStudyCardListActivityPlanB, error)
                        // Shows the empty view so the user can retry via button_reload.
                        binding.emptyViewVisible = true
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    override fun onMaterialListLoaded(
                            materialListsModel: YQMaterialListsModel
                    ) {
                        binding.emptyViewVisible = false
                        hideLoading()

                        // 列表为空
                        if (materialListsModel.materials.isEmpty()) {
                            showToast(R.string.materials_is_empty)
                            return
                        }

                        materials = materialListsModel.materials
                        adapter.setItems(materials)
                        adapter.notifyDataSetChanged()
                        // 将卡片列表缓存到关卡中
                        level?.materialList = materialListsModel.materials
                    }
                })
    }

    /**
     * Resolves map, then chapter, then level; the first failed lookup shows a data error toast and
     * stops, so no materials are requested.
     */
    private fun loadMapData() {
        setTrackParam("real_level_id", realLevelId)
        mapLevelRepository = Injection.provideMapLevelRepository()// 获取Repository

        map = YQUserMaps.getInstance().getMapById(missionId)
        if (map == null) {
            showToast(R.string.exception_data)
            return
        }

        chapter = map?.getChapterById(chapterId)
        if (chapter == null) {
            showToast(R.string.exception_data)
            return
        }

        level = chapter?.getLevelById(levelId)
        if (level == null) {
            showToast(R.string.exception_data)
            return
        }

        // 加载卡片列表
        loadMaterials()
    }

    /**
     * 读取上一个页面传过来的参数
     */
    private fun readIntentExtras() {
        // emptyText is reused to hold the caller's tag, which handleBackPress checks.
        emptyText = intent.getStringExtra("INTENT_FORWARD_TAG")
        // Missing extras default to 0 or false.
        missionId = intent.getIntExtra("MISSION_ID", 0)
        courseId = intent.getIntExtra("INTENT_COURSE_ID", 0)
        realLevelId = intent.getIntExtra("REAL_LEVEL_ID", 0)
        chapterId = intent.getIntExtra("CHAPTER_ID", 0)
        cardPosition = intent.getIntExtra("CARD_POSITION", 0)
        levelId = intent.getIntExtra("LEVEL_ID", 0)
        realChapterId = intent.getIntExtra("REAL_CHAPTER_ID", 0)
        learnCardLevel = intent.getBooleanExtra("INTENT_LEARN_CARD_LEVEL", false)
        fromSubject = intent.getBooleanExtra("FROM_SUBJECT", false)
    }

    private fun initViews() {
        setSideTextVisibility(View.VISIBLE)
        setSideTitleText(resources.getString(R.string.mine_collections))// 设置收藏夹文字
        setTitleTextSize(9f)
        resetTitleHeight()

        // 侧边收藏夹按钮
        var typedValue = TypedValue()
        theme.resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true)
        setSideTextColor(typedValue.resourceId)//字体颜色
        theme.resolveAttribute(R.attr.ic_favorites_tab, typedValue, true)
        setSideTextDrawable(typedValue.resourceId, 4)

        findViewById<View>(R.id.side_text_title).run {
            setPadding(0, 0, AppStateUtils.getInstance().dpToPxFromApp(16f), 0)
            setOnClickListener(this@YQStudyCardListActivityPlanB)
        }

        // set action bar bg color
        theme.resolveAttribute(R.attr.color_f6f7f7_121212, typedValue, true)
        setActionBarColor(typedValue.resourceId)

        // list view
        val inflater = LayoutInflater.from(this)
        // The header becomes list position 0, which is why onItemClick subtracts one from the
        // position.
        val view = inflater.inflate(R.layout.header_study_card_list_plan_b, null)
        val tvLevelName = view.findViewById<TextView>(R.id.tv_level_name)
        vipStatusLayout = view.findViewById<RelativeLayout>(R.id.rl_vip_status)
        tvLevelName.text = getCurrentLevelName()// 设置关卡名字
        view.findViewById<View>(R.id.ll_vip_go).setOnClickListener {
            openVipDetail(it)
        }
        listView = binding.listView
        listView.addHeaderView(view)
        adapter = YQStudyCardListAdapterPlanB(this)
        listView.adapter = adapter
        listView.onItemClickListener = this
    }

    private fun openVipDetail(view: View) {
        ARouter.getInstance().build("/privilege/vip_detail")
                .withString("INTENT_EXAM_TEST_TYPE", "教师资格证笔试")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
    }

    /**
     * Passes on the same ids this screen received, plus the ad JSON and the tapped card index,
     * under a fixed forward tag.
     */
    private fun startDetailActivity() {
        val intent = Intent(this, YQLearnCardDetailsActivityPlanB::class.java)
        intent.putExtra("INTENT_FORWARD_TAG", "YQCardStudyActivity")
        intent.putExtra("INTENT_AD", adInfo)
        intent.putExtra("INTENT_CLICK_POSITION", clickPosition)
        intent.putExtra("MISSION_ID", missionId)
        intent.putExtra("CHAPTER_ID", chapterId)
        intent.putExtra("CARD_POSITION", cardPosition)
        intent.putExtra("LEVEL_ID", levelId)
        intent.putExtra("REAL_LEVEL_ID", realLevelId)
        intent.putExtra("REAL_CHAPTER_ID", realChapterId)
        intent.putExtra("INTENT_LEARN_CARD_LEVEL", learnCardLevel)
        intent.putExtra("FROM_SUBJECT", fromSubject)
        startActivity(intent)
    }

    /**
     * 行为统计
     */
    fun trackCardClick() {
        ActiveLogHelper.logOperation(701, trackParams)
    }

    public override fun initExtra() {
        super.initExtra()
        // Finishes this screen when a string event equal to the practice-finish value reaches it
        // through the bus's sticky stream.
        busSubscription = RxBus.getInstance().toObservableSticky(String::class.java).subscribe { event ->
            if (event?.equals("QUESTION_PRACTICE_FINISH") == true) {
                finish()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_reload -> {
                loadMaterials()// 刷新卡片列表
            }

            R.id.side_text_title -> {
                // Visitors are handed to the base class interception instead of opening favorites.
                if (isVisitor) {
                    interceptFunctionFromActivity(this, 998)
                    return
                }

                trackCardClick()
                ARouter.getInstance().build("/mission/favorites_mission_map")// 跳转到收藏夹地图界面
                        .withInt("MISSION_ID", missionId)// 地图Id
                        .withInt("INTENT_POSITION", 1)// 位置
                        .withString("INTENT_FORWARD_TAG", "YQCardSetActivity")// 跳转Activity名字
                        .navigation()
            }
        }
    }

    /**
     * Order matters: extras must be read before initViews, which uses realLevelId for the header
     * title, and initViews must create the adapter before loadMapData loads materials into it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTrackParam("page_id", 700)
        setTrackString("ab_test", "1")

        binding = DataBindingUtil.setContentView(this, R.layout.activity_study_card_list)
        setStatusBarColorByAttr(R.attr.color_f6f7f7_121212)
        initToolbar()
        showHomeAsUp()
        readIntentExtras()
        initViews()
        loadMapData()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 is the header row, so it is ignored.
        if (position <= 0) {
            return
        }

        // 无网
        if (!NetworkHelper.isNetworkAvailable()) {
            // Without network the message is shown in the title and no detail screen opens.
            setTitle2(resources.getString(R.string.no_network_message))
            return
        }

        // Removes the header offset: tapping list position 3 gives clickPosition 2, the third
        // material.
        clickPosition = position - 1
        loadAdThenStart()
    }

    override fun onResume() {
        super.onResume()
        // The VIP banner is toggled only for a map with that exam name and type 1, and it is
        // checked again on every resume so a change in VIP status shows. For other maps the banner
        // keeps the header layout's own visibility.
        if (map != null && TextUtils.equals(map!!.exam, "教师资格证") && map!!.type == 1) {
            if (YQUserPrivilege.getInstance().getModel().getVipStatus("教师资格证笔试") == 1) {
                vipStatusLayout!!.visibility = View.GONE
            } else {
                vipStatusLayout!!.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroyExtra() {
        super.onDestroyExtra()
        RxSubscriptions.removeSubscription(busSubscription)
    }

    /**
     * The hardware back key and the toolbar home button both go through handleBackPress.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            handleBackPress()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun handleBackPress() {
        // Posts the finish event only when opened from the practice result screen, so screens
        // subscribed to that event can close as well.
        if (emptyText == "YQPracticeResultActivity") {
            EventPoster.getInstance().postQuestionPracticeFinish()
        }
        finish()
    }
}
