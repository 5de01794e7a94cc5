/*
 * Continues the activity's view setup once all requested permissions are granted; a denied
 * permission does nothing.
 */
package com.zalravia.base.play.view.gensee

import app.course.player.permission.PermissionRequester

class PermissionAdapter(private val activity: YQVideoPlanBActivity) : PermissionRequester() {

    override fun onAllGranted() {
        activity.onSetupViews()
    }

    override fun onPermissionDenied(permission: String) {
    }
}
