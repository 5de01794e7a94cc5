/*
 * One completion hook, onComplete, which takes no arguments.
 */
package app.ui.adapter

interface PopupCallback {
    fun onComplete()
}
