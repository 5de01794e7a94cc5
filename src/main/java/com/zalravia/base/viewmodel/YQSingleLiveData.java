package com.zalravia.base.viewmodel;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 * <p>
 * This LiveData only calls the observer if there's an
 * explicit call to setValue() or call().
 */
public class YQSingleLiveData<T> extends MutableLiveData<T> {

    private final static String TAG = "SingleLiveEvent";

    /**
     * pending is set on each setValue and cleared by the first observer wrapper that delivers the
     * value. Each value therefore reaches at most one observer and is not replayed on re-observe.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    public void call() {
        // Sends null as a bare event.
        setValue(null);
    }

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {

        hasActiveObservers();
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                if (YQSingleLiveData.this.pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        // pending must be set before super.setValue, because active observers are notified inside
        // that call.
        YQSingleLiveData.this.pending.set(true);
        super.setValue(t);
    }

}
