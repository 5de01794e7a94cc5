/*
 * Shows one comment thread inside a YQCommentsDetailActivity by configuring the layout's
 * commentView from the fragment arguments and many fields of the host activity. onAttach stores
 * the host, and initArguments reads the sort and QA types. initViews then either binds right away
 * or first loads a linked comment through the view model and binds when it arrives.
 * bindDiscussView pushes host state into commentView and routes its callbacks back to the host.
 * The host calls the public methods later to change the list or to finish itself with a result.
 */
package com.zalravia.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.event.EventPoster
import app.user.AppConfig
import com.zalravia.R
import com.zalravia.base.fragment.YQBaseDataBindingFragment
import com.zalravia.base.viewmodel.YQCommentsDetailViewModel
import com.zalravia.databinding.FragmentCommentsBinding
import com.zalravia.logicprocessor.model.mission.api.YQComment
import com.zalravia.logicprocessor.model.mission.api.YQComments
import org.json.JSONArray
import org.json.JSONException

class YQCommentsDetailFragment : YQBaseDataBindingFragment<FragmentCommentsBinding, YQCommentsDetailViewModel>() {

    companion object {

        /**
         * Stores both values under the keys that initArguments reads back.
         */
        fun newInstance(requestType: Int, requestQAType: Int): YQCommentsDetailFragment {
            val instance = YQCommentsDetailFragment()
            val args = Bundle()
            args.putInt("REQUEST_TYPE", requestType)
            args.putInt("REQUEST_QA_TYPE", requestQAType)
            instance.arguments = args
            return instance
        }
    }

    /**
     * Assigned in onAttach; the cast there throws if the fragment is attached to any other
     * activity type.
     */
    private lateinit var mActivity: YQCommentsDetailActivity

    // sort type, taken from the "REQUEST_TYPE" argument
    private var requestType = 1

    // QA type, taken from the "REQUEST_QA_TYPE" argument
    private var qaType = 0

    /**
     * Set only on the linked-detail path, after the view model returns the comment; while it is
     * non-null, bindDiscussView binds a one-item list holding just this comment.
     */
    private var selectedComment: YQComments.CommentsBean? = null

    /**
     * Memo of views looked up by findViewCached, emptied in onDestroyView.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Resets the host's question tab only when the list is now empty and both types equal 1; it
     * runs after each delete reported by commentView.
     */
    private fun showEmptyStateIfNeeded() {
        if (binding.commentView.commentsSize == 0 && requestType == 1 && qaType == 1) {
            mActivity.resetQuestionTab(true, true)
        }
    }
    /**
     * The defaults 1 and 0 apply only when no arguments bundle is set; a bundle that lacks a key
     * yields 0 from getInt.
     */
    override fun initArguments() {
        arguments.let {
            requestType = it?.getInt("REQUEST_TYPE") ?: 1
            qaType = it?.getInt("REQUEST_QA_TYPE") ?: 0
        }
    }

    override fun initViews() {
        // Without the host activity none of the bindings below can be built, so nothing is set up.
        if (!::mActivity.isInitialized) return

        if (mActivity.fromType == "FROM_LINK_DETAIL") {
            // On the linked-detail path, binding waits for the loaded comment, and every emission
            // rebinds. Example: toReplayId 0, toCommentId 55 and commentId 40 give targetId 55, so
            // reply 55 is highlighted; if toCommentId equals commentId, targetId is 0 and nothing
            // is highlighted or reported.
            viewModel.loadLinkComment(mActivity.fromScene, mActivity.commentId, mActivity.commentSource).observe(this) {
                mActivity.examId = it.objectId

                // reply to highlight: the linked reply, else the linked comment if it is not the opened one
                val targetId = when {
                    mActivity.toReplayId != 0 -> mActivity.toReplayId
                    mActivity.toCommentId != 0 && mActivity.toCommentId != mActivity.commentId -> mActivity.toCommentId
                    else -> 0
                }

                var found = false
                for (reply in it.replys) {
                    // Each reply is cast to CommentsBean; any other element type throws here.
                    val bean = reply as YQComments.CommentsBean
                    if (targetId == bean.commentId) { bean.isHighlight = true; found = true }
                }

                // A toast is shown only when a target was requested but no reply matched it.
                if (targetId != 0 && !found) showToastMessage("该回复已被删除")
                mActivity.questionId = it.objectId
                mActivity.lessonId = it.courseId
                mActivity.postsId = it.objectId
                selectedComment = it
                bindDiscussView()
            }

            // On a load error the comment list is hidden and the entry page is shown in its place.
            viewModel.getErrorLiveData().observe(this) {
                binding.commentView.visibility = View.GONE
                binding.tvEntryPage.visibility = View.VISIBLE
            }
            return
        }

        bindDiscussView()
    }

