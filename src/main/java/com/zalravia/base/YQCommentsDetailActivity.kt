/*
 * Shows a post's first-level comments as swipeable pages and, from a side button, opens the
 * content those comments belong to. initView copies intent extras into fields, and initData
 * chooses a path. Link-detail entries build their pages at once. Other entries first ask the view
 * model whether the question has its own comments, then build pages and tabs once the comment-flow
 * live data emits. Fragments report new comments, replies and deletions back through the public
 * notify and refresh methods, which pass them on to every page except the visible one. The side
 * button sends lesson, question, community, material and article targets to their own pages,
 * loading data first where the page needs it.
 */
package com.zalravia.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.base.view.YQCommonViewPagerHelper
import com.zalravia.base.view.discussview.YQCommentsShareDialog
import com.zalravia.base.viewmodel.YQCommentsDetailViewModel
import com.zalravia.base.viewmodel.YQLessonsDataModel
import com.zalravia.databinding.ActivityCommentsBinding
import com.zalravia.logicprocessor.model.common.YQCommentShareBean
import com.zalravia.logicprocessor.model.course.YQCourseQuery
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfo
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.mission.YQMaterial
import com.zalravia.logicprocessor.model.mission.api.YQComment
import com.zalravia.logicprocessor.model.mission.api.YQComments
import com.zalravia.logicprocessor.model.user.NotesBookListModel
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import com.zalravia.map.home.YQFragmentPagerAdapter
import app.abtest.AbTestManager
import app.core.SceneMapper
import app.albedor.AlbeDorManager
import app.user.AppConfig
import app.user.UserSession
import app.util.AppSettings
import app.util.MissionSession
import app.util.NetworkHelper
import app.util.TimeUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.json.JSONObject

/**
 * 评论详情-- 一级评论页面
 */
@Route(path = "/base/comments")
class YQCommentsDetailActivity : YQBaseShareDataBindingActivity<ActivityCommentsBinding, YQCommentsDetailViewModel>(), View.OnClickListener {
    private val TAG_QUESTION = "question"
    private val TAG_LESSON = "lesson"
    private val TAG_ARTICLE = "article"
    private val TAG_EXAM = "exam"
    private val TAG_MATERIAL = "material"
    private val COMMUNITY_DETAIL = "community_detail"
    private val TAG_COMMUNITY = "community"
    private val VAL_FROM_LINK_DETAIL = "FROM_LINK_DETAIL"
    /**
     * Logical tab positions: all comments, newest, and question comments. The real page index
     * differs from these when the newest page is left out; see notifyFragmentsReply and
     * updateCommentTitle.
     */
    private val HOT_COMMENT_TAB = 0
    private val NEW_COMMENT_TAB = 1
    private val QA_TAB = 2

    /**
     * This field and those below are filled from intent extras in initView; the defaults only hold
     * until then.
     */
    var qaTopId : Int= 0
    var questionId: Int = 0
    var commentId: Int = 0
    var replayId: Int = 0
    var replayRoomId = 0
    var replayName: String? = null
    var isCorrect = 0
    var lessonId: Int = 0
    var commentSource: Int = 0
    var examId: Int = 0
    var levelName: String? = null
    var fromScene: String = "question"
    var fromType = "question"
    /**
     * Decides whether the question comments page and its tab exist; set from the view model and
     * changed later by notifyFragmentsReply and resetQuestionTab.
     */
    private var hasQuestionComments = false
    /**
     * Read once when the activity is created, so the newest tab stays as it is for this screen
     * even if the experiment changes.
     */
    private var showNewestTab = AbTestManager.isScene43Variant2()
    private lateinit var fragmentList: ArrayList<YQBaseFragment>
    private lateinit var adapter: YQFragmentPagerAdapter
    /**
     * Kept so refreshFragments can remove the same question comments page it added.
     */
    private var questionFragment: YQCommentsDetailFragment? = null
    var showCommentShare = true
    var postsId = 0
    private var showFlowAd = false
    var adList: ArrayList<YQAd>? = null
    /**
     * Set from the comment-flow live data just before the pages are rebuilt.
     */
    var hasNewestData = false
    var toCommentId: Int = 0
    var toReplayId: Int = 0
    var hasNoteForQuestion = false

    //对应笔记本删除时的笔记type
    var noteDeleteIds: Int = 0
    var noteContent: String? = null
    var noteImageUrls: String? = null
    var notesBookListModel: NotesBookListModel? = null
    private var extraParamsJson: JSONObject? = null

