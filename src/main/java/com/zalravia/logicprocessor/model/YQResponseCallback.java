package com.zalravia.logicprocessor.model;

import app.core.net.http.response.error.ApiError;

/**
 * Callback for requests that return nothing on success.
 */
public interface YQResponseCallback {

    void onSuccess();

    void onFailure(ApiError apiError);
}
