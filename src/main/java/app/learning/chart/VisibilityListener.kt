/*
 * Declares one callback that reports a visibility change as a boolean.
 */
package app.learning.chart

interface VisibilityListener {

    fun onVisibilityChanged(visible: Boolean)
}
