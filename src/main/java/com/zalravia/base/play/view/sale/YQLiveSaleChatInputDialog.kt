/*
 * A text-entry dialog for sending a chat comment, keeping unsent text as a draft in the shared
 * CourseState tag between openings. Callers chain withActivity, withDismissListener and
 * withSendListener before showing it; bindViews then starts a keyboard watcher on the host
 * activity, reads teacher mode and, when a holder is present, styles the send button and loads the
 * draft. Every text change reruns refreshCommentHint, which updates the counter text and the send
 * button's selected state. Hiding the keyboard dismisses the dialog, sending clears field and
 * draft, and onDismiss saves any non-blank text before notifying the dismiss listener.
 */
package com.zalravia.base.play.view.sale

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment
import app.util.CourseState
import app.util.SoftKeyboardWatcher
import app.util.ViewStyler
import app.context.AppContext

class YQLiveSaleChatInputDialog : YQBaseDialogFragment() {

    private var hostActivity: YQBaseActivity? = null

    private var contentEdit: EditText? = null

    private var commentCountView: TextView? = null

    private var sendView: TextView? = null

    /**
     * Read from AppContext in bindViews; selects the send button background and, outside night
     * mode, the counter string.
     */
    private var teacherMode: Boolean = false

    private var nightMode: Boolean = false

    private var keyboardHelper : SoftKeyboardWatcher? = null

    private var keyboardShown: Boolean = false

    private var dismissListener : DismissListener? = null

    private var sendListener: SendListener? = null

    /**
     * Enforced by the length filter in setupInput, so typed or pasted text beyond it is rejected.
     */
    private val maxLength: Int = 300

    /**
     * Blankness is judged on text trimmed of characters up to space, but the number shown uses the
     * untrimmed length: for "  hi" the non-empty branch is taken with 4 passed in, while "   "
     * takes the empty branch and leaves the send button unselected.
     */
    private fun refreshCommentHint() {
        val currentStrLength = if (TextUtils.isEmpty(contentEdit!!.text.toString())) {
            0
        } else {
            contentEdit!!.text.toString().trim { it <= ' ' }.length
        }
        val text: String = if (currentStrLength > 0) {
            if (nightMode) {
                hostContext.getString(R.string.send_question_comment_night_300, contentEdit!!.length())
            } else {
                if (!teacherMode) {
                    hostContext.getString(R.string.send_question_comment_300, contentEdit!!.length())
                } else {
                    hostContext.getString(
                        R.string.send_question_comment_teacher_300,
                        contentEdit!!.length()
                    )
                }
            }
        } else if (nightMode) {
            hostContext.getString(R.string.empty_send_question_comment_night_300, contentEdit!!.length())
        } else {
            hostContext.getString(R.string.empty_send_question_comment_300, contentEdit!!.length())
        }
        // Parsed as HTML so any markup in the formatted strings is rendered instead of shown
        // literally.
        commentCountView!!.text = Html.fromHtml(text)

        sendView!!.isSelected = currentStrLength > 0

    }

    /**
     * Losing the keyboard closes the dialog, so hiding it acts like cancelling, and onDismiss then
     * keeps the text as a draft.
     */
    private val keyboardCallback: SoftKeyboardWatcher.KeyboardVisibilityListener =
        object : SoftKeyboardWatcher.KeyboardVisibilityListener {
            override fun onKeyboardShown(keyboardHeight: Int) {
                keyboardShown = true
            }

            override fun onKeyboardHidden() {
                keyboardShown = false

                dismissAllowingStateLoss()
            }
        }


