package com.zalravia.map.home

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds one value for a delegated property; it starts as null and reads give back the last value
 * written.
 */
class DataBindingDelegate<T> : ReadWriteProperty<Any?, T?> {

    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        this.value = value
    }
}
