/*
 * Callback with one argument-free confirm action.
 */
package app.mission.popup

interface SimpleCallback {
    fun onConfirm()
}
