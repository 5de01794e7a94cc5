/*
 * Shows a bottom menu on a live sale play screen that toggles the chat list, opens feedback or
 * play tips, shares the lesson to WeChat or copies its link. Callers set it up through the chained
 * with* setters before it is shown; bindViews then reads chatOpened once to pick the toggle's
 * label and icon, and wires each button. Chat, feedback and tips clicks go to the
 * MoreActionListener, while both share paths are handled here from lesson, roomType, videoType and
 * a source code. Every button click dismisses the dialog after its action.
 */
package com.zalravia.base.play.view.sale

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.context.AppContext
import app.core.ApiUrls
import app.util.ShareHelper
import app.util.TimeUtils
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson

class YQLiveSaleMoreDialog : YQBaseDialogFragment() {
    /**
     * May stay null; the share text then falls back to courseName and the app name, and
     * buildShareUrl treats the start time as 0.
     */
    private var lesson: YQLesson? = null
    private var courseName: String? = null
    private var shareTitle: String? = null
    private var shareDescription: String? = null
    private var shareImageUrl: String? = null

    private var moreActionListener: MoreActionListener? = null

    private var chatToggleView: TextView? = null
    private var playTipsView: TextView? = null
    private var feedbackView: TextView? = null
    private var shareWeChatView: TextView? = null
    private var shareLinkView: TextView? = null
    private var closeView: ImageView? = null
    /**
     * videoType and roomType go into the share URL unchanged and stay 0 unless their setters are
     * called.
     */
    private var videoType: Int = 0
    private var roomType = 0
    private var shareHelper: ShareHelper? = null
    private var activity: YQBaseActivity? = null

    /**
     * State at the time the dialog is built; a toggle click reports its negation and does not
     * store it here.
     */
    private var chatOpened: Boolean = true


    /**
     * The start time is compared with server time, not device time. A lesson that has not started
     * yet uses the alternate template. Example: startTime 1000 and now 900 gives the alt URL; now
     * 1200 gives the normal one. Callers pass src 2 for WeChat and 5 for copy link.
     */
    private fun buildShareUrl(src: Int): String {
        val now = TimeUtils.getInstance().currentServerTime
        val isSubscribe = (lesson?.startTime ?: 0L) > now
        return if (isSubscribe) {
            String.format(
                ApiUrls.getPlayShareUrlAlt(),
                lesson?.id,
                roomType,
                src,
                videoType
            )
        } else {
            String.format(
                ApiUrls.getPlayShareUrl(),
                lesson?.id,
                roomType,
                src,
                videoType
            )
        }
    }

    /**
     * buildShareText must run first because shareToWechat reads the three share fields it fills. A
     * new ShareHelper bound to activity is made on every share.
     */
    private fun shareContent() {
        val now = TimeUtils.getInstance().currentServerTime
        val isSubscribe = (lesson?.startTime ?: 0L) > now
        buildShareText(lesson, isSubscribe, lesson?.name)
        shareHelper = ShareHelper(activity)
        val url = buildShareUrl(2)
        shareHelper?.shareToWechat(
            0,
            shareTitle,
            shareDescription,
            url,
            shareImageUrl
        )
    }

    /**
     * Writes shareTitle, shareDescription and shareImageUrl instead of returning them. For the
     * title, the lesson's own courseName wins, then the dialog's courseName, then (only without a
     * lesson) the app name. The suffix is "直播预约" when isSubscribe is true and "直播中" otherwise.
     */
    private fun buildShareText(lesson: YQLesson?, isSubscribe: Boolean, lessonName: String?) {
        if (lesson != null) {
            shareTitle = if (isSubscribe) {
                if (TextUtils.isEmpty(lesson.courseName)) {
                    "$courseName | 直播预约"
                } else {
                    lesson.courseName + " | 直播预约"
                }
            } else {
                if (TextUtils.isEmpty(lesson.courseName)) {
                    "$courseName | 直播中"
                } else {
                    lesson.courseName + " | 直播中"
                }
            }

            // Puts the lesson name in 《》, then a string resource filled with the start as a
            // date-time and the end as a clock time.
            shareDescription = ("《" + lessonName + "》" + getString(
                R.string.video_share_live_time,
                TimeUtils.getInstance().formatChineseDateTime(lesson.startTime),
                TimeUtils.getInstance().formatClock(
                    lesson.endTime
                )
            ))
        } else {

            shareTitle = if (isSubscribe) {
                if (TextUtils.isEmpty(courseName)) {
                    getString(R.string.app_name) + " | 直播预约"
                } else {
                    "$courseName | 直播预约"
                }
            } else {
                if (TextUtils.isEmpty(courseName)) {
                    getString(R.string.app_name) + " | 直播中"
                } else {
                    "$courseName | 直播中"
                }
            }
            // Without a lesson there are no times, so the description is only the bracketed name.
            shareDescription = "《$lessonName》"
        }

        // The image depends only on whether the app runs as teacher service, not on the lesson.
        shareImageUrl = (
        if (AppContext.getInstance().isTeacherService) {
            "http://cdn-test.media.example/others/3eb21bb7e7984e34878fb77855bd783c.png"
        } else {
            "http://cdn-test.media.example/others/81b6c505f5d0a3eee79becfa3cf63f16.png"
        }
                )
    }

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    /**
     * The listener receives the requested state. The label here changes only when the host builds
     * the dialog again with withChatOpened.
     */
    private fun onChatToggleClicked(v: View) {
        val newState = !chatOpened
        moreActionListener?.onChatToggle(newState)
        dismiss()
    }

