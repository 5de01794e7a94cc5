/*
 * Runs after SDK initialization completes: refreshes the activity's stream URL, shares it as a
 * webpage, then hides the loading animation.
 */
package com.zalravia.base.play.view.gensee

import app.util.SdkInitHelper

class ContinuePlaybackCallback(
    private val activity: YQVideoPlanBActivity,
    private val streamType: Int
) : SdkInitHelper.SdkCompletionListener {

    override fun onComplete() {
        // This must run before sharing, because the share call reads activity.streamUrl.
        activity.updateStreamUrl(streamType, activity.isLiveStarted, activity.courseId, activity.getLessonId())
        YQVideoPlanBActivity.getPlayStateHelperOf(activity)?.shareWebpage(
            activity.shareTitle,
            activity.shareDescription,
            activity.streamUrl,
            activity.shareImageUrl
        )
        activity.hideAnimation()
    }
}
