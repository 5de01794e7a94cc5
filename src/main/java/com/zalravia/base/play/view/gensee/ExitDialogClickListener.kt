/*
 * Handles a click on the exit dialog by releasing playback resources and then finishing the
 * activity.
 */
package com.zalravia.base.play.view.gensee

import android.content.DialogInterface
import app.common.click.FastClickChecker

class ExitDialogClickListener(private val activity: YQVideoPlanBActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Rapid repeat clicks are ignored.
        if (FastClickChecker.isFastClick()) {
            return
        }
        activity.releasePlaybackResources()
        activity.finish()
    }
}
