package com.zalravia.map.challenge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback2.MapFeedbackDialog
import app.albedor.ActiveLogHelper
import app.user.UserSession
import app.util.LocalStore
import app.util.MissionSession
import app.util.NetworkHelper
import app.core2.error.ApiError
import app.router.RouteNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQInterceptLoginDialog
import com.zalravia.base.fragment.YQUseDiamondDialog
import com.zalravia.base.utils.YQSYLoginUtils
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQLevel
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.mission.YQUserMaps
import com.zalravia.logicprocessor.model.mission.api.YQMapFeedbackModel
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel
import com.zalravia.logicprocessor.model.mission.api.YQUserLogsModel
import com.zalravia.map.card.YQStudyCardListActivityPlanB
import org.json.JSONArray

/**
 * 挑战关卡列表（B 方案）
 */
@Route(path = "/level/question_list_plan_b")
class YQQuestionLevelListPlanBActivity : YQBaseActivity(), View.OnClickListener {
    /**
     * 挑战关列表
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * 挑战关适配器
     */
    lateinit var levelListAdapter: YQQuestionLevelListPlanBAdapter

    private var map: YQMap? = null

    private var chapter: YQChapter? = null

    /**
     * 章节的id
     */
    private var chapterId: Int = 0

    /**
     * 关卡的id
     */
    private var levelId: Int = 0

    private var realLevelId: Int = 0
    private var highlightLevelId: Int = 0
    private var highlightPosition: Int = 0
    private val levels = ArrayList<YQLevel>()
    val viewCache = mutableMapOf<Int, View>()


    var cardPosition: Int = 0

    var level: YQLevel? = null

    /**
     * 题目查询模型
     */
    private var questionQueryModel: YQQuestionQueryModel? = null

    /** 第一个未解锁关卡的下标 */
    var firstLockedPosition: Int = 0

