/*
 * One callback hook, onAction, which takes no arguments and returns nothing.
 */
package app.callback2

interface ActionCallback {
    fun onAction()
}
