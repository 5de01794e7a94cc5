/*
 * Process-wide singleton list of weak Observer2 references, so registering does not keep an
 * observer alive.
 */
package app.core

import android.os.Build
import java.lang.ref.WeakReference

/**
 * 观察者注册和管理，使用弱引用来避免内存泄漏。
 */
class ObserverRegistry {
    private val observers = arrayListOf<WeakReference<Observer2>>()
    var selectedIndex: Int = 0
        set(value) {
            field = value
            for (ref in observers) {
            }
        }

    fun addObserver(observer: Observer2) {
        observers.add(WeakReference(observer))
    }

    fun removeObserver(observer: Observer2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and above, this drops every entry equal to observer, including
            // duplicates added by addObserver, plus entries whose referent was already collected.
            observers.removeIf { ref ->
                if (ref.get() != null) {
                    return@removeIf ref.get() == observer
                } else {
                    return@removeIf true
                }
            }
        }
    }

    companion object {
        private val instance = ObserverRegistry()

        @JvmStatic
        fun getInstance(): ObserverRegistry {
            return instance
        }
    }

}
