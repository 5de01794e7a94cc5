/*
 * Base Observer: each item goes to onSuccess, and each error has its stack trace printed and is
 * passed to onFailure wrapped in an ApiError. The Disposable and the completion signal are
 * ignored.
 */
package com.zalravia.logicprocessor.model;

import app.core2.error.ApiError;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 回调观察者封装，只要请求失败，则通过Throwable构造ApiError
 */
public abstract class YQBaseObserver<T> implements Observer<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(ApiError apiError);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onFailure(new ApiError(e));
    }

    @Override
    public void onComplete() {
    }
}
