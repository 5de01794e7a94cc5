/*
 * Ties RxJava Disposables to Android lifecycles: an observer registered on the Lifecycle disposes
 * its Disposable and unregisters itself on ON_DESTROY. The keyed variants record one observer per
 * AutoDisposeKey in a shared map. Registering a new Disposable under an existing key disposes the
 * previous live one first, and destruction removes the entry.
 */
package com.plv.foundationsdk.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

object PLVRxAutoDispose {

    data class AutoDisposeKey(
            val identifier: String,
            val routine: String,
            val weakRef: WeakReference<Any>
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as AutoDisposeKey

            if (identifier != other.identifier) return false
            if (routine != other.routine) return false

            // Once this key's referent has been collected, it equals any key with the same
            // identifier and routine.
            return weakRef.get() == null || weakRef.get() == other.weakRef.get()
        }

        override fun hashCode(): Int {
            // Built only from identifier and routine, because keys that are equal always share
            // these but may hold different weak references.
            var result = identifier.hashCode()
            result = 31 * result + routine.hashCode()
            return result
        }

        companion object {
            @JvmStatic
            fun autoDisposeKey(obj: Any, routine: String): AutoDisposeKey {
                // The identifier joins class name and hashCode, so class Foo with hash 42 gives
                // "Foo42".
                return AutoDisposeKey(
                    obj.javaClass.name + obj.hashCode().toString(),
                    routine,
                    WeakReference(obj)
                )
            }
        }
    }

    @JvmStatic
    fun autoDispose(disposable: Disposable, lifecycle: Lifecycle) {
        lifecycle.addObserver(AutoDisposeLifecycleObserver(disposable, lifecycle))
    }

    @JvmStatic
    fun autoDispose(disposable: Disposable, lifecycleOwner: LifecycleOwner) {
        autoDispose(disposable, lifecycleOwner.lifecycle)
    }

    @JvmStatic
    fun autoDispose(disposable: Disposable, lifecycle: Lifecycle, key: AutoDisposeKey) {
        // Registering the same Disposable again under its key changes nothing and avoids a second
        // observer.
        if (disposableMap[key]?.disposable == disposable) {
            return
        }

        disposableMap[key]?.let {
            // Replacing a live entry disposes it and detaches its observer, so only the newest
            // Disposable under this key stays active.
            if (it.disposable.isDisposed.not()) {
                it.disposable.dispose()
                it.lifecycle.removeObserver(it)
            }
        }

        AutoDisposeLifecycleObserver(disposable, lifecycle, key).let {
            lifecycle.addObserver(it)
            // Overwrites any earlier entry for this key.
            disposableMap[key] = it

        }
    }

    @JvmStatic
    fun autoDispose(disposable: Disposable, lifecycleOwner: LifecycleOwner, key: AutoDisposeKey) {
        autoDispose(disposable, lifecycleOwner.lifecycle, key)
    }

    class AutoDisposeLifecycleObserver(
        val disposable: Disposable,
        val lifecycle: Lifecycle,
        val key: AutoDisposeKey? = null
    ) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            disposable.dispose()
            lifecycle.removeObserver(this)
            key?.let {
                // Drops the map entry so the shared map stops holding this observer once its
                // lifecycle is destroyed.
                disposableMap.remove(key)
            }
        }
    }

    /**
     * Shared by every caller of the keyed overloads; the unkeyed overloads never touch it.
     */
    private val disposableMap = mutableMapOf<AutoDisposeKey, AutoDisposeLifecycleObserver>()
}