    private fun setupInput() {
        contentEdit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                refreshCommentHint()
            }

        })
        contentEdit!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        contentEdit!!.requestFocus()


        // 找回暂存的评论内容
        val tag: String? = CourseState.getInstanceLazy().tag
        if (!TextUtils.isEmpty(tag)) {
            // setText fires the watcher added above; the cursor is then moved to the end of the
            // restored draft.
            contentEdit!!.setText(tag)
            contentEdit!!.setSelection(tag!!.length)
        }
        // Needed for the no-draft case, where no text change occurs to refresh the counter.
        refreshCommentHint()
    }

    private fun setupSendButton() {
        // Resolved from the current theme, so the background follows the active style for either
        // mode.
        if (teacherMode) {
            val typedValue: TypedValue =
                ViewStyler.getInstance()
                    .resolveAttrValue(hostContext, R.attr.note_book_edit_side)
            sendView!!.setBackgroundResource(typedValue.resourceId)
        } else {
            val typedValue: TypedValue =
                ViewStyler.getInstance()
                    .resolveAttrValue(hostContext, R.attr.note_book_edit_side_gk)
            sendView!!.setBackgroundResource(typedValue.resourceId)
        }

        sendView!!.isSelected = false
        // The raw untrimmed text is sent; the field and stored tag are emptied before dismissing,
        // so onDismiss finds nothing to save and no draft survives a send.
        sendView!!.setOnClickListener { v ->
            val question = contentEdit!!.text.toString()
            if (sendListener != null) {
                sendListener!!.onSend(question)
            }

            contentEdit!!.editableText.clear()

            CourseState.getInstanceLazy().tag = ""

            dismissAllowingStateLoss()
        }
    }

    /**
     * Must be set before binding: bindViews builds the keyboard watcher from it, and onDismiss
     * skips draft saving and the dismiss listener when it is null.
     */
    fun withActivity(activity: YQBaseActivity?): YQLiveSaleChatInputDialog {
        this.hostActivity = activity
        return this
    }

    fun withDismissListener(listener: DismissListener): YQLiveSaleChatInputDialog {
        this.dismissListener = listener
        return this
    }

    fun withSendListener(listener: SendListener): YQLiveSaleChatInputDialog {
        this.sendListener = listener
        return this
    }

    /**
     * Views are bound only when a holder is given; setupSendButton runs before setupInput so the
     * selected state reset there is then recomputed from any restored draft.
     */
    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder?, dialog: YQBaseDialogFragment?) {
        keyboardHelper = SoftKeyboardWatcher(hostActivity)
        keyboardHelper!!.setListener(keyboardCallback)

        teacherMode = AppContext.getInstance().isTeacherService

        if (null != holder) {
            contentEdit = holder.findView(R.id.ed_comment_content)
            commentCountView = holder.findView(R.id.tv_comment_num)
            sendView = holder.findView(R.id.tv_send)


            setupSendButton()
            setupInput()
        }
    }

    /**
     * The keyboard watcher is released after every programmatic dismissal, whether from sending or
     * from the keyboard hiding.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        keyboardHelper?.release()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.YQBaseDialogFragmentSoftKeyBoard)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (hostActivity == null) {
            return
        }

        val currentContent = contentEdit!!.text.toString()
        val currentStrLength = if (TextUtils.isEmpty(currentContent)) {
            0
        } else {
            currentContent.trim { it <= ' ' }.length
        }

        // Whitespace-only text clears the draft, e.g. "   " stores an empty tag, while " hi " is
        // stored with its spaces.
        if (currentStrLength > 0) {
            CourseState.getInstanceLazy().tag = currentContent
        } else {
            CourseState.getInstanceLazy().tag = ""
        }

        if (dismissListener != null) {
            dismissListener!!.onDismiss()
        }

        dialog.cancel()
    }

    /**
     * Also released when the dialog pauses, so keyboard changes while it is in the background do
     * not trigger a dismissal.
     */
    override fun onPause() {
        super.onPause()
        keyboardHelper?.release()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_chat_input_layout
    }

    interface DismissListener {
        fun onDismiss()
    }

    interface SendListener {
        fun onSend(content: String)
    }

    /**
     * Emptied so lookups never return views from a destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }

    val views: MutableMap<Int, View?> = mutableMapOf()

    fun clearViews() {
        views.clear()
    }

    /**
     * Returns null without caching while the fragment has no view, before creation or after
     * destruction.
     */
    fun findCachedView(id: Int): View? {
        return views[id] ?: view?.findViewById<View>(id)?.also { views[id] = it }
    }

}
