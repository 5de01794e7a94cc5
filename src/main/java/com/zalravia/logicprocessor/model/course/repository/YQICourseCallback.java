package com.zalravia.logicprocessor.model.course.repository;

import app.network.http.client.core.error.ApiError;

/**
 * Async result callback: exactly one of these two methods should be called for each request.
 */
public interface YQICourseCallback<T> {

    void onSuccess(T t);

    void onFailure(ApiError error);

}
