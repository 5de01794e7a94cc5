/*
 * Callback that receives a list result on success or an ApiError on failure.
 */
package com.zalravia.logicprocessor.model;

import app.core2.error.ApiError;

import java.util.List;

/**
 * 请求回调接口
 */

public interface YQIListCallBack<T> {

    void onSuccess(List<T> t);

    void onFailure(ApiError apiError);

}