    private fun onFeedbackClicked(v: View) {
        moreActionListener?.onFeedback()
        dismiss()
    }

    private fun onPlayTipsClicked(v: View) {
        moreActionListener?.onPlayTips()
        dismiss()
    }

    private fun onShareWeChatClicked(v: View) {
        shareContent()
        dismiss()
    }

    /**
     * Copies the src 5 URL as plain text. It needs withActivity to have been called, because the
     * clipboard service and the toast come from activity.
     */
    private fun onShareLinkClicked(v: View) {
        val shareUrl = buildShareUrl(5)
        val clipboard: ClipboardManager =
            activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", shareUrl)
        clipboard.setPrimaryClip(clip)
        activity?.showToast(R.string.copy_success)
        dismiss()
    }

    /**
     * Each with* setter stores one value and returns this for chaining. Call them before the views
     * are bound, since bindViews reads chatOpened only once.
     */
    fun withActivity(activity: YQBaseActivity): YQLiveSaleMoreDialog {
        this.activity = activity
        return this
    }

    fun withMoreActionListener(moreBack: MoreActionListener): YQLiveSaleMoreDialog {
        this.moreActionListener = moreBack
        return this
    }

    fun withChatOpened(chatOpened: Boolean): YQLiveSaleMoreDialog {
        this.chatOpened = chatOpened
        return this
    }

    fun withVideoType(videoType: Int): YQLiveSaleMoreDialog {
        this.videoType = videoType
        return this
    }

    fun withCourseName(courseName: String): YQLiveSaleMoreDialog {
        this.courseName = courseName
        return this
    }

    fun withRoomType(roomType: Int): YQLiveSaleMoreDialog {
        this.roomType = roomType
        return this
    }

    fun withLesson(lesson: YQLesson): YQLiveSaleMoreDialog {
        this.lesson = lesson
        return this
    }

    /**
     * All views are force-unwrapped, so the layout must contain every id. chatOpened true shows
     * the close-chat label with the close icon as the top compound drawable; false shows the open
     * pair.
     */
    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder?, fragment: YQBaseDialogFragment?) {
        holder?.let {
            chatToggleView = it.findView(R.id.tv_open_chat) as TextView?
            playTipsView = it.findView(R.id.tv_play_tips) as TextView?
            feedbackView = it.findView(R.id.tv_play_feedback) as TextView?
            shareWeChatView = it.findView(R.id.tv_share_we_chat) as TextView?
            shareLinkView = it.findView(R.id.tv_share_link) as TextView?
            closeView = it.findView(R.id.iv_close) as ImageView?
            closeView!!.setOnClickListener { v ->
                onCloseClicked(v)
            }


            val chatToggleButtonTextId = if (chatOpened) {
                R.string.close_chat_list
            } else {
                R.string.open_chat_list
            }
            val chatToggleButtonText: String? = hostContext.getString(chatToggleButtonTextId)
            chatToggleView!!.text = chatToggleButtonText

            val chatToggleDrawable: Drawable? = ContextCompat.getDrawable(
                hostContext,
                if (chatOpened) {
                    R.drawable.ic_live_close_chat
                } else {
                    R.drawable.ic_live_open_chat
                }
            )
            chatToggleView!!.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                chatToggleDrawable,
                null,
                null
            )

            chatToggleView!!.setOnClickListener { v ->
                onChatToggleClicked(v)
            }
            feedbackView!!.setOnClickListener { v ->
                onFeedbackClicked(v)
            }
            playTipsView!!.setOnClickListener { v ->
                onPlayTipsClicked(v)
            }
            shareWeChatView!!.setOnClickListener { v ->
                onShareWeChatClicked(v)
            }
            shareLinkView!!.setOnClickListener { v ->
                onShareLinkClicked(v)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_live_sale_more
    }


    /**
     * Clearing the cache here keeps views from a destroyed hierarchy from being returned once the
     * view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A cache hit returns at once. Otherwise the fragment's root view is searched and only found
     * views are cached. It returns null before the view exists or when the id is absent; misses
     * are not cached, so the next call searches again.
     */
    fun getViewById(id: Int): View? {
        val cachedView = viewCache[id]
        return if (cachedView != null) {
            cachedView
        } else {
            val rootView = view
            if (rootView != null) {
                val foundView = rootView.findViewById<View>(id)
                if (foundView != null) {
                    viewCache[id] = foundView
                    return foundView
                }
            }
            null
        }
    }

    /**
     * Actions the host must handle. onChatToggle receives the target state, not the current one.
     */
    interface MoreActionListener {
        fun onChatToggle(isOpen: Boolean)
        fun onFeedback()
        fun onPlayTips()
    }
}
