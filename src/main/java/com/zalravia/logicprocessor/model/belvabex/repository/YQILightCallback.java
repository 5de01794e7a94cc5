/*
 * Reports completion without a result value, or an ApiError failure.
 */
package com.zalravia.logicprocessor.model.belvabex.repository;

import app.core2.error.ApiError;

public interface YQILightCallback {
    void onSuccess();

    void onFailure(ApiError apiError);
}
