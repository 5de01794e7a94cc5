/*
 * Two hooks, onConfirm and onCancel, for the two answers to a prompt.
 */
package app.callback2

interface ConfirmCallback {
    fun onConfirm()
    fun onCancel()
}