    /**
     * Keeps the header title in step with the visible page on each swipe or tab tap.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            updateCommentTitle()
        }
    }

    /**
     * Uses questionId and fromScene, so the intent must already have been read by initView.
     * Link-detail entries have no availability query, so their tabs, side button and pages are set
     * up here directly. Every other entry defers all page setup to loadCommentAvailability.
     */
    override fun initData() {
        setTrackParam("question_id", questionId)
        setTrackParam("comment_type", SceneMapper.toSceneType(fromScene))
        binding.backButton.setOnClickListener(this)
        binding.sideTextTitle.setOnClickListener(this)
        if (fromType == VAL_FROM_LINK_DETAIL) {
            updateTabVisibility()
            setupFromLinkDetail()
            setupFragments()
        } else
            loadCommentAvailability()

        viewModel.reportPlans(paramsMap)
        // Read here and passed on to each exposure report in loadCommentsPage; an empty JSONObject
        // is used in its place while it is null.
        extraParamsJson = AlbeDorManager.getInstance().getForwardPagesJson(1)
    }

    override fun createViewModel(): YQCommentsDetailViewModel {
        return YQCommentsDetailViewModel()
    }

    /**
     * Missing extras fall back to defaults: question for the type and scene, -1 for the reply and
     * reply room ids, true for comment sharing, and 0 or false for the rest.
     */
    override fun initView() {
        fromType = intent.getStringExtra("FROM_TYPE") ?: TAG_QUESTION
        questionId = intent.getIntExtra("INTENT_QUESTION_ID", 0)
        commentId = intent.getIntExtra("INTENT_COMMENT_ID", 0)
        replayId = intent.getIntExtra("INTENT_REPLAY_ID", -1)
        replayRoomId = intent.getIntExtra("INTENT_REPLAY_ROOM_ID", -1)
        replayName = intent.getStringExtra("INTENT_REPLAY_NAME")
        isCorrect = intent.getIntExtra("INTENT_IS_CORRECT", 0)
        hasNoteForQuestion = intent.getBooleanExtra("INTENT_CURRENT_QUESTION_IS_HAVE_NOTE", false)
        noteDeleteIds = intent.getIntExtra("INTENT_NOTE_DELETE_IDS", 0)
        noteContent = intent.getStringExtra("INTENT_NOTE_CONTENT")
        noteImageUrls = intent.getStringExtra("INTENT_NOTE_IMAGE_URLS")
        levelName = intent.getStringExtra("LEVEL_NAME")
        commentSource = intent.getIntExtra("INTENT_COMMENT_SOURCE",0)
        examId = intent.getIntExtra("INTENT_EXAM_ID",0)
        fromScene = intent.getStringExtra("INTENT_FROM_SCENE") ?: TAG_QUESTION
        showCommentShare = intent.getBooleanExtra("INTENT_SHOW_COMMENT_SHARE", true)
        postsId = intent.getIntExtra("INTENT_POSTS_ID", 0)
        needsCoverDialog = intent.getBooleanExtra("INTENT_POST_FIRST_POST", false)
        qaTopId = intent.getIntExtra("INTENT_QA_TOP_ID",0)
        showFlowAd = intent.getBooleanExtra("INTENT_SHOW_COMMENTS_FLOW_AD", false)
        toCommentId = intent.getIntExtra("KEY_TO_COMMENT_ID", 0)
        toReplayId = intent.getIntExtra("KEY_TO_REPLAY_ID", 0)
    }

    /**
     * Sends an updated comment to every page except the visible one. The size check also covers
     * the case where the pages were never built, in which case nothing is sent.
     */
    fun notifyFragmentsComment(comments: YQComments.CommentsBean) {
        if (::fragmentList.isInitialized && fragmentList.size > binding.commentsViewPager.currentItem) {
            fragmentList.forEachIndexed { index, fragment ->
                if(index != binding.commentsViewPager.currentItem) {
                    (fragment as YQCommentsDetailFragment).updateComment(comments)
                }
            }
        }
    }

