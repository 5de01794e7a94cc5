/*
 * Accepts the result of a share-report request and ignores both success and failure.
 */
package com.zalravia.base.view.discussview

import com.zalravia.logicprocessor.model.YQResponseCallback

import app.core2.error.ApiError

class ShareResponseCallback : YQResponseCallback {
    override fun onSuccess() {
    }

    override fun onFailure(error: ApiError) {
    }
}
