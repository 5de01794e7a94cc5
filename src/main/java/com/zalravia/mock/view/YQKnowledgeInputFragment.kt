/*
 * Backs a Flutter exam comment page: the plugin built in getContainerName reports submit, rule,
 * square-explanation and pop actions back through the KnowledgePageListener overrides. On submit,
 * the fragment resolves whether the follow-comment protocol still needs agreement and publishes a
 * state code on summaryLive. An observer then posts the comment only for ALREADY_AGREED or AGREE.
 * A successful post shows a toast, may fire a first-daily-post refresh event, and then either
 * hands the comment back to the caller or opens the comments page before finishing the activity.
 * Agreement, rules display and exam score are logged through the analytics helpers with collected
 * page parameters.
 */
package com.zalravia.mock.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import app.event.EventPoster
import app.albedor.ActiveLogHelper
import app.albedor.AlbeDorManager
import app.user.AppConfig
import app.util.MmkvPrefs
import app.util.TimeUtils
import app.util.AppStateUtils
import app.flutter.knowledge.KnowledgePageListener
import app.flutter.knowledge.KnowledgePlugin
import app.belvabex.thumbnail.GlobalState
import app.core2.error.ApiError
import app.foundation.kit.base.ui.toast.ToastUtils3
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.SingleLiveData
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQCommentToSquareDescDialog
import com.zalravia.base.dialog.YQFollowCommentProtocolDialog
import com.zalravia.base.view.discussview.YQCommentRulesDialog
import com.zalravia.flutterBinding.knowledge.YQBaseKnowledgeFragment
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository
import com.zalravia.logicprocessor.model.mission.api.YQComment
import io.flutter.embedding.engine.FlutterEngineCache
import org.json.JSONObject

/**
 * 发表评论 (考试点评)
 *
 * @property summaryLive 评论协议状态
 * @property DISAGREE 不同意
 * @property AGREE 同意
 * @property ALREADY_AGREED 已经同意
 * @property PROTOCOL_SHOWN 协议已经展示
 * @property knowledgeInput 点评的Flutter插件
 */
