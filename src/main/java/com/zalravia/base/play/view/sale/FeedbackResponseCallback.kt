/*
 * Adapts a repository response callback to a boolean result: success reports true, and any failure
 * reports false with the error discarded.
 */
package com.zalravia.base.play.view.sale

import com.zalravia.logicprocessor.model.YQResponseCallback

import app.callback3.BooleanCallback
import app.core2.error.ApiError

class FeedbackResponseCallback(private val feedbackResult: BooleanCallback) : YQResponseCallback {
    override fun onSuccess() {
        feedbackResult.onResult(true)
    }

    override fun onFailure(error: ApiError) {
        feedbackResult.onResult(false)
    }

}
