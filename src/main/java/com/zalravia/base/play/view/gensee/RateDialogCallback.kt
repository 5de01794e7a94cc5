/*
 * Reacts to the course rating dialog closing: retries when a rating was submitted after a lesson,
 * otherwise it may pause playback.
 */
package com.zalravia.base.play.view.gensee

import com.zalravia.lessonlist.lessonlist.view.YQCourseRateDialogFragment

class RateDialogCallback(
    private val appearAfterLesson: Boolean,
    private val activity: YQVideoPlanBActivity,
    private val appearOnCourse: Boolean
) : YQCourseRateDialogFragment.DismissListener {

    override fun onDismissed(isRateSubmitted: Boolean) {
        if (isRateSubmitted && appearAfterLesson) {
            activity.onRetry()
        } else if (appearOnCourse && activity.playerHolder?.isPlaying() == true) {
            activity.playerHolder?.setPaused(true)
        }
    }
}
