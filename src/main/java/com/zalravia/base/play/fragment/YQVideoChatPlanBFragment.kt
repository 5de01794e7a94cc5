/*
 * Runs the chat panel of a video lesson page: a RecyclerView of ChatMessage items, a pinned note
 * banner that hides itself after a delay, a back-to-bottom button and, for some lessons, a
 * chat/comment tab switch. newInstance packs the lesson data into arguments, onCreate reads them
 * back, onAttach captures the host YQVideoPlanBActivity, and onCreateView builds the views, wires
 * the adapter and restores an unexpired note before loadUgcStatus decides which panes show. The
 * host pushes data in through setMessages, onNewMessage and clearMessages, and typed text leaves
 * through sendChatMessage to the live player. Two main-thread handlers time the note and the
 * back-to-bottom button, and setViewClickLock freezes clicks and scrolling.
 */
package com.zalravia.base.play.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.SingleLiveData
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.base.play.YQBaseVideoActivity
import com.zalravia.base.play.adapter.YQVideoChatListAdapterPlanB
import com.zalravia.base.play.view.YQVideoEditTextView
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.base.view.discussview.YQCommentsMoreDialog
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.config.YQConfigRepository
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import app.util.AppStateUtils
import app.sytato.polyv.LivePlayer2
import app.chat.listener.LoadingStateListener
import app.evaluation.VideoCommentPanel
import app.albedor.ActiveLogHelper
import app.albedor.AlbeDorManager
import app.chat.model.ChatMessage
import app.chat.role.ChatRoleUtils
import app.user.UserSession
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import kotlin.math.abs

/**
 * 视频图文直播间
 */

class YQVideoChatPlanBFragment : YQBaseFragment(), View.OnClickListener {
    /**
     * Shared scratch value for theme lookups in highlightText, onCreateView and initView; each
     * resolveAttribute overwrites its resourceId, so read it right after resolving.
     */
    private val typedValue = TypedValue()
    /**
     * When true, setMessages jumps to the last item. The scroll listener clears it when the user
     * stops above the bottom and sets it again when the list rests on the last item.
     */
    private var autoScroll: Boolean = true
    /**
     * Read from arguments and defaults to true. False hides the tab switch in updateChatLayout and
     * picks the landscape empty image in initView.
     */
    private var isTogetherUse: Boolean = true
    /**
     * setMessages replaces this reference with the caller's list, so later adds in sendChatMessage
     * and clears in clearMessages act on that same list object.
     */
    private var messages: ArrayList<ChatMessage> = arrayListOf()
    private val liveData = SingleLiveData<Int>()
    private val emptyImageValue = TypedValue()
    private var backgroundAttrRes: Int = 0
    /**
     * Set only by setViewClickLock; while true, chatListener.onShow returns before opening the
     * dialog.
     */
    private var isLocked: Boolean = false
    /**
     * Only the setter and the getter in this class touch this flag.
     */
    private var forceChatHidden: Boolean = false
    private var observer: Observer<Int>? = null
    /**
     * Created on the first switch to the comment tab; onActivityResult forwards results only once
     * it exists.
     */
    private var commentHelper: VideoCommentPanel? = null

    private lateinit var rootView: View
    private lateinit var videoActivity: YQVideoPlanBActivity
    private lateinit var adapter: YQVideoChatListAdapterPlanB
    private lateinit var backButtonHandler: Handler
    private lateinit var noteHandler: Handler

    private lateinit var recyclerView: RecyclerView
    private lateinit var banTourists: View
    private lateinit var backBottom: View
    private lateinit var noteLayout: View
    private lateinit var note: TextView
    private lateinit var seeAllNoteImage: TextView
    private lateinit var viewGroupChat: RelativeLayout
    private lateinit var viewGroupComment: RelativeLayout
    private lateinit var rgChatComment: RadioGroup
    private lateinit var layoutRadioGroup: View
    private lateinit var rbChat: RadioButton
    private lateinit var rbComment: RadioButton
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var chatEmptyView: View
    private lateinit var videoEditText: YQVideoEditTextView

