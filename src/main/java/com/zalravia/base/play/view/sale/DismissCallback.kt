/*
 * Dismissing stops the view's playback first, then performs the activity's back navigation.
 */
package com.zalravia.base.play.view.sale

import app.callback2.Dismissable

class DismissCallback(private val view: YQLiveSaleVideoView) : Dismissable {
    override fun dismiss() {
        view.stopPlayback()
        view.activity.onBackPressed()
    }
}
