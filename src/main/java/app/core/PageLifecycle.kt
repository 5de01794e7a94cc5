/*
 * Callbacks a page implements, called when it becomes visible or hidden.
 */
package app.core

/**
 * 页面生命周期回调
 */
interface PageLifecycle {
    fun onPageShow()
    fun onPageHide()
}
