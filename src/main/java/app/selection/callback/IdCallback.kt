package app.selection.callback

/**
 * Reports the id of the item the user selected.
 */
interface IdCallback {
    fun onSelect(id: Int)
}
