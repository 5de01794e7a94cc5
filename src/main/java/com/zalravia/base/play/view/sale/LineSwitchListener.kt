/*
 * Applies the chosen line index as the chat controller's quality, then shows a confirmation toast.
 */
package com.zalravia.base.play.view.sale

import com.zalravia.R

import app.callback3.IndexCallback

class LineSwitchListener(private val view: YQLiveSaleVideoView): IndexCallback {
    override fun accept(index: Int) {
        view.chatController?.setQuality(index)
        view.activity.showToast(R.string.change_lines)
    }
}