class YQKnowledgeInputFragment : YQBaseKnowledgeFragment(
    12,
    2000000002
), KnowledgePageListener {

    /**
     * Holds one of the companion's state codes. checkFollowProtocol and its dialog callbacks write
     * it, and the observer registered in onSubmitAction reads it.
     */
    var summaryLive: SingleLiveData<Int> = SingleLiveData()
    private lateinit var knowledgeInput: KnowledgePlugin
    /**
     * Forward-page JSON loaded in onCreate and attached to each agreement and rules-shown report;
     * it is null until onCreate runs.
     */
    private var commentParams: JSONObject? = null

    /**
     * Posts ALREADY_AGREED and returns when the config flag is off or the user has already agreed.
     * Otherwise it posts PROTOCOL_SHOWN, adds the protocol dialog, and later posts AGREE or
     * DISAGREE from the dialog's buttons.
     */
    private fun checkFollowProtocol() {
        val send = AppStateUtils.getInstance().isAgreeDisCuss
        val isShowProtocol = AppConfig.getInstance().isFollowCommentProtocol
        if (!isShowProtocol) {
            summaryLive.value = YQKnowledgeInputFragment.ALREADY_AGREED
            return
        }
        if (send) {
            summaryLive.value = YQKnowledgeInputFragment.ALREADY_AGREED
            return
        }
        summaryLive.value = YQKnowledgeInputFragment.PROTOCOL_SHOWN
        val fm = baseActivity.supportFragmentManager
        val followDialog = YQFollowCommentProtocolDialog()
        // Not cancelable, so back press and outside touches do not dismiss it; the user has to
        // answer through the callback.
        followDialog.isCancelable = false
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, in which case the dialog is not restored.
        fm.beginTransaction()
            .add(followDialog, "followDialog")
            .commitAllowingStateLoss()
        followDialog.followCallBack = (object :
            YQFollowCommentProtocolDialog.FollowProtocolCallback {
            override fun onClickAgree() {
                // Persisting agreement makes the next checkFollowProtocol call return
                // ALREADY_AGREED without showing the dialog.
                AppStateUtils.getInstance().isAgreeDisCuss = true
                reportAgreement(YQKnowledgeInputFragment.AGREE)
                summaryLive.value = YQKnowledgeInputFragment.AGREE
            }

            override fun onClickDisagree() {
                // Disagreement is not stored, so the dialog appears again on the next submit, and
                // the observer posts nothing for DISAGREE.
                reportAgreement(YQKnowledgeInputFragment.DISAGREE)
                summaryLive.value = YQKnowledgeInputFragment.DISAGREE
            }

            override fun onShow() {
                reportRulesShown()
            }
        })
    }

    /**
     * Logs operation 1805 with type 6 and the code as is_agree. For example, agreeing sends
     * is_agree "1" and disagreeing sends "0".
     */
    private fun reportAgreement(isAgree: Int) {
        val params = collectParams()
        params["type"] = "6"
        params["is_agree"] = isAgree.toString()
        AlbeDorManager.getInstance().reportOperationWithTrack(1805, params, commentParams)
    }

    /**
     * Same parameters as reportAgreement but without is_agree, under operation 1804; it is sent
     * when the protocol dialog shows.
     */
    private fun reportRulesShown() {
        val params = collectParams()
        params["type"] = "6"
        AlbeDorManager.getInstance().reportOperationWithTrack(1804, params, commentParams)
    }

    /**
     * Resolves the protocol state first, then observes summaryLive with the host activity as
     * owner. The comment is posted only when the observed state is ALREADY_AGREED or AGREE.
     */
    override fun onSubmitAction(map: Map<*, *>, examResult: String) {
        checkFollowProtocol()
        summaryLive.observe(baseActivity) { state ->
            if (baseActivity.checkFastClick()) {
                showToastResource(R.string.fast_text)
            } else if (state == YQKnowledgeInputFragment.ALREADY_AGREED || state == YQKnowledgeInputFragment.AGREE) {
                val examId =
                    baseActivity.intent.getIntExtra("INTENT_EXAM_ID", 0)
                val commentSource =
                    baseActivity.intent.getIntExtra("INTENT_COMMENT_SOURCE", 0)
                // These casts expect the Flutter map to hold a String under content, Booleans
                // under both flags and an Int list under topic_ids. A missing or differently typed
                // entry throws.
                val content = (map as HashMap<*, *>)["content"] as String
                val isSelectSquare = map["is_selected_square"] as Boolean
                val topicIds = map["topic_ids"] as ArrayList<Int>
                val isExam = map["is_selected_score"] as Boolean
                // True when the INTENT_KNOWLEDGE_SUMMARY extra is 0 or absent; it chooses between
                // the two finish paths in onSuccess.
                val isCommentSummary =
                    baseActivity.intent.getIntExtra("INTENT_KNOWLEDGE_SUMMARY", 0) == 0
                // Topic ids are published globally for the request and cleared at the start of
                // onSuccess.
                GlobalState.ids = topicIds
                var error = content
                // With the score option chosen and a non-empty result, the posted text becomes
                // content, a blank line, a fixed label and the result. For example, content "ok"
                // and result "90" gives "ok\n\n" plus the label plus "90". The score is also
                // logged.
                if (isExam && examResult.isNotEmpty()) {
                    error = StringBuffer().append(content).append("\n").append("\n")
                        .append("\u672c\u6b21\u6210\u7ee9\uff1a").append(examResult).toString()
                    reportExamScore()
                }
                dismissLoading()
                // Submits the composed text rather than the raw content, with scene "exam", both
                // numeric placeholders set to -1, and the exam id, comment source and two flags
                // from above.
                YQQuestionSceneRepository.getInstance()
                    .questionSubmitComment(
                        "exam",
                        -1,
                        -1,
                        error,
                        examId,
                        commentSource,
                        isSelectSquare,
                        isExam, object:YQICourseCallback<YQComment>{
                                override fun onSuccess(model: YQComment?) {
                                    GlobalState.ids = null // reset
                                    // A model with errorCode 6 is treated as a rejection: its
                                    // message is toasted if present, and none of the success steps
                                    // run.
                                    if (model != null && model.errorCode == 6) {
                                        hideLoadingDialog()
                                        if (!TextUtils.isEmpty(model.message)) {
                                            showToastMessage(model.message)
                                        }
                                        return
                                    }
                                    hideLoadingDialog()
                                    ToastUtils3.showToast(
                                        R.string.comment_published_successfully,
                                        Gravity.CENTER
                                    )
                                    val postFirstComment =
                                        model?.isDailyFirstPostsCreate ?: false;
                                    val fSubmitState =
                                        !GlobalState.submitted
                                    val currentTime =
                                        TimeUtils.getInstance().getFormatIsoDate(TimeUtils.getInstance().currentServerTime)
                                    val preTime =
                                        MmkvPrefs.getInstance().getStringOrDefault(
                                            "TODAY_RECEIVE_AWARD",
                                            ""
                                        )
                                    // The refresh event fires only when the server marks the post
                                    // as the day's first, GlobalState.submitted is false, and the
                                    // stored TODAY_RECEIVE_AWARD value differs from the formatted
                                    // current server time.
                                    var isPostFirstComment =
                                        postFirstComment && fSubmitState && preTime != currentTime
                                    if (isPostFirstComment) {
                                        val postType: java.util.HashMap<Any, Any> = java.util.HashMap()
                                        postType["RXBUS_POST_TYPE"] = 7
                                        EventPoster.getInstance().postRefreshMap(postType)
                                    }
                                    if (isCommentSummary) {
                                        // Comment source 4 returns the comment on the activity's
                                        // own intent. Any other source opens the comments page
                                        // with request code 97 and forwards the first-post flag.
                                        if (commentSource == 4) {
                                            baseActivity.intent.putExtra(
                                                "FROM_QUESTION_COMMENT",
                                                model?.comment
                                            )
                                            baseActivity.setResult(Activity.RESULT_OK, baseActivity.intent)
                                        } else {
                                            ARouter.getInstance()
                                                .build("/base/comments")
                                                .withString(
                                                    "FROM_TYPE",
                                                    "FROM_DETAIL"
                                                )
                                                .withString(
                                                    "INTENT_FROM_SCENE",
                                                    "exam"
                                                )
                                                .withString(
                                                    "LEVEL_NAME",
                                                    baseActivity.intent.getStringExtra("LEVEL_NAME")
                                                )
                                                .withInt("INTENT_COMMENT_SOURCE", commentSource)
                                                .withInt("INTENT_EXAM_ID", examId)
                                                .withBoolean(
                                                    "INTENT_POST_FIRST_POST",
                                                    isPostFirstComment
                                                )
                                                .navigation(baseActivity, 97)
                                        }
                                        // Both summary branches finish this activity after setting
                                        // the result or starting navigation.
                                        baseActivity.finish()
                                    } else {
                                        // 将评论结果回传给上一页面
                                        val intent = Intent()
                                        intent.putExtra(
                                            "FROM_QUESTION_COMMENT",
                                            model?.comment
                                        )
                                        baseActivity.setResult(Activity.RESULT_OK, intent)
                                        baseActivity.finish()
                                    }
                                }

                                override fun onFailure(error: ApiError) {
                                    hideLoadingDialog()
                                    // Error code 690 toasts its message and closes the page; any
                                    // other error goes to showError and the page stays open.
                                    if (error.code == 690) {
                                        if (!TextUtils.isEmpty(error.message)) {
                                            showToastMessage(error.message)
                                        }
                                        baseActivity.finish()
                                    } else {
                                        showError(error)
                                    }
                                }
                        })
            }
        }
    }


    override fun getContainerName(activity: YQBaseActivity): String {
        // Creates the Flutter plugin, keeps it as both engineBinding and knowledgeInput, and
        // caches its engine under key "12". That is the same number as the first base-class
        // constructor argument.
        engineBinding = KnowledgePlugin(activity, this, "knowledgeCommentInput", "knowledge_comment_input")
        knowledgeInput = engineBinding as KnowledgePlugin
        val ca = FlutterEngineCache.getInstance()
        ca.put("12", knowledgeInput.engine)
        return "KNOWLEDGE_INPUT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        commentParams = AlbeDorManager.getInstance().getForwardPagesJson(1)
    }

    /**
     * Shows the square-explanation dialog tagged with FROM_TYPE INTENT_KNOWLEDGE_SUMMARY. It is
     * not cancelable, and its acknowledge callback does nothing.
     */
    override fun onShowSendSquareExplain() {
        val dialog = YQCommentToSquareDescDialog()
        val bundle = Bundle()
        bundle.putString("FROM_TYPE", "INTENT_KNOWLEDGE_SUMMARY")
        dialog.arguments = bundle
        dialog.isCancelable = false
        baseActivity.supportFragmentManager.beginTransaction()
            .add(dialog, "YQCommentToSquareDescDialog").commitAllowingStateLoss()
        dialog.callBack = NoOpDescListener()
    }

    override fun onShowInputRule() {
        // The rules dialog is built and shown 300 ms later on the main looper, dimmed to 0.6 with
        // setOutCancel(false), and its callback is left empty.
        Handler(Looper.getMainLooper()).postDelayed({
            val rulesDialog = YQCommentRulesDialog.newInstance()
            rulesDialog
                .setShowBottom(true)
                .setDimAmount(0.6f)
                .setOutCancel(false)
                .showDirect(baseActivity.supportFragmentManager)
            rulesDialog.setActivity(baseActivity)
            rulesDialog.setCallback { }
        }, 300)
    }

    override fun onKnowledgePopAction() {
        baseActivity.finish()
    }

    fun reportExamScore() {
        // The cast lets string entries for score and use_time be written into the collected
        // parameters before operation 19801 is logged.
        val params: MutableMap<*, *> = collectParams()
        (params as MutableMap<String?, String?>)["score"] =
            AppStateUtils.getInstance().examResultMyScore
        params["use_time"] = AppStateUtils.getInstance().examResultUserTime.toString()
        ActiveLogHelper.logOperation(19801, params)
    }

    /**
     * 默认不做任何操作
     */
    class NoOpDescListener : YQCommentToSquareDescDialog.DescCallback {
        override fun onKnow() {}
    }

    /** Parameters the Flutter page's operation logs are merged into. */
    override val params: HashMap<String, String> = HashMap()

    /** Closing the Flutter page closes the host activity. */
    override fun release() {
        baseActivity.finish()
    }


    companion object {
        /**
         * State codes posted on summaryLive. DISAGREE and AGREE are also the is_agree values
         * reported by reportAgreement.
         */
        const val DISAGREE = 0
        const val AGREE = 1
        const val ALREADY_AGREED = 2
        const val PROTOCOL_SHOWN = 3

        /**
         * The host activity calls this from its lazy property, so one instance serves that
         * activity for its lifetime.
         */
        @JvmStatic
        fun createInstance() = YQKnowledgeInputFragment()
    }
}
