/*
 * Notifies a listener of one action event that takes no arguments.
 */
package app.course.protocol

interface SimpleActionCallback {
    fun onAction()
}