    /**
     * Runs 500 ms after the smooth scroll starts, so the target row has probably been laid out; if
     * it is still off screen, findViewByPosition returns null and the blink does nothing.
     */
    private fun scheduleHighlightBlink() {
        Handler(Looper.getMainLooper()).postDelayed({
            val layoutManager = recyclerView.layoutManager
            val b = layoutManager?.findViewByPosition(this.highlightPosition)
            // Debug accounts get a different highlight drawable from regular users.
            val highlightRes = if (isDebugAccount) {
                R.drawable.bg_12dp_solid_e8faf8_stroke_4bcbbe
            } else {
                R.drawable.bg_12dp_solid_ebf9ff_stroke_38b0fb
            }
            // count runs 1..4 every 300 ms: odd ticks set the highlight, even ticks set the plain
            // background, so the row blinks twice and ends plain. On the fifth tick count is 4, so
            // it stops without reposting.
            var count = 0
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (count > 3) {
                        return
                    }
                    count++
                    if (count % 2 == 0) {
                        b?.setBackgroundResource(R.drawable.bg_12dp_solid_ffffff_stroke_e3e5e9)
                    } else {
                        b?.setBackgroundResource(highlightRes)
                    }
                    handler.postDelayed(this, 300)
                }
            }, 300)
        }, 500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_question_level_list)
        setTrackParam("page_id", 500)

        this.mapId = intent.getIntExtra("MISSION_ID", 0)
        chapterId = intent.getIntExtra("CHAPTER_ID", 0)
        levelId = intent.getIntExtra("LEVEL_ID", 0)
        highlightLevelId = intent.getIntExtra("HIGH_LIGHT_LEVEL", 0)

        this.map = YQUserMaps.getInstance().getMapById(mapId)

        if (this.map == null) {
            this.map = MissionSession.getInstance().currentMap
        }

        if (this.map == null) {
            finish()
            return
        }

        chapter = this.map!!.getChapterById(chapterId)
        // A chapter with no levels cannot be shown, so the page closes instead of showing an empty
        // grid.
        if (chapter == null || chapter!!.levels == null || chapter!!.levels.isEmpty()) {
            showToast(R.string.level_broken)
            finish()
            return
        }

        // Must run before setupLevelList, which reads firstLockedPosition and highlightPosition.
        initLevelUnlockState()

        val userId = UserSession.getInstance().id
        // 上次学习的是否为当前游戏
        var hasLastLearn = LocalStore.getInstance().getInt("KEY_MISSION_QUESTION" + userId, 0)
        // Turns the stored map id into a tracking flag: 1 when the last studied map is this one, 2
        // otherwise (including when nothing is stored).
        hasLastLearn = if (hasLastLearn == mapId) 1 else 2

        setTrackParam("real_chapter_id", chapter!!.realChapterId)
        setTrackParam("map_id", mapId)
        setTrackParam("has_last_learn", hasLastLearn)
        // 记录ab模式
        setTrackParam("level_challenge_ab_mode", 1)
        setupLevelList()
    }

    /**
     * 初始化关卡列表
     */
    private fun setupLevelList() {
        initToolbar()
        showHomeAsUp()

        recyclerView = findViewById(R.id.pager_level_list)
        recyclerView.layoutManager = GridLayoutManager(this, 2)

        levels.clear()
        levels.addAll(chapter!!.levels)
        levelListAdapter = YQQuestionLevelListPlanBAdapter(
            map!!,
            chapter!!,
            this
        )

        levelListAdapter.setNewData(levels)
        levelListAdapter.currentPosition = firstLockedPosition
        recyclerView.adapter = levelListAdapter

        // highlightLevelId is compared to realLevelId, not id, in initLevelUnlockState.
        if (highlightLevelId > 0) {
            // 滚动到高亮位置后再闪烁
            recyclerView.smoothScrollToPosition(highlightPosition)
            scheduleHighlightBlink()
        }

        // 滚动到最近练习的关卡位置
        scrollToLastPracticedLevel()
    }

    /**
     * 展示学习关
     * 进入学习关
     */
    private fun openStudyCardList() {
        val intent = Intent(this, YQStudyCardListActivityPlanB::class.java)
        intent.putExtra("MISSION_ID", mapId)
        intent.putExtra("REAL_LEVEL_ID", level!!.realLevelId)
        intent.putExtra("CHAPTER_ID", chapterId)
        intent.putExtra("CARD_POSITION", cardPosition)
        intent.putExtra("LEVEL_ID", levelId)
        startActivity(intent)
    }

    /**
     * 加载关卡题目，成功后进入闯关页面
     */
    private fun loadQuestions() {

        showLoading()

        try {
            val realLevelIds = JSONArray()
            // Type 1 asks for its own real level id. Type 2 collects every level in the chapter
            // that is not type 2. Other types send an empty array. The array is never passed to
            // the request below.
            if (level!!.type == 1) {
                realLevelIds.put(level!!.realLevelId)
            } else if (level!!.type == 2) {
                val unlockedLevel = chapter!!.levels
                for (i in unlockedLevel.indices) {
                    if (unlockedLevel[i].type != 2) {
                        realLevelIds.put(unlockedLevel[i].realLevelId)
                    }
                }
            }

            val levelRepository = Injection.provideMapLevelRepository()
            val list = ArrayList<Int>()
            levelRepository.mapRoundLevelQuestion(
                map,
                list,
                chapter,
                level!!,
                1,
                object : YQMapLevelDataSource.GetQuestionQueryCallback {
                    // The loading indicator is not hidden on this path.
                    override fun onDataNotAvailable(error: ApiError) {
                        showError(this@YQQuestionLevelListPlanBActivity, error)
                    }

                    // Stored before navigating, because navigateToChallengeDetail reads submitId
                    // from this field.
                    override fun onQuestionQueryLoaded(questionQueryModel: YQQuestionQueryModel) {
                        this@YQQuestionLevelListPlanBActivity.questionQueryModel = questionQueryModel

                        hideLoading()

                        cacheQuestionsAndNavigate(questionQueryModel.questions)
                    }
                })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun checkUserLogs() {
        Injection.provideMapFunctionRepository().userLogs(mapId, object : YQMapFunctionDataSource.GetUserLogCallback {
            override fun onUserLogsLoaded(list: List<YQUserLogsModel.Logs>) {
                // A visitor with no logs may start a challenge directly; otherwise they must log
                // in first.
                if (list.isEmpty()) {
                    this@YQQuestionLevelListPlanBActivity.realLevelId = this@YQQuestionLevelListPlanBActivity.level!!.realLevelId
                    loadQuestions()
                } else {
                    loginOneKey()
                }
            }

            override fun onDataNotAvailable(error: ApiError) {

            }
        })
    }

    /**
     * 滚动到最近练习的关卡
     */
    fun scrollToLastPracticedLevel() {
        val store = LocalStore.getInstance()
        // The key adds the user id and map id numerically before turning them into a string, so
        // different (user, map) pairs with the same sum share a key.
        val key = (UserSession.getInstance().id + mapId).toString() + "KEY_CHALLENGE_QUESTION_BEFORE"
        val value = store.getString(key, null)
        if (TextUtils.isEmpty(value)) return
        // The stored value is comma separated; the second field is taken as a level id and matched
        // against id, not realLevelId.
        val parts = value.split(",")
        val prevLevelId = parts[1].toInt()
        val unlockedLevels = chapter!!.levels
        for (i in unlockedLevels.indices) {
            if (unlockedLevels[i].id == prevLevelId) {
                recyclerView.scrollToPosition(i)
                break
            }
        }

    }

    /**
     * 导航到钻石购买界面
     */
    fun openDiamondPurchase() {
        RouteNavigator.getInstance().build("/diamond/make_diamond")
            .withString(
                "INTENT_FORWARD_TAG",
                "YQLevelListActivity"
            )
            .navigation()
    }

    /**
     * 打开排行榜页
     */
    private fun openRankingList(missionId: Int, chapterId: Int, levelId: Int) {

        val rankingList = Intent(this, YQRankingListActivity::class.java)
        rankingList.putExtra(
            "INTENT_FORWARD_TAG",
            "YQLevelListActivity"
        )
        rankingList.putExtra("MISSION_ID", missionId)
        rankingList.putExtra("CHAPTER_ID", chapterId)
        rankingList.putExtra("LEVEL_ID", levelId)

        startActivityForResult(rankingList, 5)

    }

    /**
     * 计算A/B方案的锁定状态
     */
    private fun initLevelUnlockState() {
        // Walks from the end, so planALastPassIndex is the highest unlocked index.
        // highlightPosition is only set while scanning above or at that index; a highlighted level
        // below it keeps the previous value, which is 0 on first run.
        val planALevels = chapter!!.levels
        var planALastPassIndex = -1
        for (i in planALevels.indices.reversed()) {
            if (this@YQQuestionLevelListPlanBActivity.highlightLevelId == planALevels[i].realLevelId) {
                this@YQQuestionLevelListPlanBActivity.highlightPosition = i
            }
            if (planALevels[i].isLevelUnlocked) {
                // 找到最后一个 planA 已解锁的关卡
                planALastPassIndex = i
                break
            }
        }

        // B: 最后一个已解锁的关卡及其之前的关卡都视为解锁
        for (i in planALevels.indices) {
            // Plan B unlocks every level up to and including the last plan A unlocked one, even if
            // earlier ones were locked. Example: unlocked flags [true, false, true, false] give
            // planALastPassIndex 2, so B unlocks 0..2.
            val isUnlocked = i <= planALastPassIndex
            planALevels[i].isPlanBLevelUnlocked = isUnlocked
        }

        // If nothing is unlocked, planALastPassIndex stays -1 and firstLockedPosition is 0, so the
        // first level is still playable. If all are unlocked, it equals levels.size.
        firstLockedPosition = planALastPassIndex + 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 5 is used for both the ranking page and the challenge page, so returning
        // from either one reloads the map and recomputes lock state.
        if (requestCode == 5) {
            // A cancelled result is what triggers the experience rating prompt.
            if (resultCode == Activity.RESULT_CANCELED) {
                showMapFeedback()
            }
            // Reloads the map because unlock state may have changed on the returned page. The same
            // fallback and finish rules apply as in onCreate.
            this.map = YQUserMaps.getInstance().getMapById(mapId)

            if (this.map == null) {
                this.map = MissionSession.getInstance().currentMap
            }

            if (this.map == null) {
                finish()
                return
            }

            chapter = this.map!!.getChapterById(chapterId)
            if (chapter == null || chapter!!.levels == null || chapter!!.levels.isEmpty()) {
                showToast(R.string.level_broken)
                finish()
                return
            }

            initLevelUnlockState()

            levels.clear()
            // Always true after the early return above, so the else branch does not run.
            if (chapter != null && chapter!!.levels != null && !chapter!!.levels.isEmpty()) {
                levels.addAll(chapter!!.levels)

                levelListAdapter.loadLastQuestionId()
                levelListAdapter.currentPosition = firstLockedPosition

                levelListAdapter.notifyDataSetChanged()

            } else {
                showToast(R.string.level_broken)
                finish()
            }
        }
    }

    /**
     * 体验评分
     */
    private fun showMapFeedback() {
        if (!NetworkHelper.isNetworkAvailable()) {
            return
        }
        if (MissionSession.getInstance().canShowAd(1)) {
            Injection.provideMapFunctionRepository().mapFeedback(
                1,
                object : YQMapFunctionDataSource.GetMapFeedbackCallback {

                    override fun onDataNotAvailable(error: ApiError) {
                        showError(this@YQQuestionLevelListPlanBActivity, error)
                    }

                    override fun onMapFeedbackLoaded(model: YQMapFeedbackModel) {
                        if (model.mapFeedback.isEmpty()) {
                            return
                        }
                        MapFeedbackDialog(this@YQQuestionLevelListPlanBActivity, 1, model).show()
                    }

                })
        }
    }

    override fun onClick(v: View) {
        // The adapter stores the level and its list position as view tags. Both tags must be set
        // on every clickable view, or these casts throw.
        this.level = v.getTag(R.id.tag_first) as YQLevel
        this.levelId = this.level!!.id
        // 关卡在列表中的位置
        this.cardPosition = v.getTag(R.id.tag_second) as Int

        when (v.id) {
            R.id.tv_learn -> {
                if (isVisitor) {
                    this.interceptFunctionFromActivity(this, 997)
                    return
                }

                if (level!!.type == 2) {
                    // Only the first locked position lets a still-locked ranking level through.
                    if (!level!!.isLevelUnlocked && cardPosition != firstLockedPosition) {
                        //没解锁先去挑战
                        showToast(R.string.unlock_need_last_level_pass)
                    } else {
                        openRankingList(mapId, chapterId, levelId)
                    }

                } else {
                    openStudyCardList()
                }
            }

            R.id.tv_challenge -> {
                if (isVisitor) {
                    checkUserLogs()
                    return
                }

                val item = levelListAdapter.getItem(cardPosition) as YQLevel?

                // B: 如果当前关卡未解锁（前面没有已通过的关卡），提示
                if (item == null || !(item.isPlanBLevelUnlocked || item.isLevelUnlocked) && cardPosition != firstLockedPosition) {
                    showToast(R.string.unlock_need_last_level_pass)
                    return
                }

                this.realLevelId = this.level!!.realLevelId

                loadQuestions()

                LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_CHALLENGE_GUIDE", true)
                levelListAdapter.setChallengeGuideEntered(true)
                // The challenge guide is assumed to be drawn in row 0.
                levelListAdapter.notifyItemChanged(0)
            }

            R.id.skip_click_view -> {        // 跳过本关
                if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast()
                    return
                }

                if (this.isVisitor) {
                    this.interceptFunctionFromActivity(this, 998)
                    return
                }

                showUseDiamondDialog()
            }
        }
    }

    private fun showUseDiamondDialog() {
        val fm = supportFragmentManager

        val dialog = YQUseDiamondDialog()
        val args = Bundle()
        // Uses 200 when there is no map.
        args.putInt("ARG_PARAM1", this.map?.skipCrystals ?: 200)
        args.putInt("ARG_PARAM2", UserSession.getInstance().crystals)

        dialog.arguments = args

        val fragmentTransaction = fm.beginTransaction()
        fragmentTransaction.add(dialog, "dialog")
        // commitAllowingStateLoss lets the dialog be added even after state is saved; in that case
        // it may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss()

        dialog.setDiamondDialogListener(object : YQUseDiamondDialog.DiamondDialogListener {
            override fun onConfirm() {
                if (checkFastClick()) {
                    return
                }

                if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast()
                    return
                }

                val levelRepository = Injection.provideMapLevelRepository()
                levelRepository.userUnlockLevel(map, chapter, level!!,
                    UnlockLevelCallback(this@YQQuestionLevelListPlanBActivity)
                )
            }

            override fun onCancel() {
                if (checkFastClick()) {
                    return
                }

                if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast()
                    return
                }

                openDiamondPurchase()
            }
        })
    }

    /**
     * 缓存题目，然后跳转到闯关页面
     */
    private fun cacheQuestionsAndNavigate(questions: java.util.ArrayList<YQQuestion>) {
        MissionSession.getInstance().setQuestionsAndSync(questions)
        navigateToChallengeDetail(chapterId, chapter!!.name, levelId, mapId, level!!.type, realLevelId)
    }

    /**
     * 导航到闯关页面
     */
    private fun navigateToChallengeDetail(
        chapterId: Int,
        chapterName: String,
        levelId: Int,
        missionId: Int,
        levelType: Int,
        yqRealLevelId: Int
    ) {
        RouteNavigator.getInstance().build("/challenge_detail/question")
            .withString(
                "INTENT_FORWARD_TAG",
                "YQLevelListActivity"
            )
            .withInt("CHAPTER_ID", chapterId)
            .withString("CHAPTER_NAME", chapterName)
            .withInt("LEVEL_ID", levelId)
            .withInt("MISSION_ID", missionId)
            .withInt("LEVEL_TYPE", levelType)
            .withInt("REAL_LEVEL_ID", yqRealLevelId)
            .withInt("INTENT_SUBMIT_ID", this.questionQueryModel!!.submitId)
            .navigation(this@YQQuestionLevelListPlanBActivity, 5)
    }

    /**
     * 展示课程一键登录页面
     */
    private fun loginOneKey() {
        // Without a track model, the login is skipped silently and the challenge does not start.
        if (pageTracker == null) {
            return
        }

        val oneKeyLoginUtils = YQSYLoginUtils.instance
        oneKeyLoginUtils.startOneKeyLogin(this, pageTracker.params, "SY_ONE_KEY_TYPE_NO_BLOCK", 38, 998, object : YQSYLoginUtils.OneKeyListener {
            override fun onLoginResult(state: Int) {
                // Only state 1 starts the challenge after login.
                if (state != 1) {
                    return
                }
                this@YQQuestionLevelListPlanBActivity.realLevelId = this@YQQuestionLevelListPlanBActivity.level!!.realLevelId
                loadQuestions()
            }

            override fun onLoginStatus(state: Int) {

            }
        }, object : YQSYLoginUtils.DialogListener {
            override fun onFailed() {
                showInterceptLoginDialog()
            }
        })

    }

    /**
     * 拦截登录弹窗
     */
    private fun showInterceptLoginDialog() {
        val ft = supportFragmentManager.beginTransaction()
        val interceptDialog = YQInterceptLoginDialog()

        interceptDialog.alertSource = 38

        val params = pageTracker.params
        interceptDialog.pageParams = params
        interceptDialog.requestCode = 998
        interceptDialog.nextListener = object : YQInterceptLoginDialog.OnNextListener {
            override fun onNext() {
                this@YQQuestionLevelListPlanBActivity.realLevelId = this@YQQuestionLevelListPlanBActivity.level!!.realLevelId
                loadQuestions()
            }
        }

        ft.add(interceptDialog, "InterceptLoginDialog")
        ft.commitAllowingStateLoss()
    }

    /**
     * 上报关卡操作日志
     */
    fun logRealLevelEvent(realLevelId: Int) {
        val map = this@YQQuestionLevelListPlanBActivity.getTrackParams()
        map.put("real_level_id", realLevelId.toString())
        ActiveLogHelper.logOperation(501, map)
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    /**
     * Memoizes findViewById. Lookups that return null are not cached and are repeated. Call
     * clearFindViewByIdCache when views are replaced.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]

        if (view == null) {
            view = this@YQQuestionLevelListPlanBActivity.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }

        return view
    }

}
