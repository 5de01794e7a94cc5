/*
 * Shows a menu of actions for one comment and reports the chosen action through a
 * MoreDialogCallback. Callers chain setCommentUserId and setCallBack before the views are bound,
 * because bindViews reads the user id and every matched click calls the callback. bindViews first
 * applies the show flags and then compares the comment's author with the session user, which
 * decides between delete and block. Each click calls at most one callback method and then
 * dismisses the dialog.
 */
package com.zalravia.base.view.discussview

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import app.user.UserSession

import com.zalravia.R
import com.zalravia.base.dialog.YQBaseDialogFragment

import kotlin.properties.Delegates

class YQCommentsMoreDialog : YQBaseDialogFragment(), View.OnClickListener {

    /**
     * Reading this before setCommentUserId throws IllegalStateException, and bindViews reads it.
     */
    private var commentUserId: Int by Delegates.notNull<Int>()
    private lateinit var callBack: MoreDialogCallback


    /**
     * Read in bindViews, so set these before the dialog's views are bound.
     */
    var showSaveToNotes = true
    var showShareTo = true
    var showCopy = true
    var showDelete = true

    /**
     * Returns this so it can be chained with setCallBack.
     */
    fun setCommentUserId(commentUserId: Int): YQCommentsMoreDialog {
        this.commentUserId = commentUserId
        return this
    }

    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder?, fragment: YQBaseDialogFragment?) {
        holder?.apply {
            findView<TextView>(R.id.ll_delete).setOnClickListener(this@YQCommentsMoreDialog)
            findView<TextView>(R.id.ll_save_to_notes).setOnClickListener(this@YQCommentsMoreDialog)
            findView<TextView>(R.id.ll_share_to).setOnClickListener(this@YQCommentsMoreDialog)
            findView<TextView>(R.id.ll_copy).setOnClickListener(this@YQCommentsMoreDialog)
            findView<TextView>(R.id.ll_report).setOnClickListener(this@YQCommentsMoreDialog)
            findView<TextView>(R.id.ll_block).setOnClickListener(this@YQCommentsMoreDialog)
            // In both branches below, the delete row's visibility set from showDelete is replaced
            // by the ownership check.
            setVisible(R.id.ll_save_to_notes, showSaveToNotes)
            setVisible(R.id.ll_share_to, showShareTo)
            setVisible(R.id.ll_copy, showCopy)
            setVisible(R.id.ll_delete, showDelete)
            val value = TypedValue()

            // The id is widened to Long to compare with the session's dataCenterId; a match means
            // the user's own comment, so delete shows and block hides.
            if (commentUserId.toLong() == UserSession.getInstance().dataCenterId) {
                findView<TextView>(R.id.ll_delete).visibility = View.VISIBLE
                hostContext.theme.resolveAttribute(R.attr.color_ffffff_1b1b1b, value, true)
                // The copy row gets a different themed background in each branch.
                findView<TextView>(R.id.ll_copy).setBackgroundResource(value.resourceId)
                findView<TextView>(R.id.ll_block).visibility = View.GONE
            } else {
                findView<TextView>(R.id.ll_delete).visibility = View.GONE
                hostContext.theme.resolveAttribute(R.attr.bg_10dp_0dp_solid_ffffff_1b1b1b, value, true)
                findView<TextView>(R.id.ll_copy).setBackgroundResource(value.resourceId)
                // A user id of 0 hides block, since there is no author to pass to onBlock.
                findView<TextView>(R.id.ll_block).visibility = if (commentUserId == 0) View.GONE else View.VISIBLE
            }

        }

    }

    override fun getLayoutId(): Int = R.layout.dialog_comments_more

    /**
     * Dismisses after every click, even for a null view or an unknown id; a matched id calls
     * callBack, which throws if setCallBack was never called.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_delete -> {
                callBack.delete()
            }
            R.id.ll_save_to_notes -> {
                callBack.onSaveToNotes()
            }
            R.id.ll_share_to -> {
                callBack.onShare()
            }
            R.id.ll_copy -> {
                callBack.onCopy()
            }
            R.id.ll_report -> {
                callBack.onReport()
            }
            R.id.ll_block -> {
                callBack.onBlock(commentUserId)
            }
        }
        dismiss()
    }

    fun setCallBack(moreBack: MoreDialogCallback): YQCommentsMoreDialog {
        this.callBack = moreBack
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * onBlock gets the comment author's id; the other methods get nothing, so the caller must keep
     * its own reference to the comment.
     */
    interface MoreDialogCallback {
        fun onSaveToNotes()
        fun onShare()
        fun onCopy()
        fun onReport()
        fun onBlock(commentUser: Int)
        fun delete()
    }
}
