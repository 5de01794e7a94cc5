/*
 * Callback pair for open and close events, with no arguments.
 */
package app.file.picker

interface VisibilityListener {
    fun onOpen()
    fun onClose()
}
