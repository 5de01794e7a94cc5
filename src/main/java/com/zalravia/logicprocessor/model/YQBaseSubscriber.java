/*
 * Base reactive-streams Subscriber that forwards items to onSuccess and forwards errors to
 * onFailure, wrapped in an ApiError.
 */
package com.zalravia.logicprocessor.model;

import app.core2.error.ApiError;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class YQBaseSubscriber<T> implements Subscriber<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(ApiError apiError);

    @Override
    public void onSubscribe(Subscription s) {
        // Nothing here requests more than this one item, so onSuccess runs at most once.
        s.request(1);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(new ApiError(e));
    }

    @Override
    public void onComplete() {

    }
}
