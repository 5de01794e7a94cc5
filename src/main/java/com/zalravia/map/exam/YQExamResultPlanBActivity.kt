/*
 * Shows an exam's result screen. It loads the exam from an intent extra or from MissionSession,
 * then parses the session's stored result JSON into the score, answer time, average, surpass
 * percentage, per-type scores and a knowledge list. It also hosts a comment preview whose state
 * lives in mCommentsBeans and hasMore. bindCommentArea redraws that preview from those two fields
 * and runs again when comments arrive over RxBus, when a post returns on request 103, or when a
 * comment is deleted. The buttons store question lists in MissionSession before routing. Leaving
 * the screen always sets RESULT_CANCELED with the exam id.
 */
package com.zalravia.map.exam

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.RxBus
import app.event.RxSubscriptions
import app.albedor.AlbeDorManager
import app.user.AppConfig
import app.user.UserSession
import app.util.AppStateUtils
import app.util.ImageUtils
import app.util.MaterialStats
import app.util.MissionSession
import app.util.NetworkHelper
import app.util.TextSpanUtils
import app.util.TimeUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.ShareBaseActivity
import com.zalravia.base.dialog.YQCoverDialog
import com.zalravia.base.dialog.YQShareCommunityDialog
import com.zalravia.base.view.discussview.YQCommentsShareDialog
import com.zalravia.base.view.discussview.YQDiscussView
import com.zalravia.databinding.ActivityExamResultPlanBBinding
import com.zalravia.logicprocessor.model.common.YQCommentShareBean
import com.zalravia.logicprocessor.model.mission.YQExam
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.mission.api.YQComments
import com.zalravia.logicprocessor.model.mission.api.YQExamKnowledgeBean
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import app.common.click.FastClickChecker
import io.reactivex.disposables.Disposable
import kotlin.properties.Delegates
import org.json.JSONException
import org.json.JSONObject
import java.util.Random

/**
 * The ARouter path under which other screens open this activity; the extras read in initData come
 * from that navigation.
 */
@Route(path = "/exam/result_plan_b")
class YQExamResultPlanBActivity : ShareBaseActivity(), View.OnClickListener {
    lateinit var dataBinding: ActivityExamResultPlanBBinding
    lateinit var exam: YQExam
    /**
     * Taken from MissionSession in initData. Its is_clear flags are reset to 0 before each
     * analysis route, and the list is then written back with setQuestions.
     */
    lateinit var questionList: ArrayList<YQQuestion>
    /**
     * Rebuilt from scratch by collectWrongQuestions on every analysis click; it is lateinit, so it
     * must not be read before that method has run.
     */
    lateinit var errors: ArrayList<YQQuestion>
    /**
     * Fetched once in onCreate and sent with every exposure report in trackExposeCount.
     */
    lateinit var albeDorJSON: JSONObject

    /**
     * Left uninitialized until comments arrive; bindCommentArea treats that state as "still
     * loading" and shows the spinner instead of the list.
     */
    lateinit var mCommentsBeans: MutableList<YQComments.CommentsBean>

