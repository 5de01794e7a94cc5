/*
 * Caches a value that a subclass produces asynchronously by passing it to a callback. getAsync
 * checks a private volatile field against a sentinel: if it is unset, getAsync calls onLazyInit
 * and stores what comes back before forwarding it, and otherwise it hands over the stored value
 * directly. peek and isInitialized read the same field without starting initialization, and
 * asSingle adapts getAsync to RxJava.
 */
package com.plv.foundationsdk.component.exts

import com.plv.foundationsdk.utils.PLVSugarUtil
import io.reactivex.Single
import kotlin.jvm.Volatile

/**
 * Sentinel that marks "not yet set", so the check is kept apart from any real value.
 */
private object UNINITIALIZED_VALUE

/**
 * Lazy结构的AsyncLazy
 */
abstract class AsyncLazy<T : Any> {

    /**
     * 懒加载使用的对象
     */
    @Volatile
    private var value: Any? = UNINITIALIZED_VALUE


    /**
     * 初始化逻辑
     * 这个方法回调给initializer的结果将被保存下来，并且下次直接返回
     */
    abstract fun onLazyInit(initializer: PLVSugarUtil.Consumer<T>)

    /**
     * 异步的得到value的值。
     * 如果没有赋过值会去调用[onLazyInit]
     */
    fun getAsync(consumer: PLVSugarUtil.Consumer<T>) {
        if (value == UNINITIALIZED_VALUE) {
            onLazyInit(PLVSugarUtil.Consumer {
                // The value is stored before the consumer runs, so a getAsync call made from
                // inside the consumer gets the cached value.
                value = it
                consumer.accept(it)
            })
        } else {
            consumer.accept(value as T)
        }
    }


    fun isInitialized(): Boolean {
        return value != UNINITIALIZED_VALUE
    }


    fun peek(): T? {
        return if (value == UNINITIALIZED_VALUE) null else value as T
    }

    fun asSingle(): Single<T> {
        return Single.create {
            getAsync(PLVSugarUtil.Consumer<T> { value ->
                if (value != null) {
                    it.onSuccess(value)
                } else {
                    it.onError(Throwable("Lazy value is null"))
                }
            })
        }
    }


}
