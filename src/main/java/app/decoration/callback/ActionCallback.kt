/*
 * Callback contract for reporting integer progress and signalling completion.
 */
package app.decoration.callback

interface ActionCallback {
    fun onProgress(progress: Int)

    fun onComplete()
}