    /**
     * Sends a new reply to the other pages. The all and newest pages always take it; the question
     * comments page takes it only when newComment is true. A first new comment also creates the
     * question comments page and its tab.
     */
    fun notifyFragmentsReply(questionId: Int, newComment: Boolean, comment: YQComment) {
        if (::fragmentList.isInitialized && fragmentList.size > binding.commentsViewPager.currentItem) {
            fragmentList.forEachIndexed { index, fragment ->
                if(index != binding.commentsViewPager.currentItem) {
                    // These tab constants match pages by position: 0 all, 1 newest, 2 question.
                    // When the experiment is off setupFragments leaves the newest page out, so
                    // the later pages are shifted by one to match.
                    when(if (!showNewestTab && index >= NEW_COMMENT_TAB) index + 1 else index){
                        // Worked example with the newest tab off: the pages are all (0) and
                        // question (1). Index 1 maps to 1 + 1 = 2, which is QA_TAB, so the
                        // question page keeps its own rule.
                        HOT_COMMENT_TAB, NEW_COMMENT_TAB -> (fragment as YQCommentsDetailFragment).updateReply(questionId, comment)
                        QA_TAB -> {
                            if (newComment)
                                (fragment as YQCommentsDetailFragment).updateReply(questionId, comment)
                        }
                    }
                }
            }
            //如果说评论过，就需要展示提问tab
            if (newComment && !hasQuestionComments) {
                // Set before the rebuild, because refreshFragments and setupTabNavigator both read
                // this flag to add the page and its "提问" title.
                hasQuestionComments = true
                binding.commentsTab.visibility = View.VISIBLE
                refreshFragments()
                setupTabNavigator()

            }
        }
    }

    /**
     * Passes every result on to each page, so a page that started an activity gets its result even
     * if it is not the visible one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (::fragmentList.isInitialized) {
            for (fragment in fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onClick(v: View?) {
        // Every click is ignored while checkFastClick reports a repeated tap.
        if (checkFastClick()) return
        when(v?.id) {
            R.id.iv_back -> handleBackPress()
            R.id.side_text_title -> {
                when {
                    // The branches are tested in order, and the else branch opens an article. That
                    // branch passes examId as the article id and turns off comment sharing there.
                    fromScene == TAG_QUESTION -> loadQuestionDetail()
                    // Passes questionId as the lesson id to match inside the loaded course; see
                    // checkLessonAccess.
                    TextUtils.equals(fromScene, TAG_LESSON) -> observeCourseQuery(lessonId, questionId)
                    (TextUtils.equals(fromScene, COMMUNITY_DETAIL) || TextUtils.equals(fromScene, TAG_COMMUNITY)) -> loadCommunityDetail(postsId)
                    TextUtils.equals(fromScene, TAG_MATERIAL) -> {
                        loadMaterialDetail()
                    }
                    else ->  ARouter.getInstance().build("/library/article").withInt("INTENT_ARTICLE_ID",
                            examId).withBoolean("INTENT_SHOW_COMMENT_SHARE", false).navigation()
                }
            }
            R.id.ll_comment -> {
                when {
                    // Visitors are sent to the intercept flow before the scene is checked, so exam
                    // visitors never reach the knowledge summary page.
                    isVisitor -> interceptFunctionFromActivity(this, 997)
                    fromScene == TAG_EXAM -> {
                        // Exam scenes write their comment on a separate page opened for a result
                        // with request code 103. onActivityResult then passes that result on to
                        // the pages.
                        ARouter.getInstance().build("/mock/knowledge_summary")
                            .withString("FROM_TYPE", "FROM_DETAIL")
                            .withString("INTENT_FROM_SCENE", TAG_EXAM)
                            .withInt("INTENT_KNOWLEDGE_SUMMARY",1)
                            .withInt("INTENT_COMMENT_SOURCE",commentSource)
                            .withInt("INTENT_EXAM_ID",examId)
                            .navigation(this, 103)
                    }
                    else -> {
                        // Every other scene opens the discussion input on the visible page only.
                        if (::fragmentList.isInitialized && fragmentList.size > binding.commentsViewPager.currentItem) {
                            (fragmentList[binding.commentsViewPager.currentItem] as YQCommentsDetailFragment).refreshDiscussView()
                        }
                    }
                }
            }
        }
    }

    /**
     * The exam or normal back handling runs first, and the default back behaviour still runs after
     * it.
     */
    override fun onBackPressed() {
        if(fromScene == TAG_EXAM)  handleExamBack() else handleBackPress()
        super.onBackPressed()
    }

