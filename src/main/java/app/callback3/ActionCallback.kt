/*
 * Lets a listener receive either a confirm outcome or a cancel outcome through two separate
 * methods.
 */
package app.callback3

interface ActionCallback {
    fun onConfirm()
    fun onCancel()
}
