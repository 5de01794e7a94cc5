/*
 * Shows a lesson's comment list inside a video screen, along with its empty page, a bottom input
 * bar and a layout shift that follows the keyboard. Construction looks up the views and requests
 * the first page of comments. The nested callback then binds the discussion view and attaches the
 * listeners. Both the success and failure paths bind the list, set the placeholder text, wire the
 * input bar and install the keyboard listener. Only success handles the empty page and adds the
 * share, post and delete listeners. The host activity must pass its results to
 * handleActivityResult so that the comment dialog receives them.
 */
package app.evaluation

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core2.error.ApiError
import app.util.AppStateUtils
import com.zalravia.R
import com.zalravia.base.play.YQBaseVideoActivity
import com.zalravia.base.view.discussview.YQDiscussView
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.mission.api.YQComment
import com.zalravia.logicprocessor.model.mission.api.YQComments
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository

/**
 * canComment decides whether a tap opens the comment dialog or shows the browse-only toast;
 * visitors are intercepted before that check.
 */
class VideoCommentPanel(
    private val activity: YQBaseVideoActivity,
    rootView: RelativeLayout,
    lessonId: Int,
    lessonName: String?,
    canComment: Boolean
) {

    /**
     * These four views are declared non-null, so a layout missing any of these ids makes
     * construction throw instead of failing later.
     */
    private val commentLayout: RelativeLayout = rootView.findViewById(R.id.ll_comment)
    private val fakeEditView: TextView = rootView.findViewById(R.id.tv_fake_edit)
    private val contentLayout: LinearLayout = rootView.findViewById(R.id.ll_content)
    private val discussView: YQDiscussView = rootView.findViewById(R.id.comment_view)

    init {
        //本课程评论为空时页面
        val commentEmptyView: View? = rootView.findViewById(R.id.comment_empty_view)
        // These lookups are nullable, so a layout without an empty page skips every empty-page
        // step through the safe calls below.
        val tvCommentEmptyView: TextView? = rootView.findViewById(R.id.tv_comment_empty_view)
        val layoutCommentEmptyClick: View? = rootView.findViewById(R.id.layout_comment_empty_click)

        //加载评论
        AppStateUtils.getInstance().setVideoComment(canComment)
        // This requests the first page of lesson comments: 20 items starting at offset 0. Every
        // view and listener setup happens in the callback; a failed request still sets up the
        // input bar and keyboard handling.
        YQQuestionSceneRepository.getInstance().questionComments(
            "lesson",
            20,
            0,
            lessonId,
            0,
            0,
            CommentLoadCallback(
                commentEmptyView,
                canComment,
                tvCommentEmptyView,
                layoutCommentEmptyClick,
                this,
                lessonId,
                activity,
                lessonName
            )
        )
    }

    /**
     * If no comment dialog is open, the safe call makes this a no-op.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        discussView.dialog?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * capability holds canComment; the panel reference gives access to the panel's private views.
     */
    class CommentLoadCallback(
        private val commentEmptyView: View?,
        private val capability: Boolean,
        private val tvCommentEmptyView: TextView?,
        private val layoutCommentEmptyClick: View?,
        private val panel: VideoCommentPanel,
        private val lessonId: Int,
        private val activity: YQBaseVideoActivity,
        private val lessonName: String?
    ) : YQICourseCallback<YQComments> {
        override fun onSuccess(comments: YQComments) {
            val commentList: ArrayList<YQComments.CommentsBean> = ArrayList()
            if (comments.comments.isEmpty()) {
                commentEmptyView?.visibility = View.VISIBLE
                // When commenting is not allowed, only the empty-page text is hidden; the empty
                // view and its click area stay visible.
                if (!capability) {
                    tvCommentEmptyView?.visibility = View.GONE
                }
                // The visitor check comes first, so visitors are intercepted even when commenting
                // is allowed.
                layoutCommentEmptyClick?.setOnClickListener {
                    if ( activity.isVisitor) {
                        activity.interceptFunctionFromActivity(activity, 998)
                    } else if (capability) {
                        panel.discussView.openCommentDialog(false, -1, -1, lessonId, "")
                    } else {
                        activity.showToast(R.string.only_browse)
                    }
                }
            }
            // This list is filled but never read; the comments are loaded again by bindData
            // below.
            commentList.addAll(comments.comments)
            // The list is bound whether or not the first page was empty.
            panel.discussView.bindData(
                "FROM_DETAIL",
                "lesson",
                lessonId,
                null,
                0
            )
            // 评论分享
            panel.discussView.setShareListener { item ->
                if ( activity.isVisitor) {
                    activity.interceptFunctionFromActivity(activity, 998)
                } else {
                    // A lessonName of "Intro" gives "课程：Intro"; a null name is rendered by the
                    // template as "null".
                    val title = "课程：$lessonName"
                    activity.showCommentsShareDialog(title, item, {
                            shareResult: Boolean,
                            operation: String?,
                            type: Int,
                            id: Int ->
                    }) { }
                }
            }
            //发表/回复之后，定位到第一条并闪动一下背景色
            panel.discussView.setOnPostComment { isNewDiscuss: Boolean, position: Int, isAnonymous: Boolean, comment: YQComment? ->
                commentEmptyView?.visibility = View.GONE
                // Scrolling to the top first lets the new row be laid out before
                // findViewByPosition looks for it.
                panel.discussView.recyclerView.scrollToPosition(0)
                val handler = Handler(Looper.getMainLooper())
                // The 200 ms delay gives the RecyclerView time to lay out the row after scrolling.
                handler.postDelayed(Runnable {
                    val rvLayoutManager: RecyclerView.LayoutManager? = panel.discussView.recyclerView.getLayoutManager()
                    // When an official pinned item sits at position 0, the newest comment is at
                    // position 1.
                    val layoutContainer: View? = rvLayoutManager?.findViewByPosition(if (panel.discussView.hasOfficialTop) 1 else 0)
                    val typedValue = TypedValue()
                    // Both colors are resolved from theme attributes, so the flash follows the
                    // active theme.
                    activity.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValue, true)
                    val bgColor: Int = ContextCompat.getColor(activity, typedValue.resourceId)
                    val typedValueHighlight = TypedValue()
                    activity.getTheme().resolveAttribute(R.attr.color_fffbe5_242424, typedValueHighlight, true)
                    val bgHighlightColor: Int = ContextCompat.getColor(activity, typedValueHighlight.resourceId)
                    // The keyframes run highlight, normal, highlight, normal, so the row flashes
                    // twice and ends on its normal color. ArgbEvaluator blends each color channel
                    // instead of the raw int. Counting from the post, the flash ends after 200 +
                    // 300 + 1000 = 1500 ms.
                    val animator: ObjectAnimator = ObjectAnimator.ofInt(layoutContainer, "backgroundColor", *intArrayOf(bgHighlightColor, bgColor, bgHighlightColor, bgColor))
                    animator.startDelay = 300
                    animator.duration = 1000
                    animator.setEvaluator(ArgbEvaluator())
                    animator.repeatCount = 0
                    animator.start()
                }, 200)
            }
            //已经删除到最后一条评论时，显示空页面
            panel.discussView.setDeleteEmptyListener { position: Int, isEmpty: Boolean, size: Int, isLight: Boolean, item: YQComments.CommentsBean? ->
                if (isEmpty) {
                    commentEmptyView?.visibility = View.VISIBLE
                }
            }
            // The placeholder text on the input bar tells the user whether commenting is possible.
            panel.fakeEditView.setText(if (capability) R.string.await_discuss_note_get else R.string.not_supported_comments)
            //底部弹出评论dialog并抬升布局
            panel.commentLayout.setOnClickListener { v ->
                if ( activity.isVisitor) {
                    // Unlike the empty-page click, the input bar uses
                    // interceptFunctionWithNavigate for visitors.
                    activity.interceptFunctionWithNavigate(activity, 998)
                } else if (capability) {
                    panel.discussView.openCommentDialog(false, -1, -1, lessonId, "")
                } else {
                    activity.showToast(R.string.only_browse)
                }
            }
            // The keyboard listener is installed last, after every other listener on the
            // discussion view.
            panel.discussView.setKeyBoardListener(KeyboardListener(panel))
        }

        /**
         * On failure no empty page is shown, but the list, placeholder text, input bar and
         * keyboard handling are still set up.
         */
        override fun onFailure(error: ApiError) {
            // These are the same four setup steps as the success path, so the input bar still
            // works after a failed load.
            panel.discussView.bindData("FROM_DETAIL", "lesson", lessonId, null, 0)
            panel.fakeEditView.setText(if (capability) R.string.await_discuss_note_get else R.string.not_supported_comments)
            panel.commentLayout.setOnClickListener { v ->
                if ( activity.isVisitor) {
                    activity.interceptFunctionWithNavigate(activity, 998)
                } else if (capability) {
                    panel.discussView.openCommentDialog(false, -1, -1, lessonId, "")
                } else {
                    activity.showToast(R.string.only_browse)
                }
            }
            panel.discussView.setKeyBoardListener(KeyboardListener(panel))
        }

        /**
         * A keyboard 800 px tall moves contentLayout up by -800 px; hiding the keyboard resets the
         * offset to 0. The layout itself is not resized.
         */
        class KeyboardListener(private val panel: VideoCommentPanel) : YQDiscussView.KeyBoardListener {
            override fun onKeyboardShown(height: Int) {
                panel.contentLayout.setTranslationY(-height.toFloat())
            }

            override fun onKeyboardHidden() {
                panel.contentLayout.setTranslationY(0f)
            }
        }
    }
}
