/*
 * Subclasses supply onLazyInit, which kotlin.lazy runs on the first get call; later calls reuse
 * its result.
 */
package com.plv.foundationsdk.component.exts

/**
 * 懒加载结构，初始化逻辑由子类实现。
 */
abstract class Lazy<T : Any> {

    /**
     * 懒加载使用的对象
     */
    private val value: kotlin.Lazy<T> = kotlin.lazy { onLazyInit() }


    /**
     * 初始化逻辑
     * 这个方法返回的结果将被保存下来，并且下次直接返回
     */
    abstract fun onLazyInit(): T


    fun get() = value.value

    fun isInitialized() = value.isInitialized()


}
