/*
 * Reports integer progress through onProgress and a boolean outcome through onResult.
 */
package app.callback2

interface ProgressCallback {
    fun onProgress(progress: Int)

    fun onResult(isSuccess: Boolean)
}