    override fun createViewModel(): YQCommentsDetailViewModel {
        return YQCommentsDetailViewModel()
    }

    /**
     * Hands a copy of the current list, a help value of -1 and the host's notes model back as an
     * OK result, then closes the host.
     */
    fun returnCommentList() {
        if (!hasBinding()) return

        val commentsBeans = binding.commentView.commentsBeans.toList()

        var bundle = Bundle()
        bundle.putParcelableArrayList("KEY_COMMENT_LIST", ArrayList(commentsBeans))
        val intent = Intent()
        intent.putExtras(bundle)
        intent.putExtra("KEY_COMMENT_HELP", -1)
        intent.putExtra("notesBean", mActivity.notesBookListModel)
        mActivity.setResult(Activity.RESULT_OK, intent)
        mActivity.finish()
    }

    /**
     * Lets commentView update or remove the entry at the index; once the list is empty, the host's
     * question tab is reset.
     */
    fun addComment(selectedCommentIndex: Int, isQuestion: Boolean, commentsBean: YQComments.CommentsBean) {
        if (!hasBinding()) return

        binding.commentView.updateOrRemoveComment(selectedCommentIndex, commentsBean)

        if (binding.commentView.getCommentsSize() == 0) {
            mActivity.resetQuestionTab(true, isQuestion)
        }
    }

    /**
     * Broadcasts the current list through EventPoster and passes the exposed-item count to the
     * host before finishing it with an empty OK result.
     */
    fun finishWithExposeSize() {
        if (!hasBinding()) return

        val commentsBeans = binding.commentView.commentsBeans.toList()
        val comments = YQComments()
        comments.comments = commentsBeans
        EventPoster.getInstance().postComments(comments)
        val exposeListSize = binding.commentView.getExposeListSize()
        mActivity.loadCommentsPage(exposeListSize)
        mActivity.setResult(Activity.RESULT_OK, Intent())
        mActivity.finish()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FragmentCommentsBinding {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_comments, container, false)
    }

