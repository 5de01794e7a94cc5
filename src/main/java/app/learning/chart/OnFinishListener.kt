/*
 * Declares a single callback, onFinish, that takes no arguments.
 */
package app.learning.chart

interface OnFinishListener {

	fun onFinish()
}
