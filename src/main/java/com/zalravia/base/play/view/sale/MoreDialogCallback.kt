/*
 * Routes the more-actions dialog's choices on the sale video view: it toggles chat visibility,
 * opens the feedback panel, and shows play tips whose actions come back here.
 */
package com.zalravia.base.play.view.sale

import android.view.View

class MoreDialogCallback(private val view: YQLiveSaleVideoView) : YQLiveSaleMoreDialog.MoreActionListener {
    override fun onChatToggle(openChat: Boolean) {
        // The flag is stored first, and the chat list's visibility then follows it.
        view.isOpenChat = openChat
        if (openChat) {
            view.binding.recyclerView.visibility = View.VISIBLE
        } else {
            view.binding.recyclerView.visibility = View.GONE
        }
    }

    override fun onFeedback() {
        view.binding.liveSaleFeedback.run {
            activity = view.activity
            show()
            callBack = FeedbackSubmitListener(view)
        }
    }

    override fun onPlayTips() {
        view.binding.liveSaleTips.run {
            visibility = View.VISIBLE
            show(view.isLive)
            // Passing this callback lets the tips' cancel action reopen the feedback panel.
            callBack = LineCallback(view, this@MoreDialogCallback)
        }
    }
}