    fun bindDiscussView() {
        if (!hasBinding()) return

        var bindingCommentView = binding.commentView
        // The banner appears only for the question scene, and never on the linked-detail path.
        val showBanner = mActivity.fromScene == "question" && mActivity.fromType != "FROM_LINK_DETAIL"
        bindingCommentView.setShowBanner(showBanner)
        bindingCommentView.setCorrect(mActivity.isCorrect)
        bindingCommentView.setRequestQAType(qaType)
        bindingCommentView.setRequestType(requestType)
        bindingCommentView.setShowShare(mActivity.showCommentShare)

        if (selectedComment != null) {
            var commentsBeans: MutableList<YQComments.CommentsBean> = ArrayList()
            commentsBeans.add(selectedComment!!)
            // The thread id is questionId, or examId when questionId is 0.
            bindingCommentView.bindDataWithFlow(
                mActivity.fromType,
                mActivity.fromScene,
                if (mActivity.questionId == 0) mActivity.examId else mActivity.questionId,
                commentsBeans,
                mActivity.commentSource,
                mActivity.qaTopId,
                mActivity.hasNewestData,
                mActivity.adList
            )
        } else {
            bindingCommentView.bindDataWithFlow(
                mActivity.fromType,
                mActivity.fromScene,
                if (mActivity.questionId == 0) mActivity.examId else mActivity.questionId,
                null,
                mActivity.commentSource,
                mActivity.qaTopId,
                mActivity.hasNewestData,
                mActivity.adList
            )
        }

        // A replayId of -1 means no reply was requested; otherwise the reply dialog opens only if
        // the app config allows comment input, else a browse-only message is shown.
        if (mActivity.replayId != -1) {
            if (AppConfig.getInstance().isShowUgcCommentSpeak)
                bindingCommentView.showCommentDialog(true, mActivity.replayId, mActivity.replayRoomId, mActivity.questionId, mActivity.replayName, "FROM_QUESTION", 1)
            else
                showToastResource(R.string.only_browse)

        }

        bindingCommentView.setCurrentQuestionIsHaveNote(mActivity.hasNoteForQuestion)
        if (mActivity.hasNoteForQuestion) {
            bindingCommentView.setNoteId(mActivity.noteDeleteIds)
            bindingCommentView.setNoteContent(mActivity.noteContent)
            // noteImageUrls holds a JSON array of strings; empty entries are dropped, so
            // ["a","","b"] gives a list of two.
            if (!TextUtils.isEmpty(mActivity.noteImageUrls)) {
                try {
                    val jsonArray = JSONArray(mActivity.noteImageUrls)
                    val imageUrlList: MutableList<String> = ArrayList()
                    for (i in 0 until jsonArray.length()) {
                        val imageUrl = jsonArray.optString(i)
                        if (!TextUtils.isEmpty(imageUrl)) {
                            imageUrlList.add(imageUrl)
                        }
                    }
                    bindingCommentView.setNoteImageUrls(imageUrlList)
                } catch (e: JSONException) {
                    throw RuntimeException(e)
                }
            }
        } else {
            // An id of 0 marks that the question has no note.
            bindingCommentView.setNoteId(0)
        }

        // From here on, commentView events are forwarded to the host so that it can keep its other
        // fragments and its stored note model in step.
        bindingCommentView.setNoteListener { notesBookListModel -> mActivity.notesBookListModel = notesBookListModel }
        bindingCommentView.setShareListener { mActivity.shareComment(it) }
        bindingCommentView.setClickUserHeaderCallBack { bindingCommentView.reportCommentLoad() }
        bindingCommentView.setOnPostComment { isQuestion, commentId, isNewQuestion, comment -> mActivity.notifyFragmentsReply(commentId, isNewQuestion, comment) }
        bindingCommentView.setDeleteEmptyListener { positionToDelete, isDeleteReply, commentId, isQuestion, question -> mActivity.refreshCommentFragments(positionToDelete, isDeleteReply, isQuestion, question); showEmptyStateIfNeeded() }
        bindingCommentView.setClickLikeView { mActivity.notifyFragmentsComment(it) }
    }

    /**
     * Request 101 shows a thank-you toast, 102 reloads the list from the start, and 103 inserts
     * the returned comment at the top; each case needs RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            showToastResource(R.string.thank_you_for_your_report)
        }
        else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            binding.commentView.resetAndLoad()
        }
        else if (requestCode == 103 && resultCode == Activity.RESULT_OK && data != null) {
            val comment = data.getParcelableExtra<YQComments.CommentsBean>("FROM_QUESTION_COMMENT")
            if (comment != null)
                binding.commentView.addCommentAt(0, comment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as YQCommentsDetailActivity
    }

    fun updateComment(commentsBean: YQComments.CommentsBean) {
        if (!hasBinding()) return
        binding.commentView.replaceComment(commentsBean)
    }

    fun updateReply(commentId: Int, commentsBeans: YQComment) {
        if (!hasBinding()) return
        binding.commentView.addCommentOrReply(commentId, commentsBeans)
    }

    fun refreshDiscussView() {
        binding.commentView.openCommentDialog(false, -1, -1, mActivity.questionId, "")
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view, or looks it up in the current view and caches only a non-null hit;
     * it returns null before the view exists.
     */
    override fun findViewCached(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    /**
     * Clearing the cache keeps views of a destroyed layout from being returned after the view is
     * recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
