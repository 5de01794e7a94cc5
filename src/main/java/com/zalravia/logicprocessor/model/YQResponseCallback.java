/*
 * Callback for results with no payload: success, or failure with an ApiError.
 */
package com.zalravia.logicprocessor.model;

import app.core2.error.ApiError;

public interface YQResponseCallback {

    void onSuccess();

    void onFailure(ApiError apiError);
}
