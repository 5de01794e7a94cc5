/*
 * Sends the user's feedback for the view's course, lesson and room through the lesson repository,
 * along with device brand and OS release, and reports the outcome through a boolean callback.
 */
package com.zalravia.base.play.view.sale

import android.os.Build

import com.zalravia.logicprocessor.model.Injection

import app.callback3.BooleanCallback
import app.callback3.NestedStringCallback
import app.util.TimeUtils

class FeedbackSubmitListener(private val view: YQLiveSaleVideoView) : NestedStringCallback {
    override fun dispatch(feedback: String, feedbackResult: BooleanCallback) {
        // When no start time was recorded, the elapsed time sent is zero.
        val duration = if (view.startTime != 0L)
            TimeUtils.getInstance().currentServerTime - view.startTime else 0L
        Injection.provideLessonRepository().courseFeedback(
            view.courseId, view.lessonId, view.roomId, duration.toInt(), feedback,
            Build.BRAND, Build.VERSION.RELEASE, false, FeedbackResponseCallback(feedbackResult)
        )
    }
}