    /**
     * Created in initExtra and removed in onDestroyExtra, so onDestroyExtra depends on initExtra
     * having run first.
     */
    lateinit var mSubscription: Disposable
    lateinit var topicSubscription: Disposable
    /**
     * Set in initData from the intent's answer length, or from stats.useTime when that length is
     * 0; stored in AppStateUtils.
     */
    var localUserTime: Long by Delegates.notNull()
    /**
     * Updated by the comment view's load callback. The "all comments" link shows only when this is
     * true and at least one comment is held.
     */
    var hasMore: Boolean = false
    /**
     * The notNull delegate throws if this is read before initData assigns it. The default is 6,
     * and only the value 5 changes what exitExam returns.
     */
    var fromType: Int by Delegates.notNull()
    var missionId: Int by Delegates.notNull()
    /**
     * Both ranks come from the intent and are handed back unchanged on exit when fromType is 5.
     */
    var allRank: Int by Delegates.notNull()
    var userRank: Int by Delegates.notNull()
    var shouldRefresh: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTrackParam("page_id", 3200)
        setTrackParam("ab_test_mode", 1)

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_exam_result_plan_b)
        bindClickListeners()
        // initData must run before bindCommentArea, which reads exam.id for every bind and route.
        initData()
        bindCommentArea()
        albeDorJSON = AlbeDorManager.getInstance().getForwardPagesJson(1)
        emptyText = intent.getStringExtra("INTENT_FORWARD_TAG")

        // Only arrival from the screen tagged "YQAnswerSheetVarietyActivity" marks the session as
        // answered; any other tag, or no tag at all, leaves the flag as it was.
        if (emptyText != null && emptyText == "YQAnswerSheetVarietyActivity") {
            MissionSession.getInstance().isHasAnswer = true
        }
    }

    /**
     * The activity is the single listener for all four views; onClick tells them apart by view id.
     */
    fun bindClickListeners() {
        with(dataBinding) {
            tvAllAnalytical.setOnClickListener(this@YQExamResultPlanBActivity)
            tvBack.setOnClickListener(this@YQExamResultPlanBActivity)
            tvWrongParsing.setOnClickListener(this@YQExamResultPlanBActivity)
            tvShare.setOnClickListener(this@YQExamResultPlanBActivity)
        }
    }

    /**
     * Redraws the whole comment block from mCommentsBeans and hasMore and reinstalls every
     * listener each time it is called. When the config switch hides UGC comments, it returns
     * before any listener is set.
     */
    fun bindCommentArea() {
        with(dataBinding) {
            if (!AppConfig.getInstance().isShowUgcComment) {
                llComment.visibility = View.GONE
                return
            }

            try {
                val utilsOut10 = TypedValue()
                // The resolved resourceId from the theme attribute is passed to loadUrl together
                // with the user's photo URL.
                theme.resolveAttribute(R.attr.course_ic_evaluate_head, utilsOut10, true)
                ImageUtils.loadUrl(ivPhoto, utilsOut10.resourceId,
                    UserSession.getInstance().photoUrl)
                commentView.setCorrect(0)

                // A loaded list shows the comment block straight away. Otherwise the block stays
                // hidden behind the spinner until onCommentsLoaded or onRequestError changes the
                // visibility.
                if (::mCommentsBeans.isInitialized) {
                    llMoreLoading.visibility = View.GONE
                    llComment.visibility = View.VISIBLE
                    commentView.bindData(
                        "FROM_QUESTION",
                        "exam",
                        exam.id,
                        mCommentsBeans,
                        4
                    )
                } else {
                    llMoreLoading.visibility = View.VISIBLE
                    loading.visibility = View.VISIBLE
                    llTryAgain.visibility = View.GONE
                    llComment.visibility = View.GONE
                    commentView.bindData(
                        "FROM_QUESTION",
                        "exam",
                        exam.id,
                        null,
                        4
                    )
                }

                // Picks a random line from R.array.knowledge as the empty-state text. An empty
                // array would make nextInt throw, and the catch below would then skip all
                // remaining setup.
                val knowledge = resources.getStringArray(R.array.knowledge)
                val knowledgeRandom = Random().nextInt(knowledge.size)
                tvEmptyComment.text = knowledge[knowledgeRandom].toString()
                // The isInitialized check comes first because reading an unset lateinit throws.
                // Both "not loaded" and "loaded but empty" show the empty-state text.
                if (::mCommentsBeans.isInitialized && !mCommentsBeans.isNullOrEmpty()) {
                    rlEmptyComment.visibility = View.GONE
                    commentView.visibility = View.VISIBLE
                } else {
                    rlEmptyComment.visibility = View.VISIBLE
                    commentView.visibility = View.GONE
                }

                if (hasMore && ::mCommentsBeans.isInitialized && !mCommentsBeans.isNullOrEmpty()) {
                    tvAllComment.visibility = View.VISIBLE
                } else {
                    tvAllComment.visibility = View.GONE
                }

                // Only the label changes here; the click handler below checks the same flag again
                // before it opens the editor.
                if (AppConfig.getInstance().isShowUgcCommentSpeak) {
                    tvSendComment.setText(R.string.conclusion_knowledge)
                } else {
                    tvSendComment.setText(R.string.not_supported_comments)
                }

                commentView.setRequestListener(object : YQDiscussView.CommentRequestListener {
                    // Stores the list and the more-flag, so later calls to bindCommentArea, such
                    // as the one after a new post, rebuild from them. The visibility rules match
                    // the ones applied above.
                    override fun onCommentsLoaded(more: Boolean, beans: MutableList<YQComments.CommentsBean>) {
                        mCommentsBeans = beans
                        hasMore = more
                        llMoreLoading.visibility = View.GONE
                        llComment.visibility = View.VISIBLE
                        if (beans.isEmpty()) {
                            rlEmptyComment.visibility = View.VISIBLE
                            commentView.visibility = View.GONE
                        } else {
                            rlEmptyComment.visibility = View.GONE
                            commentView.visibility = View.VISIBLE
                        }

                        if (hasMore && !beans.isNullOrEmpty()) {
                            tvAllComment.visibility = View.VISIBLE
                        } else {
                            tvAllComment.visibility = View.GONE
                        }
                    }

                    // Shows the retry row and hides the spinner; the llTryAgain click below calls
                    // loadComments to try again.
                    override fun onRequestError() {
                        llMoreLoading.visibility = View.VISIBLE
                        llTryAgain.visibility = View.VISIBLE
                        loading.visibility = View.GONE
                        llComment.visibility = View.GONE
                    }

                })

                commentView.setShareListener(object : YQDiscussView.CommentShareListener {
                    override fun onShare(shareBean: YQCommentShareBean) {
                        // Here this@with is the binding, which onShareClicked uses for the exam
                        // name.
                        onShareClicked(this@with, shareBean)
                    }

                })

                commentView.setDeleteEmptyListener(object : YQDiscussView.DeleteEmptyListener {
                    override fun onCommentDeleted(
                        position: Int,
                        isDeleteMainComment: Boolean,
                        totalReplyNum: Int,
                        isDeleteSubComment: Boolean,
                        deleteComment: YQComments.CommentsBean
                    ) {
                        onDeleteEmpty(this@with, position, isDeleteMainComment, totalReplyNum,
                            isDeleteSubComment, deleteComment)
                    }

                })

                llTryAgain.setOnClickListener(View.OnClickListener { commentView.loadComments() })

                // A visitor is routed with code 1002, and an OK result for 1002 finishes this
                // activity in onActivityResult. Other users open the summary editor with request
                // 103, and the new comment it returns is inserted in onActivityResult.
                tvSendComment.setOnClickListener(View.OnClickListener {
                    if (isVisitor) {
                        interceptFunctionWithNavigate(
                            this@YQExamResultPlanBActivity, 1002)
                        return@OnClickListener
                    }
                    if (!AppConfig.getInstance().isShowUgcCommentSpeak) {
                        showToast(R.string.only_browse)
                        return@OnClickListener
                    } else {
                        ARouter.getInstance().build("/mock/knowledge_summary")
                            .withString("FROM_TYPE", "FROM_DETAIL")
                            .withString("INTENT_FROM_SCENE", "exam")
                            .withInt("INTENT_KNOWLEDGE_SUMMARY", 0)
                            .withString("LEVEL_NAME", getString(R.string.knowledge_name, examName.text.toString()))
                            .withInt("INTENT_COMMENT_SOURCE", 4)
                            .withInt("INTENT_EXAM_ID", exam.id)
                            .navigation(this@YQExamResultPlanBActivity, 103)
                    }
                })

                // Reports the click first, then opens the full comment list without waiting for a
                // result.
                tvAllComment.setOnClickListener(View.OnClickListener {
                    MaterialStats.getInstance().reportClick(1)
                    ARouter.getInstance().build("/base/comments")
                        .withString("FROM_TYPE", "FROM_DETAIL")
                        .withString("INTENT_FROM_SCENE", "exam")
                        .withString("LEVEL_NAME", getString(R.string.knowledge_name, examName.text.toString()))
                        .withInt("INTENT_COMMENT_SOURCE", 4)
                        .withInt("INTENT_EXAM_ID", exam.id)
                        .navigation()
                }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Parses the exam and the stored result JSON and fills every score view. A missing or
     * unparsable exam JSON shows a toast and finishes the activity before exam is assigned.
     */
    fun initData() {
        questionList = MissionSession.getInstance().renderableQuestions
        var examJson = intent.getStringExtra("INTENT_EXTRA_STRING")

        try {
            // The intent extra wins, and the session's examText is used only when the extra is
            // empty.
            if (TextUtils.isEmpty(examJson)) {
                examJson = MissionSession.getInstance().examText
            }

            if (TextUtils.isEmpty(examJson)) {
                showToast(R.string.unknown_error)
                finish()
                return
            }

            val jsonExam = JSONObject(examJson)
            // The Gson result is cast to YQExam; only JSONException is caught around this block.
            exam = YQGsonUtils.fromJson(jsonExam, YQExam::class.java) as YQExam
        } catch (e: JSONException) {
            e.printStackTrace()
            showToast(R.string.unknown_error)
            finish()
            return
        }
        setTrackParam("exam_id", exam.id)
        fromType = intent.getIntExtra("FROM_TYPE", 6)
        missionId = intent.getIntExtra("MISSION_ID", 0)
        allRank = intent.getIntExtra("EXAM_ALL_RANK", 0)
        userRank = intent.getIntExtra("EXAM_USER_RANK", 0)
        // The extra key is spelled "ANSWER_LENTH". A value of 0 means it was absent, and the
        // server's useTime is used instead.
        val answerLength = intent.getLongExtra("ANSWER_LENTH", 0)

        with(dataBinding) {
            try {
                // Without a result JSON this returns from initData, leaving every score view
                // empty.
                val result = MissionSession.getInstance().resultJson ?: return

                val model = YQGsonUtils.fromJson(result, YQExamLogModel::class.java)
                val userScoreDetail = model.data.userScoreDetail
                val stats = model.data.stats

                examName.text = stats.title

                // Both branches format the duration with formatMinuteSecondRetain, pass the raw
                // value to showLocalTime for its threshold checks, and keep it in localUserTime.
                if (answerLength != 0.toLong()) {
                    val examDate = TextSpanUtils.getInstance()
                        .formatMinuteSecondRetain(answerLength)

                    showLocalTime(answerLength, examDate)
                    localUserTime = answerLength
                } else {
                    val userTime = TextSpanUtils.getInstance()
                        .formatMinuteSecondRetain(stats.useTime.toLong())

                    showLocalTime(stats.useTime.toLong(), userTime)
                    localUserTime = stats.useTime.toLong()
                }

                userTime.text = getString(
                    R.string.exam_time,
                    TimeUtils.getInstance().formatDotDateTimeFull(userScoreDetail.date)
                )
                // A null value or "0.00" shows the empty text with no enlarged part. Any other
                // value is cut to an integer, so "78.60" is shown as 78, and the last two
                // characters stay unstyled.
                if (userScoreDetail.averageScore != null && userScoreDetail.averageScore != "0.00") {
                    tvAverageScoreOfStation.text = buildProportionSpan(
                        getString(
                            R.string.exam_result_my_score2,
                            userScoreDetail.averageScore.toDouble().toInt().toString()
                        ), 2f, 2
                    )
                } else {
                    tvAverageScoreOfStation.text = buildProportionSpan(
                        getString(R.string.assess_empty), 2f, 0
                    )
                }

                // surpassPercent is a fraction scaled by 100 and then cut, so "0.345" becomes 34.5
                // and then 34. A null value or "0.00" shows the empty text.
                if (userScoreDetail.surpassPercent != null && userScoreDetail.surpassPercent != "0.00") {
                    val score = userScoreDetail.surpassPercent.toDouble() * 100
                    tvMoreThanTheTotal.text =
                        buildProportionSpan(
                            getString(
                                R.string.assess_correct_rate2, score.toInt().toString()
                            ), 2f, 2
                        )
                } else {
                    tvMoreThanTheTotal.text =
                        buildProportionSpan(
                            getString(R.string.assess_empty), 2f, 0
                        )
                }
                tvExamTotalScore.text =
                    buildProportionSpan(
                        getString(
                            R.string.exam_result_my_score2,
                            stats.totalScore.toInt().toString()
                        ), 2f, 2
                    )
                // Saves the raw score string and the chosen duration in AppStateUtils.
                AppStateUtils.getInstance().setExamResultMyScore(stats.myScore)
                AppStateUtils.getInstance().setExamResultUserTime(localUserTime)

                setScore(stats.myScore)
                // Nested scrolling is disabled on both lists here; the per-type list takes
                // typeScoreDetail unchanged.
                val qustionTypeAdapter = YQExamResultQustionTypeListAdapter()
                val layoutManager = LinearLayoutManager(this@YQExamResultPlanBActivity,
                    RecyclerView.VERTICAL, false)

                rvExamResultScore.layoutManager = layoutManager
                rvExamResultScore.adapter = qustionTypeAdapter
                rvExamResultScore.isNestedScrollingEnabled = false
                qustionTypeAdapter.setNewData(model.data.typeScoreDetail)
                rvExamResultScore.isNestedScrollingEnabled = false

                // handleKnowledge turns the result model into mParentList. The adapter's callback
                // scrolls this same list to the position it reports.
                val examKnowledgeBean = YQExamKnowledgeBean()
                examKnowledgeBean.handleKnowledge(model)
                rvExamKnowledge.layoutManager = LinearLayoutManager(this@YQExamResultPlanBActivity)
                val feedbackAdapter = YQExamResultKnowledgeMultiItemAdapter(examKnowledgeBean.mParentList)

                rvExamKnowledge.isNestedScrollingEnabled = false
                rvExamKnowledge.adapter = feedbackAdapter
                feedbackAdapter.callBack = (object :
                    YQExamResultKnowledgeMultiItemAdapter.OnPositionSelectedListener {
                    override fun onPositionSelected(position: Int) {
                        rvExamKnowledge.smoothScrollToPosition(position)
                    }

                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * For values above 60 it uses the answer_time format. For values up to 60 it uses the seconds
     * format and puts "0" before examDate when the value is below 10, so 7 gets a leading zero and
     * 45 does not.
     */
    fun showLocalTime(userTime: Long, examDate: String) {
        with(dataBinding) {
            if (userTime > 60) {
                answerTime.text = getString(R.string.answer_time, examDate)
            } else {
                answerTime.text = getString(R.string.answer_time_second, if (userTime >= 10) examDate else "0$examDate")
            }
        }
    }

    /**
     * Applies applySizeBold from index 0 up to length minus endPos. For a 5-character text with
     * endPos 2, the first 3 characters are styled; with endPos 0 the whole text is.
     */
    fun buildProportionSpan(txt: String, proportion: Float, endPos: Int): Spanned {
        val scoreSpan = TextSpanUtils.getInstance().applySizeBold(
            this, txt, 0, txt.length - endPos, proportion)

        return scoreSpan
    }

    /**
     * Splits the score into hundreds, tens and units digits by slicing the decimal strings of the
     * truncated quotients. For "85.5": hundred 0, ten 8, unit 85 becomes "85"[1] = 5. For "120":
     * hundred 1, ten 12 becomes "12"[1] = 2, and unit 120 becomes "120"[2] = 0.
     */
    private fun setScore(score: String) {
        with(dataBinding) {
            val hundredPlace = (score.toDouble() / 100).toInt()
            var tenPlace = (score.toDouble() / 10).toInt()
            var unitPlace = score.toDouble().toInt()
            if (hundredPlace != 0) {
                tenPlace = tenPlace.toString().substring(1, 2).toInt()
                unitPlace = unitPlace.toString().substring(2, 3).toInt()
            } else if (hundredPlace == 0 && tenPlace != 0) {
                unitPlace = unitPlace.toString().substring(1, 2).toInt()
                tenPlace = tenPlace.toString().substring(0, 1).toInt()
            } else if (hundredPlace == 0 && tenPlace == 0) {
                unitPlace = unitPlace.toString().substring(0, 1).toInt()
            }
            // The hundreds view is shown only for scores of 100 or more, and the tens view only
            // when a tens digit exists. Neither view is hidden here, and the units digit is always
            // shown.
            if (hundredPlace != 0) {
                setHundredVisible(true)
                tvScoreHundred.text = hundredPlace.toString()
                setTenVisible(true)
                tvScoreTen.text = tenPlace.toString()
            } else if (hundredPlace == 0 && tenPlace != 0) {
                setTenVisible(true)
                tvScoreTen.text = tenPlace.toString()
            }
            setTheUnitVisible(true)
            tvScoreTheUnit.text = unitPlace.toString()
            val ten = score.substring(0, 1).toInt()
            println(ten)
            // With a decimal point, the unit label depends on the fraction text. Without one, it
            // always uses the plain score label.
            if (score.contains(".")) {
                val subDot: String =
                    score.substring(score.indexOf(".", 0, false), score.length)
                setUnitVisible(true)
                // This checks only the fraction part for any "0", so "85.0" takes the plain score
                // label while "80.5" keeps its decimal part.
                if (subDot.contains("0")) {
                    tvScoreUnit.text = getString(R.string.score)
                } else {
                    tvScoreUnit.text = getString(R.string.exam_result_my_score, subDot)
                }
            } else {
                setUnitVisible(true)
                tvScoreUnit.text = getString(R.string.score)
            }
        }
    }

    /**
     * Visitors are intercepted with code 1006 and get no dialog. Everyone else gets the comment
     * share dialog, titled with the exam name read from the binding.
     */
    private fun onShareClicked(binding: ActivityExamResultPlanBBinding, bean: YQCommentShareBean) {
        if (isVisitor) {
            interceptFunctionFromActivity(this, 1006)
            return
        }
        showCommentsShareDialog(
            getString(R.string.exam_name, binding.examName.text.toString()), bean,
            object : YQCommentsShareDialog.ShareStateListener {
                override fun onShareResult(
                    isSuccess: Boolean,
                    failMessage: String?,
                    shareFrom: Int,
                    sharePlatform: Int
                ) {
                }
            },
            object : YQCommentsShareDialog.ActionListener {
                override fun onAction() {
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from any screen routed to from here.
        showCoverDialogIfNeeded()
    }

    /**
     * Used after request 102 returns OK. It reloads the comments from the start and redraws the
     * avatar, and does nothing when there is no network.
     */
    private fun refreshHead() {
        if (!NetworkHelper.isNetworkAvailable()) {
            return
        }
        with(dataBinding) {
            commentView.resetAndLoad()
            val utilsOut = TypedValue()
            theme.resolveAttribute(R.attr.course_ic_evaluate_head, utilsOut, true)
            ImageUtils.loadUrl(ivPhoto, utilsOut.resourceId,
                UserSession.getInstance().photoUrl)
        }
    }

    /**
     * Handles every YQComments event posted on RxBus, passing its list to filterComments as page
     * 1.
     */
    private fun onCommentsLoaded(comments: YQComments) {
        filterComments(comments.comments as ArrayList<YQComments.CommentsBean>, 1)
    }

    private fun onDeleteEmpty(
        binding: ActivityExamResultPlanBBinding,
        position: Int,
        isDeleteMainComment: Boolean,
        totalReplyNum: Int,
        isDeleteSubComment: Boolean,
        deleteComment: YQComments.CommentsBean
    ) {
        // Only deleting a main comment switches the block to its empty state.
        if (isDeleteMainComment) {
            binding.rlEmptyComment.visibility = View.VISIBLE
            binding.commentView.visibility = View.GONE
        }
    }

    /**
     * Reports the number of exposed comments on every pause.
     */
    private fun reportExposure() {
        if (dataBinding.commentView != null) {
            trackExposeCount(this.dataBinding.commentView.exposeListSize)
        }
    }

    private fun trackExposeCount(exposeCount: Int) {
        // Adds expose_count as a string to the map returned by getTrackParams, then sends the
        // report with albeDorJSON.
        val params = getTrackParams()
        params["expose_count"] = exposeCount.toString()
        AlbeDorManager.getInstance().reportOperationWithTrack(
            1803,
            params, albeDorJSON)
    }

    /**
     * Merges incoming comments into the preview. With no network the preview is left unchanged. If
     * nothing has loaded yet, or the held list is empty, it keeps at most the first two new
     * comments. If one comment is held, it keeps the new first comment. New comments whose ids
     * match held ones are then appended in new-list order, so held [A,B] and new [B,C,A] give
     * [B,A].
     */
    private fun filterComments(
        comments: ArrayList<YQComments.CommentsBean>?,
        page: Int
    ) {
        if (!NetworkHelper.isNetworkAvailable()) {
            return
        }
        val temp = ArrayList<YQComments.CommentsBean>()
        if (!::mCommentsBeans.isInitialized) {
            if (comments != null) {
                if (comments.size > 2) {
                    temp.addAll(comments.subList(0, 2))
                } else {
                    temp.addAll(comments)
                }
            }
        } else {
            if (comments != null) {
                if (mCommentsBeans.size == 0) {
                    if (comments.size > 2) {
                        temp.addAll(comments.subList(0, 2))
                    } else {
                        temp.addAll(comments)
                    }
                } else if (mCommentsBeans.size == 1 && comments.size >= 1) {
                    temp.add(comments[0])
                }
                for (newBean in comments) {
                    for (oldBean in mCommentsBeans) {
                        if (newBean.commentId == oldBean.commentId) {
                            temp.add(newBean)
                        }
                    }
                }
            }
        }
        // The held list is replaced even when temp is empty, so the following bind shows the empty
        // state.
        mCommentsBeans = temp
        if (!temp.isEmpty()) {
            bindCommentArea()
        }
        bindCommentArea()
    }

    override fun onPause() {
        super.onPause()
        // Exposure is reported here and again in exitExam, so leaving through exitExam can report
        // twice.
        reportExposure()
    }

    override fun initExtra() {
        super.initExtra()
        // Registered with RxSubscriptions so that onDestroyExtra can remove this exact
        // subscription.
        mSubscription = RxBus.getInstance().toObservable(YQComments::class.java)
            .subscribe { comments -> onCommentsLoaded(comments) }
        RxSubscriptions.addSubscription(mSubscription)
    }

    override fun onDestroyExtra() {
        super.onDestroyExtra()
        RxSubscriptions.removeSubscription(mSubscription)
    }

    /**
     * super is not called, so back presses go through the fast-click guard and the same result
     * handling as the back button.
     */
    override fun onBackPressed() {
        exitExam()
    }

    /**
     * Rapid repeat taps are rejected with a toast before anything is reported. When fromType is 5,
     * both ranks are returned with the exam id; otherwise only the exam id is returned. Both paths
     * use RESULT_CANCELED.
     */
    fun exitExam() {
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text)
            return
        }
        if (dataBinding.commentView != null) {
            trackExposeCount(this.dataBinding.commentView.exposeListSize)
        }

        if (fromType == 5) {
            val resultIntent = Intent()
            resultIntent.putExtra("EXAM_USER_RANK", userRank)
            resultIntent.putExtra("EXAM_ALL_RANK", allRank)
            resultIntent.putExtra("INTENT_EXAM_ID", exam.id)
            setResult(Activity.RESULT_CANCELED, resultIntent)

            finish()
        } else {
            finishWithExamId(exam.id)
        }
    }

    private fun finishWithExamId(examId: Int) {
        val resultIntent = Intent()
        resultIntent.putExtra("INTENT_EXAM_ID", examId)
        this.setResult(Activity.RESULT_CANCELED, resultIntent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results are acted on. 101 shows a thanks toast, 102 refreshes the avatar and
        // comments, 103 inserts a new comment, and 1002 closes this screen.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            showToast(R.string.thank_you_for_your_report)
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            //更新头像
            try {
                refreshHead()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val comment = data.getParcelableExtra<YQComments.CommentsBean>(
                    "FROM_QUESTION_COMMENT")
                // A first post opens the cover dialog; choosing disagree routes to another screen
                // with request code 94.
                if (data.getBooleanExtra("INTENT_POST_FIRST_POST", false)) {
                    val coverDialog = YQCoverDialog()
                    val arguments = Bundle()
                    arguments.putString("FROM_TYPE", "INTENT_POST_FIRST_POST")
                    coverDialog.arguments = arguments
                    coverDialog.showDirect(supportFragmentManager)
                    coverDialog.callBack = (object : YQCoverDialog.CoverCallback {
                        override fun onClickDisagree() {
                            ARouter.getInstance()
                                .build("/diamond/make_diamond")
                                .withString("INTENT_FORWARD_TAG", "YQCommunityFragment")
                                .navigation(this@YQExamResultPlanBActivity,
                                    94)
                        }

                        override fun onRefresh() {

                        }

                    })
                }

                with(dataBinding) {
                    // The returned comment is always put at the top of the view. It is added to
                    // mCommentsBeans and rebound only when the held list is loaded and empty; in
                    // that case the !! throws if the extra was missing.
                    commentView.addCommentAt(0, comment)
                    if (::mCommentsBeans.isInitialized && mCommentsBeans.size == 0) {
                        mCommentsBeans.add(comment!!)
                        bindCommentArea()
                    }
                }
            }
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onClick(v: View?) {
        // The fast-click guard comes before the id check and covers all four buttons.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text)
            return
        }
        when (v?.id) {
            R.id.tv_all_analytical -> {
                // With no questions nothing happens. Otherwise the wrong answers are collected,
                // and the answer sheet receives the errors list while the session keeps the full
                // list.
                if (questionList.isEmpty()) {
                    return
                }

                collectWrongQuestions()
                for (question in questionList) {
                    question.is_clear = 0
                }
                navigateToAnswerSheet(errors)
                MissionSession.getInstance().setQuestions(questionList)
            }
            R.id.tv_wrong_parsing -> {
                collectWrongQuestions()
                // With no wrong answers it shows a toast and routes nowhere; the explanation
                // screen opens with isShowingError false.
                if (errors.size == 0) {
                    showToast(R.string.result_has_no_wrong)
                    return
                }
                navigateToErrorExplain(missionId, exam.id, false, errors)
                for (question in questionList) {
                    question.is_clear = 0
                }
                MissionSession.getInstance().setQuestions(questionList)
            }
            R.id.tv_back -> {
                exitExam()
            }
            R.id.tv_share -> {
                // Passes the scrolling content view to the share dialog. On dismiss, examTop is
                // set to 28dp high and the comment block is made visible.
                val bindCommuniy = dataBinding.scExamContent
                showExamResultBShareDialog(
                    bindCommuniy,
                    dataBinding.examName.text.toString(),
                    object : YQShareCommunityDialog.DismissCallBack {
                        override fun onDismissed() {
                            val itemPaperParams = dataBinding.examTop.layoutParams
                            itemPaperParams.height = AppStateUtils.getInstance().dpToPxFromApp(28f)
                            dataBinding.examTop.layoutParams = itemPaperParams
                            dataBinding.llComment.visibility = View.VISIBLE
                        }

                    })
            }
            else -> {
                ;
            }
        }
    }

    private fun collectWrongQuestions() {
        errors = ArrayList()
        for (question in questionList) {
            if (question.isSubjective) {
                // a subjective answer counts as wrong when it is empty or a zero score
                if (TextUtils.isEmpty(question.userAnswer) ||
                    (TextSpanUtils.isDecimalString(question.userAnswer) &&
                            question.userAnswer.toDouble() == 0.toDouble())
                ) {
                    errors.add(question)
                }
            } else {
                if (!question.isCorrect(3)) {
                    errors.add(question)
                }
            }
        }
    }

    /**
     * The list is stored in MissionSession before routing, because only the session carries it to
     * the answer sheet; the exam id goes under MOCK_EXAM_ID.
     */
    private fun navigateToAnswerSheet(errors: ArrayList<YQQuestion>) {
        MissionSession.getInstance().questionList = errors
        ARouter.getInstance().build("/explain/variety_answer_sheet")
            .withString("INTENT_FORWARD_TAG", "YQExamResultPlanBActivity")
            .withBoolean("IS_ANSWER_FINISHED", true)
            .withBoolean("INTENT_ISFROM_HOMERESULT", false)
            .withInt("FROM_TYPE", 24)
            .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", false)
            .withInt("MOCK_EXAM_ID", exam.id)
            .withString("LEVEL_NAME", getString(R.string.exam_name, dataBinding.examName.text.toString()))
            .navigation()
    }

    /**
     * Like navigateToAnswerSheet, it stores the list in the session first, then routes to the
     * explanation screen with FROM_TYPE 3 and the mission and exam ids.
     */
    private fun navigateToErrorExplain(
        missionId: Int,
        examId: Int,
        isShowingError: Boolean,
        errors: ArrayList<YQQuestion>
    ) {
        MissionSession.getInstance().questionList = errors
        ARouter.getInstance().build("/error/explain_detail")
            .withString("INTENT_FORWARD_TAG", "YQExamResultPlanBActivity")
            .withBoolean("INTENT_SHOWING_ERROR", isShowingError)
            .withInt("MISSION_ID", missionId)
            .withInt("FROM_TYPE", 3)
            .withInt("INTENT_EXAM_ID", examId)
            .withString("LEVEL_NAME", getString(R.string.exam_name, dataBinding.examName.text.toString()))
            .navigation()
    }

}
