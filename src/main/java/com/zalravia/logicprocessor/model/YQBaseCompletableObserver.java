/*
 * Base CompletableObserver: errors reach onFailure wrapped in an ApiError, while onSubscribe and
 * onComplete are empty, so nothing here calls onSuccess.
 */
package com.zalravia.logicprocessor.model;

import app.core2.error.ApiError;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * 回调观察者封装，只要请求失败，则通过Throwable构造ApiError
 */
public abstract class YQBaseCompletableObserver implements CompletableObserver {

    public abstract void onSuccess();

    public abstract void onFailure(ApiError apiError);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(new ApiError(e));
    }

    @Override
    public void onComplete() {
    }
}
