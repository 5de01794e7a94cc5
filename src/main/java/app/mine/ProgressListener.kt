/*
 * Reports integer progress updates and completion to the listener.
 */
package app.mine

interface ProgressListener {
    /**
     * 进度
     */
    fun onProgressChanged(progress: Int)

    /**
     * 完成
     */
    fun onFinished()
}
