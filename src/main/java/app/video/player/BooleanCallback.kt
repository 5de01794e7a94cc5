/*
 * Single-method callback that hands one boolean result back to its caller.
 */
package app.video.player

interface BooleanCallback {
    fun onToggle(value: Boolean)
}
