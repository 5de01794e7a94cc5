/*
 * Result callback for a request: onSuccess receives a YQGetReciteLevel response, onFailure an
 * ApiError.
 */
package com.zalravia.logicprocessor.model.mission;

import com.zalravia.logicprocessor.model.mission.api.YQGetReciteLevel;

import app.core2.error.ApiError;

public interface YQIMapCallback<T> {

    void onSuccess(YQGetReciteLevel response);
    void onFailure(ApiError error);
}
