/*
 * Callback that reports a position and whether its toggle is now on.
 */
package app.callback

interface ToggleListener {
    fun onToggle(position: Int, on: Boolean)
}
