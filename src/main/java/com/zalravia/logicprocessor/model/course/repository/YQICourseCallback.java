/*
 * Carries an asynchronous result of type T to onSuccess, or an ApiError to onFailure.
 */
package com.zalravia.logicprocessor.model.course.repository;

import app.core2.error.ApiError;

public interface YQICourseCallback<T> {

    void onSuccess(T t);

    void onFailure(ApiError error);

}
