/*
 * Implements the Boolean course callback as a no-op that ignores both the result and any failure.
 */
package com.zalravia.base.play.fragment

import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback

import app.core2.error.ApiError

class EmptyCourseCallback: YQICourseCallback<Boolean>{
    override fun onSuccess(result: Boolean?) {

    }

    override fun onFailure(apiError: ApiError?) {

    }
}
