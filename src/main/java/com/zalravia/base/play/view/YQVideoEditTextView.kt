/*
 * A chat input bar for the video player that resizes itself for portrait or landscape and takes
 * text through a chat edit dialog fragment. Finished messages are trimmed and passed to
 * OnSendChatMessageListener. Tapping the speak prompt first checks protocol agreement, showing the
 * protocol dialog and reporting tracking events when it is needed. Otherwise it swaps the prompt
 * for the input field and send button and opens the editor. Draft text lives in the chat staging
 * text of AppStateUtils: the dialog's saveDraft writes it, the send button reads it, and every
 * successful send clears it. The activity field must be set for dialogs, navigation and tracking
 * to happen, and the hosting context must be a YQBaseVideoActivity.
 */
package com.zalravia.base.play.view

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import app.video.player.GenseeVideoPlayer
import app.albedor.AlbeDorManager
import app.user.AppConfig
import app.user.UserSession
import app.util.AppStateUtils
import app.util.NetworkHelper
import com.zalravia.R
import com.zalravia.base.dialog.YQChatEditDialog
import com.zalravia.base.dialog.YQFollowCommentProtocolDialog
import com.zalravia.base.play.YQBaseVideoActivity
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.databinding.LayoutChatEditPlanBBinding

/**
 * 支持横竖屏的聊天发送栏
 */
 class YQVideoEditTextView : FrameLayout, View.OnClickListener {

    var onSendChatMessageListener: OnSendChatMessageListener? = null
    /**
     * Pixel sizes are computed once, at construction, from the dp constants below; for example,
     * the bar is 44dp tall in portrait and 28dp in landscape.
     */
    val landscapeLayoutHeight = AppStateUtils.getInstance().dpToPxFromApp(LANDSCAPE_LAYOUT_HEIGHT)
    val portraitLayoutHeight = AppStateUtils.getInstance().dpToPxFromApp(PORTRAIT_LAYOUT_HEIGHT)
    val portraitTextSize = AppStateUtils.getInstance().sp2px(PORTRAIT_TEXT_SIZE)
    val landscapeTextSize = AppStateUtils.getInstance().sp2px(LANDSCAPE_TEXT_SIZE)
    val landscapeButtonWidth = AppStateUtils.getInstance().dpToPxFromApp(LANDSCAPE_BUTTON_WIDTH)
    val portraitButtonWidth = AppStateUtils.getInstance().dpToPxFromApp(PORTRAIT_BUTTON_WIDTH)
    /**
     * init sets this to true, and onConfigurationChanged updates it afterwards.
     */
    private var isPortrait = false
    val binding: LayoutChatEditPlanBBinding

    /**
     * Hosts the dialogs and supplies the tracking values. While it is null, those steps are
     * skipped.
     */
    var activity: YQVideoPlanBActivity? = null
    private var chatForbidden: Boolean = false
    /**
     * The last editor that was created. It is kept so a second editor is not opened while one is
     * already showing.
     */
    private var chatEditDialog: YQChatEditDialog? = null

    constructor(context: Context) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_chat_edit_plan_b, this, true)
        init()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_chat_edit_plan_b, this, true)
        init()
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_chat_edit_plan_b, this, true)
        init()
    }

    /**
     * The bar starts in its portrait layout, whatever the real orientation is, until a
     * configuration change arrives.
     */
    private fun init() {
        binding.setWannaSpeakVisible(true)
        isPortrait = true
        updateLayout()
    }

    /**
     * 检查是否同意协议
     */
    private fun checkAgreeProtocol(): Boolean {
        // In effect this returns true when AppConfig does not require the follow-comment protocol,
        // and otherwise returns the agreement flag stored in AppStateUtils.
        var isAgree = AppStateUtils.getInstance().isAgreeDisCuss
        if (!AppConfig.getInstance().isFollowCommentProtocol) {
            // 不需要签署协议时直接通过
            isAgree = true
        } else {
            if (isAgree) {
                isAgree = true
            } else {
                return false
            }
        }

        return isAgree
    }

    /**
     * Does nothing when activity is null. The dialog cannot be cancelled, so the user must pick
     * agree or disagree. Agreeing only stores the flag and reports tracking; it does not open the
     * editor, so the user taps the prompt again and then passes the check. The callback is
     * assigned after the commit, which still works because the transaction runs later on the main
     * thread. commitAllowingStateLoss avoids an exception when the state is already saved.
     */
    private fun showStatementDialog() {
        activity?.apply {
            val fragmentManager = supportFragmentManager
            val dialogFollowComment = YQFollowCommentProtocolDialog()
            dialogFollowComment.setCancelable(false)

            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(dialogFollowComment, "followDialog")
            fragmentTransaction.commitAllowingStateLoss()
            dialogFollowComment.followCallBack = (object : YQFollowCommentProtocolDialog.FollowProtocolCallback {
                override fun onShow() {
                    trackProtocolShown()
                }

                override fun onClickAgree() {
                    /** 记录同意了  */
                    AppStateUtils.getInstance().setAgreeDisCuss(true)

                    trackAgreeProtocol(1)
                }

                override fun onClickDisagree() {

                    trackAgreeProtocol(0)
                }
            })

        }
    }

    private fun showChatEditDialog() {

        // Users without a phone are sent through interceptFunctionWithNavigate with code 998
        // instead of getting the editor.
        if (UserSession.getInstance().hasNoPhone()) {
            if (activity != null) {
                activity!!.interceptFunctionWithNavigate(activity!!, 998)
            }
            return
        }

        // Returns only when the previous dialog is both showing and added. Otherwise a new dialog
        // replaces the stored reference.
        if (chatEditDialog != null) {
            if (chatEditDialog!!.dialog != null && chatEditDialog!!.dialog!!.isShowing && chatEditDialog!!.isAdded) {
                return
            }
        }

        chatEditDialog = YQChatEditDialog()
        val bundle = Bundle()

        // Passes the current bar text as CHAT_DATA so the editor opens with it.
        bundle.putString("CHAT_DATA", binding.chatText.getText().toString())
        // This cast throws ClassCastException when the view is not hosted by a
        // YQBaseVideoActivity. The sensitive-word filter is attached only for a GenseeVideoPlayer.
        if ((context as YQBaseVideoActivity).getVideoPlayer() != null) {
            if ((context as YQBaseVideoActivity).getVideoPlayer() is GenseeVideoPlayer) {
                chatEditDialog!!.setSensitiveWordFilter((context as YQBaseVideoActivity).getVideoPlayer() as GenseeVideoPlayer)
            }
        }
        chatEditDialog!!.setArguments(bundle)
        // When activity is null, the dialog is built but never added, so nothing appears.
        val fragmentManager = activity?.supportFragmentManager
        val fragmentTransaction = fragmentManager?.beginTransaction()

        if (fragmentTransaction != null) {
            fragmentTransaction.add(chatEditDialog!!, "chatEditDialog")
        }

        if (fragmentTransaction != null) {
            fragmentTransaction.commitAllowingStateLoss()
        }

        // 设置Dialog各种回调
        chatEditDialog!!.setSendListener(object : YQChatEditDialog.SendListener {
            // Always stores the text, even when it is blank. Text made only of characters at or
            // below a space counts as blank; for example, "  " trims to "", which resets the bar
            // to the speak prompt and disables sending.
            override fun saveDraft(text: String) {
                AppStateUtils.getInstance().setChatStagingText(text)

                binding?.apply {

                    val trimmed = text.trim { it <= ' ' }
                    if (trimmed != "") {
                        sendButton.isEnabled = true
                        chatText.setText(text)
                    } else {
                        chatText.setText("")
                        sendButton.isEnabled = false
                        fakeEditTextVisible = false
                        sendButtonVisible = false
                        wannaSpeakVisible = true
                    }
                }
            }

            // Applies the same network and forbidden checks as the send button and returns
            // silently when either fails. For example, " hi " is delivered as "hi", and a blank
            // text leaves everything unchanged.
            override fun send(text: String) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    if (activity != null) {
                        activity!!.showNoNetworkToast()
                    }
                    return
                }
                if (isChatForbidden()) {
                    return
                }
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                    if (onSendChatMessageListener != null) {
                        onSendChatMessageListener!!.onSendChatMessage(text.trim())
                    }
                    AppStateUtils.getInstance().setChatStagingText("")
                    binding.apply {
                        chatText.setText("")
                        fakeEditTextVisible = false
                        sendButtonVisible = false
                        wannaSpeakVisible = true
                    }

                }
            }
        })
    }

    /**
     * 清除记忆中的文本内容
     */
    fun clearChatInput() {
        // Clears both the shown text and the staged draft, so the send button has nothing left to
        // resend.
        binding?.chatText?.setText("")
        AppStateUtils.getInstance().setChatStagingText("")
    }

    /**
     * 点击同意或不同意评论协议
     * @param isAgree 1请求同意协议 0为拒绝同意协议
     */
    fun trackAgreeProtocol(isAgree: Int) {
        // Reports event 6114 with course, lesson, type "5" and is_agree. The keys are written into
        // the map that trackParams returns.
        if (activity != null) {
            val params = activity!!.trackParams
            val excelPageJson = AlbeDorManager.getInstance().getPreviousPageJson(1)
            params["course_id"] = activity!!.courseId.toString()
            params["lesson_id"] = activity!!.getLessonId().toString()
            params["type"] = "5"
            params["is_agree"] = isAgree.toString()
            AlbeDorManager.getInstance().reportOperationWithTrack(
                6114,
                params,
                excelPageJson
            )
        }
    }

    fun isChatForbidden(): Boolean {
        return chatForbidden
    }

    /**
     * When true, onClick ignores every tap and the dialog's send drops the message.
     */
    fun setChatForbidden(isChatForbidden: Boolean) {
        this.chatForbidden = isChatForbidden
    }

    fun setSpeakClickable(canClick: Boolean) {
        binding.wannaSpeakText.setClickable(!canClick)
    }

    /**
     * Applies the sizes for the current orientation and then re-attaches the click listeners. The
     * send button is enabled for any non-empty text, and untrimmed text counts, so " " enables it.
     */
    fun updateLayout() {

        binding?.apply {
            // Both casts require the parent of these views to be a RelativeLayout.
            val params = chatLayout.getLayoutParams() as RelativeLayout.LayoutParams
            val sendButtonParams = sendButton.getLayoutParams() as RelativeLayout.LayoutParams


            if (isPortrait) {
                // 竖屏
                params.height = portraitLayoutHeight
                sendButtonParams.width = portraitButtonWidth
                sendButton.setTextSize(PORTRAIT_TEXT_SIZE)
                wannaSpeakText.setTextSize(PORTRAIT_TEXT_SIZE)
                chatText.setTextSize(PORTRAIT_TEXT_SIZE)
            } else {

                params.height = landscapeLayoutHeight
                sendButtonParams.width = landscapeButtonWidth
                sendButton.setTextSize(LANDSCAPE_TEXT_SIZE)
                wannaSpeakText.setTextSize(LANDSCAPE_TEXT_SIZE)
                chatText.setTextSize(LANDSCAPE_TEXT_SIZE)
            }

            binding?.apply {
                setWannaSpeakVisible(wannaSpeakVisible)
                fakeEditTextVisible = fakeEditTextVisible
                sendButtonVisible = sendButtonVisible
            }

            // The mutated params are set back so the views are laid out again with the new sizes.
            chatLayout.setLayoutParams(params)
            sendButton.setLayoutParams(sendButtonParams)

            chatText.setOnClickListener(this@YQVideoEditTextView)
            wannaSpeakText.setOnClickListener(this@YQVideoEditTextView)
            sendButton.setOnClickListener(this@YQVideoEditTextView)

            sendButton.isEnabled = !TextUtils.isEmpty(chatText.getText()?.toString())
        }

    }

    /**
     * 上报评论协议弹窗的展示
     */
    fun trackProtocolShown() {
        // Reports event 6113 with course, lesson and type "5", but no is_agree value.
        if (activity != null) {
            val params = activity!!.trackParams
            val excelPageJson = AlbeDorManager.getInstance().getPreviousPageJson(1)
            params["course_id"] = activity!!.courseId.toString()
            params["lesson_id"] = activity!!.getLessonId().toString()
            params["type"] = "5"
            AlbeDorManager.getInstance().reportOperationWithTrack(
                6113,
                params,
                excelPageJson
            )
        }
    }


    /**
     * 处理说话、输入框和发送按钮的点击
     */
    override fun onClick(view: View) {
        // A forbidden chat blocks all three targets, including opening the editor.
        if (chatForbidden) {
            return
        }
        binding.apply {
            when (view.id) {
                R.id.tv_wanna_speak -> {
                    if (checkAgreeProtocol()) {
                        fakeEditTextVisible = true
                        sendButtonVisible = true
                        wannaSpeakVisible = false
                        showChatEditDialog()
                    } else {
                        // 显示协议
                        showStatementDialog()
                    }
                }
                // Tapping the input field opens the editor directly, without the protocol check.
                R.id.tv_chat -> {

                    showChatEditDialog()
                }

                R.id.btn_send -> {
                    if (!NetworkHelper.isNetworkAvailable()) {
                        if (activity != null) {
                            activity!!.showNoNetworkToast()
                        }
                        return
                    }
                    if (chatForbidden) {
                        return
                    }
                    // Sends the staged draft written by saveDraft or restored by the app state,
                    // not the text currently in chatText.
                    val text = AppStateUtils.getInstance().getChatStagingText()
                    if (!TextUtils.isEmpty(text)) {
                        if (!TextUtils.isEmpty(text.trim())) {
                            if (onSendChatMessageListener != null) {
                                onSendChatMessageListener!!.onSendChatMessage(text.trim())
                            }
                            AppStateUtils.getInstance().setChatStagingText("")
                            chatText.setText("")
                            sendButton.isEnabled = false
                            fakeEditTextVisible = false
                            sendButtonVisible = false
                            wannaSpeakVisible = true
                        }
                    }

                }
            }
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any orientation other than landscape, including undefined, is treated as portrait.
        isPortrait = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE
        updateLayout()
    }

    /**
     * Receives only text that is trimmed and not blank.
     */
    interface OnSendChatMessageListener {
        fun onSendChatMessage(s: String)
    }

    companion object {
        /**
         * Heights and button widths are in dp and text sizes are in sp; setTextSize(float) reads
         * its value as sp.
         */
        const val PORTRAIT_LAYOUT_HEIGHT = 44f
        const val PORTRAIT_TEXT_SIZE = 16f
        const val LANDSCAPE_TEXT_SIZE = 12f
        const val LANDSCAPE_LAYOUT_HEIGHT = 28f
        const val LANDSCAPE_BUTTON_WIDTH = 56f
        const val PORTRAIT_BUTTON_WIDTH = 70f
        const val STATE_NONE = 0
        const val STATE_ACTIVE = 1
        const val STATE_PENDING = 2
        const val STATE_DONE = 3
    }
}
