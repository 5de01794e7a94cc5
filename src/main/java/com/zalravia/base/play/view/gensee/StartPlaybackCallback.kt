/*
 * On refresh, updates the activity's stream URL, shares it to WeChat for the given scene through
 * the play-state helper, then hides the loading animation.
 */
package com.zalravia.base.play.view.gensee

import app.core.Refreshable

class StartPlaybackCallback(
    private val activity: YQVideoPlanBActivity,
    private val streamType: Int,
    private val scene: Int
) : Refreshable {

    override fun refresh() {
        // This is updated first because the share call reads activity.streamUrl.
        activity.updateStreamUrl(streamType, activity.isLiveStarted, activity.courseId, activity.getLessonId())
        YQVideoPlanBActivity.getPlayStateHelperOf(activity)?.shareToWechat(
            scene,
            activity.shareTitle,
            activity.shareDescription,
            activity.streamUrl,
            activity.shareImageUrl
        )
        activity.hideAnimation()
    }
}
