/*
 * Reports either a result of type T or an ApiError failure.
 */
package com.zalravia.logicprocessor.model.belvabex.repository;

import app.core2.error.ApiError;

public interface YQIBelvaBexCallback<T> {
    void onSuccess(T t);
    void onFailure(ApiError apiError);
}
