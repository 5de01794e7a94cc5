/*
 * Confirming reveals the line picker with the line count and current state; cancelling opens the
 * feedback panel through the more-dialog callback.
 */
package com.zalravia.base.play.view.sale

import android.view.View

import app.callback3.ActionCallback

class LineCallback(private val view: YQLiveSaleVideoView, private val moreDialogCallback: MoreDialogCallback) : ActionCallback {
    override fun onConfirm() {
        view.binding.liveSaleChangeLine.visibility = View.VISIBLE
        view.binding.liveSaleChangeLine.activity = view.activity
        // A missing chat controller passes state 0.
        view.binding.liveSaleChangeLine.setupLines(view.switchLineCount, view.chatController?.getState() ?: 0, LineSwitchListener(view))
    }

    override fun onCancel() {
        moreDialogCallback.onFeedback()
    }
}