    // 回到底部按钮的显示/隐藏任务
    private var showBackBottomTask = Runnable { showBackBottom() }
    /**
     * Posted with a 3 second delay by scheduleBackButton(false) and hides the back-to-bottom
     * button through the host activity.
     */
    private var hideBackBottomTask: Runnable = object : Runnable {
        override fun run() {
            (context as YQBaseVideoActivity).onViewChanged(false, backBottom)
            noteHandler.removeCallbacks(this)
        }
    }
    /**
     * Posted by showNote to hide the banner. Because removeCallbacks matches by reference,
     * replacing it through setHideNoteTask while one is queued leaves the old one queued.
     */
    private var hideNoteTask = Runnable { hideNoteLayout() }

    /**
     * The last note and when it arrived, kept so onCreateView can show it again for only the time
     * that remains after the view is rebuilt.
     */
    private var pendingMessage: ChatMessage? = null
    private var messageTimeMillis: Long = 0

    /**
     * Filled by updateChatLayout from AppStateUtils. A value of 1 keeps the comment tab hidden,
     * and the comment panel receives courseStatus != 2 as its last argument.
     */
    private var courseStatus: Int  = 0
    private var lessonId: Int = 0
    private var lessonName: String? = null
    private var courseId:Int = 0
    private var isLive: Boolean = false
    private var isTogetherCourse:Boolean = false
    private var isBought: Boolean = false
    private var isVip: Boolean = false
    private var isProtocolNumber: Boolean = false
    /**
     * Cache of views found by getCachedView, emptied in onDestroyView so views from a destroyed
     * hierarchy are not handed out.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    companion object {
        // 1000 * 60 * 3 = 180000 ms, so a note stays up for three minutes unless a newer one
        // restarts the timer.
        const val NOTE_DISPLAY_MILLIS = 1000 * 60 * 3L
        // Beyond this many laid-out lines, updateSeeAllVisibility shows the see-all control.
        const val NOTE_MAX_LINES = 3
        // Argument keys written by newInstance and read back in onCreate.
        const val KEY_IS_LIVE: String = "IS_LIVE"
        const val KEY_LESSON_ID: String = "LESSON_ID"
        const val KEY_LESSON_NAME: String = "LESSON_NAME"
        const val KEY_COURSE_ID:String = "COURSE_ID"
        const val KEY_IS_TOGETHER_COURSE: String = "IS_TOGETHER_COURSE"
        const val KEY_IS_BOUGHT = "IS_BOUGHT"
        const val KEY_IS_PROTOCOL_NUMBER: String = "IS_PROTOCOL_NUMBER"
        const val KEY_IS_TOGETHER_USE: String = "IS_TOGETHER_USE"

        @JvmStatic
        fun newInstance(message: YQVideoIntentMessage?, togetherUse: Boolean): YQVideoChatPlanBFragment {
            val fragment = YQVideoChatPlanBFragment()
            if (message != null) {
                val bundle = Bundle()
                bundle.putBoolean(KEY_IS_LIVE, message.getRoom()?.isLive ?: (message.getVideoUrlInTeacherInfo().lessonType == 0))
                bundle.putInt(KEY_LESSON_ID, message.getLesson()?.id ?: message.getVideoUrlInTeacherInfo().lessonId)
                bundle.putString(KEY_LESSON_NAME, message.getLesson().let { if (it == null) message.getVideoUrlInTeacherInfo().lessonName else it.name })
                bundle.putInt(KEY_COURSE_ID, message.getRoom()?.courseId ?: message.getVideoUrlInTeacherInfo().courseId)
                bundle.putBoolean(KEY_IS_TOGETHER_COURSE, message.isFromTogetherCourse())
                bundle.putBoolean(KEY_IS_BOUGHT, message.isBought())
                bundle.putBoolean(KEY_IS_PROTOCOL_NUMBER, message.isProtocolNumber())
                bundle.putBoolean(KEY_IS_TOGETHER_USE, togetherUse)
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    /**
     * Registered only in the last branch of updateChatLayout. It swaps the visible pane and the
     * tab styles. The login tip gets isLive on the chat tab and always true on the comment tab.
     */
    private val checkedChangeListener = object : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            if (checkedId == R.id.rb_video_chat) {
                //选中聊天
                setSelectedTabStyle(rbChat)
                setUnselectedTabStyle(rbComment)
                viewGroupChat.visibility = View.VISIBLE
                viewGroupComment.visibility = View.GONE
                videoActivity.setLoginTipBottom(isLive)
            } else {
                //选中评论
                setSelectedTabStyle(rbComment)
                setUnselectedTabStyle(rbChat)
                viewGroupChat.visibility = View.GONE
                viewGroupComment.visibility = View.VISIBLE
                if (commentHelper == null) {
                    commentHelper = VideoCommentPanel(baseActivity as YQBaseVideoActivity,
                            viewGroupComment, lessonId, lessonName, courseStatus != 2)
                }
                videoActivity.setLoginTipBottom(true)
            }
        }

    }
    /**
     * Given to the adapter. onShow opens the more dialog, onMessage opens a tapped link, and
     * onHide forwards to the host activity.
     */
    private val chatListener = object : LoadingStateListener {
        override fun onShow() {
            if (isLocked) return
            // A quick repeat tap shows a toast and opens nothing.
            if (FastClickChecker.isQuickClick()) {
                showToastResource(R.string.fast_text)
                return
            }
            // Share, copy, delete and save-to-notes are switched off, and only onReport does work
            // among the callbacks.
            val dialog = YQCommentsMoreDialog()
            dialog.showSaveToNotes = false
            dialog.showShareTo = false
            dialog.showCopy = false
            dialog.showDelete = false
            dialog.setCommentUserId(-1).setCallBack(object : YQCommentsMoreDialog.MoreDialogCallback {
                override fun onShare() {}
                override fun onBlock(phone: Int) {}
                override fun onReport() {
                    // When checkFastClick() is true the report stops here. Tourists are sent to
                    // log in with request code 1002.
                    val isLogin = (context as YQBaseActivity).checkFastClick()
                    if (isLogin) return
                    if ((context as YQBaseActivity).isVisitor) {
                        (context as YQBaseActivity).interceptFunctionWithNavigate(context as Activity, 1002)
                        return
                    }
                    // Opens the report route with fixed extras, and the result comes back with
                    // request code 101.
                    ARouter.getInstance().build("/report/result")
                            .withInt("INTENT_COMMENT_ID", 18652)
                            .withString("FROM_TYPE", "INTENT_FROM_VIDEO")
                            .withString("INTENT_FROM_SCENE", "lesson")
                            .withInt("INTENT_COMMENT_SOURCE", 0).navigation(context as Activity, 101)
                }

                override fun onCopy() {}
                override fun onSaveToNotes() {}
                override fun delete() {}
            }).setShowBottom(true).showDirect(baseActivity.supportFragmentManager)
        }

        override fun onMessage(message: String) {
            // The deep-link handler gets the first try, with YQAd(lessonId, Int.MAX_VALUE). Only
            // when handleUrl returns false is the text opened in the web view route as a URL, with
            // sharing off.
            if ((!YQAdsDeepLinkActivity(context as YQBaseVideoActivity,
                            "YQVideoChatPlanBFragment",
                            YQAd(lessonId, Int.MAX_VALUE)).handleUrl(message)))
                ARouter.getInstance().build("/base/web_view")
                        .withString("INTENT_FORWARD_TAG", "YQVideoChatPlanBFragment")
                        .withString("URL", message)
                        .withBoolean("INTENT_SHARE", false)
                        .navigation()
        }

        override fun onHide() {
            (context as YQBaseVideoActivity).onChatHide()
        }
    }

    /**
     * Overwrites the values read from arguments; sendChatMessage reads both when it picks the user
     * id offset.
     */
    fun setPurchaseInfo(hasBoughtCourse:Boolean,numberProtocalFlag:Boolean){
        isBought = hasBoughtCourse
        isProtocolNumber = numberProtocalFlag
    }
    fun setForceChatHidden(forceChatHidden: Boolean) {
        this.forceChatHidden = forceChatHidden
    }

    /**
     * Stores the arrival time and message so onCreateView can restore the banner with its
     * remaining time.
     */
    fun onNewMessage(message: ChatMessage) {
        messageTimeMillis = System.currentTimeMillis()
        pendingMessage = message
        showNote(message, NOTE_DISPLAY_MILLIS)
    }
    /**
     * With millis <= 0 nothing is shown. Each call cancels the queued hide and posts a new one, so
     * the newest note gets its full window. For example, a restore 60000 ms after arrival hides it
     * 120000 ms later.
     */
    private fun showNote(message: ChatMessage?, millis: Long) {
        if (message == null) return
        if (millis > 0) {
            noteLayout.visibility = View.VISIBLE
            note.text = highlightText(message.content, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
            noteHandler.removeCallbacks(hideNoteTask)
            noteHandler.postDelayed(hideNoteTask, millis)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setMessages(list: ArrayList<ChatMessage>?) {
        if (list == null) return
        if (!this::adapter.isInitialized) return
        this.messages = list
        adapter.setNewData(messages)
        adapter.notifyDataSetChanged()
        if (autoScroll) {
            recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
        if (messages.isEmpty()) {
            chatEmptyView.visibility = View.VISIBLE
        } else {
            chatEmptyView.visibility = View.GONE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearMessages() {
        autoScroll = true
        try {
            if (isOnMainThread()) {
                messages.clear()
                adapter.notifyDataSetChanged()
                chatEmptyView.visibility = View.VISIBLE
            }
            noteHandler.removeCallbacks(hideNoteTask)
            hideBackBottom()
            noteLayout.visibility = View.GONE
            pendingMessage = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * No-op on an empty list. scheduleBackButton(false) posts the hide task, and hideBackBottom
     * then removes it from the same handler, so the button is hidden at once with nothing left
     * queued.
     */
    private fun scrollToLatestChat() {
        if (messages.isEmpty()) return
        autoScroll = true
        recyclerView.scrollToPosition(adapter.itemCount - 1)
        scheduleBackButton(false)
        hideBackBottom()
        backBottom.visibility = View.GONE
    }

    private fun isOnMainThread(): Boolean = Looper.getMainLooper() == Looper.myLooper()

    /**
     * Cancels both queued tasks before hiding, so a pending show cannot bring the button back
     * afterwards.
     */
    private fun hideBackBottom() {
        backButtonHandler.removeCallbacks(showBackBottomTask)
        backButtonHandler.removeCallbacks(hideBackBottomTask)
        (context as YQBaseVideoActivity).onViewChanged(false, backBottom)
    }

    private fun showBackBottom() {
        (context as YQBaseVideoActivity).onViewChanged(true, backBottom)
    }

    private fun hideNoteLayout() {
        noteLayout.visibility = View.GONE
    }

    /**
     * color is a theme attribute and not a colour; it is resolved through the theme into
     * typedValue.resourceId and then to a colour. With "Hello world" the span covers "Hell", and
     * with "Hi" both characters. context!! throws when the fragment is detached.
     */
    private fun highlightText(string: String, color: Int): Spannable {
        val url = SpannableString(string)
        context!!.theme.resolveAttribute(color, typedValue, true)
        // The colour covers characters 0 to 4, or the whole content when it is shorter.
        url.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, typedValue.resourceId)), 0, minOf(4, string.length), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return url
    }

    /**
     * Selected style: the primary text colour attribute, the indicator drawable below the text
     * pulled in by -2dp of padding, and bold type.
     */
    private fun setSelectedTabStyle(radioButton: RadioButton) {
        val typedValue = TypedValue()
        baseActivity.theme.resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true)
        radioButton.setTextColor(ContextCompat.getColor(baseActivity, typedValue.resourceId))
        baseActivity.theme.resolveAttribute(R.attr.bg_shape_lesson_chat_comment_indicator, typedValue, true)
        radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, typedValue.resourceId)
        // 调整drawable与文字空白间距
        radioButton.compoundDrawablePadding = AppStateUtils.getInstance().dpToPxFromApp(-2f).toInt()
        radioButton.setTypeface(null, Typeface.BOLD)
    }

    /**
     * Undoes setSelectedTabStyle: secondary text colour, no bottom drawable and normal type.
     */
    private fun setUnselectedTabStyle(radioButton: RadioButton) {
        val typedValue = TypedValue()
        baseActivity.theme.resolveAttribute(R.attr.color_666666_a0a0a0, typedValue, true)
        radioButton.setTextColor(ContextCompat.getColor(baseActivity, typedValue.resourceId))
        radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        radioButton.setTypeface(null, Typeface.NORMAL)
    }


    fun updateBanTourists() {
        // The tourist bar shows only when chat is on, the user is a visitor and a chat user
        // exists; any other mix hides it.
        if (videoActivity.isChatEnabled() && videoActivity.isVisitor() && videoActivity.getChatUser() != null) banTourists.visibility = View.VISIBLE else banTourists.visibility = View.GONE
    }

    /**
     * Asks for the status of this one course. updateChatLayout runs on success and on failure
     * alike, so the pane layout is always settled, and the response is not read here.
     */
    private fun loadUgcStatus() {
        val courseIdList: MutableList<Int> = ArrayList()
        courseIdList.add(courseId)
        YQConfigRepository.getInstance().getUgcStatus(courseIdList, object : YQResponseCallback {
            override fun onSuccess() {
                updateChatLayout()
            }

            override fun onFailure(apiError: ApiError) {
                updateChatLayout()
            }
        })
    }

    @SuppressLint("WrongViewCast")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_video_chat_plan_b, container, false)
        backButtonHandler = Handler(Looper.getMainLooper())
        noteHandler = Handler(Looper.getMainLooper())
        initView()

        adapter = YQVideoChatListAdapterPlanB()
        adapter.setNewData(messages)
        adapter.listener = chatListener
        recyclerView.adapter = adapter
        baseActivity.theme.resolveAttribute(R.attr.fra_bg_green_4bcbbc_27c2b2_2dp_selector, typedValue, true)
        refreshBottomViews()
        // 恢复未到期的note显示，并重新计算剩余的隐藏时间
        if (null != pendingMessage && messageTimeMillis > 0) {
            // abs keeps the gap positive if the clock moved backwards.
            val gap = abs(System.currentTimeMillis() - messageTimeMillis)
            if (gap < NOTE_DISPLAY_MILLIS) {
                showNote(pendingMessage, NOTE_DISPLAY_MILLIS - gap)
            }
        }
        // A non-empty list restored here hides the empty view and scrolls to the latest message.
        if (messages.isNotEmpty()) {
            setMessages(messages)
            scrollToLatestChat()
        }
        // Line counts exist only after layout, so the see-all check reruns on every global layout
        // pass.
        note.viewTreeObserver.addOnGlobalLayoutListener {
            updateSeeAllVisibility()
        }
        loadUgcStatus()
        return rootView
    }

    /**
     * Checks run in order: no together use, then a chat-only host, then live or lessonId 0, then
     * courseStatus 1, and each shows chat alone. Otherwise the listener is registered and the
     * comment tab checked, which fires the listener and opens comments by default. The first
     * branch leaves the comment pane visibility as it was.
     */
    private fun updateChatLayout() {
        if (!isTogetherUse) {
            layoutRadioGroup.visibility = View.GONE
            viewGroupChat.visibility = View.VISIBLE
            return
        }
        if (videoActivity.isChatOnly()) {
            layoutRadioGroup.visibility = View.GONE
            viewGroupComment.visibility = View.GONE
            viewGroupChat.visibility = View.VISIBLE
            return
        }
        if (isLive || lessonId == 0) {
            layoutRadioGroup.visibility = View.GONE
            viewGroupComment.visibility = View.GONE
            viewGroupChat.visibility = View.VISIBLE
        } else {
            courseStatus = AppStateUtils.getInstance().getCourseStatus(courseId)
            if (courseStatus == 1) {
                layoutRadioGroup.visibility = View.GONE
                viewGroupComment.visibility = View.GONE
                viewGroupChat.visibility = View.VISIBLE
                return
            }
            rgChatComment.setOnCheckedChangeListener(checkedChangeListener)
            rgChatComment.check(R.id.rb_video_comment)
        }
    }

    /**check is note has ellipsis*/
    private fun updateSeeAllVisibility() {
        // No layout yet means the text has not been measured, so the current visibility stays.
        // With three lines or fewer, only an ellipsis on the last line shows the see-all control.
        val layout = note.layout ?: return
        val lines = layout.lineCount
        if (lines > NOTE_MAX_LINES) {
            seeAllNoteImage.visibility = View.VISIBLE
            return
        }
        val ellipsisCount = layout.getEllipsisCount(lines - 1)
        if (ellipsisCount > 0) {
            seeAllNoteImage.visibility = View.VISIBLE
            return
        } else {
            seeAllNoteImage.visibility = View.GONE
        }
    }

    private fun initView() {
        // The attribute is kept in backgroundAttrRes and used for both empty images.
        backgroundAttrRes = if (isTogetherUse) R.attr.bg_comment_blank else R.attr.bg_comment_blank_landscape
        baseActivity.theme.resolveAttribute(backgroundAttrRes, emptyImageValue, true)
        chatEmptyView = rootView.findViewById(R.id.chat_empty_view)
        (rootView.findViewById<View>(R.id.iv_chat_empty) as ImageView).setImageResource(emptyImageValue.resourceId)
        (rootView.findViewById<View>(R.id.iv_comment_empty) as ImageView).setImageResource(emptyImageValue.resourceId)

        recyclerView = rootView.findViewById(R.id.recycler_view)
        baseActivity.theme.resolveAttribute(R.attr.fra_bg_green_4bcbbc_27c2b2_2dp_selector, typedValue, true)
        banTourists = rootView.findViewById(R.id.ban_tourists)
        recyclerView.visibility = View.VISIBLE
        linearLayoutManager = LinearLayoutManager(baseActivity)
        recyclerView.layoutManager = linearLayoutManager
        backBottom = rootView.findViewById(R.id.back_bottom)
        noteLayout = rootView.findViewById(R.id.note_layout)
        note = rootView.findViewById(R.id.note)
        seeAllNoteImage = rootView.findViewById(R.id.image_note)
        seeAllNoteImage.setOnClickListener(this)
        viewGroupChat = rootView.findViewById(R.id.parent_video_chat)
        viewGroupComment = rootView.findViewById(R.id.parent_video_comment)
        rgChatComment = rootView.findViewById(R.id.rg_chat_comment)
        layoutRadioGroup = rootView.findViewById(R.id.layout_radio_group)
        rbChat = rootView.findViewById(R.id.rb_video_chat)
        rbComment = rootView.findViewById(R.id.rb_video_comment)
        videoEditText = rootView.findViewById(R.id.view_edit_chat)
        // The input box shows only for live lessons.
        videoEditText.visibility = if (!isLive) View.GONE else View.VISIBLE
        videoEditText.activity = videoActivity
        videoEditText.onSendChatMessageListener = object : YQVideoEditTextView.OnSendChatMessageListener {
            override fun onSendChatMessage(content: String) {
                sendChatMessage(content)
            }
        }
        // When scrolling stops above the final item, the button appears after 1 second and
        // autoScroll turns off. For example, with 50 items and item 45 last visible,
        // lastVisibleItem 45 < 49. Resting on the last item turns autoScroll back on and hides the
        // button. Dragging or settling hides it.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                // The sum reduces to findLastVisibleItemPosition().
                val lastVisibleItem = firstVisibleItem + (linearLayoutManager.findLastVisibleItemPosition() - firstVisibleItem)
                val totalItemCount = linearLayoutManager.itemCount
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisibleItem < totalItemCount - 1 || totalItemCount <=0) {
                        scheduleBackButton(true)
                        autoScroll = false
                    } else {
                        autoScroll = true
                        scheduleBackButton(false)
                        hideBackBottom()
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scheduleBackButton(false)
                    hideBackBottom()
                }
            }
        })

        banTourists.setOnClickListener(this)
        backBottom.setOnClickListener(this)
        noteLayout.setOnClickListener(this)
    }

    // 显示回到底部按钮延迟1秒，隐藏延迟3秒
    private fun scheduleBackButton(isScroll: Boolean) {
        backButtonHandler.postDelayed(if (isScroll) showBackBottomTask else hideBackBottomTask, if (isScroll) 1000L else 3000L)
    }

    private fun refreshBottomViews() {
        // Live lessons refresh the tourist bar. Other lessons move the back-to-bottom button up
        // 60dp and give it a right margin of minus 35dp.
        if (isLive) {
            updateBanTourists()
        } else {
            adjustBackBottomMargin()
        }
    }

    private fun adjustBackBottomMargin() {
        val params = backBottom.layoutParams as RelativeLayout.LayoutParams
        val paddingBottom = AppStateUtils.getInstance().dpToPxFromApp(60f).toInt()
        val marginRight = -AppStateUtils.getInstance().dpToPxFromApp(35f).toInt()
        params.setMargins(0, 0, marginRight, paddingBottom)
        backBottom.layoutParams = params
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Jumps to the latest message and clears any queued button task.
            R.id.back_bottom -> {
                scrollToLatestChat()
                hideBackBottom()
            }
            R.id.ban_tourists -> {
                if (FastClickChecker.isFastClick()) {
                    showToastResource(R.string.fast_text)
                    return
                }
                (context as YQBaseVideoActivity).onBanTouristsClick()
            }

            // A tap on the banner or on its see-all control opens the full note in the host.
            R.id.image_note, R.id.note_layout -> videoActivity.showNoteDetail()
        }
    }

    // 锁定时屏蔽点击和recyclerview滑动
    fun setViewClickLock(locked: Boolean) {
        // Acts only once initView has set every view. An earlier call is dropped, and isLocked
        // stays unchanged.
        if (this::recyclerView.isInitialized && this::banTourists.isInitialized && this::backBottom.isInitialized
                && this::noteLayout.isInitialized && this::seeAllNoteImage.isInitialized && this::videoEditText.isInitialized) {
            isLocked = locked
            banTourists.isClickable = !locked
            backBottom.isClickable = !locked
            noteLayout.isClickable = !locked
            seeAllNoteImage.isClickable = !locked
            videoEditText.setSpeakClickable(locked)
            val activity = baseActivity
            // Scrolling is blocked by swapping in a new layout manager whose canScrollVertically
            // returns the locked value captured here. The linearLayoutManager field is updated to
            // the new manager, so the scroll listener reads that one.
            linearLayoutManager = object : LinearLayoutManager(activity, VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return !locked
                }
            }
            recyclerView.layoutManager = linearLayoutManager
        }
    }

    fun clearChat() {
        clearMessages()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun sendChatMessage(content: String?) {
        val chatMessage = ChatMessage()
        chatMessage.setUserName(UserSession.getInstance().getUsername())
        chatMessage.setContent(content)

        val userId: Long = if (isProtocolNumber) {
            if (isVip) 3100000000 else 3000000000
        } else if (isBought) {
            if (isVip) 2100000000 else 2000000000
        } else if (isVip)
            1100000000
        else
            1000000000
        chatMessage.setUserId(UserSession.getInstance().getUserId() + userId)
        chatMessage.setRole("8")
        if (!ChatRoleUtils.isTeacherRole(chatMessage)
            && !ChatRoleUtils.isAssistantOrPanelist(chatMessage)
            && (content != null
                    && (content.startsWith("https://") || content.startsWith("http://")))
        ) {
            return
        }
        this.messages.add(chatMessage)
        adapter.notifyDataSetChanged()
        val player: LivePlayer2? = videoActivity.getLivePlayer()
        player?.sendChat(chatMessage)
        scrollToLatestChat()
    }

    /**
     * The setters and getters below let the host swap or read the timer runnables, the chat
     * listener and the background attribute; swapping a posted runnable leaves the old one queued.
     */
    fun setHideNoteTask(hideNoteTask: Runnable) {
        this.hideNoteTask = hideNoteTask
    }

    fun setHideBackBottomTask(hideBackBottomTask: Runnable) {
        this.hideBackBottomTask = hideBackBottomTask
    }

    fun setBackgroundAttrRes(backgroundAttrRes: Int) {
        this.backgroundAttrRes = backgroundAttrRes
    }

    fun getHideNoteTask() = hideNoteTask

    fun getChatListener(): LoadingStateListener = chatListener

    fun getHideBackBottomTask() = hideBackBottomTask

    fun getBackgroundAttrRes() = backgroundAttrRes

    fun getShowBackBottomTask() = showBackBottomTask

    fun setShowBackBottomTask(showBackBottomTask: Runnable) {
        this.showBackBottomTask = showBackBottomTask
    }

    fun getForceChatHidden(): Boolean = forceChatHidden

    /**
     * Results reach the comment panel only when it exists and the intent is non-null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (commentHelper != null && intent != null) {
            commentHelper!!.handleActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * Every field except isVip comes from the arguments; isVip is read from the user privilege
     * model whenever arguments exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isLive = it.getBoolean(KEY_IS_LIVE)
            lessonId = it.getInt(KEY_LESSON_ID)
            lessonName = it.getString(KEY_LESSON_NAME)
            courseId = it.getInt(KEY_COURSE_ID)
            isTogetherCourse = it.getBoolean(KEY_IS_TOGETHER_COURSE)
            isBought = it.getBoolean(KEY_IS_BOUGHT)
            isVip = YQUserPrivilege.getInstance().model.isVipValid()
            isProtocolNumber = it.getBoolean(YQVideoChatPlanBFragment.KEY_IS_PROTOCOL_NUMBER)
            isTogetherUse = it.getBoolean(KEY_IS_TOGETHER_USE)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onStart() {
        super.onStart()
        // Redraws the rows each time the fragment starts. It relies on onCreateView having already
        // set the adapter.
        adapter.notifyDataSetChanged()
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a YQVideoPlanBActivity, or the cast throws; the same object also
        // becomes baseActivity.
        videoActivity = (context as YQVideoPlanBActivity).also { this.baseActivity = it }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the observer only if one was stored in the field.
        observer?.let { liveData.removeObserver(it) }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Each time the page becomes visible it jumps to the latest message and attempts the
        // one-time report.
        if (isVisibleToUser) {
            scrollToLatestChat()
            reportVideoChatOnce()
        }
        super.setUserVisibleHint(isVisibleToUser)

    }

    // 6108只上报一次
    private fun reportVideoChatOnce() {
        // The sent flag is stored in AlbeDorManager, so the report goes out at most once across
        // every instance that shares it. With no activity it is skipped and retried next time.
        if (!AlbeDorManager.getInstance().isHasSendCode6108()) {
            val activity = baseActivity
            if (activity != null) {
                ActiveLogHelper.logOperation(6108, activity.getTrackParams())
                AlbeDorManager.getInstance().setHasSendCode6108(true)
            }
        }
    }

    /**
     * Hits return the cached view. A miss searches the current view, and only non-null results are
     * stored, so a missing id is searched again on the next call. With no view it returns null.
     */
    fun getCachedView(viewId: Int): View? {
        var targetView = viewCache[viewId]
        if (targetView != null) return targetView
        targetView = view?.findViewById(viewId)
        targetView?.let { viewCache[viewId] = targetView }
        return targetView
    }
    fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * Clearing here keeps getCachedView from returning views of the destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
