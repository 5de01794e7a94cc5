/*
 * Three hooks that show a loading state, update its message text and hide it.
 */
package app.chat.listener

/**
 * 加载状态监听器
 */
interface LoadingStateListener {

    fun onShow()

    fun onMessage(message: String)

    fun onHide()
}
