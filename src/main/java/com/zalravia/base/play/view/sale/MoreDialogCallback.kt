package com.zalravia.base.play.view.sale

import android.view.View

class MoreDialogCallback(private val view: YQLiveSaleVideoView) : YQLiveSaleMoreDialog.MoreActionListener {
    override fun onOpenChatChanged(openChat: Boolean) {
        view.openChat = openChat
        if (openChat) {
            view.binding.chatView.visibility = View.VISIBLE
        } else {
            view.binding.chatView.visibility = View.GONE
        }
    }

    override fun onFeedbackClick() {
        // The submit callback is set after show(), so the form must not submit during show itself.
        view.binding.feedbackView.run {
            setActivity(view.activity)
            show()
            setCallBack(FeedbackSubmitListener(view))
        }
    }

    override fun onPlayTipsClick() {
        view.binding.playTipsView.run {
            visibility = View.VISIBLE
            // Live rooms get the full tip with the extra line-switch link; other rooms get the
            // short tip.
            show(view.isLiveRoom())
            // Assigned after show(), which is why the span handlers check whether callBack is
            // initialized.
            callBack = LineCallback(view, this@MoreDialogCallback)
        }
    }
}
