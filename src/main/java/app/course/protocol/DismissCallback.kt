/*
 * Tells a listener, with no arguments, that a dismiss event has happened.
 */
package app.course.protocol

interface DismissCallback {
    fun onDismiss()
}