    /**
     * Always asks the first page, not the visible one. If that page still has its binding, it
     * handles the return through returnCommentList; otherwise, or when no pages exist yet, the
     * activity finishes.
     */
    private fun handleBackPress(){
        if (::fragmentList.isInitialized && fragmentList.size > binding.commentsViewPager.currentItem) {
            val commentsListFragment = fragmentList[0] as YQCommentsDetailFragment
            if (commentsListFragment.hasBinding()) {
                commentsListFragment.returnCommentList()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Exam scenes let the first page finish through finishWithExposeSize. The activity finishes
     * directly only when no pages exist yet.
     */
    private fun handleExamBack(){
        if (::fragmentList.isInitialized && fragmentList.size > binding.commentsViewPager.currentItem) {
            val commentsListFragment = fragmentList[0] as YQCommentsDetailFragment
            commentsListFragment.finishWithExposeSize()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTrackParam("page_id", 1800)
        if (isVisitor) {
            interceptFunctionFromActivity(this, 997)
            finish()
        }
    }

    /**
     * Chooses the input hint in order. If the UGC comment setting is off, the not-supported hint
     * wins over any scene. Otherwise exam and material scenes get their own hint, and everything
     * else gets the general one.
     */
    private fun updateCommentHint(){
        val commentHint = when{
            AppConfig.getInstance().isShowUgcCommentSpeak.not() -> R.string.not_supported_comments
            TextUtils.equals(fromScene, TAG_EXAM) -> R.string.conclusion_knowledge
            TextUtils.equals(fromScene, TAG_MATERIAL) -> R.string.share_your_remember_technique
            else -> R.string.write_your_comment
        }
        binding.commentText.setText(commentHint)
        binding.commentLayout.setOnClickListener(this)
    }

    /**
     * Takes out the question comments page only when all three conditions hold. The tab strip is
     * hidden only if the newest tab is also off, because with the newest tab on, two pages still
     * remain.
     */
    fun resetQuestionTab(needReconfig:Boolean, isTeacherAnswer:Boolean){
        if (needReconfig  && hasQuestionComments && isTeacherAnswer){
            hasQuestionComments = false
            if(showNewestTab.not()) binding.commentsTab.visibility = View.GONE
            refreshFragments()
            setupTabNavigator()
        }
    }

    /**
     * Like notifyFragmentsComment, but passes the comment id and needReconfig so each other page
     * can add the comment. isTeacherAnswer is not used here.
     */
    fun refreshCommentFragments(commentId: Int, isTeacherAnswer:Boolean, needReconfig:Boolean, comments: YQComments.CommentsBean){
        if (::fragmentList.isInitialized && fragmentList.size > binding.commentsViewPager.currentItem) {
            fragmentList.forEachIndexed { index, fragment ->
                if(index != binding.commentsViewPager.currentItem) {
                    (fragment as YQCommentsDetailFragment).addComment(commentId, needReconfig, comments)
                }
            }
        }
    }

    private fun observeCommentList(){
        // Stores the ad list only when it is not null, so a null emission keeps any earlier list.
        viewModel.loadCommentsFlowAds(showFlowAd).observe(this, Observer<ArrayList<YQAd>?> {
            if (it != null){
                adList = ArrayList()
                adList = it
            }
        })
        // Each emission rebuilds the whole page list, adapter and tab strip from the current
        // flags.
        viewModel.getCommentsFlowShowLiveData().observe(this, Observer {
            hasNewestData = it
            setupFragments()
            setupTabNavigator()
        })
    }

    /**
     * For link-detail entries, hides the comment input and labels the side button by scene. Exam
     * scenes hide the button, and any scene not listed gets the note-book next label.
     */
    private fun setupFromLinkDetail(){
        if (fromType == VAL_FROM_LINK_DETAIL) {
            binding.commentLayout.visibility = View.GONE
            setSideTextVisibility(View.VISIBLE)
            when {
                TextUtils.equals(fromScene, TAG_LESSON) -> setSideTitleResId(R.string.see_this_lesson)
                TextUtils.equals(fromScene, TAG_EXAM) -> setSideTextVisibility(View.GONE)
                fromScene == TAG_ARTICLE -> setSideTitleResId(R.string.see_book_original)
                fromScene == TAG_MATERIAL -> setSideTitleResId(R.string.see_learn_card)
                (TextUtils.equals(fromScene, COMMUNITY_DETAIL) || TextUtils.equals(fromScene, TAG_COMMUNITY)) -> setSideTitleResId(R.string.see_community_original)
                else -> setSideTitleResId(R.string.note_book_item_next)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshFragments(){
        if(isQuestionSource) {
            if(hasQuestionComments) {
                questionFragment = YQCommentsDetailFragment.newInstance(1, 1)
                questionFragment?.bindDiscussView()
                fragmentList.add(questionFragment!!)
            } else if (questionFragment != null) {
                fragmentList.remove(questionFragment!!)
            }
        }
        if (::adapter.isInitialized) adapter.notifyDataSetChanged()
    }

    /**
     * Page order is fixed: all comments first, then newest if the experiment is on, then question
     * comments if the flag is set. setupTabNavigator builds its titles in the same order, and both
     * methods must agree for the tabs to match the pages.
     */
    private fun setupFragments() {
        fragmentList = ArrayList()
        fragmentList.also {
            it.add(YQCommentsDetailFragment.newInstance(1, 0))
            // Screens that are not question-source, including every link-detail entry, get only
            // the all-comments page.
            if(isQuestionSource) {
                if(showNewestTab) it.add(YQCommentsDetailFragment.newInstance(0, 0))
                if(hasQuestionComments) {
                    questionFragment = YQCommentsDetailFragment.newInstance(1, 1)
                    it.add(questionFragment!!)
                }
            }
        }
        adapter = YQFragmentPagerAdapter(this, fragmentList)
        binding.commentsViewPager.also {
            it.registerOnPageChangeCallback(pageChangeCallback)
            it.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            it.adapter = adapter
            // Always opens on the all-comments page, without animation, after a rebuild.
            it.setCurrentItem(0, false)
        }
    }

    private fun setupTabNavigator(){
        // The titles follow the same conditions as setupFragments, so tab index and page index
        // line up, for example "全部", "提问" when only the question page is added.
        val tabTitles = arrayListOf("全部")
        if(showNewestTab) tabTitles.add("最新")
        if(hasQuestionComments) tabTitles.add("提问")
        // Theme attributes are resolved once per build; the selected background and the unselected
        // text colour are taken from their resource ids.
        val bgSelectRes = TypedValue().also {
            theme.resolveAttribute(R.attr.bg_radius_12dp_solid_17dcb6_27c2b2_44b6fe_44b6fe,
                it, true)
        }

        val textSelectRes = TypedValue().also {
            theme.resolveAttribute(R.attr.color_666666_a0a0a0, it, true)
        }
        val navigator = CommonNavigator(this)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            // Each tab is a layout inflated into a CommonPagerTitleView; the selection callbacks
            // below only swap its background and text colour.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val title = tabTitles[index]
                val simplePagerTitleView = CommonPagerTitleView(this@YQCommentsDetailActivity)

                val contentView =
                    View.inflate(this@YQCommentsDetailActivity, R.layout.item_comments_tab, null)
                simplePagerTitleView.setContentView(contentView)
                val llTab = contentView.findViewById<LinearLayout>(R.id.ll_tab)
                val tvTab = contentView.findViewById<TextView>(R.id.tv_tab)
                tvTab.text = title

                simplePagerTitleView.onPagerTitleChangeListener =
                    object : CommonPagerTitleView.OnPagerTitleChangeListener {
                        override fun onSelected(index: Int, totalCount: Int) {
                            llTab.setBackgroundResource(bgSelectRes.resourceId)
                            tvTab.setTextColor(
                                ContextCompat.getColor(
                                    this@YQCommentsDetailActivity,
                                    R.color.color_ffffff
                                )
                            )

                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            // A background resource of 0 clears the selected background.
                            llTab.setBackgroundResource(0)
                            tvTab.setTextColor(
                                ContextCompat.getColor(
                                    this@YQCommentsDetailActivity,
                                    textSelectRes.resourceId
                                )
                            )
                        }

                        override fun onLeave(
                            index: Int,
                            totalCount: Int,
                            leavePercent: Float,
                            leftToRight: Boolean
                        ) {

                        }

                        override fun onEnter(
                            index: Int,
                            totalCount: Int,
                            enterPercent: Float,
                            leftToRight: Boolean
                        ) {

                        }
                    }

                // Tapping a tab moves the pager. The pager's page callback then updates the header
                // title.
                simplePagerTitleView.setOnClickListener {
                    binding.commentsViewPager.currentItem = index
                }
                return simplePagerTitleView
            }

            // No indicator is drawn; the selected state shows only through the tab background.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }
        }
        binding.commentsTab.navigator = navigator
        val commentsTab = binding.commentsTab
        val commentsViewPager = binding.commentsViewPager
        // Links the tab strip and the pager through YQCommonViewPagerHelper.bind, so the selected
        // tab follows the swiped page.
        YQCommonViewPagerHelper.bind(commentsTab, commentsViewPager)
    }

    /**
     * The header title is written only when the tab strip is hidden. With the strip shown,
     * updateCommentTitle sets the header from the visible page.
     */
    private fun updateTabVisibility(){
        val title = when{
            fromScene == TAG_EXAM -> R.string.knowledge_summary
            TextUtils.equals(fromScene, TAG_MATERIAL) -> R.string.all_share_remember_technique
            else -> R.string.all_comment
        }
        // 从题目来的且有提问或最新tab时显示tab，否则隐藏tab只显示标题
        if (isQuestionSource && (hasQuestionComments || showNewestTab)) {
            binding.commentsTab.visibility = View.VISIBLE
        } else {
            binding.commentsTab.visibility = View.GONE
            binding.titleNameText.setText(title)
        }

    }

    /**
     * Worked example with the newest tab off and page 1 visible: page 1 maps to 2, QA_TAB, so the
     * question comments title is shown. Other scenes return early and keep the title set by
     * updateTabVisibility.
     */
    private fun updateCommentTitle() {
        if (!isQuestionSource) return
        val page = binding.commentsViewPager.currentItem
        val title = when (if (!showNewestTab && page >= NEW_COMMENT_TAB) page + 1 else page) {
            HOT_COMMENT_TAB -> getString(R.string.all_comments)
            NEW_COMMENT_TAB -> getString(R.string.new_comments)
            QA_TAB -> getString(R.string.qa_comments)
            else -> getString(R.string.all_comments)
        }
        binding.titleNameText.text = title
    }

    /**
     * 判断是否是从问题详情来的
     */
    private val isQuestionSource: Boolean
        get() = fromScene == TAG_QUESTION && (fromType != VAL_FROM_LINK_DETAIL)

    /**
     * Every emission updates the flag, tab visibility and hint, then calls observeCommentList,
     * whose live data builds the pages.
     */
    private fun loadCommentAvailability() {
        viewModel.loadContinuaQaStatus(fromScene,fromType, questionId, commentSource)
            .observe(this, {
                hasQuestionComments = it
                updateTabVisibility()
                updateCommentHint()
                observeCommentList()
            })
    }

    /**
     * Reports an exposure for the given page position together with the shared page parameters.
     */
    fun loadCommentsPage(position: Int) {
        viewModel.reportExposure(paramsMap,position,extraParamsJson ?: JSONObject())
    }

    /**
     * 跳转至题目详情页面
     */
    private fun loadQuestionDetail() {
        // Stops before any loading indicator is shown when the network is unavailable.
        if (!NetworkHelper.isNetworkAvailable()) {
            showToast(resources.getString(R.string.no_network_message))
            return
        }
        showLoading()
        viewModel.loadQuestionByIds(questionId).observe(this, Observer {
            hideLoading()
            // Both a status of 1 on the first result and an empty or null result show the same
            // toast. Only the first question in the list is ever opened.
            if (!it.isNullOrEmpty()) {
                if (it[0].status == 1) {
                    showToast(resources.getString(R.string.question_delete1))
                } else {
                    ARouter.getInstance().build("/mine/note_nook_question_detail")
                        .withParcelable("questionStr", it[0]).navigation()
                }
            } else {
                showToast(resources.getString(R.string.question_delete1))
            }

        })
        // Errors from the view model clear the loading indicator and are shown through showError.
        viewModel.errorLiveData.observe(this, Observer {
            hideLoading()
            showError(this,  it)
        })
    }

    /**
     * Any exception thrown while reading the post is caught and printed, so a bad response leaves
     * the screen as it is.
     */
    private fun loadCommunityDetail(id: Int) {
        viewModel.loadCommunityDetail(id).observe(this, Observer {
            try {
                if (it != null) {
                    var isNotShowUser = false
                    //如果是自己
                    if(it.user != null && it.user?.userId?.toLong() == UserSession.getInstance().dataCenterId) {
                        // The stricter delete check is skipped only for the user's own post, and
                        // only when the config hides user info.
                        isNotShowUser = !AppConfig.getInstance().isShowUserInfo
                    }
                    // 自己的帖子在 deleteType 为 0、9、10、11 时仍可查看
                    val isViewable = it.deleteType == 0 || it.deleteType == 9 || it.deleteType == 10 || it.deleteType == 11
                    if (isNotShowUser) {
                        if (!isViewable) {
                            showToast("帖子已删除")
                        } else {
                            ARouter.getInstance().build("/flutter/base_community")
                                .withInt("INTENT_POSTS_ID", postsId)
                                .withString("TYPE", "INTENT_FROM_COMMUNITY")
                                .withBoolean("INTENT_POSTS_CLICK_COMMENT", true).navigation()
                        }
                    } else {
                        // All other posts open only when deleteType is 0. The route receives the
                        // postsId field, not the id parameter.
                        if (it.deleteType != 0) {
                            showToast("帖子不见了")
                        } else {
                            ARouter.getInstance().build("/flutter/base_community")
                                .withInt("INTENT_POSTS_ID", postsId)
                                .withString("TYPE", "INTENT_FROM_COMMUNITY")
                                .withBoolean("INTENT_POSTS_CLICK_COMMENT", true).navigation()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Visitors are sent to the intercept flow; everyone else gets the share dialog titled with
     * levelName, whose result and action callbacks do nothing here.
     */
    fun shareComment(shareBean: YQCommentShareBean?){
        if (isVisitor) {
            interceptFunctionFromActivity(this, 997)
            return
        }
        showCommentsShareDialog(levelName, shareBean, object : YQCommentsShareDialog.ShareStateListener{
            override fun onShareResult(
                success: Boolean,
                message: String?,
                shareChannel: Int,
                originId: Int
            ) {

            }
        }, object : YQCommentsShareDialog.ActionListener{
            override fun onAction() {

            }
        })
    }

    /**
     * 获取课程详情
     */
    private fun observeCourseQuery(lessonId: Int, commentsDetailsId: Int) {
        // The loading indicator stays on until one of the null, access, tip or room branches
        // clears it.
        showLoading()
        viewModel.loadCourse(lessonId).observe(this, Observer {
            if (it == null) {
                hideLoading()
                showToastRes(R.string.sorry_the_course_currently_unavailable)
                return@Observer
            }

            // The lesson check runs when isRalreRex is true or the user has bought or gained the
            // course; any other course shows the unavailable toast.
            if (it.courseData.isRalreRex() || it.isUserBoughtOrVipAddCourse) {
                checkLessonAccess(it, commentsDetailsId)
            } else {
                hideLoading()
                showToastRes(R.string.sorry_the_course_currently_unavailable)
            }
        })

        viewModel.getCourseUnavailableTipLiveData().observe(this, Observer {
            showToast(it)
            hideLoading()
        })
    }

    /**
     * 检查当前课节开始时间是否晚于当前时间
     */
    private fun checkLessonAccess(query: YQCourseQuery, commentsDetailsId: Int) {
        // Finds the lesson whose id equals commentsDetailsId; a lesson missing from the course
        // shows the unavailable toast.
        val lesson = query.courseData.lessons.firstOrNull { it.id == commentsDetailsId }
        if (lesson == null) {
            hideLoading()
            // 课节不存在
            showToastRes(R.string.sorry_the_course_currently_unavailable)
            return
        }
        val currentTime = TimeUtils.getInstance().currentServerTime
        // Compares against server time: a lesson starting at 1000 passes when the server time is
        // 1000 or later, and a lesson starting at 1001 is refused at 1000.
        if (lesson.startTime <= currentTime) {
            // 课节已经开始
            loadRoomForLesson(query, lesson)
        } else {
            hideLoading()
            // 课节未开始
            showToastRes(R.string.sorry_the_course_currently_unavailable)
        }
    }

    /**
     * 获取课节对应的直播间
     */
    private fun loadRoomForLesson(courseQuery: YQCourseQuery, lesson: YQLesson) {
        // Builds the video message from the room, the lesson and the course, then opens the player
        // with it and clears the loading indicator.
        viewModel.loadRoom(courseQuery, lesson).observe(this, Observer {
            // A null room only clears the loading indicator.
            if (it == null) hideLoading()
            if (it != null) {
                // The course is stored in AppSettings before the player opens.
                AppSettings.getInstance().currentCourse = courseQuery
                val message = YQVideoIntentMessage()
                message.lesson = lesson
                message.room = it
                message.isOffline = false
                message.isUseProgress = true
                message.isSendProgressRequest = true

                // Builds a smaller course object from the lesson's course id and teachers together
                // with the loaded course's name, progress and price.
                val myCourseQuery = YQMyCourseQuery()
                myCourseQuery.courseData.name = courseQuery.courseName
                myCourseQuery.courseData.id = lesson.courseId

                val teachers = ArrayList<YQTeacherInfo>()
                lesson.teacherInfo.forEach{
                    val teacherInfo = YQTeacherInfo()
                    teacherInfo.name = it.name
                    teacherInfo.id = it.id
                    teacherInfo.photoUrl = it.profilePhoto
                    teachers.add(teacherInfo)
                }
                myCourseQuery.courseData.teacherInfo = teachers
                myCourseQuery.courseData.setEndTime(lesson.courseEndTime.toInt())
                myCourseQuery.courseData.currentPrice = lesson.coursePrice
                myCourseQuery.progress = courseQuery.progress

                if (courseQuery.courseData.metadata != null) {
                    message.consultTabName =
                        courseQuery.courseData.metadata.consultTabName
                    message.consultTabNeedBg =
                        courseQuery.courseData.metadata.consultTabNeedBg
                }
                message.courseQuery = myCourseQuery
                message.exam = courseQuery.courseData.exam
                message.testType = courseQuery.courseData.testType
                val lessonsDataModel = YQLessonsDataModel()
                // Teacher ids, names and photos are added only when the lesson is not commented.
                if (!lesson.isCommented) {
                    message.teacherId = lessonsDataModel.getTeacherIds(lesson)
                    message.teacherName = lessonsDataModel.getTeacherNames(lesson)
                    message.teacherPhoto = lessonsDataModel.getTeacherPhotos(lesson)
                }
                message.isVideoIsLive = it.isLive
                message.courseContracts = YQGsonUtils.toJson(courseQuery.courseData.contacts)
                // For courses that are not live, progress is turned off again and an exam type id
                // is worked out.
                if (!courseQuery.courseData.isLive) {
                    message.isUseProgress = false
                    val certificationFinal = getString(R.string.teacher_certification)
                    val certificationWrite = getString(R.string.exam_written)
                    val targetExam = courseQuery.exam
                    val testType = courseQuery.courseData.testType
                    // Worked example: when the course exam equals the teacher certification text,
                    // a testType that is empty or contains the written exam text gives 1, and any
                    // other testType gives 2. Other exams give 4 and 8 under the same testType
                    // rule.
                    val examTypeId = if (targetExam == certificationFinal) {
                        if (testType.isNullOrEmpty() || testType.contains(certificationWrite)) 1 else 2
                    } else {
                        if (testType.isNullOrEmpty() || testType.contains(certificationWrite)) 4 else 8
                    }
                    message.examTypeId = examTypeId
                    // 是否有课后评测
                    if (!myCourseQuery.courseData.appraisalAdImg.isNullOrEmpty()) {
                        message.imageUrl = myCourseQuery.courseData.appraisalAdImg
                    }
                    if (!myCourseQuery.courseData.appraisalAdLink.isNullOrEmpty()) {
                        message.adLink = myCourseQuery.courseData.appraisalAdLink
                    }
                    // Only a live room adds the together-ads fields; isFromTogether is true when
                    // the lesson has at least one together ad.
                    if (it.isLive) { //直播
                        message.isLiveTogetherCourse = true
                        message.isFromTogether = lesson.togetherAds.isNotEmpty()
                        message.adList = lesson.togetherAds
                        message.endTime = lesson.endTime
                    }
                }
                val mBundle = Bundle()
                mBundle.putParcelable("INTENT_VIDEO_MESSAGE", message)
                // The room's isPureVideo flag is passed through to openLiveSaleBundle together
                // with the bundle.
                openLiveSaleBundle(mBundle, it.isPureVideo)
                hideLoading()
            }
        })
    }

    private fun loadMaterialDetail() {
        showLoading()
        // Wraps the single loaded material in a new list and stores it in MissionSession, then
        // opens the card detail page with FROM_SEARCH set.
        viewModel.loadMaterial(questionId).observe(this, Observer {
            hideLoading()
            val list = ArrayList<YQMaterial>()
            list.add(it)
            MissionSession.getInstance().materials = list
            ARouter.getInstance().build("/base/learn_card_favorite_detail")
                .withBoolean("FROM_SEARCH", true).navigation()
        })
        // A failed load only clears the loading indicator; no message is shown.
        viewModel.getMaterialFailedLiveData().observe(this, Observer {
            hideLoading()
        })
    }

    /**
     * Sets the activity's content view to the comments layout and returns its binding.
     */
    override fun createBinding(): ActivityCommentsBinding {
        return DataBindingUtil.setContentView(this, R.layout.activity_comments)
    }

}
