/*
 * Delivers each value set through setValue at most once. setValue raises an atomic pending flag,
 * and each observer added through observe forwards a change only if it clears that flag. With
 * several observers, only the first to run gets the value, and clear() sends null the same way.
 */
package com.zalravia.base

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 只有一个观察者有效的LiveData
 */
class YQSingleLiveData<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, { t ->

            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    /**
     * 手动触发数据改变，将null值设置给订阅者
     */
    @MainThread
    fun clear() {
        setValue(null)
    }
}
