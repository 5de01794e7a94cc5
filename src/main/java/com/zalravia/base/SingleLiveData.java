/*
 * LiveData for one-shot events. setValue raises a pending flag, and each wrapped observer forwards
 * a change only if it can clear that flag first, so one value reaches at most one observer, once.
 * A value replayed after it has been consumed, for example to a re-attached observer, is dropped.
 */
package com.zalravia.base;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.logging.interceptor.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveData<T> extends MutableLiveData<T> {
    private final static String TAG = "SingleLiveData";

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    @MainThread
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {

        // With several observers, whichever runs first clears the flag and the rest skip the
        // value, which is why this is logged.
        if (hasActiveObservers())
            Logger.logInfof(TAG, "Multiple observers registered but only one will be notified of changes.");

        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                if (pending.compareAndSet(true, false))
                    observer.onChanged(t);
            }
        });
    }

    @Override
    @MainThread
    public void setValue(@Nullable T t) {
        pending.set(true);
        super.setValue(t);
    }

    @MainThread
    public void call() {
        setValue(null);
    }
}
