/*
 * Singleton that runs local-storage reads and writes on the RxJava io scheduler and delivers their
 * outcome on the Android main thread.
 */
package com.zalravia.logicprocessor.model;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;

/**
 * 本地数据源读写辅助类
 */

public class YQLocalDataSourceHelper {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static YQLocalDataSourceHelper mInstance;

    public static YQLocalDataSourceHelper getInstance() {
        if (mInstance == null) {
            synchronized (YQLocalDataSourceHelper.class) {
                if (mInstance == null) {
                    mInstance = new YQLocalDataSourceHelper();
                }
            }
        }
        return mInstance;
    }

    private YQLocalDataSourceHelper() {
    }

    /**
     * Always returns null; the data reaches the caller only through callback. With
     * BackpressureStrategy.ERROR, emitting more items than were requested signals a
     * MissingBackpressureException. Since YQBaseSubscriber requests only one item, a second item
     * ends in onFailure.
     */
    public <T> T executeRead(FlowableOnSubscribe<T> flowable, Subscriber<T> callback) {
        Flowable.create(flowable, BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        return null;
    }

    /**
     * Fire-and-forget: completion is ignored, and any error only has its stack trace printed.
     */
    public void executeWrite(Action runnable) {
        Completable.fromAction(runnable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The observer receives completion or error on the main thread.
     */
    public void executeWrite(Action runnable, CompletableObserver observer) {
        Completable.fromAction(runnable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
